/*
 * Drives the JDBC and file settings dialogs, the folder picker, the external browser launch, the
 * table information dialog, the About box and several small main methods. Modal windows are opened
 * with opens, which fires the action without waiting and polls until the window shows. The test
 * then sets and reads the dialog's private fields by reflection and fires its buttons through
 * actionPerformed. The base class restores the settings files after each test. Checks of what the
 * next start loads therefore clear the ResourceBundle cache and build a new TellaNia, so the
 * properties are read again from disk.
 */
package tellania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import tellania.swing.tree.FileTreeNode;
import tellania.util.CsvWriter;
import tellania.util.SimpleResource;

/** Jobs 11 to 17 and 19: the settings dialogs, folder picker, browser, table information, About, small mains. */
class DialogsTest extends GuiTest {

	/**
	 * Collects every JLabel's text depth-first in component order, descending into nested
	 * containers, so a dialog's label lines come back top to bottom as laid out.
	 */
	static List<String> labels(java.awt.Container c) {
		List<String> texts = new ArrayList<>();
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof JLabel) texts.add(((JLabel)child).getText());
			if (child instanceof java.awt.Container) texts.addAll(labels((java.awt.Container)child));
		}
		return texts;
	}

	@Test
	void jdbcSettingsShowApplySaveChooseDeleteAndLoadAtTheNextStart() throws Exception {
		TellaNia frame = connected();
		// The dialog opens showing the frame's current driver and URL; the driver list holds
		// org.h2.Driver exactly twice and also offers the PostgreSQL driver.
		ConfigJdbcDialog d = opens(ConfigJdbcDialog.class, frame, "menuConfigJdbc");
		JComboBox drivers = get(d, "list_driver");
		assertEquals("org.h2.Driver", drivers.getSelectedItem());
		assertEquals(URL, ((JComboBox)get(d, "list_url")).getSelectedItem());
		assertEquals(2, Collections.frequency(items(drivers), "org.h2.Driver"));
		assertTrue(items(drivers).contains("org.postgresql.Driver"));
		JTextField user = get(d, "text_user");
		user.setText("other");
		// Cancel discards the edited user, so the frame keeps sa.
		click(d, "cancelButton");
		assertEquals("sa", frame.getUser());

		d = opens(ConfigJdbcDialog.class, frame, "menuConfigJdbc");
		user = get(d, "text_user");
		JComboBox entries = get(d, "list_properties_index");
		user.setText("first");
		// Two saves add two numbered entries after the fixed "new" item, and the file keeps both
		// user values joined by the separator as written there.
		click(d, "saveButton");
		assertEquals("The settings have been saved.", lastSaid());
		user.setText("second");
		click(d, "saveButton");
		assertEquals(List.of("new", "[1] " + URL, "[2] " + URL), items(entries));
		assertTrue(Files.readString(SETTINGS.resolve("default.properties")).contains("user=first|\\#|second|\\#|"));
		// Choosing entry 1 loads its values back into the fields.
		onEdt(() -> entries.setSelectedIndex(1));
		assertEquals("first", user.getText());
		user.setText("first again");
		// Saving while entry 1 is selected replaces that entry instead of adding a third;
		// selecting entry 2 and pressing saveCancelButton then removes it, leaving one entry.
		click(d, "saveButton");
		onEdt(() -> entries.setSelectedIndex(2));
		click(d, "saveCancelButton");
		assertEquals(List.of("new", "[1] " + URL), items(entries));

		user.setText("applied");
		// OK applies the fields to the frame, closes the dialog and puts URL and user, three
		// spaces apart, at the end of the title.
		click(d, "okButton");
		assertFalse(d.isShowing());
		assertEquals("applied", frame.getUser());
		assertTrue(frame.getTitle().endsWith(URL + "   applied"), frame.getTitle());

		// The cache is cleared so a new window rereads the file; it loads the overwritten first
		// entry.
		ResourceBundle.clearCache();
		assertEquals("first again", new TellaNia("default").getUser());
	}

	@Test
	void connectShowsTheDatabaseAndDriverOrWhatFailed() throws Exception {
		TellaNia frame = connected();
		// The dialog is built without being shown, so its buttons can be fired synchronously;
		// connecting with the current settings opens a DBDialog with the product and driver names
		// and versions.
		ConfigJdbcDialog d = new ConfigJdbcDialog(frame, "JDBC", true, frame, new DefaultProperties("default"));
		click(d, "jdbc_connectButton");
		DBDialog db = shown(DBDialog.class);
		assertEquals("H2", ((JLabel)get(db, "label_databaseProductName")).getText());
		assertTrue(((JLabel)get(db, "label_databaseProductVersion")).getText().startsWith("2.5.252"));
		assertEquals("H2 JDBC Driver", ((JLabel)get(db, "label_driverName")).getText());
		assertTrue(((JLabel)get(db, "label_driverVersion")).getText().startsWith("2.5.252"));
		db.dispose();

		((JComboBox)get(d, "list_driver")).setSelectedItem("no.such.Driver");
		// An unknown driver class and an unreachable URL each give their own message box.
		click(d, "jdbc_connectButton");
		assertEquals("The JDBC driver class was not found.", lastSaid());
		((JComboBox)get(d, "list_driver")).setSelectedItem("org.h2.Driver");
		((JComboBox)get(d, "list_url")).setSelectedItem("jdbc:no-such-database");
		click(d, "jdbc_connectButton");
		assertEquals("Could not connect to the database.", lastSaid());
		// Once the first DBDialog is disposed, neither failure leaves a DBDialog showing.
		for (Window w : Window.getWindows()) assertFalse(w instanceof DBDialog && w.isShowing());
	}

	@Test
	void fileSettingsApplyAndSaveForTheNextStart() throws Exception {
		TellaNia frame = connected();
		// The folder, header default and file name are edited. Browsing and then cancelling the
		// picker leaves the folder text as typed.
		ConfigFileDialog d = opens(ConfigFileDialog.class, frame, "menuConfigFile");
		((JTextField)get(d, "text_csvOutputDefaultFolder")).setText("target");
		((JCheckBox)get(d, "checkbox_save_head_default")).setSelected(false);
		((JTextField)get(d, "text_file_name_default")).setText("out.csv");
		FileTreeDialog picker = opens(FileTreeDialog.class, d, "browseButton");
		click(picker, "cancelButton");
		assertEquals("target", ((JTextField)get(d, "text_csvOutputDefaultFolder")).getText());
		// Save writes the settings for the next start; OK copies them into the frame's folder,
		// header checkbox and file name field.
		click(d, "saveButton");
		assertEquals("The settings have been saved.", lastSaid());
		click(d, "okButton");
		assertEquals("target", frame.getCsvOutputDefaultFolder());
		assertFalse(((JCheckBox)get(frame, "save_headCheckBox")).isSelected());
		assertEquals("out.csv", ((JTextField)get(frame, "fileNameTextField")).getText());

		ResourceBundle.clearCache();
		// A new window reads the three saved values back.
		TellaNia next = new TellaNia("default");
		assertEquals("target", next.getCsvOutputDefaultFolder());
		assertFalse(next.getCsvSaveHeadDefaultValue());
		assertEquals("out.csv", next.getCsvFileNameDefaultValue());
	}

	/**
	 * The folder at the root of the picker's tree, which is what the navigation buttons change.
	 */
	static File root(FileTreeDialog d) {
		return ((FileTreeNode)((JTree)get(d, "tree")).getModel().getRoot()).getRoot();
	}

	@Test
	void folderPickerMovesUpDownAndAcrossDrives() throws Exception {
		// The picker starts at the folder named in the receiving field; the drive list begins with
		// the first file system root.
		JTextField field = new JTextField("target");
		FileTreeDialog d = new FileTreeDialog(new JDialog(), "Folder", true);
		d.setReceiver(field);
		assertEquals(new File("target"), root(d));
		JComboBox drives = get(d, "driveComboBox");
		assertEquals(File.listRoots()[0].getAbsolutePath(), drives.getItemAt(0));
		// The parent button moves the root from target up to the working directory.
		click(d, "parentButton");
		File project = new File("").getAbsoluteFile();
		assertEquals(project, root(d));

		// setVisible on the modal picker would block, so it is queued and the test waits until it
		// shows.
		behind(() -> d.setVisible(true));
		shown(FileTreeDialog.class);
		JTree tree = get(d, "tree");
		Object top = tree.getModel().getRoot();
		// Row 0 is the root, and row i shows the root's child i-1, so the visible rows match the
		// model's child order; a node that is not a child gives -1.
		for (int i = 1; i < tree.getRowCount(); i++) assertEquals(i - 1, tree.getModel().getIndexOfChild(top, tree.getPathForRow(i).getLastPathComponent()));
		assertEquals(-1, tree.getModel().getIndexOfChild(top, new FileTreeNode(new File("/"))));
		// Searches the visible rows for the src folder.
		int row = 1;
		while (!tree.getPathForRow(row).getLastPathComponent().toString().equals("src")) row++;
		Rectangle r = tree.getRowBounds(row);
		// A press with click count 2 at the row's position; only the listener declared inside
		// FileTreeDialog is called, which makes src the new root.
		MouseEvent doubleClick = new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 2, false);
		for (MouseListener l : tree.getMouseListeners()) {
			if (l.getClass().getEnclosingClass() == FileTreeDialog.class) onEdt(() -> l.mousePressed(doubleClick));
		}
		assertEquals(new File(project, "src"), root(d));
		// OK writes the root's path into the receiving field and hides the picker.
		click(d, "okButton");
		assertEquals(new File(project, "src").getPath(), field.getText());
		assertFalse(d.isShowing());

		FileTreeDialog other = new FileTreeDialog(new JDialog(), "Folder", true);
		other.setReceiver(field);
		JComboBox otherDrives = get(other, "driveComboBox");
		// Firing the drive list's action with index 0 moves the root to the first file system
		// root; Cancel leaves the field as the first picker set it.
		otherDrives.setSelectedIndex(0);
		click(other, otherDrives);
		assertEquals(File.listRoots()[0], root(other));
		click(other, "cancelButton");
		assertEquals(new File(project, "src").getPath(), field.getText());
	}

	@Test
	void browserIsAskedForSavedAndStartedWithTheManual() throws Exception {
		Path log = Path.of("target", "browser.log").toAbsolutePath();
		// A shell script stands in for the browser and writes its first argument to browser.log;
		// the old log is deleted so waitForLine sees only this run's output.
		Path script = Path.of("target", "browser.sh").toAbsolutePath();
		Files.writeString(script, "#!/bin/sh\necho \"$1\" > " + log + "\n");
		script.toFile().setExecutable(true);
		Files.deleteIfExists(log);
		TellaNia frame = connected();
		// With no browser saved, the manual menu opens a file dialog. Hiding it after setting a
		// directory and file ends the modal wait as if that file had been chosen.
		FileDialog picker = opens(FileDialog.class, frame, "menuHelpManual");
		picker.setDirectory(script.getParent() + File.separator);
		picker.setFile(script.getFileName().toString());
		picker.setVisible(false);
		// The browser is started with README.md, and the chosen script path is stored under
		// "browser".
		assertEquals("README.md", waitForLine(log));
		assertEquals(script.toString(), reloadBrowserPath());

		// Dismissing the browser setting's picker leaves the stored path unchanged.
		picker = opens(FileDialog.class, frame, "menuConfigBrowser");
		picker.setVisible(false);
		assertEquals(script.toString(), reloadBrowserPath());

		Files.delete(log);
		// A new window that reads the saved path starts the browser directly when the manual is
		// asked for.
		TellaNia next = new TellaNia("default");
		click(next, "menuHelpManual");
		assertEquals("README.md", waitForLine(log));
	}

	static String reloadBrowserPath() {
		// The cache must be cleared, otherwise the bundle read before the save would still be
		// returned.
		ResourceBundle.clearCache();
		return new SimpleResource("browser").get("path");
	}

	static String waitForLine(Path file) throws Exception {
		// Polls up to 200 times at 50 ms, about ten seconds, for a non-empty file; if it never
		// appears, readAllLines throws and the test fails.
		for (int i = 0; i < 200 && !(Files.exists(file) && Files.size(file) > 0); i++) Thread.sleep(50);
		return Files.readAllLines(file).get(0);
	}

	@Test
	void tableInformationListsAndHandsTablesOrColumnsToTheGrid() throws Exception {
		// The type list includes an empty choice and BASE TABLE; the database has the single
		// catalog T.
		createDatabase();
		TellaNia frame = connected();
		TableInformationDialog d = opens(TableInformationDialog.class, frame, "menuInformationTables");
		assertTrue(items(get(d, "list_tableType")).containsAll(List.of("", "BASE TABLE")));
		assertEquals(List.of("T"), items(get(d, "list_catalog")));
		assertTrue(items(get(d, "list_schema")).contains("PUBLIC"));
		JComboBox schemas = get(d, "list_schema");
		// Choosing the PUBLIC schema fills the table list with DEPT and EMP.
		onEdt(() -> schemas.setSelectedItem("PUBLIC"));
		assertEquals(List.of("DEPT", "EMP"), items(get(d, "list_table")));
		// The table button closes the dialog and hands the table list to the grid as two rows,
		// DEPT first.
		click(d, "table_button");
		assertFalse(d.isShowing());
		assertEquals("2 row(s) found.", lastSaid());
		assertEquals("DEPT", grid(frame).getValueAt(0, grid(frame).getColumnModel().getColumnIndex("TABLE_NAME")));

		TableInformationDialog columns = opens(TableInformationDialog.class, frame, "menuInformationTables");
		JComboBox columnSchemas = get(columns, "list_schema");
		onEdt(() -> columnSchemas.setSelectedItem("PUBLIC"));
		((JComboBox)get(columns, "list_table")).setSelectedItem("EMP");
		// The column button lists EMP's five columns; HIRED, the fourth, sits on row index 3.
		click(columns, "column_button");
		assertEquals("5 row(s) found.", lastSaid());
		assertEquals("HIRED", grid(frame).getValueAt(3, grid(frame).getColumnModel().getColumnIndex("COLUMN_NAME")));

		TableInformationDialog cancelled = opens(TableInformationDialog.class, frame, "menuInformationTables");
		// Cancel only closes the dialog.
		click(cancelled, "cancel_button");
		assertFalse(cancelled.isShowing());
	}

	@Test
	void aboutShowsTheConfiguredLines() throws Exception {
		AboutDialog d = opens(AboutDialog.class, connected(), "menuHelpAbout");
		// The About box shows its three configured lines as labels, in layout order.
		assertEquals(List.of("Version 1.0", "Copyright (c) the authors of this program", "A desktop SQL client over JDBC"), labels(d));
	}

	@Test
	void smallMains() throws Exception {
		// Each main shows a modal window, so it is queued and the test waits for the window;
		// InformationDialog reports that its image loaded.
		behind(() -> AboutDialog.main(new String[0]));
		assertEquals("Version 1.0", labels(shown(AboutDialog.class)).get(0));
		behind(() -> InformationDialog.main(new String[0]));
		assertTrue(shown(InformationDialog.class).getImageLoadStatus());

		// One entry is saved and printed by SimpleResource.main. Keys are padded to eight
		// characters, and each value ends with the separator as read back unescaped.
		DefaultProperties saved = new DefaultProperties("default");
		saved.add(0, "org.h2.Driver", URL, "sa", "secret", "false", "", "", "", "", "", "", "", "", "", "");
		saved.store();
		ResourceBundle.clearCache();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// System.out is swapped for a buffer only while main runs, and the finally puts the
		// console back even if main throws.
		System.setOut(new PrintStream(out, true));
		try {
			SimpleResource.main(new String[]{"default"});
		} finally {
			System.setOut(console);
		}
		assertEquals(List.of("driver  =org.h2.Driver|#|", "url     =" + URL + "|#|", "user    =sa|#|", "password=secret|#|"),
			out.toString().lines().toList());

		// CsvWriter.main writes test.csv in the working directory; it is deleted whether or not
		// the check passes.
		Path csv = Path.of("test.csv");
		try {
			CsvWriter.main(new String[0]);
			assertEquals(List.of("\"aaa\",\"bbb\",\"ccc\"", "\"ddd\",\"eee\",\"fff\""), Files.readAllLines(csv));
		} finally {
			Files.deleteIfExists(csv);
		}
	}
}
