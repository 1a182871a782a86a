/*
 * Browses database metadata over JDBC. Before any use, call load: it stores the connection
 * settings and fills the catalog, schema and table-type combos. Changing any of those three combos
 * refills the table combo. The Table button fetches the table list and the Column button fetches
 * column data; either result is handed to the receiver set by setDataOfSQLReceiver, after which
 * the dialog closes. Each operation gets a connection from getConnectionManager and closes it in a
 * finally block. Errors are shown in a message box.
 */
package tellania;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import tellania.util.ConnectionManager;
import tellania.util.DataOfSQL;
import tellania.util.IDataOfSQLReceiver;
import tellania.util.MessageBoxUtil;
import tellania.util.SimpleResource;

public class TableInformationDialog extends JDialog implements IActionPerformed {
  private static final long serialVersionUID = 1;

  /**
   * Cache that getConnectionManager returns again only while this manager is open and isLocked is
   * true.
   */
  private ConnectionManager conn_manager = null;

  private JComboBox list_tableType;
  private JComboBox list_catalog;
  private JComboBox list_schema;
  private JComboBox list_table;

  private JLabel label_tableType;
  private JLabel label_catalog;
  private JLabel label_schema;
  private JLabel label_table;

  private JButton table_button;
  private JButton column_button;
  private JButton cancel_button;

  private IDataOfSQLReceiver receiver;

  /**
   * Set by load and read by getConnectionManager, so load must run before any button or combo
   * action that opens a connection.
   */
  private IDataOfJdbc dataOfJdbc;

  public TableInformationDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    SimpleActionListener listener = new SimpleActionListener(this);
    SimpleKeyAdapter key_adapter = new SimpleKeyAdapter(this);
    key_adapter.setKeyEventID(SimpleKeyAdapter.KEY_EVENT_ID_ENTER_PERFORM);

    Box main = Box.createVerticalBox();
    getContentPane().add(main, BorderLayout.CENTER);

    // catalog
    list_catalog = new JComboBox();
    list_catalog.addActionListener(listener);
    // The catalog, schema, table-type and table combos are editable, so the user can type names or
    // patterns that are not in the lists.
    list_catalog.setEditable(true);

    // The label is left empty here. load sets it to the driver's term for a catalog.
    label_catalog = new JLabel("");

    JPanel panel_catalog = new JPanel(new BorderLayout());
    panel_catalog.add(label_catalog, BorderLayout.WEST);
    panel_catalog.add(list_catalog, BorderLayout.SOUTH);
    main.add(panel_catalog);

    // schema
    list_schema = new JComboBox();
    list_schema.addActionListener(listener);
    list_schema.setEditable(true);

    label_schema = new JLabel("");

    JPanel panel_schema = new JPanel(new BorderLayout());
    panel_schema.add(label_schema, BorderLayout.WEST);
    panel_schema.add(list_schema, BorderLayout.SOUTH);
    main.add(panel_schema);

    // table-type
    list_tableType = new JComboBox();
    list_tableType.addActionListener(listener);
    list_tableType.setEditable(true);

    label_tableType = new JLabel("table type");

    JPanel panel_tableType = new JPanel(new BorderLayout());
    panel_tableType.add(label_tableType, BorderLayout.WEST);
    panel_tableType.add(list_tableType, BorderLayout.SOUTH);
    main.add(panel_tableType);

    // table
    list_table = new JComboBox();
    // This combo has no action listener, so choosing a table only takes effect when Column is
    // pressed.
    list_table.setEditable(true);

    label_table = new JLabel("table");

    JPanel panel_table = new JPanel(new BorderLayout());
    panel_table.add(label_table, BorderLayout.WEST);
    panel_table.add(list_table, BorderLayout.SOUTH);
    main.add(panel_table);

    // create buttons
    JPanel south = new JPanel(new FlowLayout());
    getContentPane().add(south, BorderLayout.SOUTH);

    table_button = new JButton(
        new SimpleResource("msg").get("screen.table.information.button.table")
    );
    table_button.addActionListener(listener);
    table_button.addKeyListener(key_adapter);
    south.add(table_button);

    column_button = new JButton(
        new SimpleResource("msg").get("screen.table.information.button.column")
    );
    column_button.addActionListener(listener);
    column_button.addKeyListener(key_adapter);
    south.add(column_button);

    cancel_button = new JButton(
        new SimpleResource("msg").get("screen.table.information.button.cancel")
    );
    cancel_button.addActionListener(listener);
    cancel_button.addKeyListener(key_adapter);
    south.add(cancel_button);

    pack();
  }

  public void setDataOfSQLReceiver(IDataOfSQLReceiver receiver) {
    this.receiver = receiver;
  }

  public void load(IDataOfJdbc dataOfJdbc) throws Exception {
    this.dataOfJdbc = dataOfJdbc;

    ConnectionManager manager = null;
    try {
      try {
        // A connection failure is shown to the user and then rethrown to the caller of load.
        manager = getConnectionManager();
      } catch (Exception e) {
        MessageBoxUtil.showErrorDialog(this, e);

        throw e;
      }

      try {
        // tableType
        setList_TableType(manager.getTableTypes(null).getBody("TABLE_TYPE"));
        setList_Catalog(
            blank2String(manager.getCatalogTerm(), "catalog"),
            manager.getCatalogs()
        );
        setList_Schema(
            blank2String(manager.getSchemaTerm(), "schema"),
            manager.getSchemas()
        );
      } catch (SQLException e) {
        MessageBoxUtil.showErrorDialog(this, e);

        throw e;
      }
    } finally {
      // The connection is closed even after a failure. A close failure is reported and rethrown,
      // and in that case it replaces any exception thrown above.
      try {
        if (manager != null) {
          manager.close();
        }
      } catch (SQLException e) {
        MessageBoxUtil.showErrorDialog(
            this,
            new SimpleResource("msg").get("error.jdbc.connection.close.NG")
        );

        throw e;
      }
    }

    // Packs again because the new labels and list items can change the dialog's preferred size.
    pack();
  }

  /**
   * Returns replace when value is null or only whitespace. For example, "  " gives "schema", while
   * " S " is returned unchanged.
   */
  private String blank2String(String value, String replace) {
    if (value == null || value.trim().length() == 0) {
      return replace;
    }

    return value;
  }

  private void setList_TableType(List tableTypes) {
    list_tableType.removeAllItems();
    // The leading empty entry means "no type filter": getTableTypes turns it into null.
    list_tableType.addItem("");

    Iterator iter = tableTypes.iterator();

    while (iter.hasNext()) {
      Object tableType = iter.next();

      list_tableType.addItem(tableType);
    }
  }

  /**
   * Sets the label, then replaces the catalog items. setList_Schema and setList_Tables follow the
   * same clear-then-add pattern.
   */
  private void setList_Catalog(String label, List catalogs) {
    label_catalog.setText(label);
    list_catalog.removeAllItems();

    Iterator iter = catalogs.iterator();

    while (iter.hasNext()) {
      Object catalog = iter.next();

      list_catalog.addItem(catalog);
    }
  }

  private void setList_Schema(String label, List schemas) {
    label_schema.setText(label);
    list_schema.removeAllItems();

    Iterator iter = schemas.iterator();

    while (iter.hasNext()) {
      Object schema = iter.next();

      list_schema.addItem(schema);
    }
  }

  private void setList_Tables(List tables) {
    list_table.removeAllItems();

    Iterator iter = tables.iterator();

    while (iter.hasNext()) {
      Object table = iter.next();

      list_table.addItem(table);
    }
  }

  public void actionPerformed(Object event) {
    Object source;

    if (event instanceof KeyEvent) {
      source = ((KeyEvent)event).getSource();
    } else if (event instanceof ActionEvent) {
      source = ((ActionEvent)event).getSource();
    } else {
      System.out.println(event);

      return;
    }

    // Column request: every column ("%") of the tables that match the table combo's text, within
    // the selected catalog and schema, with no type filter.
    if (source.equals(column_button)) {
      ConnectionManager manager = null;
      DataOfSQL data = null;
      String catalog_name = (String)list_catalog.getSelectedItem();
      String schema_pattern = (String)list_schema.getSelectedItem();
      String table_name_pattern = (String)list_table.getSelectedItem();

      String column_name_pattern = "%";

      String[] types = null;

      try {
        try {
          manager = getConnectionManager();
        } catch (Exception e) {
          MessageBoxUtil.showErrorDialog(this, e);

          // If no connection can be made, the method returns and the dialog stays open; the
          // finally block still runs, with manager null.
          return;
        }

        try {

          data = manager.getColumns(
              catalog_name,
              schema_pattern,
              table_name_pattern,
              column_name_pattern,
              types
          );
        } catch (SQLException e) {
          // On a query failure, data stays null, and null is still handed to the receiver before
          // the dialog closes.
          MessageBoxUtil.showErrorDialog(
              this,
              new SimpleResource("msg").get("error.jdbc.query.NG")
          );
        }
      } finally {
        try {
          if (manager != null) {
            manager.close();
          }
        } catch (SQLException e) {
          MessageBoxUtil.showErrorDialog(
              this,
              new SimpleResource("msg").get("error.jdbc.connection.close.NG")
          );
        }
      }

      setDataOfSQL2receiver(data);
      dispose();
    } else if (source.equals(table_button)) {
      ConnectionManager manager = null;
      DataOfSQL data = null;
      String catalog_name = (String)list_catalog.getSelectedItem();
      String schema_pattern = (String)list_schema.getSelectedItem();
      // Table request: every table ("%") in the selected catalog and schema, limited to the
      // selected type if one is chosen.
      String table_name_pattern = "%";
      String types = (String)list_tableType.getSelectedItem();

      try {
        try {
          manager = getConnectionManager();
        } catch (Exception e) {
          MessageBoxUtil.showErrorDialog(this, e);

          return;
        }

        try {
          data =
              manager.getTables(catalog_name, schema_pattern, table_name_pattern, getTableTypes(types), null);
        } catch (SQLException e) {
          MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.query.NG"));
        }
      } finally {
        try {
          if (manager != null) {
            manager.close();
          }
        } catch (SQLException e) {
          MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.connection.close.NG"));
        }
      }

      setDataOfSQL2receiver(data);
      dispose();
    } else if (source.equals(cancel_button)) {
      dispose();
    } else if (source.equals(list_catalog)
        || source.equals(list_schema)
        || source.equals(list_tableType)) {

      // Any change to the catalog, schema or table-type combo reloads the table name list from
      // these three current selections.
      String catalog_name = (String)list_catalog.getSelectedItem();
      String schema_pattern = (String)list_schema.getSelectedItem();
      String tableType = (String)list_tableType.getSelectedItem();

      try {
        loadTables(catalog_name, schema_pattern, tableType);
      } catch (Exception e) {
        // loadTables has already shown its error messages, so here the exception is only printed.
        e.printStackTrace();
      }
    }
  }

  private void setDataOfSQL2receiver(DataOfSQL data) {
    // Without a receiver, the fetched data is discarded.
    if (receiver == null) {
      return;
    }

    receiver.receive(data);
  }

  /**
   * Returns a one-element array holding the trimmed type, or null for null or blank input. For
   * example, " VIEW " gives {"VIEW"}, and "" gives null.
   */
  private String[] getTableTypes(String s) {
    String[] table_types = null;

    if (s != null && s.trim().length() != 0) {
      table_types = new String[]{s.trim(),};
    }

    return table_types;
  }

  private void loadTables(String catalog, String schema, String tableType) throws Exception {
    String[] types = getTableTypes(tableType);

    ConnectionManager manager = null;
    try {
      try {
        manager = getConnectionManager();
      } catch (Exception e) {
        MessageBoxUtil.showErrorDialog(this, e);

        throw e;
      }

      try {
        // Reloads the table names matching "%" within the given catalog and schema.
        setList_Tables(manager.getTableNames(catalog, schema, "%", types));
      } catch (SQLException e) {
        MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.query.NG"));

        throw e;
      }
    } finally {
      try {
        if (manager != null) {
          manager.close();
        }
      } catch (SQLException e) {
        MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.connection.close.NG"));

        throw e;
      }
    }

    pack();
  }

  private ConnectionManager getConnectionManager() throws Exception {
    // The cached manager is reused only if it is not closed and isLocked returns true. Otherwise a
    // new one is built from dataOfJdbc and stored in the cache.
    if (conn_manager != null
        && !conn_manager.isClosed()
        && conn_manager.isLocked()) {

      return conn_manager;
    }

    try {
      conn_manager = new ConnectionManager(
          dataOfJdbc.getDriver(),
          dataOfJdbc.getUrl(),
          dataOfJdbc.getUser(),
          dataOfJdbc.getPassword()
      );
    } catch (ClassNotFoundException e) {
      // Driver-loading and connection failures become a plain Exception carrying only a message
      // from the "msg" resource. The original cause is not attached.
      throw new Exception(
          new SimpleResource("msg").get("error.jdbc.driver.not.found")
      );
    } catch (SQLException e) {
      throw new Exception(
          new SimpleResource("msg").get("error.jdbc.connect.NG")
      );
    }

    return conn_manager;
  }
}
