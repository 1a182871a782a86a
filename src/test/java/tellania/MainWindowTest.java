/*
 * Exercises the main window: the start-up sequence, query mode, DML mode with its commit prompts,
 * the COMMIT, ROLLBACK and DISCONNECT commands, the SQL history list and its file, and Enter on a
 * button. Each test rebuilds the database, and the base class restores settings/history.txt
 * afterwards. The dml helper ticks the DML box, queues the answers and runs one statement. Box
 * texts therefore land in said in the order the program shows them, and each question box takes
 * the next queued answer.
 */
package tellania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tellania.util.JComboBoxUtil;

/** Jobs 1 to 5 and 18: start, query, DML, COMMIT/ROLLBACK/DISCONNECT, history, Enter. */
class MainWindowTest extends GuiTest {
	/**
	 * File the SQL history is kept in; tests write and read it directly.
	 */
	static final Path HISTORY = SETTINGS.resolve("history.txt");

	@BeforeEach
	void database() throws Exception {
		createDatabase();
	}

	@Test
	void startOpensJdbcThenFileSettingsAndLaterLoadsTheSavedEntry() throws Exception {
		// The history file holds statements in sql tags. With no saved JDBC entry, start-up opens
		// the JDBC dialog and then the file dialog before the main window, whose history list
		// keeps the file's order.
		Files.writeString(HISTORY, "<sql>select 2 from DEPT</sql>\n<sql>select 1 from DEPT</sql>");
		behind(() -> TellaNia.main(new String[0]));
		ConfigJdbcDialog jdbc = shown(ConfigJdbcDialog.class);
		click(jdbc, "cancelButton");
		ConfigFileDialog file = shown(ConfigFileDialog.class);
		click(file, "cancelButton");
		TellaNia frame = (TellaNia)shown(TellaNia.class);
		assertEquals("select 2 from DEPT", JComboBoxUtil.getItemValueAt(get(frame, "sqlStringComboBox"), 0));
		assertEquals("select 1 from DEPT", JComboBoxUtil.getItemValueAt(get(frame, "sqlStringComboBox"), 1));
		frame.dispose();

		// After an entry with max rows 5 is saved, main shows the window without the two dialogs,
		// so it can run on the event thread and return. The title then carries the URL and user,
		// and the saved max rows value appears in the window.
		DefaultProperties saved = new DefaultProperties("default");
		saved.add(0, "org.h2.Driver", URL, "sa", "", "false", "5", "", "", "", "", "", "", "", "", "");
		saved.store();
		Files.writeString(SETTINGS.resolve("csv_output.properties"), "csv.output.default.folder=target\n");
		java.util.ResourceBundle.clearCache();
		onEdt(() -> TellaNia.main(new String[0]));
		frame = (TellaNia)shown(TellaNia.class);
		assertTrue(frame.getTitle().startsWith("SQL Client "), frame.getTitle());
		assertTrue(frame.getTitle().contains(URL + "   sa"), frame.getTitle());
		assertEquals("5", ((JTextField)get(frame, "maxRowsTextField")).getText());
	}

	@Test
	void queryFillsTheGridAndTheHistory() throws Exception {
		TellaNia frame = connected();
		((JTextField)get(frame, "maxRowsTextField")).setText("2");
		// Max rows 2 cuts the three EMP rows to two. The trailing semicolon and slash are stripped
		// before the statement runs and is stored, in the list and at the start of the history
		// file.
		run(frame, "select ID, NAME from EMP order by ID ;\n/ ");
		assertEquals(2, grid(frame).getRowCount());
		assertEquals("O'Brien", grid(frame).getValueAt(0, 1));
		assertEquals(List.of("2 row(s) found."), said);
		// The time label shows seconds with a decimal part.
		assertTrue(((JLabel)get(frame, "query_time_label")).getText().matches("\\d+\\.\\d+"));
		assertEquals("select ID, NAME from EMP order by ID", JComboBoxUtil.getItemValueAt(get(frame, "sqlStringComboBox"), 0));
		assertTrue(Files.readString(HISTORY).startsWith("<sql>select ID, NAME from EMP order by ID</sql>"));
		run(frame, "select e.NAME, d.NAME from EMP e join DEPT d on e.DEPT_ID = d.ID where e.ID = 1");
		assertEquals("Sales", grid(frame).getValueAt(0, 1));

		said.clear();
		// A blank text, a DELETE in query mode and a bad table each give boxes; the bad table
		// gives the generic failure and then the driver's own message naming the table, and the
		// refused DELETE leaves all three rows.
		run(frame, "  ");
		run(frame, "delete from EMP");
		run(frame, "select * from NO_SUCH_TABLE");
		assertEquals("Enter a statement.", said.get(0));
		assertEquals("Only SELECT statements run in query mode.", said.get(1));
		assertEquals("The query failed.", said.get(2));
		assertTrue(said.get(3).contains("NO_SUCH_TABLE"), said.get(3));
		assertEquals(List.of("3"), column("select count(*) from EMP"));

		said.clear();
		// An unknown driver class and an unreachable URL are reported with one box each.
		frame.setDriver("no.such.Driver");
		run(frame, "select * from DEPT");
		frame.setDriver("org.h2.Driver");
		frame.setUrl("jdbc:no-such-database");
		run(frame, "select * from DEPT");
		assertEquals(List.of("The JDBC driver class was not found.", "Could not connect to the database."), said);
	}

	/** Ticks DML and runs the statement, answering the boxes in turn. */
	static void dml(TellaNia frame, String statement, Integer... boxAnswers) {
		// The action is fired only when the box was not yet ticked, since that action switches the
		// window to DML mode; later calls reuse the mode without toggling it.
		JCheckBox dml = get(frame, "isDmlEventCheckBox");
		if (!dml.isSelected()) {
			dml.setSelected(true);
			click(frame, dml);
		}
		answers.addAll(List.of(boxAnswers));
		run(frame, statement);
	}

	@Test
	void dmlAsksToCommitLeaveOrRollBack() throws Exception {
		TellaNia frame = connected();
		// Yes to "Commit?" commits, and the update is then visible through the test's own
		// connection; the button reads DML while the mode is on.
		dml(frame, "update EMP set NAME = 'Yes' where ID = 2", JOptionPane.YES_OPTION);
		assertEquals("DML", ((JButton)get(frame, "queryButton")).getText());
		assertTrue(said.get(0).startsWith("1 row(s) updated.Commit?"), said.get(0));
		assertEquals("Committed.", said.get(1));
		assertEquals(List.of("Yes"), column("select NAME from EMP where ID = 2"));

		said.clear();
		// Cancel rolls the delete back, so EMP still has three rows.
		dml(frame, "delete from EMP where ID = 3", JOptionPane.CANCEL_OPTION);
		assertTrue(said.get(0).startsWith("1 row(s) deleted."), said.get(0));
		assertEquals("Rolled back.", said.get(1));
		assertEquals(List.of("3"), column("select count(*) from EMP"));

		said.clear();
		// In DML mode a SELECT is refused.
		run(frame, "select * from EMP");
		assertEquals(List.of("Only INSERT, UPDATE or DELETE statements run in DML mode."), said);

		// With auto-commit on, a warning is asked before each statement. No skips inserting 3 and
		// Yes runs inserting 4, so said[2] is the insert result and DEPT ends with IDs 1, 2 and 4.
		frame.setAutoCommit(true);
		said.clear();
		dml(frame, "insert into DEPT values (3, 'No')", JOptionPane.NO_OPTION);
		dml(frame, "insert into DEPT values (4, 'Yes')", JOptionPane.YES_OPTION);
		assertEquals("Auto-commit is on, so this statement cannot be rolled back. Run it?", said.get(0));
		assertEquals("1 row(s) inserted.", said.get(2));
		assertEquals(List.of("1", "2", "4"), column("select ID from DEPT order by ID"));

		JCheckBox dmlBox = get(frame, "isDmlEventCheckBox");
		// Unticking and firing the box returns the button to Query.
		dmlBox.setSelected(false);
		click(frame, dmlBox);
		assertEquals("Query", ((JButton)get(frame, "queryButton")).getText());
	}

	@Test
	void commitRollbackAndDisconnectEndPendingWork() throws Exception {
		TellaNia frame = connected();
		// No leaves the update pending, so the test's own connection still reads Ann until the
		// COMMIT command.
		dml(frame, "update EMP set NAME = 'Kept' where ID = 2", JOptionPane.NO_OPTION);
		assertEquals(List.of("Ann"), column("select NAME from EMP where ID = 2"));
		run(frame, "COMMIT");
		assertEquals("Committed.", lastSaid());
		assertEquals(List.of("Kept"), column("select NAME from EMP where ID = 2"));

		// While a delete is pending, the table information menu reports a connection failure;
		// rollback, in lower case, then undoes the delete.
		dml(frame, "delete from EMP", JOptionPane.NO_OPTION);
		click(frame, "menuInformationTables");
		assertEquals("Could not connect to the database.", lastSaid());
		run(frame, "rollback");
		assertEquals("Rolled back.", lastSaid());
		assertEquals(List.of("3"), column("select count(*) from EMP"));

		// DISCONNECT rolls back pending work, empties the four connection settings and removes the
		// URL from the title.
		dml(frame, "delete from EMP", JOptionPane.NO_OPTION);
		run(frame, "disconnect");
		assertEquals("Rolled back.", lastSaid());
		assertEquals(List.of("3"), column("select count(*) from EMP"));
		assertEquals("", frame.getDriver() + frame.getUrl() + frame.getUser() + frame.getPassword());
		assertFalse(frame.getTitle().contains("jdbc"), frame.getTitle());
	}

	@Test
	void historyEntryIsCopiedAndClearEmptiesListAndFile() throws Exception {
		TellaNia frame = connected();
		run(frame, "select 1 from DEPT");
		run(frame, "select 2 from DEPT");
		JComboBox history = get(frame, "sqlStringComboBox");
		// Choosing an entry and firing the list's action copies that statement into the text area.
		history.setSelectedIndex(1);
		click(frame, history);
		assertEquals("select 1 from DEPT", text(frame));

		// A new window reads the file newest first, as the list shows it.
		TellaNia next = new TellaNia("default");
		JComboBox read = get(next, "sqlStringComboBox");
		assertEquals("select 2 from DEPT", JComboBoxUtil.getItemValueAt(read, 0));
		assertEquals("select 1 from DEPT", JComboBoxUtil.getItemValueAt(read, 1));
		// A run ending in " ;" is added to the list, which then holds three items.
		run(frame, "select 1 from DEPT ;");
		assertEquals(3, history.getItemCount());

		// The clear button leaves a single blank item and removes the statements from the history
		// file.
		click(frame, "clearButton");
		assertEquals(1, history.getItemCount());
		assertEquals("", JComboBoxUtil.getItemValueAt(history, 0).trim());
		assertFalse(Files.readString(HISTORY).contains("select"));

		run(frame, "select 3 from DEPT");
		// The CLEAR command does the same, and a new window reads a list of one item.
		run(frame, "CLEAR");
		assertEquals(1, history.getItemCount());
		assertEquals(1, ((JComboBox)get(new TellaNia("default"), "sqlStringComboBox")).getItemCount());
	}

	@Test
	void enterOnAFocusedButtonActsAsTheClick() throws Exception {
		TellaNia frame = connected();
		((javax.swing.JTextArea)get(frame, "textArea")).setText("select * from DEPT");
		// The first key listener ignores other keys, so no box appears, while Enter runs the query
		// as a click would, filling the grid with DEPT's two rows.
		JButton button = get(frame, "queryButton");
		onEdt(() -> button.getKeyListeners()[0].keyPressed(new KeyEvent(button, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a')));
		assertEquals(0, said.size());
		onEdt(() -> button.getKeyListeners()[0].keyPressed(new KeyEvent(button, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
		assertEquals(2, grid(frame).getRowCount());
	}
}
