/*
 * Mouse listener that opens a Copy/Paste popup menu on a right click and hides it on a left click.
 * The menu is built once per adapter and then reused. Its items run Swing's default editor copy
 * and paste actions on the focused text component.
 */
package tellania.util;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;

/**
 * マウス機能（コピー、ペースト）依頼用メソッドです。
 */
public class SimpleMouseAdapter extends MouseAdapter{
	private JPopupMenu popupMenu	= new JPopupMenu();
	private JMenuItem  menuItemCopy	= new JMenuItem("Copy");
	private JMenuItem  menuItemPaste;
	public SimpleMouseAdapter(){
		super();
		menuItemCopy.addActionListener(new DefaultEditorKit.CopyAction());
		popupMenu.add(menuItemCopy);
		menuItemPaste	= new JMenuItem("Paste");
		menuItemPaste.addActionListener(new DefaultEditorKit.PasteAction());
		popupMenu.add(menuItemPaste);
	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		// Modifiers are compared for equality, so a click with a key such as Shift held matches
		// none of the three cases.
		int mouseButtonCode = e.getModifiers();
		if(MouseEvent.BUTTON1_MASK == mouseButtonCode){
			System.out.println("左クリック");
			popupMenu.setVisible(false);
		}
		if(MouseEvent.BUTTON2_MASK == mouseButtonCode){
			System.out.println("中央クリック");
		}
		if(MouseEvent.BUTTON3_MASK == mouseButtonCode){
			System.out.println("右クリック");
			Point point = e.getPoint();
			popupMenu.show(e.getComponent(),point.x,point.y);
		}
	}
}
