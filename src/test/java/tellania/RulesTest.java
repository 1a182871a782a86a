/*
 * Unit tests for the program's rules: connection settings saved to and reloaded from a properties
 * file, trimming of SQL terminators, INSERT and UPDATE text built from one row, the lock that
 * keeps a connection open during a transaction, query limits and date formats, and the number
 * check on the max-rows field. The settings folder, database URL and the helpers createDatabase,
 * sql and column come from the GuiTest base class.
 */
package tellania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import tellania.swing.NaturalNumberVerifier;
import tellania.util.ConnectionManager;
import tellania.util.DataOfSQL;
import tellania.util.StringUtil;

/** The rules the jobs rest on. */
class RulesTest extends GuiTest {

	@Test
	void connectionEntriesSurviveStoreAndReloadWithTheSeparator() throws Exception {
		DefaultProperties p = new DefaultProperties("default");
		assertTrue(p.isEmpty());
		p.add(0, "org.h2.Driver", "jdbc:h2:./a;MODE=PostgreSQL", "", "pw", "true", "10",
			"TO_DATE('", "', 'YYYY-MM-DD')", "", "", "", "", "yyyy/MM/dd", "", "");
		p.add(1, "d2", "u2", "user2", "", "false", "", "", "", "", "", "", "", "", "", "");
		p.store();
		// Clearing the ResourceBundle cache makes the next DefaultProperties read the file just
		// stored rather than a cached copy.
		ResourceBundle.clearCache();
		DefaultProperties back = new DefaultProperties("default");
		// Titles are the 1-based position in brackets followed by the third argument given to add.
		assertEquals(List.of("[1] jdbc:h2:./a;MODE=PostgreSQL", "[2] u2"), back.getTitles());
		assertEquals("", back.getUser(0));
		assertEquals("TO_DATE('", back.getFunctionForward4Date(0));
		assertEquals("', 'YYYY-MM-DD')", back.getFunctionBackward4Date(0));
		assertEquals("yyyy/MM/dd", back.getFormatOfDate(0));
		assertEquals("user2", back.getUser(1));

		// Removing index 0 twice empties both entries, because the second entry moves down to
		// index 0 after the first is removed.
		back.remove(0);
		back.remove(0);
		back.store();
		ResourceBundle.clearCache();
		assertTrue(new DefaultProperties("default").isEmpty());

		// A raw value holding the separator text is written by hand; after a reload and store, the
		// '#' must come back escaped as \# in properties syntax.
		Files.writeString(SETTINGS.resolve("default.properties"), "url=u|#|\n");
		ResourceBundle.clearCache();
		new DefaultProperties("default").store();
		assertTrue(Files.readString(SETTINGS.resolve("default.properties")).contains("url=u|\\#|"));
	}

	@Test
	void trailingTerminatorsAndBlanksAreDropped() {
		// Trailing ';', '/' and whitespace are stripped in any mix and order, while the same
		// characters inside the text are kept.
		assertEquals("select 1", StringUtil.rtrim_SqlExecuteString("select 1 ;/ \r\n\t"));
		assertEquals("a/b;c", StringUtil.rtrim_SqlExecuteString("a/b;c"));
		assertEquals("", StringUtil.rtrim_SqlExecuteString(" ;; "));
		assertNull(StringUtil.rtrim_SqlExecuteString(null));
	}

	/**
	 * Builds a DataOfSQL with six typed columns and exactly one row; values must hold at least six
	 * entries, in the order of heads.
	 */
	static DataOfSQL row(String... values) {
		DataOfSQL data = new DataOfSQL();
		String[] heads = {"S", "N", "D", "T", "TS", "X"};
		int[] types = {Types.VARCHAR, Types.DECIMAL, Types.DATE, Types.TIME, Types.TIMESTAMP, Types.CHAR};
		for (int i = 0; i < heads.length; i++) {
			data.addColumnOfHead(heads[i]).addColumnOfType(types[i]).addColumnOfBody(values[i]);
		}
		return data.addRowOfBody();
	}

	@Test
	void statementsQuoteTextAndWrapDatesInTheFunctions() throws Exception {
		DataOfSQL data = row("it's", "1.5", "2020-01-15", "10:20:30", "2020-01-15 10:20:30.0", null);
		// With no date functions set, dates and times are written bare, apostrophes in text are
		// doubled, and a null value becomes the literal null.
		assertEquals("INSERT INTO \nT\n(\n S\n,N\n,D\n,T\n,TS\n,X\n) \nVALUES\n(\n'it''s'\n,1.5\n,2020-01-15\n,10:20:30\n,2020-01-15 10:20:30.0\n,null\n)\n;",
			data.getStatement4Insert("T"));
		data.setFunctionForward4Date("DATE '");
		data.setFunctionBackward4Date("'");
		data.setFunctionForward4Time("TIME '");
		data.setFunctionBackward4Time("'");
		data.setFunctionForward4Timestamp("TIMESTAMP '");
		data.setFunctionBackward4Timestamp("'");
		createDatabase();
		sql("CREATE TABLE T(S VARCHAR(9), N DECIMAL(3,1), D DATE, T TIME, TS TIMESTAMP, X CHAR(1))", data.getStatement4Insert("T"));
		assertEquals(List.of("it's 1.5 2020-01-15 10:20:30 2020-01-15 10:20:30 null"),
			column("select S || ' ' || N || ' ' || D || ' ' || T || ' ' || TS || ' ' || COALESCE(X, 'null') from T"));

		// Positions are 1-based, so 1 and 3 select S and D, and 9, which is past the last column,
		// adds nothing to the WHERE clause.
		String update = data.getStatement4Update("T", new int[]{1, 3, 9});
		assertTrue(update.endsWith("\n WHERE S = 'it''s'\n AND D = DATE '2020-01-15'\n;"), update);
		// If only out-of-range positions are given, no WHERE clause is written at all.
		assertFalse(data.getStatement4Update("T", new int[]{9}).contains("WHERE"));
	}

	@Test
	void lockHoldsTheConnectionUntilCommitOrRollback() throws Exception {
		createDatabase();
		ConnectionManager manager = new ConnectionManager("org.h2.Driver", URL, "sa", "");
		manager.setAutoCommit(false);
		manager.executeUpdateLocking("update DEPT set NAME = 'x' where ID = 1");
		assertTrue(manager.isLocked());
		// While the first manager holds an uncommitted change, the test expects a second
		// connection to the same URL to fail.
		assertThrows(SQLException.class, () -> new ConnectionManager("org.h2.Driver", URL, "sa", ""));
		// Closing a locked manager leaves it open until the transaction ends.
		manager.close();
		assertFalse(manager.isClosed());
		manager.rollback();
		assertFalse(manager.isLocked());
		assertEquals(List.of("Sales"), column("select NAME from DEPT where ID = 1"));

		manager.executeUpdateLocking("update DEPT set NAME = 'x' where ID = 1");
		manager.commit();
		assertFalse(manager.isLocked());
		assertEquals(List.of("x"), column("select NAME from DEPT where ID = 1"));

		manager.setAutoCommit(true);
		// With auto-commit on, an update never leaves the manager locked, so the following close
		// takes effect.
		manager.executeUpdateLocking("update DEPT set NAME = 'y' where ID = 1");
		assertFalse(manager.isLocked());
		manager.close();
		assertTrue(manager.isClosed());
	}

	@Test
	void queriesHonourMaxRowsAndDateFormats() throws Exception {
		createDatabase();
		ConnectionManager manager = new ConnectionManager("org.h2.Driver", URL, "sa", "");
		// With max rows set to -1, the query returns the column heads but no body rows.
		manager.setMaxRows(-1);
		DataOfSQL heads = manager.executeQuery("select * from EMP");
		assertEquals(List.of("ID", "NAME", "DEPT_ID", "HIRED", "SALARY"), heads.getHead());
		assertTrue(heads.getBody().isEmpty());
		manager.setMaxRows(2);
		manager.setFormatOfDate("yyyy/MM/dd");
		DataOfSQL rows = manager.executeQuery("select HIRED, SALARY from EMP order by ID");
		// HIRED follows the set date format, and a NULL SALARY stays null rather than becoming
		// text.
		assertEquals(List.of(List.of("2020/01/15", "1000.50"), java.util.Arrays.asList("2021/03/01", null)), rows.getBody());
		manager.close();
	}

	@Test
	void maxRowsFieldTakesOnlyNaturalNumbers() {
		NaturalNumberVerifier verifier = new NaturalNumberVerifier();
		JTextField field = new JTextField("12");
		assertTrue(verifier.verify(field));
		assertEquals("12", field.getText());
		// Zero is accepted, but the field is cleared.
		field.setText("0");
		assertTrue(verifier.verify(field));
		assertEquals("", field.getText());
		field.setText("-1");
		assertFalse(verifier.verify(field));
		// Text that is not a number is rejected and cleared, as is a negative number.
		field.setText("x");
		assertFalse(verifier.verify(field));
		assertEquals("", field.getText());
	}
}
