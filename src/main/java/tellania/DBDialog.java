/*
 * Shows a small dialog that reports the database product name and version and the JDBC driver name
 * and version for one set of connection settings. The constructor lays out four captioned rows
 * whose value labels start empty. load then opens a ConnectionManager from the IDataOfJdbc values,
 * copies its four metadata strings into those labels, closes the connection and packs the dialog
 * again. Every failure shows a message dialog before the exception is rethrown to the caller.
 */
package tellania;

import java.awt.BorderLayout;
import java.sql.SQLException;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import tellania.util.ConnectionManager;
import tellania.util.MessageBoxUtil;
import tellania.util.SimpleResource;
import tellania.util.StringUtil;

public class DBDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * The value labels are fields so that load can reach them after the constructor has built the
	 * layout. They stay empty until load sets their text.
	 */
	JLabel label_databaseProductName = new JLabel();
	JLabel label_databaseProductVersion = new JLabel();
	JLabel label_driverName = new JLabel();
	JLabel label_driverVersion = new JLabel();

	public DBDialog(JDialog owner, String title, boolean modal) {
		super(owner, title, modal);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		{
			// Each row is a BorderLayout panel with the caption on the west and the value below
			// it. A blank label follows each row as a spacer in the vertical box.
			Box box = Box.createVerticalBox();
			getContentPane().add(box, BorderLayout.CENTER);
			{
				JPanel panel = new JPanel(new BorderLayout());
				panel.add(new JLabel(new SimpleResource("msg").get("screen.db.label.db.name")), BorderLayout.WEST);
				panel.add(label_databaseProductName, BorderLayout.SOUTH);
				box.add(panel);
				box.add(new JLabel(" "));
			}
			{
				JPanel panel = new JPanel(new BorderLayout());
				panel.add(new JLabel(new SimpleResource("msg").get("screen.db.label.db.version")), BorderLayout.WEST);
				panel.add(label_databaseProductVersion, BorderLayout.SOUTH);
				box.add(panel);
				box.add(new JLabel(" "));
			}
			{
				JPanel panel = new JPanel(new BorderLayout());
				panel.add(new JLabel(new SimpleResource("msg").get("screen.db.label.driver.name")), BorderLayout.WEST);
				panel.add(label_driverName, BorderLayout.SOUTH);
				box.add(panel);
				box.add(new JLabel(" "));
			}
			{
				JPanel panel = new JPanel(new BorderLayout());
				panel.add(new JLabel(new SimpleResource("msg").get("screen.db.label.driver.version")), BorderLayout.WEST);
				panel.add(label_driverVersion, BorderLayout.SOUTH);
				box.add(panel);
				box.add(new JLabel(" "));
			}
		}
		// Packing here sizes the dialog for empty values, which is why load packs again once the
		// texts are set.
		pack();
	}

	public void load(IDataOfJdbc dataOfJdbc) throws ClassNotFoundException, SQLException {
		ConnectionManager con = null;
		try {
			try {
				// A missing driver class is reported with an info dialog and a failed connect with
				// an error dialog. Both are rethrown so the caller can stop, and con stays null so
				// the finally block skips close.
				con = new ConnectionManager(dataOfJdbc.getDriver()
								, dataOfJdbc.getUrl()
								, dataOfJdbc.getUser()
								, dataOfJdbc.getPassword());
			} catch (ClassNotFoundException e) {
				MessageBoxUtil.showInfoDialog(this
											, new SimpleResource("msg").get(
												"error.jdbc.driver.not.found"));
				throw e;
			} catch (SQLException e) {
				MessageBoxUtil.showErrorDialog(this
											, new SimpleResource("msg").get(
												"error.jdbc.connect.NG"));
				throw e;
			}
			try {
				// The four labels are set in order. If one getter throws, the labels set before it
				// keep their new text and the rest keep their old text.
				label_databaseProductName.setText(StringUtil.null2blank(
						con.getDatabaseProductName()));
				label_databaseProductVersion.setText(StringUtil.null2blank(
						con.getDatabaseProductVersion()));
				label_driverName.setText(StringUtil.null2blank(
						con.getDriverName()));
				label_driverVersion.setText(StringUtil.null2blank(
						con.getDriverVersion()));
			} catch (SQLException e) {
				MessageBoxUtil.showErrorDialog(this
											, new SimpleResource("msg").get(
												"error.jdbc.query.NG"));
				throw e;
			}
		} finally {
			// If close throws while an earlier exception is already propagating, the close
			// exception replaces the earlier one for the caller, as Java does for exceptions
			// thrown from a finally block.
			try {
				// the connection is missing when opening it failed
				if (con != null) {
					con.close();
				}
			} catch (SQLException e) {
				MessageBoxUtil.showErrorDialog(this
											, new SimpleResource("msg").get(
												"error.jdbc.connection.close.NG"));
				throw e;
			}
		}
		pack();
	}
}
