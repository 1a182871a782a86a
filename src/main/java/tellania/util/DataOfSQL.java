/*
 * Holds a table read from a database as parallel lists of column names, java.sql.Types codes and
 * rows of string cells, and renders it as SELECT, INSERT or UPDATE text. Callers fill it column by
 * column with addColumnOfHead and addColumnOfType, then cell by cell with addColumnOfBody, calling
 * addRowOfBody after each row to file the pending cells. The statement builders require the head,
 * type and cell lists of a row to be the same length, and pick each value's SQL form from its
 * type, using the configurable prefix and suffix strings for date, time and timestamp columns. The
 * getters hand out the internal lists themselves.
 */
package tellania.util;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * DBから抽出した1つ以上のデータセットを保持するためのデータ構造です。
 * データセットは、
 *  ・属性名
 *  ・属性値
 * で構成されています。
 */
public class DataOfSQL
{
	// 余計な改行を入れたくないときは、改行文字列を変更
	private static final String NEW_LINE_STRING = "\n";
	/**
	 * Separator used when statements are printed one per line, in place of NEW_LINE_STRING.
	 */
	private static final String SPACE_STRING = " ";

	// DBデータテーブルの各列のヘッド情報（ArrayList型）
	private ArrayList column_of_head_list = new ArrayList();

	// DBデータが存在するテーブル名リスト（ArrayList型）
	private ArrayList column_of_tableName_list = new ArrayList();

	// DBデータテーブルの各列のデータタイプ（java.sql.Types型）
	private ArrayList column_of_type_list = new ArrayList();

	// DBデータテーブルの各行のボディ情報（ArrayList型）
	private ArrayList row_of_body_list = new ArrayList();

	// 1行分のデータを一時的に貯めておくためのリスト（ArrayList型）
	private ArrayList column_of_body_list = new ArrayList();

	/**
	 * Prefix and suffix pairs placed around date, time and timestamp values; they start empty, so
	 * such values are emitted bare until set.
	 */
	private String functionForward4Date = ""; // 例：to_date(
	private String functionBackward4Date = ""; // 例：, 'YYYY/MM/DD')

	private String functionForward4Time = ""; // 例：to_date(
	private String functionBackward4Time = ""; // 例：, 'HH24:MI:SS')

	private String functionForward4Timestamp = ""; // 例：to_timestamp(
	private String functionBackward4Timestamp = ""; // 例：, 'YYYY/MM/DD HH24:MI:SS')

//****************************************************************************

	/** 必要データの設定 */

	public DataOfSQL addColumnOfHead(String head)
	{
		// Heads are kept in call order, and that order fixes each column's position in the type
		// list and in every row.
		column_of_head_list.add(head);

		return this;
	}

	/**
	 * すべての列に対して表示名つまり、
	 * ResultSetを使って取得される文字データ配列を返す関数。
	 */
	public List getHead()
	{
		// Returns the live list, so changes made by the caller alter later statements.
		return column_of_head_list;
	}

//****************************************************************************

	public DataOfSQL addColumnOfType(int type)
	{
		// Codes are boxed so the statement builders can unbox them by column position.
		column_of_type_list.add(new Integer(type));

		return this;
	}

	/** 各列のデータタイプのリストを返す関数。*/
	public List getType()
	{
		// Returns the live list of boxed codes, in column order.
		return column_of_type_list;
	}

//****************************************************************************

	public DataOfSQL addColumnOfBody(String str)
	{
		column_of_body_list.add(str);

		return this;
	}

	/**
	 * 1行分のデータを取り込んだ後、実行するメソッド。
	 * <br>
	 * この関数を実行すると内部で使っているarrayListに格納された要素のインスタンスが参照されなくなり、
	 * 次回addColumnOfBody()するときは要素が別のインスタンスに格納されるので要注意。
	 */
	public DataOfSQL addRowOfBody()
	{
		// The filled row list is stored as is and a fresh list is started, so later
		// addColumnOfBody calls never write into a stored row.
		row_of_body_list.add(column_of_body_list);

		column_of_body_list = new ArrayList();

		return this;
	}

	/**
	 * すべてのセルに対して値つまり、
	 * ResultSetを使ってDBから取得される2次元の文字データ配列を返す関数。
	 * 
	 * DBからデータを取り込んだ順に、各行の列の値のリストが格納されている。
	 */
	public List getBody()
	{
		return row_of_body_list;
	}

	/**
	 * DBデータテーブルの指定した列の各セルの値を返す関数。
	 * @param tableColumnName 列の属性名
	 */
	public List getBody(String tableColumnName)
	{
		// Looks the name up among the heads, then collects that position from every stored row in
		// order.
		return getBodyColumnAt(getHeadIndex(tableColumnName));
	}

	/** DataOfSQLに表が何もない場合もnullが返る。*/
	private List getBodyAt(int row)
	{
		// Both an empty table and a row past the end give null, which callers replace with an
		// empty row.
		if (row_of_body_list.isEmpty())
			return null;

		try
		{
			return (List)row_of_body_list.get(row);
		}
		catch (IndexOutOfBoundsException ex)
		{
			return null;
		}
	}

//****************************************************************************

	/**
	 * テーブル名を追加します。
	 * @param table_name null可
	 */
	public DataOfSQL addColumnOfTableName(String table_name)
	{
		// Stored in call order; null entries are kept.
		column_of_tableName_list.add(table_name);
		return this;
	}

	/** テーブル名のリストを返します。*/
	public List getTableNames()
	{
		return column_of_tableName_list;
	}

//****************************************************************************

	/**
	 * table_nameに対して、すべてのレコードからなるINSERT文を
	 * PrintWriterに吐き出す関数。
	 */
	public void toPrintWriterStatement4Insert(String table_name, PrintWriter pw)
	{
		// One statement per stored row, each on its own line and flushed right after; single
		// spaces separate the tokens instead of newlines.
		List body, list_of_body = getBody();

		for (Iterator iter = list_of_body.iterator(); iter.hasNext();)
		{
			body = (List)iter.next();

			// A null row is treated as empty, which the builder pads to all-null values.
			if (body == null)
				body = new ArrayList();

			pw.println(getStatement4Insert(table_name, getHead(), getType(), body, SPACE_STRING));
			pw.flush();
		}
	}

	/**
	 * table_nameに対して、すべてのレコードからなるUPDATE文を
	 * PrintWriterに吐き出す関数。
	 */
	public void toPrintWriterStatement4Update(String table_name, PrintWriter pw, int key[])
	{
		// Same row loop as the INSERT writer; key lists the 1-based column positions that form
		// each WHERE clause.
		List body, list_of_body = getBody();

		for (Iterator iter = list_of_body.iterator(); iter.hasNext();)
		{
			body = (List)iter.next();

			if (body == null)
				body = new ArrayList();

			pw.println(getStatement4Update(table_name, getHead(), getType(), body, SPACE_STRING, key ));
			pw.flush();
		}
	}

//****************************************************************************

	/** SELECT文を返す関数。*/
	public String getStatement4Select(String table_name)
	{
		// Uses newline separators, so each token lands on its own line.
		return getStatement4Select(table_name, getHead(), getType(), NEW_LINE_STRING);
	}

	/** getStatement4Insert()をラップするような関数 */
	public String getStatement4Insert(String table_name)
	{
		// Only the first stored row is used; with no rows every value becomes null.
		List body = getBodyAt(0);

		if (body == null)
			body = new ArrayList();

		return getStatement4Insert(table_name, getHead(), getType(), body, NEW_LINE_STRING);
	}

	/**
	 * getStatement4Update()をラップするようなの関数
	 * @param key 1以上、column_of_head_listの要素数以下の整数を入れる配列
	 */
	public String getStatement4Update(String table_name, int key[])
	{
		List body = getBodyAt(0);

		if (body == null)
			body = new ArrayList();

		// Same first-row rule as the INSERT wrapper.
		return getStatement4Update(table_name, getHead(), getType(), body, NEW_LINE_STRING, key );
	}

//****************************************************************************

	/**
	 * すべての列に対する
	 *		属性名
	 *		データタイプ（java.sql.Types型）
	 *		属性値
	 * を渡して、INSERT文を返す関数。
	 * @param heads null不可。long w/ tables要素数以上
	 * @param types null不可。long w/ tables要素数以上
	 * @param objects null不可。だが長さ0の配列を渡される可能性もある
	 */
	private String getStatement4Insert(String table_name, List heads, List types, List objects, String brank_symbol)
	{
		// A missing table name, heads or types yield an empty string rather than a statement.
		if (table_name == null || heads == null || heads.isEmpty() || types == null || types.isEmpty())
			return "";

		// データ無しの時でもINSERT文っぽくなるようにここで最低限の初期化
		if (objects == null || objects.isEmpty())
		{
			// Padding to the head count lets the size check below pass, and every value then
			// renders as null.
			for (int i = 0; i < heads.size(); ++ i)
				objects.add(null);
		}

		// Any mismatch in column counts yields an empty string, so callers must supply one type
		// and one value per head.
		if (!(heads.size() == types.size() && heads.size() == objects.size()))
			return "";


		StringBuffer buffer = new StringBuffer();
		buffer.append("INSERT INTO ").append(brank_symbol).append(table_name).append(brank_symbol);
		buffer.append("(").append(brank_symbol);

		boolean isFirst = true;

		for (Iterator iter = heads.iterator(); iter.hasNext();)
		{
			final String head = (String)iter.next();

			if (isFirst)
			{
				buffer.append(SPACE_STRING);
				isFirst = false;
			}
			else
				buffer.append(brank_symbol).append(",");

			buffer.append(head);
		}

		buffer.append(brank_symbol).append(") ").append(brank_symbol).append("VALUES").append(brank_symbol);
		buffer.append("(").append(brank_symbol);

		isFirst = true;
		int i = 0;

		// Values are matched to types by position through i; for heads A, B with types INTEGER and
		// VARCHAR and row [1, x], the values part reads 1 then 'x', separated by brank_symbol and
		// a comma.
		for (Iterator iter = objects.iterator(); iter.hasNext(); )
		{
			String object = (String)iter.next();

			if (isFirst)
				isFirst = false;
			else
				buffer.append(brank_symbol).append(",");
			// SQLクエリーの文法にのっとっとて、
			// 必要な列なら' 'でオブジェクト値を囲む、いらない列（＝数字だけ）ならnumberのみ
			buffer.append(getSqlDataValueString(object, ((Integer)types.get(i ++)).intValue()));
		}

		buffer.append(brank_symbol).append(")").append(brank_symbol).append(";");

		// とりあえず改行は付けずに返す
		return buffer.toString();
	}

	/**
	 * すべての列に対する
	 *		属性名
	 *		データタイプ（java.sql.Types型）
	 *		属性値
	 * を渡して、Updata文を返す関数。
	 * @param heads null不可。long w/ tables要素数以上
	 * @param types null不可。long w/ tables要素数以上
	 * @param objects null不可
	 * @param key 1以上、column_of_head_listの要素数以下の整数を入れる配列
	 */
	private String getStatement4Update(String table_name, List heads, List types, List objects, String brank_symbol, int key[])
	{
		if (table_name == null || heads == null || heads.isEmpty() || types == null || types.isEmpty())
			return "";

		if (objects == null || objects.isEmpty())
		{
			for(int i = 0; i < heads.size(); ++ i)
				objects.add(null);
		}

		if (!(heads.size() == types.size() && heads.size() == objects.size()))
			return "";


		StringBuffer buffer = new StringBuffer();
		buffer.append("UPDATE ").append(brank_symbol).append(table_name).append(SPACE_STRING);

		// SETの中身を生成
		buffer.append(brank_symbol).append("SET ").append(brank_symbol);

		boolean isFirst = true;
		int i = 0;

		// SET lists every column, key columns included, as name = value.
		for (Iterator iter = objects.iterator(); iter.hasNext();)
		{
			String object = (String)iter.next();
			int type = ((Integer)types.get(i)).intValue();

			if (isFirst)
			{
				isFirst = false;
				buffer.append(SPACE_STRING);
			}
			else
				buffer.append(brank_symbol).append(",");

			// SQLクエリーの文法にのっとっとて、
			// 必要な列なら' 'でオブジェクト値を囲む、いらない列（＝数字だけ）ならnumberのみ
			buffer.append((String)heads.get(i)).append(" = ").append(getSqlDataValueString(object, type));

			++ i;
		}

		// WHEREの中身を生成
		if (key != null && key.length != 0)
		{
			// With a null or empty key no WHERE clause is added. Trace for heads [ID, NAME], key
			// {1} and row [7, a] with types INTEGER and VARCHAR: SET ID = 7, NAME = 'a', then
			// WHERE ID = 7.
			isFirst = true;
			i = 0;

			for (Iterator iter = objects.iterator(); iter.hasNext();)
			{
				// Positions are 0-based here while key entries are 1-based, hence the check with i
				// + 1.
				String object = (String)iter.next();
				
				// 何番目の列が主キーであるか？
				if (isExist(key, i + 1))
				{
					// そこで、条件分を結び付ける
					// SQLクエリーの文法にのっとっとて、
					// 必要な列なら' 'でオブジェクト値を囲む、いらない列（＝数字だけ）ならnumberのみ

					if (isFirst)
					{
						isFirst = false;
						buffer.append(brank_symbol).append(" WHERE ");
					}
					else
						buffer.append(brank_symbol).append(" AND ");


					buffer.append((String)heads.get(i)).append(" = ").append(getSqlDataValueString(object, ((Integer)types.get(i)).intValue()));
				}

				++ i;
			}
		}

		buffer.append(brank_symbol).append(";");

		// とりあえず改行は付けずに返す
		return buffer.toString();
	}

	/**
	 * 検索する配列とkeyを渡すと、その配列にkeyが含まれているかチェックしてくれるメソッド。
	 * @param array_of_int 
	 * @param key 
	 */
	private boolean isExist(int[] array_of_int, int key)
	{
		// Linear scan; a null or empty array contains nothing.
		if (array_of_int == null || array_of_int.length == 0)
			return false;

		for (int i = 0; i < array_of_int.length; ++ i)
		{
			if (array_of_int[i] == key)
				return true;
		}

		return false;
	}

	/**
	 * すべての列に対する
	 *		属性名
	 * を渡して、Select文を返す関数。
	 * @param heads null不可。long w/ tables要素数以上
	 * @param types null不可。long w/ tables要素数以上
	 */
	private static String getStatement4Select(String table_name, List heads, List types, String brank_symbol)
	{
		// Types are only checked for presence; the SELECT uses just the heads.
		if (table_name == null || heads == null || heads.isEmpty() || types == null || types.isEmpty())
			return "";

		StringBuffer buffer = new StringBuffer();
		buffer.append("select ").append(brank_symbol);

		boolean isFirst = true;

		for (Iterator iter = heads.iterator(); iter.hasNext(); )
		{
			String header = (String)iter.next();

			if (isFirst)
			{
				buffer.append(SPACE_STRING);
				isFirst = false;
			}
			else
				buffer.append(brank_symbol).append(",");

			buffer.append(header);
		}

		buffer.append(brank_symbol).append("from ").append(brank_symbol).append(table_name).append(brank_symbol).append(";");

		// とりあえず改行は付けずに返す
		return buffer.toString();
	}

	/**
	 * SQL文における１データ値を最適なフォーマットの文字列表現にして返す関数。
	 *		１：SQLクエリーの文法にのっとっとて、数字以外のタイプならオブジェクト値を囲み符号で囲む。
	 *		２：日付データや、ブランクの時の扱い。
	 * @param value データ値の文字列表現
	 * @param data_type 作成されるSQL文に使用されるデータタイプ
	 */
	private String getSqlDataValueString(String value, int data_type)
	{
		// A null cell becomes the SQL keyword null, unquoted, whatever the type.
		if (value == null)
			return "null";

		switch (data_type)
		{
		case java.sql.Types.BIGINT: // -5
		case java.sql.Types.INTEGER: // 4
		case java.sql.Types.SMALLINT: // 5
		case java.sql.Types.TINYINT: // -6
		case java.sql.Types.DECIMAL: // 3
		case java.sql.Types.NUMERIC: // 2
		case java.sql.Types.REAL: // 7
		case java.sql.Types.DOUBLE: // 8
		case java.sql.Types.FLOAT: // 6
		    // Numeric types are emitted as the raw string with no quoting or checking.
		    return value;

		case java.sql.Types.DATE: // 91
			// The value sits between the configured prefix and suffix without quotes, so any
			// quoting must come from those strings.
			StringBuffer buffer4Date = new StringBuffer();

			buffer4Date.append(getFunctionForward4Date());
			buffer4Date.append(value);
			buffer4Date.append(getFunctionBackward4Date());

			return buffer4Date.toString();

		case java.sql.Types.TIME: // 92
			StringBuffer buffer4Time = new StringBuffer();

			buffer4Time.append(getFunctionForward4Time());
			buffer4Time.append(value);
			buffer4Time.append(getFunctionBackward4Time());

			return buffer4Time.toString();

		case java.sql.Types.TIMESTAMP: // 93
			StringBuffer buffer4Timestamp = new StringBuffer();

			buffer4Timestamp.append(getFunctionForward4Timestamp());
			buffer4Timestamp.append(value);
			buffer4Timestamp.append(getFunctionBackward4Timestamp());

			return buffer4Timestamp.toString();
		}

		// Every other type, including character and unknown codes, is quoted, so it's becomes
		// 'it''s'.
		StringBuffer buffer = new StringBuffer();

		// 値の中の引用符は二重にしてエスケープする
		buffer.append("'").append(value.replace("'", "''")).append("'");

		return buffer.toString();
	}

//****************************************************************************

	/** DATEタイプとみなされたSQL文の生成時付加される前処理。*/
	public void setFunctionForward4Date(String value)
	{
		// The new prefix takes effect on the next statement built.
		functionForward4Date = value;
	}
	
	/** DATEタイプとみなされたSQL文の生成時付加される前処理。*/
	private String getFunctionForward4Date()
	{
		return functionForward4Date;
	}

	/** DATEタイプとみなされたSQL文の生成時付加される後処理。*/
	public void setFunctionBackward4Date(String value)
	{
		functionBackward4Date = value;
	}

	/** DATEタイプとみなされたSQL文の生成時付加される後処理。*/
	public String getFunctionBackward4Date()
	{
		return functionBackward4Date;
	}

	/** TIMEタイプとみなされたSQL文の生成時付加される前処理。*/
	public void setFunctionForward4Time(String value)
	{
		functionForward4Time = value;
	}

	/** TIMEタイプとみなされたSQL文の生成時付加される前処理。*/
	public String getFunctionForward4Time()
	{
		return functionForward4Time;
	}

	/** TIMEタイプとみなされたSQL文の生成時付加される後処理。*/
	public void setFunctionBackward4Time(String value)
	{
		functionBackward4Time = value;
	}

	/** TIMEタイプとみなされたSQL文の生成時付加される後処理。*/
	public String getFunctionBackward4Time()
	{
		return functionBackward4Time;
	}

	/** TIMESTAMPタイプとみなされたSQL文の生成時付加される前処理。*/
	public void setFunctionForward4Timestamp(String value)
	{
		functionForward4Timestamp = value;
	}

	/** TIMESTAMPタイプとみなされたSQL文の生成時付加される前処理。*/
	public String getFunctionForward4Timestamp()
	{
		return functionForward4Timestamp;
	}

	/** TIMESTAMPタイプとみなされたSQL文の生成時付加される後処理。*/
	public void setFunctionBackward4Timestamp(String value)
	{
		functionBackward4Timestamp = value;
	}

	/** TIMESTAMPタイプとみなされたSQL文の生成時付加される後処理。*/
	public String getFunctionBackward4Timestamp()
	{
		return functionBackward4Timestamp;
	}

//****************************************************************************

	/** 指定したデータ属性名と同一の、データ属性名列のインデックス値を返す関数。*/
	private int getHeadIndex(String tableColumnName)
	{
		// Blank or null names return -1. When no head matches, the loop finishes with index equal
		// to the head count, and that value is returned.
		if (tableColumnName == null || tableColumnName.trim().length() == 0)
			return -1;

		int index = 0;

		for (Iterator iter = column_of_head_list.iterator(); iter.hasNext(); ++index)
		{
			String temp = (String)iter.next();

			if (tableColumnName.equals(temp))
				return index;
		}

		return index;
	}

	/** 指定したデータ値列のリストを返す関数。*/
	private List getBodyColumnAt(int columnIndex)
	{
		// Reads the given position from each row, in row order.
		List returnList = new ArrayList();

		for (Iterator b_iter = row_of_body_list.iterator(); b_iter.hasNext(); )
		{
			String value = (String)((List)b_iter.next()).get(columnIndex);
			returnList.add(value);
		}

		return returnList;
	}
}
