/*
 * Edits three CSV defaults held by an IDataOfFile: the output folder, whether to save a header,
 * and a default file name. The constructor builds the form, then copies the model's current values
 * into the fields. Clicks and key events from all four buttons go through one listener pair into
 * actionPerformed, which picks the branch by event source. OK copies the fields back to the model
 * and closes, and Cancel closes without writing. Save writes the fields to a properties file
 * without changing the model, and Browse opens a FileTreeDialog that fills the folder field.
 */
package tellania;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import tellania.util.MessageBoxUtil;
import tellania.util.SimpleResource;

public class ConfigFileDialog extends JDialog
    implements IActionPerformed {

    private static final long serialVersionUID = 1L;

    private JTextField text_csvOutputDefaultFolder = new JTextField(30);

    private JCheckBox checkbox_save_head_default;

    private JTextField text_file_name_default = new JTextField(5);

    private JButton okButton;
    private JButton cancelButton;
    private JButton saveButton;
    private JButton browseButton;

    /**
     * Shared model: it is read once when the dialog is built and written only by the OK branch.
     */
    private IDataOfFile dataOfFile;

    public ConfigFileDialog(Frame owner, String title,
			    boolean modal,
			    IDataOfFile dataOfFile) {
	super(owner, title, modal);
	this.dataOfFile = dataOfFile;

	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

	// Both listeners call back into this dialog's actionPerformed, which handles KeyEvents the
	// same way as ActionEvents, by their source button.
	SimpleActionListener actionListener = new SimpleActionListener(this);
	SimpleKeyAdapter keyAdapter = new SimpleKeyAdapter(this);
	keyAdapter.setKeyEventID(SimpleKeyAdapter.KEY_EVENT_ID_ENTER_PERFORM);

	Box mainBox = Box.createVerticalBox();
	getContentPane().add(mainBox, BorderLayout.CENTER);

	Box boxField = Box.createVerticalBox();
	mainBox.add(boxField);

	browseButton = new JButton(new SimpleResource("msg").get("screen.config.file.button.browse"));
	browseButton.addActionListener(actionListener);
	browseButton.addKeyListener(keyAdapter);

	// The label sits on the west side, and below it a nested panel puts the folder text field
	// beside the Browse button.
	JPanel panel_csvOutputDefaultFolder = new JPanel(new BorderLayout());
	panel_csvOutputDefaultFolder.add(new JLabel(new SimpleResource("msg").get("screen.config.file.label.csvOutputDefaultFolder")),
				BorderLayout.WEST);
	JPanel panel_browse_button = new JPanel(new BorderLayout());
	panel_csvOutputDefaultFolder.add(panel_browse_button, BorderLayout.SOUTH);
	panel_browse_button.add(text_csvOutputDefaultFolder, BorderLayout.WEST);
	panel_browse_button.add(browseButton, BorderLayout.EAST);
	boxField.add(panel_csvOutputDefaultFolder);

	JPanel panel_save_head_default = new JPanel(new BorderLayout());
	panel_save_head_default.add(new JLabel(new SimpleResource("msg").get("screen.config.file.label.save.head.default.value")),
				    BorderLayout.WEST);
	checkbox_save_head_default = new JCheckBox();
	panel_save_head_default.add(checkbox_save_head_default, BorderLayout.EAST);
	boxField.add(panel_save_head_default);

	JPanel panel_file_name_default =
	    new JPanel(new BorderLayout());
	panel_file_name_default.add(new JLabel(new SimpleResource("msg").get("screen.config.file.text.file.name.default.value")),
				    BorderLayout.WEST);
	panel_file_name_default.add(text_file_name_default, BorderLayout.EAST);
	boxField.add(panel_file_name_default);

	JPanel buttonPanel = new JPanel(new FlowLayout());
	getContentPane().add(buttonPanel, BorderLayout.SOUTH);

	okButton = new JButton(new SimpleResource("msg").get("screen.config.file.button.OK"));
	okButton.addActionListener(actionListener);
	okButton.addKeyListener(keyAdapter);
	buttonPanel.add(okButton);

	cancelButton = new JButton(new SimpleResource("msg").get("screen.config.file.button.cancel"));
	cancelButton.addActionListener(actionListener);
	cancelButton.addKeyListener(keyAdapter);
	buttonPanel.add(cancelButton);

	saveButton = new JButton(new SimpleResource("msg").get("screen.config.file.button.save"));
	saveButton.addActionListener(actionListener);
	saveButton.addKeyListener(keyAdapter);
	buttonPanel.add(saveButton);

	pack();
	// Runs after the first pack and packs again, because the loaded text can change the preferred
	// sizes of the fields.
	setData2Components();
    }

    private void setData2Components() {
	text_csvOutputDefaultFolder.setText(dataOfFile.getCsvOutputDefaultFolder());
	checkbox_save_head_default.setSelected(dataOfFile.getCsvSaveHeadDefaultValue());
	// The default file name is shown through String.valueOf whatever its type, and OK passes the
	// raw field text back to the setter.
	text_file_name_default.setText(String.valueOf(dataOfFile.getCsvFileNameDefaultValue()));
	pack();
    }

    // writes the current field values to the properties file named in the config bundle
    private void saveProperties()
	throws FileNotFoundException, IOException {

	SimpleResource res = new SimpleResource("config");
	// The target path comes from the config bundle, and each save overwrites that file in full.
	File file = new File(res.get("screen.config.file.properties.file.file.path"));

	Properties p = new Properties();
	p.setProperty("csv.output.default.folder", text_csvOutputDefaultFolder.getText());
	// The checkbox state is stored as the text "true" or "false".
	p.setProperty("csv.save.head.default.value", String.valueOf(checkbox_save_head_default.isSelected()));
	p.setProperty("csv.file.name.default.value", text_file_name_default.getText());
	// If opening the stream fails, the exception leaves before the try block with nothing to
	// close; otherwise finally closes the stream even when store fails.
	OutputStream out = new FileOutputStream(file);
	try {
	    p.store(out, file.getName());
	} finally {
	    out.close();
	}
    }

    /**
     * Events other than KeyEvent or ActionEvent are printed and ignored, and a source that matches
     * no button falls through with no effect.
     */
    public void actionPerformed(Object arg) {
	Object obj = null;
	if (arg instanceof KeyEvent) {
	    obj = ((KeyEvent)arg).getSource();
	} else if (arg instanceof ActionEvent) {
	    obj = ((ActionEvent)arg).getSource();
	} else {
	    System.out.println(arg);
	    return;
	}

	if (obj.equals(okButton)) {
	    dataOfFile.setCsvOutputDefaultFolder(text_csvOutputDefaultFolder.getText());
	    dataOfFile.setCsvSaveHeadDefaultValue(checkbox_save_head_default.isSelected());
	    dataOfFile.setCsvFileNameDefaultValue(text_file_name_default.getText());
	    dispose();
	} else if (obj.equals(cancelButton)) {
	    dispose();
	} else if (obj.equals(saveButton)) {
	    try {
		// Any exception from writing shows the error message instead of the info message, and the
		// dialog stays open in both cases.
		saveProperties();
		MessageBoxUtil.showInfoDialog(this, new SimpleResource("msg").get("info.write.properties.OK"));
	    } catch (Exception ex) {
		MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("info.write.properties.NG"));
	    }
	} else if (obj.equals(browseButton)) {
	    // file tree dialog open
	    FileTreeDialog d = new FileTreeDialog(this,
	    new SimpleResource("msg").get("screen.file.tree.dialog.title"),
		true);
	    // The folder text field is handed over as the receiver so the tree dialog can write the
	    // chosen folder into it; the dialog is modal, so show returns only after it closes.
	    d.setReceiver(text_csvOutputDefaultFolder);
	    d.show();
	}
    }
}
