/*
 * Shows a Swing dialog for editing JDBC connection settings and the SQL date, time and timestamp
 * conversion functions and formats, and writes the result back into the IDataOfJdbc passed in. The
 * constructor builds the components and then copies the current IDataOfJdbc values into them.
 * actionPerformed handles every button and the saved-entry combo box from one ActionEvent or
 * KeyEvent entry point. OK copies the fields back into the IDataOfJdbc, Save adds or overwrites an
 * entry in DefaultProperties and stores it, Save-cancel removes and stores, and Connect opens a
 * DBDialog. Row 0 of the saved-entry combo is a "new" placeholder, so combo row i is properties
 * entry i - 1.
 */
package tellania;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.jar.JarFile;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import tellania.swing.NaturalNumberVerifier;
import tellania.util.ConnectionManager;
import tellania.util.FileUtil;
import tellania.util.JComboBoxUtil;
import tellania.util.MessageBoxUtil;
import tellania.util.SimpleResource;
import tellania.util.StringUtil;

/*
 * JDBC接続設定画面
 * 
 */
public class ConfigJdbcDialog extends JDialog implements IActionPerformed {

  private static final long serialVersionUID = 1L;

  // ConnectionManager
  private ConnectionManager conn_manager = null;

  // Driver
  private JComboBox list_driver;

  // URL
  private JComboBox list_url;

  // Index of Properties
  private JComboBox list_properties_index = new JComboBox();

  // User
  private JTextField text_user = new JTextField(50);

  // Password
  private JTextField text_password = new JTextField(50);

  // MaxRows
  private JTextField text_maxRows = new JTextField(5);

  // String => Date
  private JTextField text_functionForward4Date = new JTextField(10);

  // Date => String
  private JTextField text_functionBackward4Date = new JTextField(15);

  // String => Time
  private JTextField text_functionForward4Time = new JTextField(10);

  // Time => String
  private JTextField text_functionBackward4Time = new JTextField(15);

  // String => Timestamp
  private JTextField text_functionForward4Timestamp = new JTextField(10);

  // Timestamp => String
  private JTextField text_functionBackward4Timestamp = new JTextField(15);

  // Format of Date
  private JTextField text_FormatOfDate = new JTextField(15);

  // Format of Time
  private JTextField text_FormatOfTime = new JTextField(15);

  // Format of Timestamp
  private JTextField text_FormatOfTimestamp = new JTextField(15);

  // OKボタン
  private JButton okButton;

  // キャンセルボタン
  private JButton cancelButton;

  // 保存ボタン
  private JButton saveButton;

  // JDBC接続ボタン
  private JButton jdbc_connectButton;

  // 「保存」⇒「キャンセル」ボタン
  private JButton saveCancelButton;

  // IsAutoCommit
  private JCheckBox checkBox_isAutoCommit;

  // JDBC設定データ
  private IDataOfJdbc dataOfJdbc;

  // プロパティ
  private DefaultProperties defaultProperties = null;

  /**
   * コンストラクタ
   * 
   * @param arg_owner
   * @param arg_title
   * @param arg_modal
   * @param arg_model
   * @param arg_defaultProperties
   */
  public ConfigJdbcDialog(Frame arg_owner, String arg_title, boolean arg_modal, IDataOfJdbc arg_model, DefaultProperties arg_defaultProperties) {
    // スーパークラスのコンストラクタ呼び出し
    super(arg_owner, arg_title, arg_modal);

    // インスタンス変数に設定
    // JdbcModel
    this.dataOfJdbc = arg_model;
    // Properties
    this.defaultProperties = arg_defaultProperties;

    // 画面閉じた時にこのinstanceを破棄
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    // ActionListener
    SimpleActionListener simpleActionListener = new SimpleActionListener(this);

    // KeyAdapter
    SimpleKeyAdapter simpleKeyAdapter = new SimpleKeyAdapter(this);
    // One key adapter is shared by all five buttons below; actionPerformed accepts KeyEvent
    // sources as well as ActionEvent sources, so any key event passed on from here is dispatched
    // by the same button checks.
    simpleKeyAdapter.setKeyEventID(SimpleKeyAdapter.KEY_EVENT_ID_ENTER_PERFORM);

    // ドライバ等の設定情報用パネル
    Box center_box = Box.createVerticalBox();
    // The settings area goes in the centre of the content pane and the buttons go in the south, so
    // pack() sizes the dialog around both.
    getContentPane().add(center_box, BorderLayout.CENTER);

    // ドライバ等の設定情報用パネルのサブパネル(上)(縦)
    Box label_box = Box.createVerticalBox();
    // Every input row is stacked in this vertical box, top to bottom in the order it is added.
    center_box.add(label_box);

    // Driver
    list_driver = new JComboBox(getDriverList().toArray());
    // Editable, so a driver class name that is not in the list can be typed in; the selected item
    // is then the typed String, which the casts in actionPerformed depend on.
    list_driver.setEditable(true);

    // URL
    list_url = new JComboBox(getUrlList().toArray());
    list_url.setEditable(true);

    // Index of Properties
    initListPropertiesIndex();
    // The list is filled before the listener is attached, so any selection events raised while it
    // is first filled reach no handler.
    list_properties_index.setEditable(false);
    list_properties_index.addActionListener(simpleActionListener);

    // MenuBar(Index of Properties)
    JMenuBar menuBar = new JMenuBar();
    // The saved-entry combo sits in a JMenuBar that is added as an ordinary component at the top
    // of the box; it is not installed as the dialog's menu bar.
    menuBar.add(list_properties_index);
    label_box.add(menuBar);

    // Driver のパネル
    JPanel panelDriver = new JPanel(new BorderLayout());
    panelDriver.add(new JLabel(new SimpleResource("msg").get("screen.config.jdbc.label.driver")), BorderLayout.WEST);
    // In a BorderLayout the WEST label takes the middle row and the SOUTH combo spans the full
    // width beneath it, so each label appears above its field.
    panelDriver.add(list_driver, BorderLayout.SOUTH);
    label_box.add(panelDriver);

    // URL のパネル
    JPanel panelUrl = new JPanel(new BorderLayout());
    panelUrl.add(new JLabel(new SimpleResource("msg").get("screen.config.jdbc.label.url")), BorderLayout.WEST);
    panelUrl.add(list_url, BorderLayout.SOUTH);
    label_box.add(panelUrl);

    // User のパネル
    JPanel panelUser = new JPanel(new BorderLayout());
    panelUser.add(new JLabel(new SimpleResource("msg").get("screen.config.jdbc.label.user")), BorderLayout.WEST);
    panelUser.add(text_user, BorderLayout.SOUTH);
    label_box.add(panelUser);

    // Password のパネル
    JPanel panelPassword = new JPanel(new BorderLayout());
    panelPassword.add(new JLabel(new SimpleResource("msg").get("screen.config.jdbc.label.password")), BorderLayout.WEST);
    panelPassword.add(text_password, BorderLayout.SOUTH);
    label_box.add(panelPassword);

    // Max_row のパネル
    JPanel panelMaxRows = new JPanel(new BorderLayout());
    panelMaxRows.add(new JLabel(new SimpleResource("msg").get("screen.config.jdbc.label.max.row")), BorderLayout.WEST);
    // Unlike the rows above, the max-rows field sits to the right of its label on the same row.
    panelMaxRows.add(text_maxRows, BorderLayout.EAST);
    // Swing runs an InputVerifier when focus tries to leave the field; actionPerformed does no
    // check of its own and passes the text through unchanged.
    text_maxRows.setInputVerifier(new NaturalNumberVerifier()); // InputVerifierの設定
    label_box.add(panelMaxRows);

    // Types(SQL) のパネル
    JPanel panelTypes = new JPanel();
    label_box.add(panelTypes);
    // The types panel is a 4-by-4 grid: row 0 holds headers, and rows 1 to 3 hold Date, Time and
    // Timestamp, each with its name, its java.sql.Types code, a format field and a pair of
    // function fields.
    panelTypes.setBorder(new LineBorder(Color.black, 1));
    GridBagLayout gbl_panelTypes = new GridBagLayout();
    panelTypes.setLayout(gbl_panelTypes);
    GridBagConstraints gbc = new GridBagConstraints();
    // One GridBagConstraints object is reused for every cell; this works because setConstraints
    // stores a copy, so only gridx and gridy need changing per cell while the WEST anchor carries
    // over.
    gbc.anchor = GridBagConstraints.WEST;

    // Type header 1
    gbc.gridy = 0;
    gbc.gridx = 0;
    JLabel typeNameHeader = new JLabel(new SimpleResource("msg").get("screen.config.jdbc.label.sql.header.type_name"));
    gbl_panelTypes.setConstraints(typeNameHeader, gbc);
    panelTypes.add(typeNameHeader);

    // Type header 2
    gbc.gridy = 0;
    gbc.gridx = 1;
    JLabel dataTypeHeader = new JLabel(new SimpleResource("msg").get("screen.config.jdbc.label.sql.header.data_type"));
    gbl_panelTypes.setConstraints(dataTypeHeader, gbc);
    panelTypes.add(dataTypeHeader);

    // Type header 3
    gbc.gridy = 0;
    gbc.gridx = 2;
    JLabel formatHeader = new JLabel(new SimpleResource("msg").get("screen.config.jdbc.label.sql.header.format"));
    gbl_panelTypes.setConstraints(formatHeader, gbc);
    panelTypes.add(formatHeader);

    // Type header 4
    gbc.gridy = 0;
    gbc.gridx = 3;
    JLabel functionHeader = new JLabel(new SimpleResource("msg").get("screen.config.jdbc.label.sql.header.function"));
    gbl_panelTypes.setConstraints(functionHeader, gbc);
    panelTypes.add(functionHeader);

    // Date
    gbc.gridy = 1;
    gbc.gridx = 0;
    JLabel title4Date = new JLabel(new SimpleResource("msg").get("screen.config.jdbc.label.sql.title.Date"));
    gbl_panelTypes.setConstraints(title4Date, gbc);
    panelTypes.add(title4Date);
    // Date
    gbc.gridy = 1;
    gbc.gridx = 1;
    // Shows the numeric JDBC type code, for example 91 for Types.DATE, 92 for TIME and 93 for
    // TIMESTAMP.
    JLabel typeOfDate = new JLabel(String.valueOf(Types.DATE));
    gbl_panelTypes.setConstraints(typeOfDate, gbc);
    panelTypes.add(typeOfDate);
    // Format
    gbc.gridy = 1;
    gbc.gridx = 2;
    JPanel panelFormatOfDate = new JPanel(new BorderLayout());
    panelFormatOfDate.add(text_FormatOfDate, BorderLayout.WEST);
    gbl_panelTypes.setConstraints(panelFormatOfDate, gbc);
    panelTypes.add(panelFormatOfDate);
    // Function
    gbc.gridy = 1;
    gbc.gridx = 3;
    JPanel panelFunction4Date = new JPanel(new BorderLayout());
    // The String-to-Date function field takes the CENTER of the cell and the Date-to-String field
    // its EAST, so both share one grid cell.
    panelFunction4Date.add(text_functionForward4Date, BorderLayout.CENTER);
    panelFunction4Date.add(text_functionBackward4Date, BorderLayout.EAST);
    gbl_panelTypes.setConstraints(panelFunction4Date, gbc);
    panelTypes.add(panelFunction4Date);

    // Time
    gbc.gridy = 2;
    gbc.gridx = 0;
    JLabel title4Time = new JLabel(new SimpleResource("msg").get("screen.config.jdbc.label.sql.title.Time"));
    gbl_panelTypes.setConstraints(title4Time, gbc);
    panelTypes.add(title4Time);
    // Time
    gbc.gridy = 2;
    gbc.gridx = 1;
    JLabel typeOfTime = new JLabel(String.valueOf(Types.TIME));
    gbl_panelTypes.setConstraints(typeOfTime, gbc);
    panelTypes.add(typeOfTime);
    // Format
    gbc.gridy = 2;
    gbc.gridx = 2;
    JPanel panelFormatOfTime = new JPanel(new BorderLayout());
    panelFormatOfTime.add(text_FormatOfTime, BorderLayout.WEST);
    gbl_panelTypes.setConstraints(panelFormatOfTime, gbc);
    panelTypes.add(panelFormatOfTime);
    // Function
    gbc.gridy = 2;
    gbc.gridx = 3;
    JPanel panelFunction4Time = new JPanel(new BorderLayout());
    panelFunction4Time.add(text_functionForward4Time, BorderLayout.CENTER);
    panelFunction4Time.add(text_functionBackward4Time, BorderLayout.EAST);
    gbl_panelTypes.setConstraints(panelFunction4Time, gbc);
    panelTypes.add(panelFunction4Time);

    // Timestamp
    gbc.gridy = 3;
    gbc.gridx = 0;
    JLabel title4Timestamp = new JLabel(new SimpleResource("msg").get("screen.config.jdbc.label.sql.title.Timestamp"));
    gbl_panelTypes.setConstraints(title4Timestamp, gbc);
    panelTypes.add(title4Timestamp);
    // Timestamp
    gbc.gridy = 3;
    gbc.gridx = 1;
    JLabel typeOfTimestamp = new JLabel(String.valueOf(Types.TIMESTAMP));
    gbl_panelTypes.setConstraints(typeOfTimestamp, gbc);
    panelTypes.add(typeOfTimestamp);
    // Format
    gbc.gridy = 3;
    gbc.gridx = 2;
    JPanel panelFormatOfTimestamp = new JPanel(new BorderLayout());
    panelFormatOfTimestamp.add(text_FormatOfTimestamp, BorderLayout.WEST);
    gbl_panelTypes.setConstraints(panelFormatOfTimestamp, gbc);
    panelTypes.add(panelFormatOfTimestamp);
    // Function
    gbc.gridy = 3;
    gbc.gridx = 3;
    JPanel panelFunction4Timestamp = new JPanel(new BorderLayout());
    panelFunction4Timestamp.add(text_functionForward4Timestamp, BorderLayout.CENTER);
    panelFunction4Timestamp.add(text_functionBackward4Timestamp, BorderLayout.EAST);
    gbl_panelTypes.setConstraints(panelFunction4Timestamp, gbc);
    panelTypes.add(panelFunction4Timestamp);

    // ボタン用パネル
    JPanel buttonPanel = new JPanel(new FlowLayout());
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    // OKボタン
    okButton = new JButton(new SimpleResource("msg").get("screen.config.jdbc.button.OK"));
    // Each button is registered with both the action listener and the key adapter, and
    // actionPerformed tells them apart only by event source.
    okButton.addActionListener(simpleActionListener);
    okButton.addKeyListener(simpleKeyAdapter);
    buttonPanel.add(okButton);
    // キャンセルボタン
    cancelButton = new JButton(new SimpleResource("msg").get("screen.config.jdbc.button.cancel"));
    cancelButton.addActionListener(simpleActionListener);
    cancelButton.addKeyListener(simpleKeyAdapter);
    buttonPanel.add(cancelButton);
    // 保存ボタン
    saveButton = new JButton(new SimpleResource("msg").get("screen.config.jdbc.button.save"));
    saveButton.addActionListener(simpleActionListener);
    saveButton.addKeyListener(simpleKeyAdapter);
    buttonPanel.add(saveButton);
    // 「保存」⇒「キャンセル」ボタン
    saveCancelButton = new JButton(new SimpleResource("msg").get("screen.config.jdbc.button.save.cancel"));
    saveCancelButton.addActionListener(simpleActionListener);
    saveCancelButton.addKeyListener(simpleKeyAdapter);
    buttonPanel.add(saveCancelButton);
    // JDBC接続ボタン
    jdbc_connectButton = new JButton(new SimpleResource("msg").get("screen.config.jdbc.button.jdbc_connect"));
    jdbc_connectButton.addActionListener(simpleActionListener);
    jdbc_connectButton.addKeyListener(simpleKeyAdapter);
    buttonPanel.add(jdbc_connectButton);
    // IsAutoCommit
    checkBox_isAutoCommit = new JCheckBox(new SimpleResource("msg").get("screen.config.jdbc.checkbutton.autocommit"));
    // The button panel uses FlowLayout, which ignores the BorderLayout.WEST constraint, so the
    // checkbox is simply placed after the buttons.
    buttonPanel.add(checkBox_isAutoCommit, BorderLayout.WEST);

    // 設定データをコンポーネントに設定
    setJdbcData2Components();

    // Windowサイズを調整
    pack();
  }

  // Indexを初期化
  // リストの先頭に「新規」を加える
  private void initListPropertiesIndex() {
    // The titles are listed in properties order; the placeholder inserted at position 0 shifts
    // each title down by one, which getIndex4Properties undoes by subtracting 1.
    java.util.List titles = defaultProperties.getTitles();
    titles.add(0, new SimpleResource("msg").get("screen.config.jdbc.label.index.default.value"));
    JComboBoxUtil.set(list_properties_index, titles.toArray());
  }

  // 設定データをコンポーネントに設定
  private void setJdbcData2Components() {

    // Copies all fifteen values from the IDataOfJdbc into the components in the same argument
    // order that toComponents declares; a swapped argument would silently land in the wrong field.
    toComponents(
	dataOfJdbc.getDriver(),
	dataOfJdbc.getUrl(),
	dataOfJdbc.getUser(),
	dataOfJdbc.getPassword(),
	dataOfJdbc.getAutoCommit(),
	dataOfJdbc.getMaxRows(),
	dataOfJdbc.getFunctionForward4Date(),
	dataOfJdbc.getFunctionBackward4Date(),
	dataOfJdbc.getFunctionForward4Time(),
	dataOfJdbc.getFunctionBackward4Time(),
	dataOfJdbc.getFunctionForward4Timestamp(),
	dataOfJdbc.getFunctionBackward4Timestamp(),
	dataOfJdbc.getFormatOfDate(),
	dataOfJdbc.getFormatOfTime(),
	dataOfJdbc.getFormatOfTimestamp()
	     );
  }

  // Viewの各部品に設定値を設定する
  private void toComponents(
	String arg_driver,
	String arg_url,
	String arg_user,
	String arg_password,
	boolean arg_autoCommit,
	String arg_maxRows,
	String arg_functionForward4Date,
	String arg_functionBackward4Date,
	String arg_functionForward4Time,
	String arg_functionBackward4Time,
	String arg_functionForward4Timestamp,
	String arg_functionBackward4Timestamp,
	String arg_formatOfDate,
	String arg_formatOfTime,
	String arg_formatOfTimestamp
	   ){
    // For editable combos, setSelectedItem accepts a value that is not in the list and shows it in
    // the editor, so a stored driver or URL appears even if it is not among the examples.
    list_driver.setSelectedItem(arg_driver);
    list_url.setSelectedItem(arg_url);
    text_user.setText(arg_user);
    text_password.setText(arg_password);
    // Auto-commit is the only value passed as a boolean; the properties path converts its stored
    // string before calling this.
    checkBox_isAutoCommit.setSelected(arg_autoCommit);
    text_maxRows.setText(arg_maxRows);
    text_functionForward4Date.setText(arg_functionForward4Date);
    text_functionBackward4Date.setText(arg_functionBackward4Date);
    text_functionForward4Time.setText(arg_functionForward4Time);
    text_functionBackward4Time.setText(arg_functionBackward4Time);
    text_functionForward4Timestamp.setText(arg_functionForward4Timestamp);
    text_functionBackward4Timestamp.setText(arg_functionBackward4Timestamp);
    text_FormatOfDate.setText(arg_formatOfDate);
    text_FormatOfTime.setText(arg_formatOfTime);
    text_FormatOfTimestamp.setText(arg_formatOfTimestamp);
  }

  // Propertiesに設定値を追加する
  private void addProperties(
      String arg_driver,
      String arg_url,
      String arg_user,
      String arg_password,
      String arg_autoCommit,
      String arg_maxRows,
      String arg_functionForward4Date,
      String arg_functionBackward4Date,
      String arg_functionForward4Time,
      String arg_functionBackward4Time,
      String arg_functionForward4Timestamp,
      String arg_functionBackward4Timestamp,
      String arg_formatOfDate,
      String arg_formatOfTime,
      String arg_formatOfTimestamp
             ) throws FileNotFoundException, IOException {
    // Using the current size as the index appends the new entry after all existing ones; for
    // example, with 3 saved entries it is added at index 3 and, once the list is rebuilt, shows as
    // combo row 4.
    int index = defaultProperties.size();
    defaultProperties.add(
	index,
	arg_driver,
	arg_url,
	arg_user,
	arg_password,
	arg_autoCommit,
	arg_maxRows,
	arg_functionForward4Date,
	arg_functionBackward4Date,
	arg_functionForward4Time,
	arg_functionBackward4Time,
	arg_functionForward4Timestamp,
	arg_functionBackward4Timestamp,
	arg_formatOfDate,
	arg_formatOfTime,
	arg_formatOfTimestamp
	);
    // store() persists the change at once; it can throw IOException, which the Save handler
    // reports through its error dialog.
    defaultProperties.store();
  }

  // Propertiesの設定値を設定する
  private void setProperties(
      int arg_index,
      String arg_driver,
      String arg_url,
      String arg_user,
      String arg_password,
      String arg_autoCommit,
      String arg_maxRows,
      String arg_functionForward4Date,
      String arg_functionBackward4Date,
      String arg_functionForward4Time,
      String arg_functionBackward4Time,
      String arg_functionForward4Timestamp,
      String arg_functionBackward4Timestamp,
      String arg_formatOfDate,
      String arg_formatOfTime,
      String arg_formatOfTimestamp
             ) throws FileNotFoundException, IOException {
    // Overwrites the entry at arg_index in place, which must be a properties index, already
    // reduced by one from the combo row.
    defaultProperties.set(
	arg_index,
	arg_driver,
	arg_url,
	arg_user,
	arg_password,
	arg_autoCommit,
	arg_maxRows,
	arg_functionForward4Date,
	arg_functionBackward4Date,
	arg_functionForward4Time,
	arg_functionBackward4Time,
	arg_functionForward4Timestamp,
	arg_functionBackward4Timestamp,
	arg_formatOfDate,
	arg_formatOfTime,
	arg_formatOfTimestamp
	);
    defaultProperties.store();
  }

  // Propertiesの設定値を削除する
  private void removeProperties(int arg_index) throws FileNotFoundException, IOException {
      // Removal and storing happen together, so the stored file matches the list rebuilt
      // afterwards by the caller.
      defaultProperties.remove(arg_index);
      defaultProperties.store();
  }

  /** 
   * Eventを受け取って、必要な処理を行う
   * 
   */
  public void actionPerformed(Object event) {

    // KeyEventもしくはActionEventからソースを取得
    Object source = null;
    // Both event types carry the component that fired them; any other event is printed and ignored
    // without any action.
    if (event instanceof KeyEvent) {
      source = ((KeyEvent) event).getSource();
    } else if (event instanceof ActionEvent) {
      source = ((ActionEvent) event).getSource();
    } else {
      System.out.println(event);
      return;
    }

    if (source.equals(okButton)) {

      // JDBC接続していれば接続を切る
      try {
	// A disconnect failure is shown to the user but does not stop OK from copying the values and
	// closing the dialog.
	disconnect(conn_manager);
      } catch (Exception e) {
	MessageBoxUtil.showErrorDialog(this, e);
      }

      // 各コンポーネントから値を取得して、BeanModelに格納する
      String driver = (String) list_driver.getSelectedItem();
      String url = (String) list_url.getSelectedItem();
      String user = text_user.getText();
      String password = text_password.getText();
      dataOfJdbc.setDriver(driver);
      dataOfJdbc.setUrl(url);
      dataOfJdbc.setUser(user);
      dataOfJdbc.setPassword(password);
      dataOfJdbc.setAutoCommit(checkBox_isAutoCommit.isSelected());
      // Max rows is stored as the raw field text, not parsed into a number.
      dataOfJdbc.setMaxRows(text_maxRows.getText());
      dataOfJdbc.setFunctionForward4Date(text_functionForward4Date.getText());
      dataOfJdbc.setFunctionBackward4Date(text_functionBackward4Date.getText());
      dataOfJdbc.setFunctionForward4Time(text_functionForward4Time.getText());
      dataOfJdbc.setFunctionBackward4Time(text_functionBackward4Time.getText());
      dataOfJdbc.setFunctionForward4Timestamp(text_functionForward4Timestamp.getText());
      dataOfJdbc.setFunctionBackward4Timestamp(text_functionBackward4Timestamp.getText());
      dataOfJdbc.setFormatOfDate(text_FormatOfDate.getText());
      dataOfJdbc.setFormatOfTime(text_FormatOfTime.getText());
      dataOfJdbc.setFormatOfTimestamp(text_FormatOfTimestamp.getText());

      // The dialog is disposed only on this path, after the IDataOfJdbc has been updated; Cancel
      // leaves it unchanged.
      dispose();

    } else if (source.equals(cancelButton)) {

      dispose();

    } else if (source.equals(saveButton)) {

      try {

	// 各コンポーネントから値を取得
	String driver = (String) list_driver.getSelectedItem();
	String url = (String) list_url.getSelectedItem();
	String user = text_user.getText();
	String password = text_password.getText();
	// Auto-commit is saved as the string "true" or "false", the form read back by the Boolean
	// conversion when an entry is selected.
	String isAutoCommit = String.valueOf(checkBox_isAutoCommit.isSelected());
	String maxRows = text_maxRows.getText();
	String functionForward4Date = text_functionForward4Date.getText();
	String functionBackward4Date = text_functionBackward4Date.getText();
	String functionForward4Time = text_functionForward4Time.getText();
	String functionBackward4Time = text_functionBackward4Time.getText();
	String functionForward4Timestamp = text_functionForward4Timestamp.getText();
	String functionBackward4Timestamp = text_functionBackward4Timestamp.getText();
	// Format Date
	String formatOfDate = text_FormatOfDate.getText();
	// Format Time
	String formatOfTime = text_FormatOfTime.getText();
	// Format Timestamp
	String formatOfTimestamp = text_FormatOfTimestamp.getText();

	// 選択されたINDEXを取得
	int index_properties = list_properties_index.getSelectedIndex();

	// Row 0 is the "new" placeholder, so saving there appends an entry; any other row overwrites
	// entry row - 1, for example row 2 updates properties entry 1.
	if (index_properties == 0) {
	  // 「新規」が選択されている場合
	  addProperties(driver, url, user, password, isAutoCommit, maxRows, functionForward4Date, functionBackward4Date, functionForward4Time, functionBackward4Time, functionForward4Timestamp, functionBackward4Timestamp, formatOfDate, formatOfTime, formatOfTimestamp);
	} else {
	  // リストの先頭は「新規」なので、defaultPropertiesのindexに合わせて1を引く
	  int index_defaultProperties = getIndex4Properties(index_properties);
	  setProperties(index_defaultProperties, driver, url, user, password, isAutoCommit, maxRows, functionForward4Date, functionBackward4Date, functionForward4Time, functionBackward4Time, functionForward4Timestamp, functionBackward4Timestamp, formatOfDate, formatOfTime, formatOfTimestamp);
	}

	// Indexの更新のために再度リストを構築
	initListPropertiesIndex();

	// The success message appears only after the rebuild, so a failure in storing or listing skips
	// it and shows the error dialog instead.
	MessageBoxUtil.showInfoDialog(this, new SimpleResource("msg").get("info.write.properties.OK"));
      } catch (Exception ex) {
	ex.printStackTrace();
	MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("info.write.properties.NG"));
      }
    } else if (source.equals(saveCancelButton)) {
      try {

	// 選択されたINDEXを取得
	int index_properties = list_properties_index.getSelectedIndex();
	// Returning here leaves the try block without any message, since there is no saved entry to
	// remove.
	if (index_properties == 0) {
	  // 「新規」が選択されている場合は何もしない
	  return;
	} else {
	  // リストの先頭は「新規」なので、defaultPropertiesのindexに合わせて1を引く
	  int index_defaultProperties = getIndex4Properties(index_properties);
	  removeProperties(index_defaultProperties);

	  // Indexの更新のために再度リストを構築
	  initListPropertiesIndex();

	  MessageBoxUtil.showInfoDialog(this, new SimpleResource("msg").get("info.write.properties.OK"));
	}

      } catch (Exception ex) {
	ex.printStackTrace();
	MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("info.write.properties.NG"));
      }
    } else if (source.equals(jdbc_connectButton)) {

      // JDBC接続していれば接続を切る
      try {
	// Any current connection is released before a new DBDialog is opened from the fields on
	// screen.
	disconnect(conn_manager);
      } catch (Exception e) {
	MessageBoxUtil.showErrorDialog(this, e);
      }

      DBDialog dialog = new DBDialog(this, new SimpleResource("msg").get("screen.db.title"), false);
      // Only driver, URL, user and password are handed to the DBDialog; auto-commit, max rows and
      // the type settings are not passed.
      DefaultDataOfJdbc arg_jdbc = new DefaultDataOfJdbc();
      arg_jdbc.setDriver((String) list_driver.getSelectedItem());
      arg_jdbc.setUrl((String) list_url.getSelectedItem());
      arg_jdbc.setUser(text_user.getText());
      arg_jdbc.setPassword(text_password.getText());
      try {
	// If loading fails, the DBDialog is disposed without being shown and no message is displayed.
	dialog.load(arg_jdbc);
	dialog.setVisible(true);
      } catch (Exception e) {
	dialog.dispose();
      }
    } else if (source.equals(list_properties_index)) {

      int index_properties = list_properties_index.getSelectedIndex();
      // Choosing the "new" row keeps whatever is currently in the fields, so they can be saved as
      // a new entry.
      if (index_properties == 0) {
	// 「新規」が選択されている場合
	return;
      }

      // Each getter receives the same properties index, row - 1, recomputed per argument; the
      // values are passed in toComponents' own order.
      toComponents(
	defaultProperties.getDriver(getIndex4Properties(index_properties)),
	defaultProperties.getUrl(getIndex4Properties(index_properties)),
	defaultProperties.getUser(getIndex4Properties(index_properties)),
	defaultProperties.getPassword(getIndex4Properties(index_properties)),
	new Boolean(defaultProperties.getIsAutoCommit(getIndex4Properties(index_properties))),
	defaultProperties.getMaxRows(getIndex4Properties(index_properties)),
	defaultProperties.getFunctionForward4Date(getIndex4Properties(index_properties)),
	defaultProperties.getFunctionBackward4Date(getIndex4Properties(index_properties)),
	defaultProperties.getFunctionForward4Time(getIndex4Properties(index_properties)),
	defaultProperties.getFunctionBackward4Time(getIndex4Properties(index_properties)),
	defaultProperties.getFunctionForward4Timestamp(getIndex4Properties(index_properties)),
	defaultProperties.getFunctionBackward4Timestamp(getIndex4Properties(index_properties)),
	defaultProperties.getFormatOfDate(getIndex4Properties(index_properties)),
	defaultProperties.getFormatOfTime(getIndex4Properties(index_properties)),
	defaultProperties.getFormatOfTimestamp(getIndex4Properties(index_properties))
	     );
    }
  }

  // 個別のConnectionを解放
  private void disconnect(ConnectionManager arg_conn_manager) throws Exception {
    // A missing or already closed manager needs no work, so both cases return without touching it.
    if (arg_conn_manager == null) {
      return;
    }
    if (arg_conn_manager.isClosed()) {
      return;
    }
    // Pending work is rolled back before disconnecting; a rollback failure is caught and shown
    // inside rollbackConnectionManager, so the disconnect still runs.
    rollbackConnectionManager(arg_conn_manager);
    arg_conn_manager.disconnect();
  }

  // rollback
  // 失敗時はエラーダイアログを表示
  private void rollbackConnectionManager(ConnectionManager arg_conn_manager) {
    // Transaction Sessionのrollback
    try {
      arg_conn_manager.rollback();
    } catch (SQLException e) {
      // Only SQLException is caught here; any other exception from rollback passes up through
      // disconnect to its caller.
      MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.rollback.NG"));
    }
  }

  // Properties のインデックス取得
  private static int getIndex4Properties(int arg_itemIndex) {
      // Converts a combo row to a properties index by removing the placeholder row, for example
      // row 1 gives 0; row 0 would give -1, which the callers avoid by handling it first.
      return arg_itemIndex - 1;
  }

  // Driver の List を Properties とフォルダ内の jar/zip ファイルから取得する
  private java.util.List getDriverList() {
    java.util.List driverList = null;
    java.util.List jars = null;
    String jar4File = null;
    String delimiter = ";";
    String slash = "/";
    String dot = "."; 

    // Properties に記載されている例から取得
    SimpleResource config = new SimpleResource("config");
    // The driver list starts with the configured example names, split on ";", and class names
    // found in archives are appended after them.
    driverList = StringUtil.separate(config.get("screen.config.jdbc.driver.examples"), delimiter);

    // Path(Folder)から取得
    jars = FileUtil.listFiles(
	new File(new SimpleResource("config").get("screen.config.jdbc.driver.folder.path")),
	new String[]{"jar", "zip"}
    );

    java.util.Iterator jarIterator = jars.iterator();
    File file = null;
    while(jarIterator.hasNext()){
	file = (File)jarIterator.next();
	// Directories are skipped before any attempt to open them as archives.
	if(file.isDirectory()){
	    continue;
	}
	try {
	    // エントリ名からクラス名を組み立てる
	    JarFile jarFile = new JarFile(file);
	    // The entries are listed at once, so the archive is closed before they are read.
	    java.util.Iterator entryIterator = FileUtil.findZipEntry(jarFile, "Driver").iterator();
	    jarFile.close();
	    java.util.zip.ZipEntry entry = null;
	    while(entryIterator.hasNext()){
		entry = (java.util.zip.ZipEntry)entryIterator.next();
		// An entry name becomes a class name by cutting the text at "." and turning slashes into
		// dots, for example "com/example/Driver.class" gives "com/example/Driver" and then
		// "com.example.Driver".
		jar4File = entry.toString();
		jar4File = StringUtil.getSeparatorLeft(jar4File, ".");
		jar4File = StringUtil.replace(jar4File, slash, dot);
		driverList.add(jar4File);
	    }
	} catch (IOException e) {
	    // An archive that cannot be read is skipped, so one bad file does not stop the rest of the
	    // folder being scanned.
	    continue;
	}
    }

    return driverList;
  }

  // URL の List を Properties から取得する
  private java.util.List getUrlList() {
    SimpleResource config = new SimpleResource("config");
    // URL examples come from one config value split on ";", the same way as the driver examples.
    return StringUtil.separate(config.get("screen.config.jdbc.url.examples"), ";");
  }

}
