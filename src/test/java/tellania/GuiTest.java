package tellania;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Base of the tests: answers the program's message boxes and records their texts, keeps the
 * settings folder as it was, and builds the H2 test database.
 */
abstract class GuiTest {
	static final String URL = "jdbc:h2:./target/testdb/t";
	static final Path SETTINGS = Path.of("settings");

	/** What the message boxes said, line breaks removed, in order. */
	static final List<String> said = new CopyOnWriteArrayList<>();
	/** Answers for the next boxes (JOptionPane.YES_OPTION, ...); OK/Yes when none is left. */
	static final ConcurrentLinkedQueue<Integer> answers = new ConcurrentLinkedQueue<>();

	static {
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (e.getID() == WindowEvent.WINDOW_OPENED) {
				Window w = ((WindowEvent)e).getWindow();
				SwingUtilities.invokeLater(() -> answer(w));
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
	}

	private static void answer(Window w) {
		JOptionPane pane = find(w, JOptionPane.class);
		if (pane == null) return;
		said.add(String.valueOf(pane.getMessage()).replace("\n", ""));
		Integer a = answers.poll();
		pane.setValue(a == null ? JOptionPane.OK_OPTION : a);
	}

	private final Map<Path, byte[]> kept = new HashMap<>();

	@BeforeEach
	void keepSettings() throws Exception {
		for (Path p : files(SETTINGS)) kept.put(p, Files.readAllBytes(p));
		ResourceBundle.clearCache();
		said.clear();
		answers.clear();
	}

	@AfterEach
	void restoreSettings() throws Exception {
		for (Window w : Window.getWindows()) w.dispose();
		for (Path p : files(SETTINGS)) if (!kept.containsKey(p)) Files.delete(p);
		for (Map.Entry<Path, byte[]> e : kept.entrySet()) Files.write(e.getKey(), e.getValue());
	}

	static List<Path> files(Path folder) throws java.io.IOException {
		try (java.util.stream.Stream<Path> list = Files.list(folder)) {
			return list.toList();
		}
	}

	/** Two tables with a primary key, a foreign key, an index, DATE and DECIMAL, a NULL and quotes. */
	static void createDatabase() throws Exception {
		sql("DROP ALL OBJECTS",
			"CREATE TABLE DEPT(ID INT PRIMARY KEY, NAME VARCHAR(20))",
			"CREATE TABLE EMP(ID INT PRIMARY KEY, NAME VARCHAR(30), DEPT_ID INT REFERENCES DEPT(ID), HIRED DATE, SALARY DECIMAL(10,2))",
			"CREATE INDEX EMP_NAME ON EMP(NAME)",
			"INSERT INTO DEPT VALUES (1, 'Sales'), (2, 'R\"D')",
			"INSERT INTO EMP VALUES (1, 'O''Brien', 1, DATE '2020-01-15', 1000.50), (2, 'Ann', 2, DATE '2021-03-01', NULL), (3, 'Bob', NULL, DATE '2022-07-30', 2500.00)");
	}

	static void sql(String... statements) throws Exception {
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			for (String statement : statements) s.execute(statement);
		}
	}

	/** The first column of a query, read through a connection of the test's own. */
	static List<String> column(String query) throws Exception {
		List<String> values = new ArrayList<>();
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); ResultSet rs = c.createStatement().executeQuery(query)) {
			while (rs.next()) values.add(rs.getString(1));
		}
		return values;
	}

	/** A main window set to the test database, as the JDBC dialog's OK leaves it. */
	static TellaNia connected() {
		TellaNia frame = new TellaNia("default");
		frame.setDriver("org.h2.Driver");
		frame.setUrl(URL);
		frame.setUser("sa");
		frame.setPassword("");
		return frame;
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T)f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/**
	 * Runs on the event thread and waits, as a user's action does; a box it opens is shown and
	 * answered there, with no race between showing and answering it.
	 */
	static void onEdt(Runnable action) {
		try {
			SwingUtilities.invokeAndWait(action);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Error) throw (Error)e.getCause();
			throw (RuntimeException)e.getCause();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The action a click on the component gives. */
	static void click(IActionPerformed target, Object source) {
		onEdt(() -> target.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "")));
	}

	static void click(IActionPerformed target, String field) {
		click(target, (Object)get(target, field));
	}

	/** Types the text into the text area and presses the run button. */
	static void run(TellaNia frame, String text) {
		((JTextArea)get(frame, "textArea")).setText(text);
		click(frame, "queryButton");
	}

	static JTable grid(TellaNia frame) {
		return get(frame, "table");
	}

	static String text(TellaNia frame) {
		return ((JTextArea)get(frame, "textArea")).getText();
	}

	static String lastSaid() {
		return said.isEmpty() ? null : said.get(said.size() - 1);
	}

	/** Starts an action that opens a modal window, without waiting for it. */
	static void behind(Runnable action) {
		SwingUtilities.invokeLater(action);
	}

	/** Clicks the component without waiting, as the click opens a modal window, and returns that window. */
	static <T extends Window> T opens(Class<T> type, IActionPerformed target, String field) throws InterruptedException {
		Object source = get(target, field);
		behind(() -> target.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "")));
		return shown(type);
	}

	static List<Object> items(javax.swing.JComboBox box) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < box.getItemCount(); i++) items.add(box.getItemAt(i));
		return items;
	}

	/** The window of that class once it shows. */
	static <T extends Window> T shown(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) return type.cast(w);
			}
			Thread.sleep(50);
		}
		return fail("no " + type.getSimpleName() + " shown");
	}

	static <T> T find(java.awt.Container c, Class<T> type) {
		for (java.awt.Component child : c.getComponents()) {
			if (type.isInstance(child)) return type.cast(child);
			if (child instanceof java.awt.Container) {
				T found = find((java.awt.Container)child, type);
				if (found != null) return found;
			}
		}
		return null;
	}
}
