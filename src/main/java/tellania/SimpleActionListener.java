/*
 * Forwards each ActionEvent to one IActionPerformed target, which can then tell the components
 * apart by the event's source.
 */
package tellania;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SimpleActionListener implements ActionListener {
  private IActionPerformed targetObject;

  /**
   * Being private, this constructor ensures every listener that is created has a target.
   */
  private SimpleActionListener() {
  }

  public SimpleActionListener(IActionPerformed instance) {
    targetObject = instance;
  }

  public void actionPerformed(ActionEvent e) {
    targetObject.actionPerformed(e);
  }
}
