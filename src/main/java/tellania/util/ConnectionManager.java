/*
 * Opens one JDBC connection per instance from a driver class, URL, user and password, and runs SQL
 * updates and queries on it. Query results and most DatabaseMetaData lookups become DataOfSQL
 * tables of heads, table names, types and string values. A lock flag shared by all instances is
 * set by executeUpdateLocking to whether auto-commit is off, and cleared by commit, rollback or a
 * successful disconnect. While the lock is set, construction fails and close does nothing. Date,
 * time and timestamp values use the configured patterns, and identifier arguments are
 * case-converted to match how the database stores them.
 */
package tellania.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
	Databaseとの接続を管理します。
*/
public
class ConnectionManager
{
	/**
	 * Both are set once in createConnection. Every metadata method reads meta_data, and the update
	 * and query methods read conn, so they depend on the constructor having succeeded.
	 */
	private Connection conn = null;
	private DatabaseMetaData meta_data = null;
	private String driver = "";
	public String url = "";
	private String user = "";
	private String password = "";
	/**
	 * 0 is passed to Statement.setMaxRows, which in JDBC means no limit. A negative value makes
	 * executeQuery return heads and types only, with no body rows.
	 */
	private int maxRows = 0;

	public
	void setMaxRows(int n){
		maxRows = n;
	}
	public
	int getMaxRows(){
		return maxRows;
	}

	/**
	 * A blank pattern makes date2string fall back to Date.toString.
	 */
	private String formatOfDate = "";
	private String formatOfTime = "";
	private String formatOfTimestamp = "";

	public
	void setFormatOfDate(String s){
		formatOfDate = s;
	}
	public
	String getFormatOfDate(){
		return formatOfDate;
	}

	public
	void setFormatOfTime(String s){
		formatOfTime = s;
	}
	public
	String getFormatOfTime(){
		return formatOfTime;
	}

	public
	void setFormatOfTimestamp(String s){
		formatOfTimestamp = s;
	}
	public
	String getFormatOfTimestamp(){
		return formatOfTimestamp;
	}

	public
	ConnectionManager(String jdbc_driver, String jdbc_url, String user, String password)
			throws SQLException, ClassNotFoundException
	{
		// A set lock makes init throw before any parameter is stored or any connection is opened.
		init(jdbc_driver, jdbc_url, user, password);
	}
	private
	ConnectionManager(){}

	private
	void init(String jdbc_driver, String jdbc_url, String user, String password)
			throws SQLException, ClassNotFoundException
	{
		// The lock is static. While any instance holds uncommitted work, no other connection is
		// opened and construction fails.
		if(isLocked())	throw new SQLException(new SimpleResource("msg_util").get("info.jdbc.now.locking"));
		// The parameters are stored first because createConnection reads them from the fields,
		// both for its log line and for DriverManager.getConnection.
		setJdbcParameter(jdbc_driver, jdbc_url, user, password);
		// Loading the class lets an older-style JDBC driver register itself with DriverManager
		// before the connection is requested.
		loadDriver(jdbc_driver);
		createConnection();
	}

	private
	void setJdbcParameter(String jdbc_driver, String jdbc_url, String user, String password)
	{
		driver = jdbc_driver;
		url = jdbc_url;
		this.user = user;
		this.password = password;
	}

	/** JDBCドライバをロードします。
	*/
	private
	void loadDriver(String jdbc_driver) throws ClassNotFoundException
	{
		try{
			Class.forName(jdbc_driver);
		}catch(ClassNotFoundException e){
			System.out.println(new SimpleResource("msg_util").get("error.jdbc.driver.not.found"));
			throw e;
		}
	}

	/** Databaseと接続します。
	*/
	private
	void createConnection() throws SQLException
	{
		try{
			// The password is never printed; the log shows a fixed mask in its place.
			System.out.println(new StringBuffer()
				.append(new SimpleResource("msg_util").get("info.jdbc.connecting"))
				.append("[driver=").append(driver).append("]")
				.append("[url=").append(url).append("]")
				.append("[user=").append(user).append("]")
				.append("[password=").append("****").append("]")
				.toString());

			conn = DriverManager.getConnection(url, user, password);
			meta_data = conn.getMetaData();
		}catch(SQLException e){
			System.out.println(new SimpleResource("msg_util").get("info.jdbc.connect.NG"));
			// conn is non-null here only when getConnection succeeded and getMetaData then failed,
			// so that connection is closed before the exception is rethrown.
			if(conn != null)	conn.close();
			throw e;
		}
	}

	public
	void close() throws SQLException
	{
		// While the lock is set, uncommitted work is kept by leaving the connection open.
		// disconnect skips this check and clears the lock.
		if(isLocked())	return;
		disconnect();
	}
		
	/** コネクションが閉めれている場合はtrue、それ以外はfalseを返します。
	  * コネクションインスタンスがnullの場合はtrueを返します
	  */
	public
	boolean isClosed()
	{
		// A driver error while checking is reported as closed.
		if(conn == null)	return true;
		try{
			return conn.isClosed();
		}catch(SQLException e){
			return true;
		}
	}

	/** Databaseとの接続を切断します。
	*/
	public
	void disconnect() throws SQLException
	{
		try{
			if(isClosedConnection(conn)){
				System.out.println(new SimpleResource("msg_util").get("info.jdbc.connection.close.already"));
				return;
			}else{
				// The URL and user are read before close, because metadata cannot be fetched from
				// a closed connection.
				String val = new StringBuffer()
					.append("[URL=")
					.append(conn.getMetaData().getURL())
					.append("][USER=")
					.append(conn.getMetaData().getUserName())
					.append("]")
					.toString();
				conn.close();
				// The lock is cleared only after a successful close. The early return for an
				// already-closed connection leaves the lock as it was.
				setLocked(false);
				System.out.println(new StringBuffer()
					.append(new SimpleResource("msg_util").get("info.jdbc.connection.close.OK"))
					.append(val)
					.toString());
			}
		}catch(SQLException e){
			System.out.println(new SimpleResource("msg_util").get("info.jdbc.connection.close.NG"));
			throw e;
		}
	}

	private
	static boolean isClosedConnection(Connection conn)throws SQLException
	{
		return (conn == null || conn.isClosed());
	}

	/**
	 * Static, so one instance's uncommitted update blocks construction and close for every
	 * instance in the JVM.
	 */
	private static boolean locked = false;
	private
	void setLocked(boolean b)
	{
		locked = b;
	}
	public
	boolean isLocked()
	{
		// Each true result prints the locking message, including the internal checks made from
		// init and close.
		if(locked)	System.out.println(new SimpleResource("msg_util").get("info.jdbc.now.locking"));
		return locked;
	}

	public
	void setAutoCommit(boolean b) throws SQLException
	{
		// Turning auto-commit off here is what makes later executeUpdateLocking calls set the
		// lock.
		conn.setAutoCommit(b);
	}
	public
	boolean getAutoCommit() throws SQLException
	{
		return conn.getAutoCommit();
	}

	public
	void rollback() throws SQLException
	{
		// The lock is cleared first, even when the connection is already closed and nothing is
		// rolled back.
		setLocked(false);
		if(isClosedConnection(conn)){
			System.out.println(new SimpleResource("msg_util").get("info.jdbc.connection.close.already"));
			return;
		}
		conn.rollback();
		System.out.println(new SimpleResource("msg_util").get("info.jdbc.rollback"));
	}

	public
	void commit() throws SQLException
	{
		// As in rollback, the lock is cleared before the closed check, so a closed connection
		// still unlocks.
		setLocked(false);
		if(isClosedConnection(conn)){
			System.out.println(new SimpleResource("msg_util").get("info.jdbc.connection.close.already"));
			return;
		}
		conn.commit();
		System.out.println(new SimpleResource("msg_util").get("info.jdbc.commit"));
	}
	
	/** 「INSERT、CREATE TABLEのようなSQL文」の処理を行います。
	  * 注意：自動コミットが人為的にoffにされた場合、コミット/ロールバックを
	  * 行う迄は、ロックされます。
	  * @param	SQL_string	SQL文
	  * @return	更新された行
	  */
	public
	int executeUpdateLocking(String SQL_string) throws SQLException
	{
		// With auto-commit off the lock becomes true until commit or rollback; with it on the lock
		// becomes false, so an auto-committed update also clears a lock left earlier.
		setLocked(!conn.getAutoCommit());
		return executeUpdate(SQL_string);
	}

	private
	int executeUpdate(String SQL_string) throws SQLException
	{
		Statement statement = null;
		try{
			// The statement is closed in finally whether or not the update throws.
			statement = conn.createStatement();
			return statement.executeUpdate(SQL_string);
		}finally{
			//ステートメントを閉じる
			close(statement);
		}
	}

	/** executeQueryを実行します。戻り値はDataOfSQLで返します。
	*	SQL文に「SELECT...」をセットします。
	*	自動コミットが人為的にoffにされたとしても、ロックはされません。
	*	@param	SQL_string	SQL「SELECT...」
	*/
	public
	DataOfSQL executeQuery(String SQL_string) throws SQLException
	{
		Statement statement = null;
		ResultSet resultset = null;
		try{
			statement = conn.createStatement();

			//行数を設定
			int n = getMaxRows();
			// Negative maxRows still runs the query, limited to 1 row, so the result metadata is
			// available; getDataOfSQL then skips the body. For example, -1 yields heads and types
			// only.
			if(!isValidMaxRows())	n = 1;
			statement.setMaxRows(n);

			resultset = statement.executeQuery(SQL_string);

			// A null name list makes getDataOfSQL take every result column, in result order.
			return getDataOfSQL(resultset, null);
		}finally{
			//リザルトセット、ステートメントを閉じる
			close(resultset);
			close(statement);
		}
	}

	/**
	 * 0 counts as valid and means no row limit.
	 */
	private boolean isValidMaxRows()
	{
		return getMaxRows()>=0;
	}

	/** ResultSetからDataOfSQLオブジェクトを作成して返します。
	*/
	private
	DataOfSQL getDataOfSQL(ResultSet rs, String[] column_names) throws SQLException
	{
		// Builds the table in this order: heads, a table name for every result column, a type for
		// each chosen head, then one body row per result row.
		DataOfSQL data_of_sql = new DataOfSQL();

		//ヘッダを取得
		String[] columns = column_names;
		if(columns==null){
			columns = getColumnNames(rs);
		}
		for(int i=0; i<columns.length; i++)
		{
			data_of_sql.addColumnOfHead(columns[i]);
		}
	
		//表名を取得
		String[] columns_of_table_name = getColumnOfTableNames(rs);
		for(int i=0; i<columns_of_table_name.length; i++)
		{
			data_of_sql.addColumnOfTableName(columns_of_table_name[i]);
		}

		//データ型を取得
		int[] columns_of_type = getColumnOfTypes(rs);
		// Each head is read from its own result column: by position when every column is taken,
		// so that two columns of one name both keep their values, or else by the requested name.
		int[] indexes = new int[columns.length];
		for(int i=0; i<columns.length; i++)
		{
			// For example, requesting {"TABLE_NAME"} from a getTables result where it is column 3
			// gives indexes[0] = 3 and takes its type from columns_of_type[2]. findColumn throws
			// SQLException for a name the result lacks.
			indexes[i] = (column_names==null) ? i+1 : rs.findColumn(columns[i]);
			data_of_sql.addColumnOfType(columns_of_type[indexes[i]-1]);
		}
	
		//本体を取得
		if(!isValidMaxRows())	return data_of_sql;
		while(rs.next())
		{
			for(int i=0; i<columns.length; i++)
			{
				// Each row adds one value per head, in head order, before addRowOfBody is called
				// for that row.
				data_of_sql.addColumnOfBody(getDataValueString(rs, indexes[i], columns_of_type[indexes[i]-1]));
			}
			data_of_sql.addRowOfBody();
		}
		return data_of_sql;
	}

	private static String date2string(Date date, String date_format)
	{
		// SQL NULL gives "" and a blank pattern gives Date.toString. Otherwise the trimmed pattern
		// is used; SimpleDateFormat throws IllegalArgumentException for an invalid pattern.
		if(date==null)	return "";
		if(date_format==null || date_format.trim().length()==0)	return date.toString();

		SimpleDateFormat fmt = new SimpleDateFormat(StringUtil.trim(date_format));
		return fmt.format(date);
	}

	private String getDataValueString(ResultSet rs, int column_index, int column_type)
										throws SQLException
	{
		// Only DATE, TIME and TIMESTAMP use the configured patterns. Other types go through
		// getString, which gives null for SQL NULL where the date types give "".
		if(column_type==Types.DATE){
			return date2string(rs.getDate(column_index), formatOfDate);
		}else if(column_type==Types.TIME){
			return date2string(rs.getTime(column_index), formatOfTime);
		}else if(column_type==Types.TIMESTAMP){
			return date2string(rs.getTimestamp(column_index), formatOfTimestamp);
		}
		return rs.getString(column_index);
	}

	/** 引数に指定された情報からColumnのPrivilegesを返します。
	  * @return	DataOfSQL
	  */
	public
	DataOfSQL getColumnPrivileges(String catalog,
							String schema,
							String tableName_pattern,
							String columnName_pattern,
							String[] columnNames) throws SQLException
	{
		ResultSet resultset = null;
		try{
			resultset = meta_data.getColumnPrivileges(
									convertIdentifiers(catalog),
									convertIdentifiers(schema),
									convertIdentifiers(tableName_pattern),
									convertIdentifiers(columnName_pattern));
			// Identifier arguments are case-converted for the database, the requested heads are
			// upper-cased, and the result set is closed in finally even if building the table
			// fails.
			return getDataOfSQL(resultset, toUpperCase(columnNames));
		}finally{
			//リザルトセットを閉じる
			close(resultset);
		}
	}
	
	/** 引数に指定された情報からTableのPrivilegesを返します。
	  * @return	DataOfSQL
	  */
	public
	DataOfSQL getTablePrivileges(String catalog,
						String schema,
						String tableName_pattern,
						String[] columnNames) throws SQLException
	{
		ResultSet resultset = null;
		try{
			resultset = meta_data.getTablePrivileges(
									convertIdentifiers(catalog),
									convertIdentifiers(schema),
									convertIdentifiers(tableName_pattern));
			return getDataOfSQL(resultset, toUpperCase(columnNames));
		}finally{
			//リザルトセットを閉じる
			close(resultset);
		}
	}

	/** 引数に指定された情報からForeign Key Columnsを返します。
	  * Returns a description of the foreign key columns that
	  * reference the given table's primary key columns (the foreign keys exported by a table).
	  * 指定したテーブルが親の、外部キーを取得します。
	  * @return	DataOfSQL
	  */
	public
	DataOfSQL getExportedKeys(String catalog,
					String schema,
					String table,
					String[] columnNames) throws SQLException
	{
		ResultSet resultset = null;
		try{
			resultset = meta_data.getExportedKeys(
									convertIdentifiers(catalog),
									convertIdentifiers(schema),
									convertIdentifiers(table));
			return getDataOfSQL(resultset, toUpperCase(columnNames));
		}finally{
			//リザルトセットを閉じる
			close(resultset);
		}
	}

	/** 引数に指定された情報からPrimary Key Columnsを返します。
	  * Returns a description of the primary key columns that are
	  * referenced by the given table's foreign key columns (the primary keys imported by a table).
	  * 外部テーブルの、キーとして参照しているキーを取得します。
	  * @return	DataOfSQL
	  */
	public
	DataOfSQL getImportedKeys(String catalog,
					String schema,
					String table,
					String[] columnNames) throws SQLException
	{
		ResultSet resultset = null;
		try{
			resultset = meta_data.getImportedKeys(
									convertIdentifiers(catalog),
									convertIdentifiers(schema),
									convertIdentifiers(table));
			return getDataOfSQL(resultset, toUpperCase(columnNames));
		}finally{
			//リザルトセットを閉じる
			close(resultset);
		}
	}

	/** This is used to find things such as columns that
	  * are automatically updated when any value in a row is updated.
	  * They are unlikely to be pseudo columns such as an Oracle ROWID. 
	  * @param catalog	 a catalog name; "" retrieves those without a catalog
	  * @param schema	 a schema name pattern; "" retrieves those without a schema
	  * @param table	 a table name
	  * @param columnNames	See DataOfSQL#getColumnOfHeads.
	  * @return DataOfSQL
	  */
	public
	DataOfSQL getVersionColumns(String catalog,
					String schema,
					String table,
					String[] columnNames) throws SQLException
	{
		ResultSet resultset = null;
		try{
			resultset = meta_data.getVersionColumns(
									convertIdentifiers(catalog),
									convertIdentifiers(schema),
									convertIdentifiers(table));
			return getDataOfSQL(resultset, toUpperCase(columnNames));
		}finally{
			//リザルトセットを閉じる
			close(resultset);
		}
	}

	/** 引数に指定された情報からIndexInfoを返します。
	  * @return	DataOfSQL
	  */
	public
	DataOfSQL getIndexInfo(String catalog,
							String schema,
							String tableName,
							boolean unique,
							boolean approximate,
							String[] columnNames) throws SQLException
	{
		ResultSet resultset = null;
		try{
			resultset = meta_data.getIndexInfo(
									convertIdentifiers(catalog),
									convertIdentifiers(schema),
									convertIdentifiers(tableName),
									unique,
									approximate);
			return getDataOfSQL(resultset, toUpperCase(columnNames));
		}catch(SQLException e){
			// Unlike the other metadata methods, this one also prints the stack trace before
			// rethrowing.
			e.printStackTrace();
			throw e;
		}finally{
			//リザルトセットを閉じる
			close(resultset);
		}
	}
	/** 引数に指定された情報からPrimary Keyを返します。
	  * @return	DataOfSQL
	  */
	public
	DataOfSQL getPrimaryKeys(String catalog,
					String schema,
					String tableName,
					String[] columnNames) throws SQLException
	{
		ResultSet resultset = null;
		try{
			resultset = meta_data.getPrimaryKeys(
									convertIdentifiers(catalog),
									convertIdentifiers(schema),
									convertIdentifiers(tableName));
			return getDataOfSQL(resultset, toUpperCase(columnNames));
		}finally{
			//リザルトセットを閉じる
			close(resultset);
		}
	}

	/** 引数に指定された情報からColumnに関するデータ（項目名など）を返します。
	  * @param tableNamePattern	表名のパターン
	  * @param columnNamePattern	Column名のパターン
	  * @return	DataOfSQL
	  */
	public
	DataOfSQL getColumns(String catalog,
					String schemaPattern,
					String tableNamePattern,
					String columnNamePattern,
					String[] columnNames) throws SQLException
	{
		ResultSet resultset = null;
		try{
			resultset = meta_data.getColumns(
									convertIdentifiers(catalog),
									convertIdentifiers(schemaPattern),
									convertIdentifiers(tableNamePattern),
									convertIdentifiers(columnNamePattern));
			return getDataOfSQL(resultset, toUpperCase(columnNames));
		}finally{
			//リザルトセットを閉じる
			close(resultset);
		}
	}

	/**
	  * Retrieves information about the parameters to stored
	  * procedures. This does not return the return value for a procedure.
	  * @return	DataOfSQL
	  */
	public
	DataOfSQL getProcedureColumns(String catalog, String schemaPattern,
								String procedureNamePattern,
								String columnNamePattern,
								String[] columnNames) throws SQLException
	{
		ResultSet resultset = null;
		try{
			resultset = meta_data.getProcedureColumns(
									convertIdentifiers(catalog),
									convertIdentifiers(schemaPattern),
									convertIdentifiers(procedureNamePattern),
									convertIdentifiers(columnNamePattern));
			return getDataOfSQL(resultset, toUpperCase(columnNames));
		}finally{
			//リザルトセットを閉じる
			close(resultset);
		}
	}

	/** ストアドプロシージャの情報を取得します。
	  * @return	DataOfSQL
	  */
	public
	DataOfSQL getProcedures(String catalog,
					String schemaPattern,
					String procedureNamePattern,
					String[] columnNames) throws SQLException
	{
		ResultSet resultset = null;
		try{
			resultset = meta_data.getProcedures(
									convertIdentifiers(catalog),
									convertIdentifiers(schemaPattern),
									convertIdentifiers(procedureNamePattern));
			return getDataOfSQL(resultset, toUpperCase(columnNames));
		}finally{
			//リザルトセットを閉じる
			close(resultset);
		}
	}
	/**
	 * Retrieves the table types available in this database.
	 * @return	DataOfSQL
	 */
	public
	DataOfSQL getTableTypes(String[] columnNames) throws SQLException
	{
		ResultSet resultset = null;
		try{
			resultset = meta_data.getTableTypes();
			return getDataOfSQL(resultset, toUpperCase(columnNames));
		}finally{
			//リザルトセットを閉じる
			close(resultset);
		}

	}

	/**
	 * Retrieves a description of all the data types supported by this
	 * database. They are ordered by DATA_TYPE and then by how
	 * closely the data type maps to the corresponding JDBC SQL type.
	 * @return	DataOfSQL
	 */
	public
	DataOfSQL getTypeInfo(String[] columnNames) throws SQLException
	{
		ResultSet resultset = null;
		try{
			resultset = meta_data.getTypeInfo();
			return getDataOfSQL(resultset, toUpperCase(columnNames));
		}finally{
			//リザルトセットを閉じる
			close(resultset);
		}
	}

	private static String[] toUpperCase(String[] column_names)
	{
		// Null or empty means all columns. The names are upper-cased to match JDBC metadata result
		// columns such as TABLE_NAME.
		if(column_names==null || column_names.length==0)	return null;
		String[] new_column_names = new String[column_names.length];
		for(int i=0; i<column_names.length; i++){
			new_column_names[i] = column_names[i].toUpperCase();
		}
		return new_column_names;
	}

	private
	String[] getColumnNames(ResultSet rs) throws SQLException
	{
		ResultSetMetaData metadata = rs.getMetaData();
		int n = metadata.getColumnCount();
		List list = new ArrayList();
		for(int i=0; i<n; i++)
		{
			// ResultSetMetaData columns are numbered from 1, hence i+1.
			list.add(metadata.getColumnName(i+1));
		}
		return (String[])list.toArray(new String[0]);
	}

	private
	String[] getColumnOfTableNames(ResultSet rs) throws SQLException
	{
		ResultSetMetaData metadata = rs.getMetaData();
		int n = metadata.getColumnCount();
		List list = new ArrayList();
		for(int i=0; i<n; i++)
		{
			list.add(metadata.getTableName(i+1));
		}
		return (String[])list.toArray(new String[0]);
	}

	private
	int[] getColumnOfTypes(ResultSet rs) throws SQLException
	{
		ResultSetMetaData metadata = rs.getMetaData();
		int n = metadata.getColumnCount();
		int[] types = new int[n];
		for(int i=0; i<n; i++)
		{
			types[i] = metadata.getColumnType(i+1);
		}
		return types;
	}

	/** @return	List<String>*/
	public
	List getSchemas() throws SQLException
	{
		String SCHEMA = "TABLE_SCHEM";
		List list = new ArrayList();
		ResultSet resultset = null;
		try{
			resultset = meta_data.getSchemas();
			while(resultset.next())
			{
				// TABLE_SCHEM is the schema-name column of the JDBC getSchemas result.
				list.add(resultset.getString(SCHEMA));
			}
		}finally{
			close(resultset);
		}
		return list;
	}

	/** @return	List<String>*/
	public
	List getCatalogs() throws SQLException
	{
		String CATALOG = "TABLE_CAT";
		List list = new ArrayList();
		ResultSet resultset = null;
		try{
			resultset = meta_data.getCatalogs();
			while(resultset.next())
			{
				list.add(resultset.getString(CATALOG));
			}
		}finally{
			close(resultset);
		}
		return list;
	}

	public
	String getDatabaseProductName() throws SQLException
	{
		return meta_data.getDatabaseProductName();
	}				

	public
	String getDatabaseProductVersion() throws SQLException
	{
		return meta_data.getDatabaseProductVersion();
	}
				
	public
	String getDriverName() throws SQLException
	{
		return meta_data.getDriverName();
	}
	
	public
	String getDriverVersion() throws SQLException
	{
		return meta_data.getDriverVersion();
	}

	public
	String getCatalogTerm() throws SQLException
	{
		return meta_data.getCatalogTerm();
	}
	public
	String getSchemaTerm() throws SQLException
	{
		return meta_data.getSchemaTerm();
	}

	/**
	  * dbからテーブル名リストを返します。
	  * @return	List<テーブル名の文字列>
	  */
	public
	List getTableNames(String catalog, String schemaPattern,
						String tableNamePattern, String[] types)
						throws SQLException
	{
		String TABLE_NAME = "TABLE_NAME";
		DataOfSQL data_of_sql = getTables(catalog, schemaPattern, tableNamePattern,
										types, new String[]{TABLE_NAME});
		// getTables is asked for the TABLE_NAME column only, and its body values are returned as
		// DataOfSQL.getBody gives them.
		return data_of_sql.getBody(TABLE_NAME);
	}

	public
	DataOfSQL getTables(String catalog, String schemaPattern,
						String tableNamePattern, String[] types,
						String[] columnNames) throws SQLException
	{
		ResultSet resultset = null;
		try{
			resultset = meta_data.getTables(
								convertIdentifiers(catalog),
								convertIdentifiers(schemaPattern),
								convertIdentifiers(tableNamePattern), types);
			return getDataOfSQL(resultset, toUpperCase(columnNames));
		}finally{
			//リザルトセットを閉じる
			close(resultset);
		}
	}

	/** DBが識別子を格納する際の大文字・小文字の扱いに合わせて変換します。
	*/
	private
	String convertIdentifiers(String s) throws SQLException
	{
		String result = null;
		// The four storage flags are queried on every call. Either upper-case flag wins over the
		// lower-case ones; for example, " emp " becomes "EMP" on a database that stores upper
		// case. When no flag is set, the value is only trimmed.
		boolean upper = meta_data.storesUpperCaseIdentifiers();
		boolean upper_quoted = meta_data.storesUpperCaseQuotedIdentifiers();
		boolean lower = meta_data.storesLowerCaseIdentifiers();
		boolean lower_quoted = meta_data.storesLowerCaseQuotedIdentifiers();
		if(upper || upper_quoted){
			result = StringUtil.toUpperCase(StringUtil.trim(s));
		}else if(lower || lower_quoted){
			result = StringUtil.toLowerCase(StringUtil.trim(s));
		}else{
			result = StringUtil.trim(s);
		}
		System.out.println(new StringBuffer().append("[").append(result).append("]").toString());
		return result;
	}

	//------------------------------------------------------------------
	//-- Utility Method
	//------------------------------------------------------------------
	private static
	void close(ResultSet resultset) throws SQLException
	{
		try{
			// The OK message is printed even when resultset is null; a failed close is reported
			// and rethrown.
			if(resultset != null)	resultset.close();
			System.out.println(new SimpleResource("msg_util").get("info.jdbc.resultset.close.OK"));
		}catch(SQLException e){
			System.out.println(new SimpleResource("msg_util").get("info.jdbc.resultset.close.NG"));
			throw e;
		}
	}
	private static
	void close(Statement statement) throws SQLException
	{
		try{
			// Same pattern as the result-set close: a null statement is skipped but still logged
			// as closed.
			if(statement != null)	statement.close();
			System.out.println(new SimpleResource("msg_util").get("info.jdbc.statement.close.OK"));
		}catch(SQLException e){
			System.out.println(new SimpleResource("msg_util").get("info.jdbc.statement.close.NG"));
			throw e;
		}
	}
}
