/*
 * A Swing window for working with a database over JDBC. The user can type SQL and run it, see the
 * rows in a table, save them as CSV, turn them into INSERT or UPDATE scripts, and look up catalog
 * data with short keyword commands. Every menu, button, checkbox and key event goes to
 * actionPerformed. It picks a branch by comparing the event source with the component fields.
 * Results pass through receive, which puts them in a fresh TableModel4DataOfSQL; that model is
 * then the source for CSV output and statement generation. Connection settings live in fields
 * filled from a properties profile and the config dialogs, and each database call gets a
 * ConnectionManager and closes it in a finally block.
 */
package tellania;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import tellania.swing.NaturalNumberVerifier;
import tellania.util.ComboBoxItem;
import tellania.util.ConnectionManager;
import tellania.util.CsvWriter;
import tellania.util.DataOfSQL;
import tellania.util.IDataOfSQLReceiver;
import tellania.util.JComboBoxUtil;
import tellania.util.MessageBoxUtil;
import tellania.util.SimpleResource;
import tellania.util.StopWatch;
import tellania.util.StringUtil;

/**
 * The frame is its own listener for routed input events, for table-model events and for results
 * pushed back by the table-information dialog. The config dialogs receive this frame and can call
 * its public setters.
 */
public class TellaNia extends GenericFrame 
	implements
		IActionPerformed,
		TableModelListener, 
		IDataOfJdbc,
		IDataOfSQLReceiver,
		IDataOfFile{

	private static final long serialVersionUID = 1;
	
	/**
	 * コネクションのラッパークラス
	 */
	private ConnectionManager conn_manager = null;

	/**
	 * HISTORYファイル名
	 */
	private static final String HISTORY_FILE_NAME = new SimpleResource("config").get("sql.history.file.path");
	/** 
	 * QUERYイベント
	 */
	private static final String QUERY_EVENT_NAME = new SimpleResource("msg").get("screen.TellaNia.button.query");
	/** 
	 * DMLイベント
	 */
	private static final String DML_EVENT_NAME = new SimpleResource("msg").get("screen.TellaNia.button.dml");
	

	/**
	 * 環境設定画面
	 */
	private static ConfigJdbcDialog configJdbcFrame = null;
	
	/**
	 * 環境設定画面
	 */
	private static ConfigFileDialog configFileFrame = null;

	/**
	 * テーブル一覧
	 */
	private static TableInformationDialog tableInformationDialog = null;
	
	/**
	 * バージョン情報
	 */
	private static AboutDialog aboutDialog = null;
	
	
	/// MENU
	/**
	 * 環境設定JDBCメニュー
	 */	
	private JMenuItem menuConfigJdbc;
	/**
	 * 環境設定ファイルメニュー
	 */	
	private JMenuItem menuConfigFile;	
	/**
	 * 環境設定ブラウザメニュー
	 */	
	private JMenuItem menuConfigBrowser;	
	/**
	 * テーブル一覧メニュー
	 */	
	private JMenuItem menuInformationTables;
	
	/**
	 * バージョン情報メニュー
	 */	
	private JMenuItem menuHelpAbout;
	/**
	 * マニュアル
	 */	
	private JMenuItem menuHelpManual;	

	/**
	 * 問合切替チェックボタン
	 */
	private JCheckBox isDmlEventCheckBox;
	
	/**
	 * 実行時間表示ラベル
	 */
	private JLabel query_time_label;

	/**
	 * 結果表示フィールド
	 */
	private TableModel4DataOfSQL tableModel;

	/**
	 * 結果表示フィールド
	 */
	private JTable table;

	/**
	 * SQL実行履歴
	 */
	private JComboBox sqlStringComboBox;

	/**
	 * SQL実行ボタン
	 */
	private JButton queryButton;

	/**
	 * SQLクリアボタン
	 */
	private JButton clearButton;

	/**
	 * CSVファイル出力ボタン
	 */
	private JButton saveButton;
	
	/**
	 * CSVファイル名称
	 */
	private JTextField fileNameTextField ;
	
	/**
	 * ヘッダ有無/CSVファイル出力チェックボタン
	 */
	private JCheckBox save_headCheckBox;
	
	/**
	 * 最大取得件数
	 */
	private JTextField maxRowsTextField = new JTextField( getMaxRows(), 4);
	
	/**
	 * SQL入力エリア
	 */
	private JTextArea textArea;

	/** ドライバクラス名称 */
	private String driver = "";
	
	/** URL */
	private String url = "";
	
	/** ユーザ名称 */
	private String user = "";
	/** パスワード */
	private String password = "";
	/** オートコミット */
	private boolean isAutoCommit = false;
	/** 最大取得件数 */
	private String maxRows = "";

	/** CSVファイル出力先デフォルトパス */
	private String csvOutputDefaultFolder = "";

	/** ヘッダ有無/CSVファイル出力デフォルト値 */
	private boolean csvSaveHeadDefaultValue = false;

	/** CSVファイル名称デフォルト値 */
	private String csvFileNameDefaultValue = "";

	/** ブラウザパス */
	private  String browserAbsolutePath = "";
	
	/** マニュアルURLパス */
	private  String browserUrlPath = "";

	/**
	 * Holds the connection profiles read by setResource. Profile 0 fills the fields at startup,
	 * and the whole object is handed to ConfigJdbcDialog so it can offer the profiles.
	 */
	private DefaultProperties defaultProperties = null;
	
	/** DBMapping機能 */
	private String functionForward4Date = "";
	/**
	 * Each forward/backward pair is copied onto a DataOfSQL by setFunctionString_DataOfSQL before
	 * INSERT or UPDATE text is generated from it.
	 */
	private String functionBackward4Date = "";
	private String functionForward4Time = "";
	private String functionBackward4Time = "";
	private String functionForward4Timestamp = "";
	private String functionBackward4Timestamp = "";
	
	/** 型と文字列のフォーマット */
	private String formatOfDate = "";
	/**
	 * These format strings are read each time executeQuery runs and are set on the
	 * ConnectionManager before the query, so a change applies to the next query.
	 */
	private String formatOfTime = "";
	private String formatOfTimestamp = "";

	/**
	 * Rebuilds defaultProperties from the given file and, when it holds any profile, copies
	 * profile 0 into the connection, mapping and format fields through the setters. An empty
	 * profile set leaves every field at its "" or false default. setUrl and setUser also refresh
	 * the window title, and setMaxRows writes into maxRowsTextField. That text field is created by
	 * its field initializer, so it already exists when the constructor calls this.
	 */
	public void setResource(String propertiesFile) {
		defaultProperties = new DefaultProperties(propertiesFile);
		if (!defaultProperties.isEmpty()) {
			// Only the first profile is used at startup; the config dialog gets the full set.
			int index = 0;
			setDriver(defaultProperties.getDriver(index));
			setUrl(defaultProperties.getUrl(index));
			setUser(defaultProperties.getUser(index));
			setPassword(defaultProperties.getPassword(index));
			// Boolean.valueOf gives true only for "true" in any letter case, so a missing or
			// misspelled value turns auto-commit off.
			setAutoCommit((Boolean.valueOf(defaultProperties.getIsAutoCommit(index)).booleanValue()));
			setMaxRows(defaultProperties.getMaxRows(index));
			setFunctionForward4Date(defaultProperties.getFunctionForward4Date(index));
			setFunctionBackward4Date(defaultProperties.getFunctionBackward4Date(index));
			setFunctionForward4Time(defaultProperties.getFunctionForward4Time(index));
			setFunctionBackward4Time(defaultProperties.getFunctionBackward4Time(index));
			setFunctionForward4Timestamp(defaultProperties.getFunctionForward4Timestamp(index));
			setFunctionBackward4Timestamp(defaultProperties.getFunctionBackward4Timestamp(index));
			setFormatOfDate(defaultProperties.getFormatOfDate(index));
			setFormatOfTime(defaultProperties.getFormatOfTime(index));
			setFormatOfTimestamp(defaultProperties.getFormatOfTimestamp(index));
		}
	}

	/**
	 * Fills the CSV defaults from the csv_output resource by assigning the fields directly. The
	 * setters for the header flag and the file name would also write into save_headCheckBox and
	 * fileNameTextField, which do not exist yet when the constructor calls this.
	 */
	private void prepareCsvOutputDefaultFolder() {
		SimpleResource simpleResource = new SimpleResource("csv_output");
		csvOutputDefaultFolder = simpleResource.get("csv.output.default.folder");
		
		String value = simpleResource.get("csv.save.head.default.value");
		// A missing or blank setting means the header row is written by default. Any other text
		// goes through Boolean.valueOf, so "yes" gives false and "TRUE" gives true.
		if (value == null || value.trim().length() == 0) {
			csvSaveHeadDefaultValue = true;
		} 
		else {
			csvSaveHeadDefaultValue = Boolean.valueOf(value).booleanValue();
		}
		csvFileNameDefaultValue = simpleResource.get("csv.file.name.default.value");
	}

	/**
	 * Launching the manual needs both values: the browser executable path and the manual URL.
	 */
	private void prepareBrowser() {
		browserAbsolutePath = new SimpleResource("browser").get("path");
		browserUrlPath = new SimpleResource("config").get("manual.url");
	}

	/**
	 * 環境設定画面を表示する
	 */
	private void popConfigJdbcFrame() {
		// A new dialog is built on every call and kept in the static field. The frame is passed
		// twice, once as owner and once as the object whose setters receive the chosen settings.
		configJdbcFrame =
			new ConfigJdbcDialog(
				this,
				new SimpleResource("msg").get("screen.config.jdbc.title"),
				true, this, defaultProperties);
		configJdbcFrame.setVisible(true);
	}
	
	/**
	 * ドライバ・URL未設定時に環境設定画面を表示する
	 */
	public void initPopConfigJdbcFrame() {
		// Opens the JDBC settings only when the driver or the URL is null or blank; main calls
		// this right after the window is shown.
		if (driver == null || driver.trim().length() == 0
		|| 	url == null || url.trim().length() == 0) {
			popConfigJdbcFrame();	
		}
	}
		
	/**
	 * 環境設定画面を表示する
	 */
	private void popConfigFileFrame() {
		// The frame is passed as owner and again as the receiver of the file settings, which it
		// gets through setters such as setCsvOutputDefaultFolder.
		configFileFrame = new ConfigFileDialog(
				this, 
				new SimpleResource("msg").get("screen.config.file.title"), true, this);
		configFileFrame.setVisible(true);
	}
	
	/**
	 * CSV出力先未設定時に環境設定画面を表示する
	 */
	public void initPopConfigFileFrame() {
		// Prompts for the CSV settings only when no output folder is configured; main calls it
		// after the JDBC prompt.
		if (csvOutputDefaultFolder == null ||
			csvOutputDefaultFolder.trim().length() == 0) {
				popConfigFileFrame();
		}
	}
	
	/**
	 * ブラウザ環境設定
	 */
	private void popConfigBrowserFrame() 
			throws 
				FileNotFoundException,
				IOException {
			
		// An AWT FileDialog in LOAD mode blocks in setVisible until the user picks a file or
		// cancels. On cancel, getDirectory and getFile return null, and the check below then skips
		// saving.
		FileDialog fileDialog = new FileDialog(this, new SimpleResource("msg").get("screen.config.browser.title"), FileDialog.LOAD);
		fileDialog.setVisible(true);
		String dir = fileDialog.getDirectory();
		String file = fileDialog.getFile();

		if (dir != null && dir.length() != 0 && file != null && file.length() != 0) {
			File selectFile = new File(dir, file);
			// The file is written first and the field is updated after, so a failed write throws
			// out of here and leaves the old browser path in memory.
			savePropertiesConfigBrowser(selectFile, browserUrlPath);
			browserAbsolutePath = selectFile.getAbsolutePath();
		}
	}

	/**
	 * Writes a properties file, at the path named by a config key, holding the single entry
	 * "path", the same key prepareBrowser reads from the browser resource. FileOutputStream
	 * truncates the file, so any other entries in it are lost.
	 */
	private void savePropertiesConfigBrowser(
		File browserExe,
		String urlPath) throws FileNotFoundException, IOException {
		SimpleResource resource = new SimpleResource("config");
		String browserProperty = resource.get("screen.config.file.properties.browser.file.path");
		File fileProperty = new File(browserProperty);

		Properties properties = new Properties();
		properties.setProperty("path"	, browserExe.getAbsolutePath());
		OutputStream out = new FileOutputStream(fileProperty);
		try {
			properties.store(out, fileProperty.getName());
		} finally {
			// Closing in finally releases the file handle even when store throws.
			out.close();
		}
	}
	
	/**
	 * The dialog loads its data through this frame before it is shown. It also gets this frame as
	 * the receiver of any result it sends back, which then arrives in receive. If anything during
	 * load or show throws, the dialog is hidden again and no message is shown.
	 */
	private void popInformationTablesDialog() {
		tableInformationDialog = new TableInformationDialog(
					this, 
					new SimpleResource("msg").get("screen.table.information.title"), true);
		try {
			tableInformationDialog.load(this);
			tableInformationDialog.setDataOfSQLReceiver(this);
			tableInformationDialog.setVisible(true);
			
		} catch (Exception exception) {
			tableInformationDialog.setVisible(false); 				
		}
	}
	
	private void popAboutDialog() {
		aboutDialog = new AboutDialog(
					this, 
					new SimpleResource("msg").get("screen.about.title"), true);
		aboutDialog.setVisible(true);
	}
	
	/**
	 * メイン画面のタイトルに接続先のテキストを設定する
	 * @param url
	 */
	private void resetTitle(String url) {
		// The title is the fixed screen title, a space, then the given text.
		setTitle(
			new StringBuffer().append(new SimpleResource("msg").get("screen.TellaNia.title"))
					.append(" ").append(url)
					.toString());
	}
	
	/**
	 * Builds the connection part of the title. For url "jdbc:x" and user "app" it gives "  :
	 * jdbc:x   app"; null parts pass through StringUtil.null2blank.
	 */
	private String makeResetTitleString() {
		return new StringBuffer()
				.append("  :  ").append(StringUtil.null2blank(url))
				.append("   ").append(StringUtil.null2blank(user))
				.toString();
	}
						
	/**
	 * TellaNia インスタンスを生成する。
	 * 
	 * 
	 */
	public TellaNia(String propertiesFile) {
		// The title is set before any settings are loaded; setResource then rebuilds it through
		// setUrl and setUser when a profile exists.
		resetTitle("");
		//--------
		//-- 各画面の設定デフォルト値
		//--------
		// JDBC / Properties
		setResource(propertiesFile);
		// CSV出力設定 / Properties
		prepareCsvOutputDefaultFolder();
		//--------
		//-- アプリケーション固有の設定
		//--------
		prepareBrowser();
		// Closing the main window exits the JVM.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		// A single action listener is shared by every button, menu item, checkbox and the history
		// combo box, and actionPerformed tells them apart by their source.
		SimpleActionListener actionListener = new SimpleActionListener(this);
		SimpleKeyAdapter keyAdapter = new SimpleKeyAdapter(this);
		// Two key adapters with different event IDs are used: the buttons share the first, and the
		// SQL text area gets the second.
		keyAdapter.setKeyEventID(SimpleKeyAdapter.KEY_EVENT_ID_ENTER_PERFORM);
		SimpleKeyAdapter keyAdapterText = new SimpleKeyAdapter(this);
		keyAdapterText.setKeyEventID(SimpleKeyAdapter.KEY_EVENT_ID_ALL_PERFORM);
		//--------
		//-- MENU
		//--------
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		// 01 環境設定
		JMenu menu = new JMenu(new SimpleResource("msg").get("screen.TellaNia.menu.config"));
		menuBar.add(menu);
		//JDBC
		menuConfigJdbc = new JMenuItem(new SimpleResource("msg").get("screen.TellaNia.menu.config.jdbc"));
		// actionPerformed finds the menu item by comparing the event source with these fields, so
		// each field must hold the same instance that was added to the menu.
		menuConfigJdbc.addActionListener(actionListener);
		menu.add(menuConfigJdbc);
		//File
		menuConfigFile = new JMenuItem(new SimpleResource("msg").get("screen.TellaNia.menu.config.file"));
		menuConfigFile.addActionListener(actionListener);
		menu.add(menuConfigFile);
		//Browser
		menuConfigBrowser = new JMenuItem(new SimpleResource("msg").get("screen.TellaNia.menu.config.browser"));
		menuConfigBrowser.addActionListener(actionListener);
		menu.add(menuConfigBrowser);
		// 02 テーブル定義一覧
		JMenu menuInformation = new JMenu(new SimpleResource("msg").get("screen.TellaNia.menu.information"));
		menuBar.add(menuInformation);	
		menuInformationTables = new JMenuItem(new SimpleResource("msg").get("screen.TellaNia.menu.information.tables"));
		menuInformationTables.addActionListener(actionListener);
		menuInformation.add(menuInformationTables);	
		// 03 ヘルプ
		JMenu menuHelp = new JMenu(new SimpleResource("msg").get("screen.TellaNia.menu.help"));
		menuBar.add(menuHelp);
		//About
		menuHelpAbout = new JMenuItem(new SimpleResource("msg").get("screen.TellaNia.menu.help.about"));
		menuHelpAbout.addActionListener(actionListener);
		menuHelp.add(menuHelpAbout);
		menuHelpManual = new JMenuItem(new SimpleResource("msg").get("screen.TellaNia.menu.help.manual"));
		menuHelpManual.addActionListener(actionListener);
		menuHelp.add(menuHelpManual);

		//--------
		//-- SCREEN
		//--------
		// A BOX
		Box aBox = Box.createVerticalBox();
		// The layout has three parts. The north box holds the history combo and the clear button.
		// The center panel holds the query bar and the SQL editor on the leading side, with the
		// result table beside it. The south box holds the CSV controls, the timing label and the
		// row limit.
		getContentPane().add(aBox, BorderLayout.NORTH);
		// B PANEL 
		JPanel bPanel = new JPanel();
		bPanel.setLayout(new BorderLayout());
		getContentPane().add(bPanel, BorderLayout.CENTER);
		//-- BBEFORE PANEL
		JPanel bBeforePanel = new JPanel();
		bBeforePanel.setLayout(new BorderLayout());
		// The SQL editor panel sits on the leading edge of bPanel; the result table added later
		// takes the center.
		bPanel.add(bBeforePanel, BorderLayout.BEFORE_LINE_BEGINS);
		//-- CBOX
		Box cBox = Box.createVerticalBox();
		getContentPane().add(cBox, BorderLayout.SOUTH);


		//--AREA 01 SQLを入力し実行する
		JMenuBar sqlMenuBar = new JMenuBar();
		aBox.add(sqlMenuBar);
		//SQL
		//<<<コンボボックスに以前の履歴を設定する
		sqlStringComboBox = new JComboBox();
		sqlStringComboBox.addActionListener(actionListener);
		// The history combo cannot be edited. Choosing an entry copies it into the text area, and
		// it only runs when the query button is pressed.
		sqlStringComboBox.setEditable(false);
		// The combo box is filled from the history file named in the config resource; toHistory
		// writes it back after each change.
		JComboBoxUtil.fromHistory(sqlStringComboBox, HISTORY_FILE_NAME);
		sqlMenuBar.add(sqlStringComboBox);
		//<<<ボタンを設定する
		clearButton = new JButton(new SimpleResource("msg").get("screen.TellaNia.button.clear"));
		clearButton.addActionListener(actionListener);
		clearButton.addKeyListener(keyAdapter);
		sqlMenuBar.add(clearButton);


		//--AREA 02 ボタンおよびSQL入力エリアbPanel
		JMenuBar bBeforePanel_NORTH = new JMenuBar();
		bBeforePanel.add(bBeforePanel_NORTH, BorderLayout.PAGE_START);
		// <<<ボタンを設定する
		queryButton = new JButton(QUERY_EVENT_NAME);
		queryButton.addActionListener(actionListener);
		queryButton.addKeyListener(keyAdapter);
		bBeforePanel_NORTH.add(queryButton);
		//DML
		isDmlEventCheckBox = new JCheckBox(DML_EVENT_NAME);
		isDmlEventCheckBox.addActionListener(actionListener);
		bBeforePanel_NORTH.add(isDmlEventCheckBox);
		
		
		//--AREA 04 CSV出力エリア cBox
		JMenuBar cMenuBar_sub1 = new JMenuBar();
		cBox.add(cMenuBar_sub1, BorderLayout.WEST);
		cMenuBar_sub1.add(new JLabel(new SimpleResource("msg").get("screen.TellaNia.label.file")));
		//ファイル名称
		fileNameTextField = new JTextField(getCsvFileNameDefaultValue(), 20);
		cMenuBar_sub1.add(fileNameTextField);
		//CSV出力ボタン
		saveButton = new JButton(new SimpleResource("msg").get("screen.TellaNia.button.save"));
		saveButton.addActionListener(actionListener);
		saveButton.addKeyListener(keyAdapter);
		cMenuBar_sub1.add(saveButton);
		//ヘッダ有無チェックボタン
		save_headCheckBox = new JCheckBox(new SimpleResource("msg").get("screen.TellaNia.checkbox.save.head"));
		//デフォルト値の設定
		cMenuBar_sub1.add(save_headCheckBox);
		// Uses the default read from csv_output, which is true when that setting is blank.
		save_headCheckBox.setSelected(getCsvSaveHeadDefaultValue());

		//SQL実行時間
		JPanel queryTimePanel = new JPanel();
		// Placeholder text until the first run; the label then shows StopWatch seconds after every
		// query or update, failed ones included.
		query_time_label = new JLabel("0.000");
		queryTimePanel.add(new JLabel(new SimpleResource("msg").get("screen.TellaNia.label.query.time")));
		queryTimePanel.add(query_time_label);
		//BOXにSQL実行時間を設定
		cMenuBar_sub1.add(queryTimePanel);		

		JPanel maxRowsPanel = new JPanel();
		cMenuBar_sub1.add(maxRowsPanel);
		maxRowsPanel.add(new JLabel(new SimpleResource("msg").get("screen.TellaNia.label.max.rows")));
		
		// The verifier limits what the user can enter. executeQuery still parses the text on its
		// own and falls back to 0 when it is not a number.
		maxRowsTextField.setInputVerifier(new NaturalNumberVerifier());
		maxRowsPanel.add(maxRowsTextField);	

		//--AREA 03 問い合わせ結果を表示する field bPanel
		//CENTER      FIELD
		table = new JTable();
		// One renderer is used for every Object cell. AUTO_RESIZE_OFF keeps columns at their own
		// width and lets the scroll pane scroll sideways.
		table.setDefaultRenderer(Object.class, new SimpleCellRenderer());
		//MODE
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		//SCROLL
		JScrollPane scrollPane = new JScrollPane(table);
		bPanel.add(scrollPane, BorderLayout.CENTER);
		scrollPane.setVisible(true);


		//--AREA 05 SQL入力エリア textArea bBeforePanel
		SimpleResource simpleResource = new SimpleResource("textarea");
		// Rows and columns come from the textarea resource. A missing or non-numeric value makes
		// new Integer throw NumberFormatException out of the constructor.
		int rows = (new Integer(simpleResource.get("rows"))).intValue();
		int columns = (new Integer(simpleResource.get("columns"))).intValue();

		textArea = new JTextArea(rows, columns);
		textArea.addKeyListener(keyAdapterText);
		bBeforePanel.add(new JScrollPane(textArea), BorderLayout.CENTER);

		// Sizes the frame to the preferred sizes of the components, including the text area's rows
		// and columns.
		pack();
	}

	/**
	 * ウオニング表示&上書き判定
	 * @param filePathName
	 * @return
	 */
	private boolean popupFileUpdateWarning(String filePathName) {
		// Returns true when writing may go ahead. A path that does not exist returns true at once.
		// An existing file asks yes/no, and only YES keeps true. A directory with that name shows
		// a warning and returns false.
		boolean isUpdate = true;	

		File file = new File(filePathName);
		if(file.isFile()) {
			switch (MessageBoxUtil.showWarnDialogYesNo(
						this,
						new StringBuffer(filePathName)
								.append(new SimpleResource("msg").get("warn.file.update"))
								.toString())) {

			// default sits before NO_OPTION, so any answer other than YES, such as closing the
			// dialog, counts as no.
			default:
			case JOptionPane.NO_OPTION:
				isUpdate = false;
				break;
			case JOptionPane.YES_OPTION:
				break;
			}
		} 
		else if (file.isDirectory()) {
			MessageBoxUtil.showWarnDialog(
				this,
					new StringBuffer()
							.append(new SimpleResource("msg").get("error.file.write.NG"))
							.append("\n")
							.append(new SimpleResource("msg").get("error.file.write.same.name.directory"))
							.toString());
			isUpdate = false; 	
		}
		return isUpdate;
	}
	
	
	/**
	 * Returns null after showing two error dialogs when the charset is unknown or the file cannot
	 * be opened, so every caller checks for null. FileOutputStream truncates an existing file,
	 * which is why callers run popupFileUpdateWarning first.
	 */
	private OutputStreamWriter getOutputStreamWriter(
			String filePathName, String charsetName) {
		OutputStreamWriter writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(new File(filePathName)), charsetName);
		} catch (UnsupportedEncodingException unsupportedEncodingException) {
			MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.file.UnsupportedEncodingException"));
			MessageBoxUtil.showErrorDialog(this, unsupportedEncodingException);
		} catch (FileNotFoundException fileNotFoundException) {
			MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.file.write.NG"));
			MessageBoxUtil.showErrorDialog(this, fileNotFoundException);
		}
		return writer;
	}
	
	//*****************************ここから下はイベントへの反応を制御する
	
	//********************************************************************
	//データモデルが変わった時に呼ばれる ここではその反応のみ記述する
	//********************************************************************
	public void tableChanged(TableModelEvent e) {}

	//********************************************************************
	//GUIからの入力クリック等を制御する
	//********************************************************************
	public void actionPerformed(Object e) {
		//********************************************************************
		//    SQL実行
		//    ↓
		//    レスポンス
		//********************************************************************
		//--KEYイベントの取得
		Object source = null;
		// Events reach this method as plain Objects: KeyEvents from the key adapters and
		// ActionEvents from the shared action listener. Anything else is printed and ignored.
		if (e instanceof KeyEvent) {
			source = ((KeyEvent)e).getSource();
		} 
		else if (e instanceof ActionEvent) {
			source = ((ActionEvent)e).getSource();
		} 
		else {
			System.out.println(e);
			return;
		}

		// Toggling the checkbox only changes the button label; the branch taken when the query
		// runs reads isSelected at that moment.
		if (source.equals(isDmlEventCheckBox)) {
			if (isDmlEventCheckBox.isSelected()) {
				queryButton.setText(DML_EVENT_NAME);
			}
			else {
				queryButton.setText(QUERY_EVENT_NAME);
			}
			return;
		}

		if (source.equals(saveButton)) {
			// tableModel stays null until the first query, the first receive or the first
			// releaseTableData, so there is nothing to save before then.
			if (tableModel == null) {
				MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.file.write.NG"));
				return;
			}
			//--FILE NAME
			String filename = fileNameTextField.getText();
			if (filename == null ||
				filename.trim().length() == 0) {
					MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.file.name.not.found"));
					return;
			}

			//--FILE PATH NAME
			StringBuffer defaultFolder = new StringBuffer("");
			//<<<CSV出力設定項目
			if (getCsvOutputDefaultFolder() != null &&
				getCsvOutputDefaultFolder().trim().length() != 0) {
				// The folder is joined to the name with the platform separator. For folder "out"
				// and name "a.csv" the path is "out/a.csv" on Unix-like systems. With a blank
				// folder the path is just "a.csv", which resolves against the working directory.
				defaultFolder.append(getCsvOutputDefaultFolder()).append(File.separator);
			}
			String filePathName = new StringBuffer(defaultFolder.toString()).append(filename).toString();
			
			//--WARNING
			if (!popupFileUpdateWarning(filePathName)) {
				return;
			}
			
			//--ファイル出力ストリームの取得
			String encode = CsvWriter.getFileEncoding();
			
			// A null writer means getOutputStreamWriter has already shown the error, so the branch
			// just stops.
			OutputStreamWriter writer = getOutputStreamWriter(filePathName, encode);
			if (writer == null) {
				return;
			}
			
			//--ファイル出力
			CsvWriter csvWriter = new CsvWriter(new PrintWriter(new BufferedWriter(writer)));
			
			try {
				//--属性出力判定→出力
				if (save_headCheckBox.isSelected()) {
					// Header names and cell text are each run through StringUtil.encode with the
					// before and after encodings CsvWriter supplies, and the file itself uses
					// CsvWriter.getFileEncoding.
					String encode_before = CsvWriter.getBeforeEncoding();
					String encode_after = CsvWriter.getAfterEncoding();
					//--属性出力
					for (int i=0; i<tableModel.getColumnCount(); i++) {
						csvWriter.add(StringUtil.encode(tableModel.getColumnName(i),encode_before, encode_after));
					}
					// Ends the header row so the data rows start on their own lines.
					csvWriter.writeLine();
				}
	
				//--結果データを出力
				for (int i=0; i<tableModel.getRowCount(); i++) {
					for (int j=0; j<tableModel.getColumnCount(); j++) {
						// Null cells are written as empty strings, and other values as
						// String.valueOf. The column count is read from the model the user
						// currently sees.
						Object value = tableModel.getValueAt(i, j);
						String str = "";
						if (value != null) {
							str = String.valueOf(value);
						} 
						csvWriter.add(StringUtil.encode(str, CsvWriter.getBeforeEncoding(), CsvWriter.getAfterEncoding()));								
					}
					csvWriter.writeLine();
				}
				// PrintWriter keeps write errors to itself, so they are asked for here.
				if (csvWriter.checkError()) {
					// Throwing here sends a failed write to the same catch as every other error,
					// so the success message is skipped.
					throw new IOException(filePathName);
				}
				//END
				MessageBoxUtil.showInfoDialog(this, new StringBuffer(filePathName)
						.append(new SimpleResource("msg").get("info.file.write.OK")).toString());
				
				
			} 
			catch (Exception fileWriteException) {
				MessageBoxUtil.showErrorDialog(this,
						new SimpleResource("msg").get("error.file.write.NG"));
				MessageBoxUtil.showErrorDialog(this, fileWriteException);
			} 
			finally {
				// The writer is closed in finally on both paths, which also flushes the buffered
				// output on success.
				csvWriter.close();
			}
			return;
		}

		// The query button and the clear button share this path; clear becomes the command "clear"
		// and ends in the CLEAR branch.
		if (source.equals(queryButton) || source.equals(clearButton)) {
			String sql = "";
			if (source.equals(queryButton)) {
				// The text goes through StringUtil.rtrim_SqlExecuteString before it is split into
				// tokens, stored in history or run.
				sql = StringUtil.rtrim_SqlExecuteString(textArea.getText());
			}
			else if (source.equals(clearButton)) {
				// As a single token, "clear" matches the CLEAR branch below.
				sql = "clear";
			}
			else {
				return;
			}

			//--TAB制御
			List sqlList = parseSqlString(sql);
			//<<<システムコマンド処理
			//******************************************************************************************
			//*********    describe              :説明
			//******************************************************************************************
			if (sqlList != null
			 && sqlList.size() >= 1
			 && ("DESCRIBE".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "DESC".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "COL".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "COLUMNS".equals(((String)sqlList.get(0)).trim().toUpperCase()))) {
				// The text was split on whitespace into tokens, and the first token, trimmed and
				// upper-cased, picks the command. For example, "desc S/EMP A,B" gives
				// ["desc","S/EMP","A,B"] and calls describe("S/EMP","A,B"). A keyword alone, with
				// no table, shows an empty result through receive, which also reports 0 rows.
				if (sqlList.size() == 1) {
					receive(new DataOfSQL());
					return;
				}

				try {
					// getString returns null for a missing token, so without a third token the
					// column list is null and parseMetaColumnNames returns null.
					DataOfSQL receiveData = describe(getString(sqlList, 1), getString(sqlList, 2));
					receive(receiveData);
				}
				catch (Exception exception) {
					MessageBoxUtil.showErrorDialog(this, exception);
				}
				return;
			}
			else if (sqlList != null
			 	  && sqlList.size() >= 1
			 	  && ("PRIMARY".equals(((String)sqlList.get(0)).trim().toUpperCase())
					|| "PRIM".equals(((String)sqlList.get(0)).trim().toUpperCase())
					|| "PRIMARYKEYS".equals(((String)sqlList.get(0)).trim().toUpperCase())
					|| "PK".equals(((String)sqlList.get(0)).trim().toUpperCase()))) {
				if (sqlList.size() == 1) {
					receive(new DataOfSQL());
					return;
				}

				try {
					// Same shape as the describe branch: the second token is the table path that
					// parseTableName splits, and the optional third token is the comma-separated
					// column list.
					DataOfSQL receiveData = getPrimaryKeys(getString(sqlList, 1), getString(sqlList, 2));
					receive(receiveData);
				}
				catch (Exception exception) {
					MessageBoxUtil.showErrorDialog(this, exception);
				}
				return;
			}
			else if (sqlList != null
			 && sqlList.size() >= 1
			 && ("COLUMNPRIVILEGES".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "COLUMNPRI".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "COLPRI".equals(((String)sqlList.get(0)).trim().toUpperCase()))) {
				if (sqlList.size() == 1) {
					receive(new DataOfSQL());
					return;
				}

				try {
					// Column privileges: same arguments as describe; the column-name pattern is
					// fixed to "%" inside getColumnPrivileges.
					DataOfSQL receiveData = getColumnPrivileges(getString(sqlList, 1), getString(sqlList, 2));
					receive(receiveData);
				}
				catch (Exception exception) {
					MessageBoxUtil.showErrorDialog(this, exception);
				}
				return;
			}
			else if (sqlList != null
			 && sqlList.size() >= 1
			 && ("TABLEPRIVILEGES".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "TABLEPRI".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "TABPRI".equals(((String)sqlList.get(0)).trim().toUpperCase()))) {
				if (sqlList.size() == 1) {
					receive(new DataOfSQL());
					return;
				}

				try {
					DataOfSQL receiveData = getTablePrivileges(getString(sqlList, 1), getString(sqlList, 2));
					receive(receiveData);
				}
				catch (Exception exception) {
					MessageBoxUtil.showErrorDialog(this, exception);
				}
				return;
			}
			else if (sqlList != null
			 && sqlList.size() >= 1
			 && ("EXPORTEDKEYS".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "EXKEYS".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "EXKEY".equals(((String)sqlList.get(0)).trim().toUpperCase()))) {
				if (sqlList.size() == 1) {
					receive(new DataOfSQL());
					return;
				}

				try {
					DataOfSQL receiveData = getExportedKeys(getString(sqlList, 1), getString(sqlList, 2));
					receive(receiveData);
				}
				catch (Exception exception) {
					MessageBoxUtil.showErrorDialog(this, exception);
				}
				return;
			}
			else if (sqlList != null
			 && sqlList.size() >= 1
			 && ("IMPORTEDKEYS".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "IMKEYS".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "IMKEY".equals(((String)sqlList.get(0)).trim().toUpperCase()))) {
				if (sqlList.size() == 1) {
					receive(new DataOfSQL());
					return;
				}

				try {
					DataOfSQL receiveData = getImportedKeys(getString(sqlList, 1), getString(sqlList, 2));
					receive(receiveData);
				}
				catch (Exception exception) {
					MessageBoxUtil.showErrorDialog(this, exception);
				}
				return;
			}
			else if (sqlList != null
			 && sqlList.size() >= 1
			 && ("VERSIONCOLUMNS".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "VERSIONCOL".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "VERCOL".equals(((String)sqlList.get(0)).trim().toUpperCase()))) {
				if (sqlList.size() == 1) {
					receive(new DataOfSQL());
					return;
				}

				try {
					DataOfSQL receiveData = getVersionColumns(getString(sqlList, 1), getString(sqlList, 2));
					receive(receiveData);
				}
				catch (Exception exception) {
					MessageBoxUtil.showErrorDialog(this, exception);
				}
				return;
			}
			else if (sqlList != null
			 && sqlList.size() >= 1
			 && ("INDEXINFO".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "INDEX".equals(((String)sqlList.get(0)).trim().toUpperCase()))) {
				if (sqlList.size() == 1) {
					receive(new DataOfSQL());
					return;
				}

				try {
					// The index command takes the same table path and optional column list as the
					// other metadata commands.
					DataOfSQL receiveData = getIndexInfo(getString(sqlList, 1), getString(sqlList, 2));
					receive(receiveData);
				}
				catch (Exception exception) {
					MessageBoxUtil.showErrorDialog(this, exception);
				}
				return;
			}
			else if (sqlList != null
			 && sqlList.size() >= 1
			 && ("PROCEDURECOLUMNS".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "PROCEDURECOL".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "PROCCOL".equals(((String)sqlList.get(0)).trim().toUpperCase()))) {
				if (sqlList.size() == 1) {
					receive(new DataOfSQL());
					return;
				}

				try {
					DataOfSQL receiveData = getProcedureColumns(getString(sqlList, 1), getString(sqlList, 2));
					receive(receiveData);
				}
				catch (Exception exception) {
					MessageBoxUtil.showErrorDialog(this, exception);
				}
				return;
			}
			else if (sqlList != null
			 && sqlList.size() >= 1
			 && ("PROCEDURES".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "PROC".equals(((String)sqlList.get(0)).trim().toUpperCase()))) {
				if (sqlList.size() == 1) {
					receive(new DataOfSQL());
					return;
				}

				try {
					DataOfSQL receiveData = getProcedures(getString(sqlList, 1), getString(sqlList, 2));
					receive(receiveData);
				}
				catch (Exception exception) {
					MessageBoxUtil.showErrorDialog(this, exception);
				}
				return;
			}
			else if (sqlList != null
			 && sqlList.size() >= 1
			 && ("TABLETYPES".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "TABTYPE".equals(((String)sqlList.get(0)).trim().toUpperCase()))) {
				// Table types need no table, so there is no single-token guard. The optional
				// second token is the column list, and null when absent.
				try {
					DataOfSQL receiveData = getTableTypes(getString(sqlList, 1));
					receive(receiveData);
				}
				catch (Exception exception) {
					MessageBoxUtil.showErrorDialog(this, exception);
				}
				return;
			}
			else if (sqlList != null
			 && sqlList.size() >= 1
			 && ("TYPEINFO".equals(((String)sqlList.get(0)).trim().toUpperCase())
				|| "TYPE".equals(((String)sqlList.get(0)).trim().toUpperCase()))) {
				// Like TABLETYPES, the type-info command takes only an optional column list as its
				// second token.
				try {
					DataOfSQL receiveData = getTypeInfo(getString(sqlList, 1));
					receive(receiveData);
				}
				catch (Exception exception) {
					MessageBoxUtil.showErrorDialog(this, exception);
				}
				return;
			}

			//******************************************************************************************
			//*********    SELECT文の作成
			//******************************************************************************************
			if (sqlList != null
			 && sqlList.size() == 5
			 && "CREATE".equals(((String)sqlList.get(0)).trim().toUpperCase())
			 && "SELECT".equals(((String)sqlList.get(1)).trim().toUpperCase())
			 && "*".equals(((String)sqlList.get(2)).trim().toUpperCase())
			 && "FROM".equals(((String)sqlList.get(3)).trim().toUpperCase())) {
				// "CREATE SELECT * FROM t" must be exactly five tokens. It reads every row of t to
				// learn its columns and puts the generated SELECT in the text area instead of
				// running anything.
				String tableName = ((String)sqlList.get(4)).trim();
				
				// getDataOfSQL_by_tableName returns null after showing its own error, and the text
				// area is then left unchanged.
				DataOfSQL dataOfSQL = getDataOfSQL_by_tableName(tableName);
				
				if (dataOfSQL != null) {
					textArea.setText(dataOfSQL.getStatement4Select(tableName));
				}
				return;
			}
			//******************************************************************************************
			//*********    INSERT文(VALUES)の作成
			//******************************************************************************************
			else if (sqlList != null
			 && sqlList.size() == 4
			 && "CREATE".equals(((String)sqlList.get(0)).trim().toUpperCase())
			 && "INSERT".equals(((String)sqlList.get(1)).trim().toUpperCase())
			 && "INTO".equals(((String)sqlList.get(2)).trim().toUpperCase())) {
				// "CREATE INSERT INTO t" must be exactly four tokens, so an ordinary "insert into
				// t values (...)" does not match and reaches execution.
				String tableName = ((String)sqlList.get(3)).trim();
				
				DataOfSQL dataOfSQL = getDataOfSQL_by_tableName(tableName);
				
				if (dataOfSQL != null) {
					textArea.setText(dataOfSQL.getStatement4Insert(tableName));
				}
				return;
			}
			//******************************************************************************************
			//*********    UPDATE文の作成
			//******************************************************************************************
			else if (sqlList != null
			 && sqlList.size() == 3
			 && "CREATE".equals(((String)sqlList.get(0)).trim().toUpperCase())
			 && "UPDATE".equals(((String)sqlList.get(1)).trim().toUpperCase())) {
				String tableName = ((String)sqlList.get(2)).trim();
				
				DataOfSQL dataOfSQL = getDataOfSQL_by_tableName(tableName);
				
				if (dataOfSQL != null) {
					// A null column selection is passed for the UPDATE generated from the table's
					// full contents.
					textArea.setText(dataOfSQL.getStatement4Update(tableName, null));
				}
				return;
			}
			//******************************************************************************************
			//*********    INSERT文(VALUES)の作成 - 指定テーブル
			//******************************************************************************************
			else if (tableModel != null
			 && sqlList != null
			 && sqlList.size() == 3
			 && "INSERT".equals(((String)sqlList.get(0)).trim().toUpperCase())
			 && "INTO".equals(((String)sqlList.get(1)).trim().toUpperCase())) {
				// This form and the ones below build statements from the rows already shown, not
				// from a new query. When tableModel is null none of them match, and the text falls
				// through to be stored in history and run as SQL.
				String tableName = ((String)sqlList.get(2)).trim();
				
				// The mapping functions are copied onto the DataOfSQL first, because the generated
				// INSERT or UPDATE text is built from that object.
				DataOfSQL dataOfSQL = tableModel.getDataOfSQL();
				//<<<DBイベントの設定
				setFunctionString_DataOfSQL(dataOfSQL);
				
				if (dataOfSQL != null) {
					textArea.setText(dataOfSQL.getStatement4Insert(tableName));
					return;
				}
			}
			//******************************************************************************************
			//*********    UPDATE文 - 指定テーブル
			//******************************************************************************************
			else if (tableModel != null
			 && sqlList != null
			 && (sqlList.size() == 2
			   || sqlList.size() == 3)
			 && "UPDATE".equals(((String)sqlList.get(0)).trim().toUpperCase())) {
				// "UPDATE t" or "UPDATE t 1,3" builds the UPDATE from the shown rows. A real
				// UPDATE with a SET clause has at least four tokens, so it skips this two- or
				// three-token form.
				String tableName = ((String)sqlList.get(1)).trim();
				
				List columns = new ArrayList();
				if (sqlList.size() == 3) {
					String columnStr = ((String)sqlList.get(2)).trim();
					// The third token is split on commas; toIntArray later drops anything that is
					// not an integer.
					columns = StringUtil.separate(columnStr, ",");
				}
				int[] columnnNumbers = toIntArray(columns);
				
				DataOfSQL dataOfSQL = tableModel.getDataOfSQL();
				//<<<DBイベントの設定
				setFunctionString_DataOfSQL(dataOfSQL);
				
				if (dataOfSQL != null) {
					textArea.setText(dataOfSQL.getStatement4Update(tableName, columnnNumbers));
					return;
				}
			}
			//******************************************************************************************
			//*********    INSERT文(VALUES)の作成 - 全量
			//******************************************************************************************
			else if (tableModel != null
			 && sqlList != null
			 && sqlList.size() == 5
			 && "INSERT".equals(((String)sqlList.get(0)).trim().toUpperCase())
			 && "INTO".equals(((String)sqlList.get(1)).trim().toUpperCase())
			 && "ALL".equals(((String)sqlList.get(3)).trim().toUpperCase())) {
				// "INSERT INTO t ALL file" writes statements for all shown rows to a file, not to
				// the text area. The file path is built the same way as the CSV path.
				String tableName = ((String)sqlList.get(2)).trim();
				String filename = ((String)sqlList.get(4)).trim();
				
				DataOfSQL dataOfSQL = tableModel.getDataOfSQL();
				//<<<DBイベントの設定
				setFunctionString_DataOfSQL(dataOfSQL);
				
				if (dataOfSQL != null) {
					//--FILE PATH NAME
					StringBuffer defaultFolder = new StringBuffer("");
					//<<<CSV出力設定項目
					if (getCsvOutputDefaultFolder() != null &&
						getCsvOutputDefaultFolder().trim().length() != 0) {
						defaultFolder.append(getCsvOutputDefaultFolder()).append(File.separator);
					}
					String filePathName = new StringBuffer(defaultFolder.toString()).append(filename).toString();
					
					//--WARNING
					if (!popupFileUpdateWarning(filePathName)) {
						return;
					}
					
					//--ファイル出力ストリームの取得
					String encode = CsvWriter.getFileEncoding();
					
					OutputStreamWriter writer = getOutputStreamWriter(filePathName, encode);
					if (writer == null) {
						return;
					}
					
					//--ファイル出力
					PrintWriter printWriter = new PrintWriter(new BufferedWriter(writer));
					
					try {
						// DataOfSQL writes the statements straight to the PrintWriter; that
						// writer, not the CsvWriter, is closed in finally.
						dataOfSQL.toPrintWriterStatement4Insert(tableName, printWriter);
						// PrintWriter keeps write errors to itself, so they are asked for here.
						if (printWriter.checkError()) {
							throw new IOException(filePathName);
						}
	
						//END
						MessageBoxUtil.showInfoDialog(this, new StringBuffer(filePathName)
								.append(new SimpleResource("msg").get("info.file.write.OK")).toString());
						
					} 
					catch (Exception fileWriteException) {
						MessageBoxUtil.showErrorDialog(this,
								new SimpleResource("msg").get("error.file.write.NG"));
						MessageBoxUtil.showErrorDialog(this, fileWriteException);
					} 
					finally {
						printWriter.close();
					}
					return;
				}
			}
			//******************************************************************************************
			//*********    UPDATE文 - 全量
			//******************************************************************************************
			else if (tableModel != null
			 && sqlList != null
			 && (sqlList.size() == 4
			   || sqlList.size() == 5)
			 && "UPDATE".equals(((String)sqlList.get(0)).trim().toUpperCase())
			 && "ALL".equals(((String)sqlList.get(2)).trim().toUpperCase())) {
				// "UPDATE t ALL file" or "UPDATE t ALL file 1,3" writes UPDATE statements to a
				// file. The word ALL must be the third token and the file name the fourth.
				String tableName = ((String)sqlList.get(1)).trim();
				String filename = ((String)sqlList.get(3)).trim();
				
				List columns = new ArrayList();
				if (sqlList.size() == 5) {
					String columnStr = ((String)sqlList.get(4)).trim();
					columns = StringUtil.separate(columnStr, ",");
				}
				int[] columnnNumbers = toIntArray(columns);
				
				DataOfSQL dataOfSQL = tableModel.getDataOfSQL();
				//<<<DBイベントの設定
				setFunctionString_DataOfSQL(dataOfSQL);
				
				if (dataOfSQL != null) {
					//--FILE PATH NAME
					StringBuffer defaultFolder = new StringBuffer("");
					//<<<CSV出力設定項目
					if (getCsvOutputDefaultFolder() != null &&
						getCsvOutputDefaultFolder().trim().length() != 0) {
						defaultFolder.append(getCsvOutputDefaultFolder()).append(File.separator);
					}
					String filePathName = new StringBuffer(defaultFolder.toString()).append(filename).toString();
					
					//--WARNING
					if (!popupFileUpdateWarning(filePathName)) {
						return;
					}
					
					//--ファイル出力ストリームの取得
					String encode = CsvWriter.getFileEncoding();
					
					OutputStreamWriter writer = getOutputStreamWriter(filePathName, encode);
					if (writer == null) {
						return;
					}
					
					//--ファイル出力
					PrintWriter printWriter = new PrintWriter(new BufferedWriter(writer));
					
					try {
						// The column numbers parsed from the optional fifth token are passed
						// along; with no fifth token the array is empty.
						dataOfSQL.toPrintWriterStatement4Update(tableName, printWriter, columnnNumbers);
						// PrintWriter keeps write errors to itself, so they are asked for here.
						if (printWriter.checkError()) {
							throw new IOException(filePathName);
						}
	
						//END
						MessageBoxUtil.showInfoDialog(this, new StringBuffer(filePathName)
								.append(new SimpleResource("msg").get("info.file.write.OK")).toString());
						
					} 
					catch (Exception fileWriteException) {
						MessageBoxUtil.showErrorDialog(this,
								new SimpleResource("msg").get("error.file.write.NG"));
						MessageBoxUtil.showErrorDialog(this, fileWriteException);
					} 
					finally {
						printWriter.close();
					}
					return;
				}
			}
			//******************************************************************************************
			//*********    COMMIT
			//******************************************************************************************
			else if (sqlList != null
			 && sqlList.size() >= 1
			 && "COMMIT".equals(((String)sqlList.get(0)).trim().toUpperCase())) {
				try {
					// Commits on whatever getConnectionManager returns. When the held manager is
					// null, closed or not locked, that is a new connection built from the current
					// settings.
					commitConnectionManager(getConnectionManager());
				}
				catch (Exception exception) {
					MessageBoxUtil.showErrorDialog(this, exception);
				}
				return;
			}
			//******************************************************************************************
			//*********    ROLLBACK
			//******************************************************************************************
			else if (sqlList != null
			 && sqlList.size() >= 1
			 && "ROLLBACK".equals(((String)sqlList.get(0)).trim().toUpperCase())) {
				try {
					// Rollback gets its connection the same way as COMMIT, including opening a new
					// one under the same conditions.
					rollbackConnectionManager(getConnectionManager());
				}
				catch (Exception exception) {
					MessageBoxUtil.showErrorDialog(this, exception);
				}
				return;
			}
			//******************************************************************************************
			//*********    DISCONNECT
			//******************************************************************************************
			else if (sqlList != null
			 && sqlList.size() >= 1
			 && "DISCONNECT".equals(((String)sqlList.get(0)).trim().toUpperCase())) {
				try {
					// The field is passed directly, so no connection is opened just to close it.
					disconnect(conn_manager);
				}
				catch (Exception exception) {
					MessageBoxUtil.showErrorDialog(this, exception);
				}
				return;
			}
			//******************************************************************************************
			//*********    コンボボックスのクリア
			//******************************************************************************************
			else if (sqlList != null
			 && sqlList.size() >= 1
			 && "CLEAR".equals(((String)sqlList.get(0)).trim().toUpperCase())) {
				//<<<コンボボックスの初期化
				JComboBoxUtil.defaultElement(sqlStringComboBox);
				//<<<HISTORYファイルへの保存
				toHistory(sqlStringComboBox);
				// Text that gets past the command branches is added to the history and saved
				// before it runs, so a statement that then fails stays in the history.
				return;
			}

			//コンボボックスの追加<<<
			JComboBoxUtil.addComboBoxItem_OrderByDesc(sqlStringComboBox, new ComboBoxItem(sql));
			//<<<HISTORYファイルへの保存
			toHistory(sqlStringComboBox);

			//<<<切替
			if (isDmlEventCheckBox.isSelected()) {
				//<<<UpdateCommand
				StopWatch watch = new StopWatch();
				// The finally block writes the elapsed seconds to the label even when the update
				// throws, and also after the early returns in the catch blocks.
				watch.start();
 			 	try {
 			 		executeUpdate(sql);
	 			} catch (Exception exception) {
 			 		MessageBoxUtil.showErrorDialog(this, exception);
 			 		return;
 			 	} catch (Error error){
 			 		MessageBoxUtil.showErrorDialog(this, error);
 			 		return;
 			 	} finally {
					watch.stop();
					query_time_label.setText(String.valueOf(watch.getSeconds()));
				}
			}
			else {
				//<<<QUERYCommand
				//<<<Data
				releaseTableData();
 
				// The grid was emptied just before this, so a query that fails leaves an empty
				// table instead of the earlier result.
				StopWatch watch = new StopWatch();
				watch.start();
				DataOfSQL receiveData = null;				
				try {
					receiveData = executeQuery(sql);
				} catch (Exception exception){
					MessageBoxUtil.showErrorDialog(this, exception);
					return;
				} catch (Error error) {
					MessageBoxUtil.showErrorDialog(this, error);
					return;
				} finally {
					watch.stop();
					query_time_label.setText(String.valueOf(watch.getSeconds()));
				}
				// Reached only when executeQuery returned normally; each catch above returns
				// first.
				receive(receiveData);
			}
			return;
		}

		if (source.equals(menuConfigJdbc)) {
			popConfigJdbcFrame();
			return;
		}
		if (source.equals(menuConfigFile)) {
			popConfigFileFrame();			
			return;
		}
		// Any error from choosing the browser or saving the properties file is shown here.
		if (source.equals(menuConfigBrowser)) {
			try {
				popConfigBrowserFrame();
			} catch (Exception exception) {
				MessageBoxUtil.showErrorDialog(this, exception);
			}
			return;
		}
		if (source.equals(menuInformationTables)) {
			popInformationTablesDialog();			
			return;
		}
		if (source.equals(menuHelpAbout)) {
			popAboutDialog();			
			return;
		}
		if (source.equals(menuHelpManual)) {
			// The file dialog can only set the browser path, so when the manual URL is missing no
			// browser is launched even after a file is chosen.
			if (browserAbsolutePath == null ||
				browserAbsolutePath.trim().length() == 0 ||
				browserUrlPath == null ||	
				browserUrlPath.trim().length() == 0) {
					try {
						popConfigBrowserFrame();
					} catch (Exception exception) {
						MessageBoxUtil.showErrorDialog(this, exception);
						return;
					}
			}
			//--BROWSER
			if (browserAbsolutePath != null
					&& browserAbsolutePath.trim().length() != 0
					&& browserUrlPath != null
					&& browserUrlPath.trim().length() != 0) {
						File browser = new File(browserAbsolutePath);
						// Passing an array to exec gives the browser path and the URL as separate
						// arguments, with no splitting on spaces.
						String[] strs = {browser.getPath(), browserUrlPath};
						try {
							Runtime runtime = Runtime.getRuntime();
							runtime.exec(strs);
						} catch (Exception exception) {
							MessageBoxUtil.showErrorDialog(this, exception);
						}
			}
			return;
		}
		
		
		if (source.equals(sqlStringComboBox)) {
			// Only copies the chosen entry into the text area; it is not run until the query
			// button is pressed.
			String sql = StringUtil.trim(JComboBoxUtil.getSelectedItem(sqlStringComboBox));
			sqlStringComboBox.setSelectedItem(sql);
			if (textArea != null) {
				textArea.setText(sql);
			}
			return;
		}
	}

	/**
	 * テーブル名称より、全カラムを取得する
	 */
	private DataOfSQL getDataOfSQL_by_tableName(String tablePathName) {
		// Builds "select * from " plus the name as given, then runs it with a row limit of -1
		// instead of the text field's value. On any failure it shows the error and returns null.
		StringBuffer sql = new StringBuffer().append("select * from ").append(tablePathName);
		
		DataOfSQL dataOfSQL = new DataOfSQL();
		
		try {
			dataOfSQL = executeQuery(sql.toString(), -1);				
		} catch (Exception exception) {
			MessageBoxUtil.showErrorDialog(this, exception);
			return null;
		} catch (Error error) {
			MessageBoxUtil.showErrorDialog(this, error);
			return null;
		}
		return dataOfSQL;
	}
	
	/**
	 * Copies the six date, time and timestamp mapping strings from this frame onto the result.
	 * Every statement-generation branch calls it before asking DataOfSQL for text.
	 */
	private void setFunctionString_DataOfSQL(DataOfSQL dataOfSQL) {
		//<<<DBイベントの設定
		dataOfSQL.setFunctionForward4Date(getFunctionForward4Date());
		dataOfSQL.setFunctionBackward4Date(getFunctionBackward4Date());
		dataOfSQL.setFunctionForward4Time(getFunctionForward4Time());
		dataOfSQL.setFunctionBackward4Time(getFunctionBackward4Time());
		dataOfSQL.setFunctionForward4Timestamp(getFunctionForward4Timestamp());
		dataOfSQL.setFunctionBackward4Timestamp(getFunctionBackward4Timestamp());
	}
	
	/**
	 * Converts each string with new Integer and skips any that fail. For {"1","a","3"} it gives
	 * {1,3}, and " 5" is also skipped because parsing does not allow spaces. An empty or
	 * all-invalid list gives int[0].
	 */
	private int[] toIntArray(List strList) {
		List ints = new ArrayList();
		for (Iterator iter = strList.iterator(); iter.hasNext();) {
			try {
				String str = (String)iter.next();
				ints.add(new Integer(str));
			} catch (Exception e) {
				// 数値でない要素は読み飛ばす
			}
		}
		if (ints.size() == 0) return new int[0];
		
		int[] intArray = new int[ints.size()];
		for (int i = 0; i < intArray.length; i++) {
			intArray[i] = ((Integer)ints.get(i)).intValue();
		}
		return intArray;
	}
	
	/**
	 * HISTORY化する
	 */
	private void toHistory(JComboBox sqlStringCombo) {
		try {
			JComboBoxUtil.toHistory(sqlStringCombo ,HISTORY_FILE_NAME);
		} catch (Exception exception) {
			// 履歴の保存失敗は無視する
		}
	}

	/**
	 * 接続を切断する
	 */
	private void disconnect(ConnectionManager conn_manager) throws Exception {
		// The stored driver, URL, user and password are cleared before the connection state is
		// checked, so even with no open connection the next command needs new settings; clearing
		// the URL and user also resets the title.
		this.setDriver("");
		this.setUrl("");
		this.setUser("");
		this.setPassword("");
		//<<<切断
		if (conn_manager == null
		|| 	conn_manager.isClosed()) {
			// With no open connection there is nothing to roll back or close.
			return;
		}
		//<<<ROOLBACK
		rollbackConnectionManager(conn_manager);
		//<<<切断
		conn_manager.disconnect();
	}
		
	/**
	 * Returns the trimmed token at index, or null when the index is past the end of the list.
	 */
	private static String getString(
		List list,
		int index) {
		try {
			return ((String)list.get(index)).trim();
		} catch (Exception ex) {
			return null;
		}
	}
		
	/**
	 * Turns tabs and line breaks into spaces, splits on spaces and drops blank pieces. For
	 * example, "select\t*\r\nfrom T" gives ["select","*","from","T"]; "\r\n" is not the "\n\r"
	 * pair, but each character becomes its own space and the empty piece between them is dropped.
	 */
	private static List parseSqlString(String str) {
		List list = new ArrayList();
		String displaceStr = " ";

		str = StringUtil.replace(str, "\t", displaceStr);
		str = StringUtil.replace(str, "\n\r", displaceStr);
		str = StringUtil.replace(str, "\r", displaceStr);
		str = StringUtil.replace(str, "\n", displaceStr);

		List sqlList = StringUtil.separate(str, displaceStr);
		for (Iterator iter = sqlList.iterator(); iter.hasNext();) {
			String string = (String) iter.next();
			if (string == null
			|| string.trim().length() == 0) {
				continue;
			}
			list.add(string);
		}
		return list;
	}

	/**
	 * Shows an empty result. This frame is registered as listener, but tableChanged does nothing.
	 */
	private void releaseTableData() {
		//--初期化結果
		tableModel = new TableModel4DataOfSQL(new DataOfSQL());
		tableModel.addTableModelListener(this); 
		table.setModel(tableModel);	//<<<table 更新
	}

	/**
	 * Public so the table-information dialog can push results here. Each call replaces tableModel,
	 * which becomes the source for the next CSV save or statement generation, and then reports the
	 * row count, 0 included.
	 */
	public void receive(DataOfSQL dataOfSQL) {
		tableModel = new TableModel4DataOfSQL(dataOfSQL);
		tableModel.addTableModelListener(this); 
		table.setModel(tableModel);	//<<<table 更新

		MessageBoxUtil.showInfoDialog(this,
				new StringBuffer().append(tableModel.getRowCount())
									.append(new SimpleResource("msg").get("info.resultset.count"))
									.toString());
	}

	/**
	 * The held manager is reused only when it exists, is open and reports isLocked. Otherwise a
	 * new one is built from the current driver, URL, user and password. A missing driver class or
	 * a failed connect becomes an Exception carrying only a message from the msg resource.
	 */
	private ConnectionManager getConnectionManager() throws Exception {
		if (conn_manager == null
		|| 	conn_manager.isClosed()
		||	!conn_manager.isLocked()) {		
			try {
				conn_manager = new ConnectionManager(driver, url, user, password);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new Exception(new SimpleResource("msg").get("error.jdbc.driver.not.found"));
			} catch (SQLException sqlException) {
				throw new Exception(new SimpleResource("msg").get("error.jdbc.connect.NG"));
			}
		}
		return conn_manager;
	}
	
	/**
	 * Every database call runs this in its finally block. A close failure shows a dialog and is
	 * rethrown, and it replaces any exception already on its way out.
	 */
	private void closeConnectionManager(ConnectionManager conn_manager) throws Exception {
		if (conn_manager == null) {
			return;
		}
		try {
			conn_manager.close();
		} catch (SQLException exception) {
			MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.connection.close.NG"));
			throw exception;
		}
	}
	
	private DataOfSQL executeQuery(String sql) throws Exception {
		int maxRows = 0;
		try {
			// A blank or non-numeric field leaves the limit at 0.
			maxRows = (new Integer(maxRowsTextField.getText())).intValue();
		} catch (Exception exception){}
		return executeQuery(sql, maxRows);
	}
	
	private DataOfSQL executeQuery(String sql, int maxRows) throws Exception {
		return executeQuery(sql, maxRows, formatOfDate, formatOfTime, formatOfTimestamp);
	}
	
	private DataOfSQL executeQuery(String sql, int maxRows, 
			String formatOfDate, String formatOfTime, String formatOfTimestamp) throws Exception {
		// Every query is echoed to standard output.
		System.out.println(sql);
		if (sql == null || sql.trim().length() == 0) {
			throw new Exception(new SimpleResource("msg").get("error.not.input.string"));
		}
		//<<<Select文によりデータを取得
		if (!sql.trim().toUpperCase().matches("(?s)SELECT\\s.*")) {
			// Only SELECT statements are allowed. The text is trimmed and upper-cased, and "(?s)"
			// lets ".*" span line breaks, so "select\n* from T" passes while "select*from T" fails
			// because SELECT must be followed by whitespace.
			throw new Exception(new SimpleResource("msg").get("error.select.statement.input"));
		}
		
		ConnectionManager wk_Pcm = null;
		DataOfSQL dataOfSQL = null;
			
		try {
			wk_Pcm = getConnectionManager();			
			try {
				//- FormatOfXXXXつきのExecuteQueryが呼ばれる
				wk_Pcm.setMaxRows(maxRows);
				wk_Pcm.setFormatOfDate(formatOfDate);
				wk_Pcm.setFormatOfTime(formatOfTime);
				wk_Pcm.setFormatOfTimestamp(formatOfTimestamp);
				dataOfSQL = wk_Pcm.executeQuery(sql);
			} catch (SQLException sqlException) {
				MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.query.NG"));
				throw sqlException;
			}				
		} finally {
			closeConnectionManager(wk_Pcm);
		}
		return dataOfSQL;
	}
	
	/**
	 * Runs INSERT, UPDATE or DELETE only, checked with the same trimmed, upper-cased whitespace
	 * rule as executeQuery.
	 */
	private void executeUpdate(String sql) throws Exception {
		System.out.println(sql);
		//<<<DML文の作成
		if (sql == null || sql.trim().length() == 0) {
			throw new Exception(new SimpleResource("msg").get("error.not.input.string"));
		}
		//<<<Insert, Update, Delete文によりデータをテーブルに挿入
		if (!(sql.trim().toUpperCase().matches("(?s)INSERT\\s.*") ||
			  sql.trim().toUpperCase().matches("(?s)UPDATE\\s.*") ||
			  sql.trim().toUpperCase().matches("(?s)DELETE\\s.*"))) {
			throw new Exception(new SimpleResource("msg").get("error.dml.statement.input"));
		}
		
		ConnectionManager wk_Pcm = null;
		try {
			wk_Pcm = getConnectionManager();

			try {
				int upDel = 0;
				//--AutoCommitに依存する
				boolean isNotRollBack = false;
				// isNotRollBack is true when auto-commit is configured or the driver rejects
				// setAutoCommit(false). In both cases the user must confirm before the statement
				// runs, and any answer but YES returns; the finally block still closes the
				// manager.
				if (getAutoCommit()) {
					isNotRollBack = true;
					wk_Pcm.setAutoCommit(true);
				}
				else {
					try {
						wk_Pcm.setAutoCommit(false);						
					} catch(SQLException sqlException) {
						isNotRollBack = true;
					}
				}

				if (isNotRollBack) {
					int result = MessageBoxUtil.showWarnDialogYesNo(
						this,
						new SimpleResource("msg").get("warn.cannot.rollback"));
					//<<<YES
					switch (result) {
					default:
					case JOptionPane.NO_OPTION:
						return;
					case JOptionPane.YES_OPTION:
						break;
					}
				}

				//- ExecuteUpdateが呼ばれる
				upDel = wk_Pcm.executeUpdateLocking(sql);
				StringBuffer message = new StringBuffer(upDel+"");
				if (sql.trim().toUpperCase().matches("(?s)INSERT\\s.*")) {
					message.append(new SimpleResource("msg").get("info.insert.count"));
				}
				else if (sql.trim().toUpperCase().matches("(?s)UPDATE\\s.*")) {
					message.append(new SimpleResource("msg").get("info.update.count"));
				}
				else if (sql.trim().toUpperCase().matches("(?s)DELETE\\s.*")) {
					message.append(new SimpleResource("msg").get("info.delete.count"));
				}
				
				// When rollback is possible the user chooses: Yes commits, No does neither, and
				// Cancel or closing the dialog rolls back.
				if (isNotRollBack) {
					MessageBoxUtil.showInfoDialog(this, message.toString());
				}
				else {
					message.append("\n").append(new SimpleResource("msg").get("warn.commit"));
					int result = MessageBoxUtil.showWarnDialogYesNoCancel(
							this, 
							message.toString());
					switch (result) {
					default:
					case JOptionPane.CANCEL_OPTION:
						//roolback
						rollbackConnectionManager(wk_Pcm);
						break;
					case JOptionPane.NO_OPTION:
						//処理を抜ける
						break;
					case JOptionPane.YES_OPTION:
						//commit						
						commitConnectionManager(wk_Pcm);
						break;
					}
				}
			} catch (SQLException sqlException) {
				// A failing statement is rolled back and reported here, then rethrown, so
				// actionPerformed shows a second error dialog.
				rollbackConnectionManager(wk_Pcm);

				MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.dml.NG"));
				throw sqlException;
			}				
		} finally {
			closeConnectionManager(wk_Pcm);
		}
	}
	
	/**
	 * A failed commit is reported only by a dialog; no exception reaches the caller.
	 */
	private void commitConnectionManager(ConnectionManager conn_manager) {
		try {
			conn_manager.commit();
			MessageBoxUtil.showInfoDialog(this, new SimpleResource("msg").get("info.commit.OK"));
		} catch (SQLException exception){
			MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.commit.NG"));
		}
	}

	/**
	 * Like commit, a failure here only shows a dialog and does not propagate.
	 */
	private void rollbackConnectionManager(ConnectionManager conn_manager) {
		try {
			conn_manager.rollback();
			MessageBoxUtil.showInfoDialog(this, new SimpleResource("msg").get("info.rollback.OK"));
		} catch (SQLException exception) {
			MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.rollback.NG"));
		}
	}
		
	//********************************************
	//<<<<<<<<<   IDataOfJdbc
	//********************************************
	private DataOfSQL describe(
			String tableName,
			String columnNamePattern) throws Exception {

		// Catalog, schema and table come from the "/"-separated path; an unmatched part count
		// leaves the table pattern "" as parseTableName sets it.
		String[] tableNames = parseTableName(tableName);
		if (tableNames == null) {return new DataOfSQL();}
		
		String catalog = tableNames[0];
		String schemaPerttern = tableNames[1];
		String tableNamePattern = tableNames[2];
		
		String[] metaColumnNames = parseMetaColumnNames(columnNamePattern);
		
		ConnectionManager wk_Pcm = null;
		DataOfSQL result = null;			
		try {
			wk_Pcm = getConnectionManager();
			try {
				// "%" is the SQL LIKE wildcard, given as the column-name pattern; the user's comma
				// list goes separately as metaColumnNames.
				result = wk_Pcm.getColumns(
						catalog, 
						schemaPerttern, 
						tableNamePattern, 
						"%", 
						metaColumnNames);
			} catch (SQLException sqlException) {
				MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.query.NG"));
				throw sqlException;
			}				
		} finally {
			closeConnectionManager(wk_Pcm);
		}
		return result;
	}
	
	/**
	 * Splits "A,B" into {"A","B"}. A null input or an empty split gives null, and the list is
	 * printed to standard output.
	 */
	private String[] parseMetaColumnNames(String metaColumnNamePatterns) {
		String[] columnNames = null;
		if (metaColumnNamePatterns == null) return null;
		
		List columnList = StringUtil.separate(metaColumnNamePatterns, ",");
		System.out.println(columnList);
		if (columnList == null
		 || columnList.size() == 0) {
			return null;
		}
		
		columnNames = (String[])columnList.toArray(new String[0]);
		
		return columnNames;		
	}
	
	/**
	 * Splits a "/"-separated name. One part is the table with a null schema and catalog (any), two
	 * parts are schema/table, and three are catalog/schema/table. Example: "S/T" gives {null, "S",
	 * "T"}.
	 */
	private String[] parseTableName(String tableName) {
		if (tableName == null) return null;
		String[] strs = new String[3];
		
		String catalog = null;
		String schemaPerttern  = null;
		String tableNamePattern = "";
		
		List tableNames = StringUtil.separate(tableName, "/");
		System.out.println(tableNames);
		if (tableNames.size() == 1) {
			tableNamePattern = (String)tableNames.get(0);
		}
		else if (tableNames.size() == 2) {
			schemaPerttern  = (String)tableNames.get(0);
			tableNamePattern = (String)tableNames.get(1);
		}
		else if (tableNames.size() == 3) {
			catalog = (String)tableNames.get(0);
			schemaPerttern  = (String)tableNames.get(1);
			tableNamePattern = (String)tableNames.get(2);
		}
		
		// With more than three parts none of the branches match, so the table pattern stays empty
		// and the schema stays null.
		strs[0] = catalog;
		strs[1] = schemaPerttern ;
		strs[2] = tableNamePattern;
		
		return strs;
	}

	//********************************************
	//<<<<<<<<<   メタデータ取得
	//********************************************
	public DataOfSQL getPrimaryKeys(
				String tableName, 
				String columnNamePattern) throws Exception {
	
		// Every metadata method below has the same steps: split the table path, parse the optional
		// column list, get a manager, call it, close in finally. A SQLException shows a query
		// error dialog and is rethrown.
		String[] tableNames = parseTableName(tableName);
		if (tableNames == null) {return new DataOfSQL();}
		
		String catalog = tableNames[0];
		String schemaPerttern = tableNames[1];
		String tableNamePattern = tableNames[2];
		String[] metaColumnNames = parseMetaColumnNames(columnNamePattern);
		
		ConnectionManager wk_Pcm = null;
		DataOfSQL result = null;			
	
		try {
			wk_Pcm = getConnectionManager();
			try {
				result = wk_Pcm.getPrimaryKeys(
						catalog, 
						schemaPerttern, 
						tableNamePattern, 
						metaColumnNames);
			} catch (SQLException sqlException) {
				MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.query.NG"));
				throw sqlException;
			}				
		} finally {
			closeConnectionManager(wk_Pcm);
		}
		return result;
	}
	
	public DataOfSQL getColumnPrivileges(
				String tableName, 
				String columnNamePattern) throws Exception {
	
		String[] tableNames = parseTableName(tableName);
		if (tableNames == null) {return new DataOfSQL();}
		
		String catalog = tableNames[0];
		String schemaPerttern = tableNames[1];
		String tableNamePattern = tableNames[2];
		String[] metaColumnNames = parseMetaColumnNames(columnNamePattern);
		
		ConnectionManager wk_Pcm = null;
		DataOfSQL result = null;			
	
		try {
			wk_Pcm = getConnectionManager();
			try {
				// Like describe, this passes "%" as the column-name pattern.
				result = wk_Pcm.getColumnPrivileges(
						catalog, 
						schemaPerttern, 
						tableNamePattern, 
						"%", 
						metaColumnNames);
			} catch (SQLException sqlException) {
				MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.query.NG"));
				throw sqlException;
			}				
		} finally {
			closeConnectionManager(wk_Pcm);
		}
		return result;
	}
	
	public DataOfSQL getTablePrivileges(
				String tableName, 
				String columnNamePattern) throws Exception {
	
		String[] tableNames = parseTableName(tableName);
		if (tableNames == null) {return new DataOfSQL();}
		
		String catalog = tableNames[0];
		String schemaPerttern = tableNames[1];
		String tableNamePattern = tableNames[2];
		String[] metaColumnNames = parseMetaColumnNames(columnNamePattern);
		
		ConnectionManager wk_Pcm = null;
		DataOfSQL result = null;			
	
		try {
			wk_Pcm = getConnectionManager();
			try {
				result = wk_Pcm.getTablePrivileges(
						catalog, 
						schemaPerttern, 
						tableNamePattern, 
						metaColumnNames);
			} catch (SQLException sqlException) {
				MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.query.NG"));
				throw sqlException;
			}				
		} finally {
			closeConnectionManager(wk_Pcm);
		}
		return result;
	}
	
	public DataOfSQL getExportedKeys(
				String tableName, 
				String columnNamePattern) throws Exception {
	
		String[] tableNames = parseTableName(tableName);
		if (tableNames == null) {return new DataOfSQL();}
		
		String catalog = tableNames[0];
		String schemaPerttern = tableNames[1];
		String tableNamePattern = tableNames[2];
		String[] metaColumnNames = parseMetaColumnNames(columnNamePattern);
		
		ConnectionManager wk_Pcm = null;
		DataOfSQL result = null;			
	
		try {
			wk_Pcm = getConnectionManager();
			try {
				result = wk_Pcm.getExportedKeys(
						catalog, 
						schemaPerttern, 
						tableNamePattern, 
						metaColumnNames);
			} catch (SQLException sqlException) {
				MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.query.NG"));
				throw sqlException;
			}				
		} finally {
			closeConnectionManager(wk_Pcm);
		}
		return result;
	}
		
	public DataOfSQL getImportedKeys(
				String tableName, 
				String columnNamePattern) throws Exception {
	
		String[] tableNames = parseTableName(tableName);
		if (tableNames == null) {return new DataOfSQL();}
		
		String catalog = tableNames[0];
		String schemaPerttern = tableNames[1];
		String tableNamePattern = tableNames[2];
		String[] metaColumnNames = parseMetaColumnNames(columnNamePattern);
		
		ConnectionManager wk_Pcm = null;
		DataOfSQL result = null;			
	
		try {
			wk_Pcm = getConnectionManager();
			try {
				result = wk_Pcm.getImportedKeys(
						catalog, 
						schemaPerttern, 
						tableNamePattern, 
						metaColumnNames);
			} catch (SQLException sqlException) {
				MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.query.NG"));
				throw sqlException;
			}				
		} finally {
			closeConnectionManager(wk_Pcm);
		}
		return result;
	}
		
	public DataOfSQL getVersionColumns(
				String tableName, 
				String columnNamePattern) throws Exception {
	
		String[] tableNames = parseTableName(tableName);
		if (tableNames == null) {return new DataOfSQL();}
		
		String catalog = tableNames[0];
		String schemaPerttern = tableNames[1];
		String tableNamePattern = tableNames[2];
		String[] metaColumnNames = parseMetaColumnNames(columnNamePattern);
		
		ConnectionManager wk_Pcm = null;
		DataOfSQL result = null;			
	
		try {
			wk_Pcm = getConnectionManager();
			try {
				result = wk_Pcm.getVersionColumns(
						catalog, 
						schemaPerttern, 
						tableNamePattern, 
						metaColumnNames);
			} catch (SQLException sqlException) {
				MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.query.NG"));
				throw sqlException;
			}				
		} finally {
			closeConnectionManager(wk_Pcm);
		}
		return result;
	}
		
	public DataOfSQL getIndexInfo(
				String tableName, 
				String columnNamePattern) throws Exception {
	
		String[] tableNames = parseTableName(tableName);
		if (tableNames == null) {return new DataOfSQL();}
		
		String catalog = tableNames[0];
		String schemaPerttern = tableNames[1];
		String tableNamePattern = tableNames[2];
		String[] metaColumnNames = parseMetaColumnNames(columnNamePattern);
		
		ConnectionManager wk_Pcm = null;
		DataOfSQL result = null;			
	
		try {
			wk_Pcm = getConnectionManager();
			try {
				// The two flags are passed to the manager's index lookup as false and true.
				result = wk_Pcm.getIndexInfo(
						catalog, 
						schemaPerttern, 
						tableNamePattern, 
						false, 
						true, 
						metaColumnNames);
			} catch (SQLException sqlException) {
				MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.query.NG"));
				throw sqlException;
			}				
		} finally {
			closeConnectionManager(wk_Pcm);
		}
		return result;
	}
		
	public DataOfSQL getProcedureColumns(
				String tableName, 
				String columnNamePattern) throws Exception {
	
		String[] tableNames = parseTableName(tableName);
		if (tableNames == null) {return new DataOfSQL();}
		
		String catalog = tableNames[0];
		String schemaPerttern = tableNames[1];
		String tableNamePattern = tableNames[2];
		String[] metaColumnNames = parseMetaColumnNames(columnNamePattern);
		
		ConnectionManager wk_Pcm = null;
		DataOfSQL result = null;			
	
		try {
			wk_Pcm = getConnectionManager();
			try {
				// Here the table path names procedures, and "%" is passed as the column-name
				// pattern.
				result = wk_Pcm.getProcedureColumns(
						catalog, 
						schemaPerttern, 
						tableNamePattern, 
						"%",
						metaColumnNames);
			} catch (SQLException sqlException) {
				MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.query.NG"));
				throw sqlException;
			}				
		} finally {
			closeConnectionManager(wk_Pcm);
		}
		return result;
	}
		
	public DataOfSQL getProcedures(
				String tableName, 
				String columnNamePattern) throws Exception {
	
		String[] tableNames = parseTableName(tableName);
		if (tableNames == null) {return new DataOfSQL();}
		
		String catalog = tableNames[0];
		String schemaPerttern = tableNames[1];
		String tableNamePattern = tableNames[2];
		String[] metaColumnNames = parseMetaColumnNames(columnNamePattern);
		
		ConnectionManager wk_Pcm = null;
		DataOfSQL result = null;			
	
		try {
			wk_Pcm = getConnectionManager();
			try {
				result = wk_Pcm.getProcedures(
						catalog, 
						schemaPerttern, 
						tableNamePattern, 
						metaColumnNames);
			} catch (SQLException sqlException) {
				MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.query.NG"));
				throw sqlException;
			}				
		} finally {
			closeConnectionManager(wk_Pcm);
		}
		return result;
	}
		
	/**
	 * Needs no table path; only the optional column list is parsed.
	 */
	public DataOfSQL getTableTypes(
				String columnNamePattern) throws Exception {
	
		String[] metaColumnNames = parseMetaColumnNames(columnNamePattern);
		
		ConnectionManager wk_Pcm = null;
		DataOfSQL result = null;			
	
		try {
			wk_Pcm = getConnectionManager();
			try {
				result = wk_Pcm.getTableTypes(
						metaColumnNames);
			} catch (SQLException sqlException) {
				MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.query.NG"));
				throw sqlException;
			}				
		} finally {
			closeConnectionManager(wk_Pcm);
		}
		return result;
	}
		
	/**
	 * Same as getTableTypes: no table path, just the optional column list.
	 */
	public DataOfSQL getTypeInfo(
				String columnNamePattern) throws Exception {
	
		String[] metaColumnNames = parseMetaColumnNames(columnNamePattern);
		
		ConnectionManager wk_Pcm = null;
		DataOfSQL result = null;			
	
		try {
			wk_Pcm = getConnectionManager();
			try {
				result = wk_Pcm.getTypeInfo(
						metaColumnNames);
			} catch (SQLException sqlException) {
				MessageBoxUtil.showErrorDialog(this, new SimpleResource("msg").get("error.jdbc.query.NG"));
				throw sqlException;
			}				
		} finally {
			closeConnectionManager(wk_Pcm);
		}
		return result;
	}
	//<<<<<<外部アクセス・・・getter/setter
	/**
	 * JDBCドライバおよびURL設定
	 */
	public String getDriver() { return driver; }

	/**
	 * Unlike setUrl and setUser, this does not refresh the title.
	 */
	public void setDriver(String driver){ this.driver = driver; }

	public String getUrl(){ return url; }

	/**
	 * Each change to the URL rebuilds the title from the current URL and user.
	 */
	public void setUrl(String url) { 
		this.url = url; 
		resetTitle(makeResetTitleString());
	}

	public String getUser(){ return user; }
	
	public void setUser(String user) { 
		this.user = user; 
		resetTitle(makeResetTitleString());
	}

	public String getPassword(){ return password; }
	
	/**
	 * Stored as given and used on the next connect made by getConnectionManager.
	 */
	public void setPassword(String password){ this.password = password; }

	public boolean getAutoCommit() { return isAutoCommit; }

	public void setAutoCommit(boolean isAutoCommit){ this.isAutoCommit = isAutoCommit; }

	/**
	 * 最大取得件数
	 */
	public void setMaxRows(String maxRows) { 
		// Sets both the stored value and the text field; queries read the text field, so the
		// user's edits there take precedence.
		this.maxRows = maxRows;
		maxRowsTextField.setText(maxRows);
	}

	/**
	 * Also called by the maxRowsTextField initializer, which runs before the maxRows field
	 * initializer.
	 */
	public String getMaxRows(){ return maxRows; }
	
	/**
	 * CSVファイル出力設定 
	 */
	public String getCsvOutputDefaultFolder() {
		return csvOutputDefaultFolder;
	}

	/**
	 * Only the field changes. Save paths read it through the getter when they are built, so the
	 * next save uses the new folder.
	 */
	public void setCsvOutputDefaultFolder(String csvOutputDefaultFolder) {
		this.csvOutputDefaultFolder = csvOutputDefaultFolder;
	}
	
	public boolean getCsvSaveHeadDefaultValue() {
		return csvSaveHeadDefaultValue;
	}

	public void setCsvSaveHeadDefaultValue(boolean csvSaveHeadDefaultValue) {
		this.csvSaveHeadDefaultValue = csvSaveHeadDefaultValue;
		// Also ticks the checkbox, so this must run only after the constructor has created
		// save_headCheckBox.
		save_headCheckBox.setSelected(csvSaveHeadDefaultValue);
	}

	public String getCsvFileNameDefaultValue() {
		return csvFileNameDefaultValue;
	}

	public void setCsvFileNameDefaultValue(String csvFileNameDefaultValue) {
		this.csvFileNameDefaultValue = csvFileNameDefaultValue;
		// Also replaces the text field's content, so like the header setter it needs the
		// constructed UI.
		fileNameTextField.setText(csvFileNameDefaultValue);
	}

	
	/**
	 * TellaNia オブジェクトを生成する
	 * 
	 * 
	 */
	public static void main(String[] args) {
		String propertyFile = "";
		try {
			// The first argument names the properties file; with no arguments "default" is used.
			propertyFile = args[0];
		} catch (ArrayIndexOutOfBoundsException e) { propertyFile = "default"; }
		
		TellaNia frame = new TellaNia(propertyFile);
		frame.setVisible(true);
		// The JDBC prompt comes first, then the CSV folder prompt; each opens only when its
		// setting is blank.
		frame.initPopConfigJdbcFrame();
		frame.initPopConfigFileFrame();
	}

	
	/**
	 * DB-FUNCTION
	 * <<<DATE
	 */
	public void setFunctionForward4Date(String functionForward) {
		// The mapping setters only store the string; setFunctionString_DataOfSQL reads them when
		// statements are generated.
		this.functionForward4Date = functionForward;
	}

	public String getFunctionForward4Date() {
		return functionForward4Date;
	}
	
	public void setFunctionBackward4Date(String functionBackward) {
		this.functionBackward4Date = functionBackward;
	}

	public String getFunctionBackward4Date() {
		return functionBackward4Date;
	}
	
	/**
	 * DB-FUNCTION
	 * <<<Time
	 */
	public void setFunctionForward4Time(String functionForward) {
		this.functionForward4Time = functionForward;
	}

	public String getFunctionForward4Time() {
		return functionForward4Time;
	}
	
	public void setFunctionBackward4Time(String functionBackward) {
		this.functionBackward4Time = functionBackward;
	}

	public String getFunctionBackward4Time() {
		return functionBackward4Time;
	}
	
	/**
	 * DB-FUNCTION
	 * <<<TIMESTAMP
	 */
	public void setFunctionForward4Timestamp(String functionForward) {
		this.functionForward4Timestamp = functionForward;
	}

	public String getFunctionForward4Timestamp() {
		return functionForward4Timestamp;
	}
	
	public void setFunctionBackward4Timestamp(String functionBackward) {
		this.functionBackward4Timestamp = functionBackward;
	}

	public String getFunctionBackward4Timestamp() {
		return functionBackward4Timestamp;
	}
	
	
	/**
	 * DATE/TIME/TIMESTAMP フォーマット
	 */
	public void setFormatOfDate(String formatOfDate) {
		// The format setters only store the value; executeQuery passes them to the manager on its
		// next run.
		this.formatOfDate = formatOfDate;
	}

	public String getFormatOfDate() {
		return formatOfDate;
	}

	public void setFormatOfTime(String formatOfTime) {
		this.formatOfTime = formatOfTime;
	}

	public String getFormatOfTime() {
		return formatOfTime;
	}
	
	public void setFormatOfTimestamp(String formatOfTimestamp) {
		this.formatOfTimestamp = formatOfTimestamp;
	}

	public String getFormatOfTimestamp() {
		return formatOfTimestamp;
	}
}
