/*
 * Runs the main window's metadata commands, table templates, statements built from grid rows,
 * statement files and CSV saving against the H2 test database. Each test starts from a freshly
 * built database and an emptied target/out folder. run types a command and clicks the query
 * button; heads and columnOf then read the grid's model. The message-box texts recorded in said
 * confirm each outcome, and boxes that ask a question take answers from the answers queue in
 * order, with OK when the queue is empty.
 */
package tellania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 6 to 10: metadata commands, templates, statements from the grid, to a file, Save CSV. */
class CommandsTest extends GuiTest {
	/**
	 * Folder that receives the statement and CSV files; the tests point the frame's default output
	 * folder here so relative file names resolve into it.
	 */
	static final Path OUT = Path.of("target", "out");

	@BeforeEach
	void database() throws Exception {
		createDatabase();
		// The folder is created before listing because Files.list fails on a missing folder; the
		// folder.csv directory left by the save test is empty, so Files.delete removes it too.
		Files.createDirectories(OUT);
		for (Path p : files(OUT)) Files.delete(p);
	}

	/**
	 * Column names in model order, used to check which columns and which order a command chose.
	 */
	static List<String> heads(TellaNia frame) {
		TableModel model = grid(frame).getModel();
		List<String> heads = new ArrayList<>();
		for (int i = 0; i < model.getColumnCount(); i++) heads.add(model.getColumnName(i));
		return heads;
	}

	/**
	 * Reads every row of the named column, looked up by its position in heads.
	 */
	static List<Object> columnOf(TellaNia frame, String head) {
		TableModel model = grid(frame).getModel();
		int column = heads(frame).indexOf(head);
		List<Object> values = new ArrayList<>();
		for (int i = 0; i < model.getRowCount(); i++) values.add(model.getValueAt(i, column));
		return values;
	}

	@Test
	void metadataCommandsShowTheDriversRows() throws Exception {
		TellaNia frame = connected();
		// The tab, CRLF, extra spaces and lower-case column list check that command words and
		// column names are matched regardless of spacing and case; the grid keeps only the two
		// requested columns, upper-cased, in the order asked.
		run(frame, "desc\tEMP\r\n  column_name,TYPE_NAME");
		assertEquals(List.of("COLUMN_NAME", "TYPE_NAME"), heads(frame));
		assertEquals(List.of("ID", "NAME", "DEPT_ID", "HIRED", "SALARY"), columnOf(frame, "COLUMN_NAME"));
		assertEquals("5 row(s) found.", lastSaid());
		// Asking for ORDINAL_POSITION before COLUMN_NAME gives types INTEGER then VARCHAR, so the
		// result's types follow the requested column order.
		run(frame, "desc EMP ORDINAL_POSITION,COLUMN_NAME");
		assertEquals(List.of(Types.INTEGER, Types.VARCHAR), ((TableModel4DataOfSQL)grid(frame).getModel()).getDataOfSQL().getType());

		// A schema/table pair and, below, a catalog/schema/table triple both name EMP; its only
		// primary key column is ID.
		run(frame, "PRIMARYKEYS public/emp");
		assertEquals(List.of("ID"), columnOf(frame, "COLUMN_NAME"));
		// EXKEYS DEPT lists the tables whose foreign keys point at DEPT, which is EMP through
		// DEPT_ID, while imkey EMP lists the key EMP imports from DEPT.
		run(frame, "EXKEYS DEPT");
		assertEquals(List.of("EMP"), columnOf(frame, "FKTABLE_NAME"));
		run(frame, "imkey EMP PKTABLE_NAME,PKCOLUMN_NAME");
		assertEquals(List.of("PKTABLE_NAME", "PKCOLUMN_NAME"), heads(frame));
		assertEquals(List.of("DEPT"), columnOf(frame, "PKTABLE_NAME"));
		run(frame, "INDEXINFO T/PUBLIC/EMP");
		assertTrue(columnOf(frame, "INDEX_NAME").contains("EMP_NAME"));
		run(frame, "TABLETYPES");
		assertTrue(columnOf(frame, "TABLE_TYPE").contains("BASE TABLE"));
		run(frame, "type TYPE_NAME");
		assertEquals(List.of("TYPE_NAME"), heads(frame));
		assertTrue(columnOf(frame, "TYPE_NAME").contains("INTEGER"));
		// These commands are checked only for one characteristic column header, since X names no
		// procedure and their rows may be empty.
		String[][] others = {{"COLPRI EMP", "PRIVILEGE"}, {"TABLEPRIVILEGES EMP", "PRIVILEGE"},
			{"VERCOL EMP", "COLUMN_NAME"}, {"PROCCOL X", "COLUMN_NAME"}, {"PROC X", "PROCEDURE_NAME"}};
		for (String[] command : others) {
			run(frame, command[0]);
			assertTrue(heads(frame).contains(command[1]), command[0] + " " + heads(frame));
		}

		said.clear();
		// PK with no table name gives a grid with no columns and a single "0 row(s) found." box.
		run(frame, "PK");
		assertEquals(0, grid(frame).getColumnCount());
		assertEquals(List.of("0 row(s) found."), said);
	}

	@Test
	void templatesFromATable() throws Exception {
		TellaNia frame = connected();
		// Each template lists the table's columns one per line, the first indented with a space
		// and the rest led by a comma; the keyword keeps the case it was typed in.
		run(frame, "create select * from DEPT");
		assertEquals("select \n ID\n,NAME\nfrom \nDEPT\n;", text(frame));
		run(frame, "CREATE INSERT INTO DEPT");
		assertEquals("INSERT INTO \nDEPT\n(\n ID\n,NAME\n) \nVALUES\n(\nnull\n,null\n)\n;", text(frame));
		run(frame, "CREATE UPDATE DEPT");
		assertEquals("UPDATE \nDEPT \nSET \n ID = null\n,NAME = null\n;", text(frame));
		// A template that succeeds shows no box; an unknown table gives the query failure message.
		assertTrue(said.isEmpty());
		run(frame, "CREATE UPDATE NO_SUCH_TABLE");
		assertEquals("The query failed.", said.get(0));
	}

	@Test
	void statementsFromTheFirstGridRow() throws Exception {
		TellaNia frame = connected();
		// The date wrappers are placed around date values, so HIRED 2020-01-15 is written as DATE
		// '2020-01-15'.
		frame.setFunctionForward4Date("DATE '");
		frame.setFunctionBackward4Date("'");
		run(frame, "select * from EMP order by ID");
		// Values come from the first grid row, the row with ID 1; EMP2 does not exist yet, because
		// only the text is built here, and the quote in O'Brien is doubled.
		run(frame, "INSERT INTO EMP2");
		assertEquals("INSERT INTO \nEMP2\n(\n ID\n,NAME\n,DEPT_ID\n,HIRED\n,SALARY\n) \nVALUES\n(\n1\n,'O''Brien'\n,1\n,DATE '2020-01-15'\n,1000.50\n)\n;",
			text(frame));
		// Column numbers for the WHERE clause count from 1 in grid order, so 1 and 4 pick ID and
		// HIRED.
		run(frame, "update EMP 1,4");
		assertEquals("UPDATE \nEMP \nSET \n ID = 1\n,NAME = 'O''Brien'\n,DEPT_ID = 1\n,HIRED = DATE '2020-01-15'\n,SALARY = 1000.50\n WHERE ID = 1\n AND HIRED = DATE '2020-01-15'\n;",
			text(frame));

		// EMP2 is created empty with EMP's columns, then the generated INSERT is run as DML and
		// committed with Yes; reading it back shows the quote, date and two-decimal salary survive
		// the round trip.
		sql("CREATE TABLE EMP2 AS SELECT * FROM EMP WHERE 1 = 0");
		((JCheckBox)get(frame, "isDmlEventCheckBox")).setSelected(true);
		answers.add(JOptionPane.YES_OPTION);
		run(frame, "INSERT INTO EMP2 (ID, NAME, DEPT_ID, HIRED, SALARY) VALUES (1, 'O''Brien', 1, DATE '2020-01-15', 1000.50)");
		assertEquals(List.of("O'Brien|2020-01-15|1000.50"), column("select NAME || '|' || HIRED || '|' || SALARY from EMP2"));
	}

	@Test
	void statementsForEveryRowGoToAFile() throws Exception {
		TellaNia frame = connected();
		frame.setCsvOutputDefaultFolder(OUT.toString());
		run(frame, "select ID, NAME, SALARY from EMP order by ID");
		// ALL writes one statement per grid row into emp.sql, each on a single line with its line
		// breaks turned into spaces; Ann's NULL salary becomes null.
		run(frame, "INSERT INTO EMP ALL emp.sql");
		Path file = OUT.resolve("emp.sql");
		assertEquals(List.of(
			"INSERT INTO  EMP (  ID ,NAME ,SALARY )  VALUES ( 1 ,'O''Brien' ,1000.50 ) ;",
			"INSERT INTO  EMP (  ID ,NAME ,SALARY )  VALUES ( 2 ,'Ann' ,null ) ;",
			"INSERT INTO  EMP (  ID ,NAME ,SALARY )  VALUES ( 3 ,'Bob' ,2500.00 ) ;"), Files.readAllLines(file));
		assertEquals(file + " has been written.", lastSaid());

		// emp.sql already exists, so the overwrite question is asked; No leaves the earlier INSERT
		// lines in place.
		answers.add(JOptionPane.NO_OPTION);
		run(frame, "UPDATE EMP ALL emp.sql 1");
		assertEquals(file + " already exists. Overwrite it?", lastSaid());
		assertTrue(Files.readString(file).startsWith("INSERT"));
		answers.add(JOptionPane.YES_OPTION);
		run(frame, "UPDATE EMP ALL emp.sql 1");
		assertEquals("UPDATE  EMP  SET   ID = 2 ,NAME = 'Ann' ,SALARY = null  WHERE ID = 2 ;", Files.readAllLines(file).get(1));
	}

	@Test
	void saveWritesTheGridAsCsv() throws Exception {
		TellaNia frame = connected();
		frame.setCsvOutputDefaultFolder(OUT.toString());
		// Before any query the grid holds nothing to write, and saving reports a write failure.
		JTextField name = get(frame, "fileNameTextField");
		name.setText("dept.csv");
		click(frame, "saveButton");
		assertEquals("The file could not be written.", lastSaid());

		run(frame, "select * from DEPT order by ID");
		// A name of only spaces counts as no name.
		name.setText(" ");
		click(frame, "saveButton");
		assertEquals("Enter a file name.", lastSaid());

		name.setText("dept.csv");
		click(frame, "saveButton");
		Path file = OUT.resolve("dept.csv");
		assertEquals(file + " has been written.", lastSaid());
		// Every field, header included, is quoted, and the embedded quote in R"D is doubled to
		// "R""D".
		assertEquals(List.of("\"ID\",\"NAME\"", "\"1\",\"Sales\"", "\"2\",\"R\"\"D\""), Files.readAllLines(file));

		((JCheckBox)get(frame, "save_headCheckBox")).setSelected(false);
		// With the header off, the first save meets the existing file and No keeps the three old
		// lines; the second save gets the default OK and overwrites with the two data rows.
		answers.add(JOptionPane.NO_OPTION);
		click(frame, "saveButton");
		assertEquals(3, Files.readAllLines(file).size());
		click(frame, "saveButton");
		assertEquals(List.of("\"1\",\"Sales\"", "\"2\",\"R\"\"D\""), Files.readAllLines(file));

		// A directory named like the target file makes the save fail; the reason follows the
		// failure text directly because the recorder drops line breaks.
		Files.createDirectories(OUT.resolve("folder.csv"));
		name.setText("folder.csv");
		click(frame, "saveButton");
		assertEquals("The file could not be written.A folder of that name already exists.", lastSaid());
	}
}
