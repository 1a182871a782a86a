/*
 * Lets the user pick a directory from a tree that shows directories only, with a combo box of
 * filesystem roots and a button that moves the tree up one level. Every re-rooting goes through
 * setRootFile, which builds a fresh tree model, selects its top row and moves the combo box to the
 * root of the new directory. Two flags are raised while the code itself fills or selects the combo
 * box, so that the combo's own action events do not re-root the tree in a loop. Call setReceiver
 * before showing the dialog: OK writes the selected node's absolute path into that text field and
 * then closes.
 */
package tellania;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import tellania.swing.tree.FileTreeModel;
import tellania.swing.tree.FileTreeNode;
import tellania.util.SimpleResource;
import tellania.util.StringUtil;

public class FileTreeDialog extends JDialog implements IActionPerformed {
  private static final long serialVersionUID = 1;

  private JButton okButton;
  private JButton cancelButton;
  private JButton parentButton;

  private JTextField textField;
  JTree tree = new JTree();

  private JComboBox driveComboBox;
  /**
   * Each flag is true only while its helper runs. Adding the first item to an empty combo, or
   * calling setSelectedIndex, fires an ActionEvent at once, and actionPerformed ignores combo
   * events while either flag is set.
   */
  private boolean isSetComboBoxAddItemAction = false;
  private boolean isSetFocusOfComboBoxAction = false;

  /**
   * Computed once, when the class loads. For a working directory /home/u/app this is
   * /home/u/app/.; its getParentFile drops the trailing dot, so the tree starts at /home/u/app and
   * the combo shows /.
   */
  private static final File CURRENT_FILE = new File(".").getAbsoluteFile();

  public FileTreeDialog(Dialog owner, String title, boolean modal) {
    super(owner, title, modal);

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    SimpleActionListener listener = new SimpleActionListener(this);
    SimpleKeyAdapter key_adapter = new SimpleKeyAdapter(this);
    // In Enter-perform mode the buttons react to Enter only. Other keys are not forwarded.
    key_adapter.setKeyEventID(SimpleKeyAdapter.KEY_EVENT_ID_ENTER_PERFORM);

    JPanel north = new JPanel();
    getContentPane().add(north, BorderLayout.NORTH);

    driveComboBox = new JComboBox();
    driveComboBox.setEditable(false);
    driveComboBox.addActionListener(listener);
    File file[] = File.listRoots();
    // Adds one entry per root in the order File.listRoots returns them, stored as absolute path
    // strings.
    setComboBoxAddItem(driveComboBox, file);
    setFocusOfComboBox(driveComboBox, getRootFile(CURRENT_FILE));
    north.add(driveComboBox);

    parentButton = new JButton(
        new SimpleResource("msg").get("screen.file.tree.dialog.button.parent")
    );
    parentButton.addActionListener(listener);
    parentButton.addKeyListener(key_adapter);
    north.add(parentButton);

    setRootFile(CURRENT_FILE.getParentFile());

    tree.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        int rowIndex = tree.getRowForLocation(e.getX(), e.getY());
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());

        // getRowForLocation returns -1 when the click misses every row, so only a double click on
        // an actual node re-roots the tree.
        if (rowIndex != -1 && e.getClickCount() == 2) {
          actionDoubleClick(rowIndex, path);
        }
      }
    });

    JScrollPane scroll = new JScrollPane(tree);
    getContentPane().add(scroll, BorderLayout.CENTER);

    // create buttons
    JPanel south = new JPanel();
    getContentPane().add(south, BorderLayout.SOUTH);

    okButton = new JButton(new SimpleResource("msg").get("screen.dialog.button.OK"));
    okButton.addActionListener(listener);
    okButton.addKeyListener(key_adapter);
    south.add(okButton);

    cancelButton = new JButton(new SimpleResource("msg").get("screen.dialog.button.cancel"));
    cancelButton.addActionListener(listener);
    cancelButton.addKeyListener(key_adapter);
    south.add(cancelButton);
  }

  /**
   * Climbs getParentFile until it returns null and returns the last file reached. For example,
   * /home/u/app gives /home/u, then /home, then /, so the result is /; on Windows, C:\a\b gives
   * C:\. Null input returns null.
   */
  private static File getRootFile(File file) {
    if (file == null) {
      return (null);
    }

    file = file.getAbsoluteFile();
    File parent = file.getParentFile();

    while (parent != null) {
      file = parent;
      parent = file.getParentFile();
    }

    return (file);
  }

  /**
   * The finally block clears the flag even if addItem throws, so later user selections are not
   * ignored.
   */
  private void setComboBoxAddItem(JComboBox combo_box, File[] files) {
    isSetComboBoxAddItemAction = true;

    try {
      for (int i = 0; i < files.length; i++) {
        combo_box.addItem(files[i].getAbsolutePath());
      }
    } finally {
      isSetComboBoxAddItemAction = false;
    }
  }

  /**
   * Rebuilds a File from each item string and compares with File.equals. If nothing matches, the
   * current selection is left as it is and no event is fired.
   */
  private void setFocusOfComboBox(JComboBox combo_box, File file) {
    isSetFocusOfComboBoxAction = true;
    try {

      for (int j = 0; j < combo_box.getItemCount(); j++) {
        File it = new File((String)combo_box.getItemAt(j));

        if (it.equals(file)) {
          combo_box.setSelectedIndex(j);

          break;
        }
      }
    } finally {
      isSetFocusOfComboBoxAction = false;
    }
  }

  private void setRootFile(File root_file) {
    // The old model is discarded, and the tree shows only directories under root_file.
    tree.setModel(new FileTreeModel(new FileTreeNode(root_file, FileTreeNode.MODE_DIRECTORY_ONLY)));
    // Selecting the root row means OK returns the root's path even if the user never clicks a
    // node.
    tree.setSelectionRows(new int[]{0});

    // This runs under the focus flag, so the combo's resulting event is ignored and does not call
    // back into setRootFile.
    setFocusOfComboBox(driveComboBox, getRootFile(root_file));
  }

  public void setReceiver(JTextField text_field) {
    this.textField = text_field;
    String s = text_field.getText();
    File file = new File(s);

    // The tree is re-rooted only when the field's text names an existing directory. Otherwise the
    // tree keeps its current root.
    if (file.isDirectory()) {
      setRootFile(file);
    }
  }

  private void setTextFieldString(String s) {
    if (textField == null) {
      return;
    } else {
      textField.setText(StringUtil.trim(s));
    }
  }

  public void show() {
    // Sizes the dialog to the current tree and buttons each time it is shown.
    pack();

    super.show();
  }

  final void actionDoubleClick(int row, TreePath path) {
    FileTreeNode node = (FileTreeNode)path.getLastPathComponent();
    // The double-clicked node becomes the new top of the tree.
    setRootFile(node.getRoot());
  }

  public void actionPerformed(Object event) {
    Object source;

    // KeyEvents come from SimpleKeyAdapter when Enter is pressed on a button, and ActionEvents
    // come from SimpleActionListener. Both are reduced to their source component.
    if (event instanceof KeyEvent) {
      source = ((KeyEvent)event).getSource();
    } else if (event instanceof ActionEvent) {
      source = ((ActionEvent)event).getSource();
    } else {
      System.out.println(event);

      return;
    }

    if (source.equals(okButton)) {
      FileTreeNode node = (FileTreeNode)tree.getLastSelectedPathComponent();

      // With no node selected, OK closes the dialog without changing the text field.
      if (node != null) {
        setTextFieldString(node.getRoot().getAbsolutePath());
      }

      dispose();
    } else if (source.equals(cancelButton)) {
      dispose();
    } else if (source.equals(parentButton)) {
      // Takes the node above the current tree root. When that is null, the root cannot move higher
      // and the button does nothing.
      FileTreeNode parent = ((FileTreeNode)((FileTreeModel)tree.getModel()).getRoot()).getParent();

      if (parent == null) {
        return;
      }
      setRootFile(parent.getRoot());
    } else if (source.equals(driveComboBox)) {
      // Skips events fired by the code's own addItem or setSelectedIndex calls. Only a selection
      // made by the user re-roots the tree at that drive.
      if (isSetComboBoxAddItemAction || isSetFocusOfComboBoxAction) {
        return;
      }

      String a_drive = (String)driveComboBox.getSelectedItem();
      setRootFile(new File(a_drive));
    }
  }
}
