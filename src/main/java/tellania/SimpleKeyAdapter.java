/*
 * Key listener that forwards key presses to an IActionPerformed target, filtered by a mode set
 * through setKeyEventID.
 */
package tellania;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class SimpleKeyAdapter extends KeyAdapter {
  public static final int KEY_EVENT_ID_ALL_PERFORM = 0;
  public static final int KEY_EVENT_ID_ENTER_TAB = 1;
  public static final int KEY_EVENT_ID_ENTER_PERFORM = 2;

  private IActionPerformed targetObject;
  /**
   * The default mode forwards every key press.
   */
  private int keyEventID = KEY_EVENT_ID_ALL_PERFORM;

  public SimpleKeyAdapter() {
  }

  public SimpleKeyAdapter(IActionPerformed instance) {
    targetObject = instance;
  }

  public void setKeyEventID(int num){
    keyEventID = num;
  }

  /**
   * In ALL mode every key is forwarded. In ENTER_TAB mode, Enter is rewritten in place to Tab and
   * not forwarded, while other keys are forwarded. In ENTER_PERFORM mode only Enter is forwarded.
   * Any other mode value forwards nothing.
   */
  public void keyPressed(KeyEvent e) {
    if (keyEventID == KEY_EVENT_ID_ALL_PERFORM) {
      // through
    } else if (keyEventID == KEY_EVENT_ID_ENTER_TAB) {
      // Enter is turned into Tab; other keys are performed
      if (KeyEvent.VK_ENTER == e.getKeyCode()) {
        e.setKeyCode(KeyEvent.VK_TAB);
        e.setKeyChar('\t');
        return;
      }
    } else if (KEY_EVENT_ID_ENTER_PERFORM == keyEventID) {
      if (KeyEvent.VK_ENTER != e.getKeyCode()) {
        return;
      }
    } else {
      return;
    }

    targetObject.actionPerformed(e);
  }
}
