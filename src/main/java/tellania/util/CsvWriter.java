/*
 * Builds CSV output one line at a time: callers add columns to a pending list, and writeLine turns
 * that list into text and prints it to the wrapped PrintWriter. Every column is wrapped in the
 * quote string and joined by the separator string, and double quotes inside a value are doubled.
 * Both strings are read once from the "csv" resource when the class loads. The static encoding
 * getters read the same resource and fall back to SJIS when a key is missing or blank.
 */
package tellania.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * CSVフォーマットの出力を行うクラスです。
 */
public class CsvWriter
{
	/**
	 * Read once when the class loads, so every line written uses the same quote and separator.
	 */
	private static final String PARENTHESIS = getParenthesis();
	private static final String SEPARATOR = getSeparator();
	private PrintWriter _out = null;

	// 1行1列のリスト
	private List current_line_list = new ArrayList();

	private static String getParenthesis()
	{
		return new SimpleResource("csv").get("csv.parenthesis");
	}

	private static String getSeparator()
	{
		return new SimpleResource("csv").get("csv.separator");
	}

	/** データベースから取り込む時のエンコーディングを返します。 */
	public static String getBeforeEncoding()
	{
		final String default_encoding = "SJIS";
		final String item = "csv.before.encoding";

		final String encording = new SimpleResource("csv").get(item);

		// A null or whitespace-only setting counts as unset, here and in the two other encoding
		// getters.
		if (encording == null || encording.trim().length() == 0)
			return default_encoding;

		return encording;
	}

	/** データベースに転送する時のエンコーディングを返します。 */
	public static String getAfterEncoding()
	{
		final String default_encoding = "SJIS";
		final String item = "csv.after.encoding";

		final String encording = new SimpleResource("csv").get(item);

		if (encording == null || encording.trim().length() == 0)
			return default_encoding;

		return encording;
	}

	/** 出力時のエンコーディングを返します。 */
	public static String getFileEncoding()
	{
		final String default_encoding = "SJIS";
		final String item = "csv.file.encoding";

		final String encording = new SimpleResource("csv").get(item);

		if (encording == null || encording.trim().length() == 0)
			return default_encoding;

		return encording;
	}

	public CsvWriter(PrintWriter out)
	{
		_out = out;
	}

	private CsvWriter()
	{
	}

	/** List を CSV フォーマットに従い出力します。*/
	private static String toCsvString(List csv)
	{
		// Each column is quoted, and every column after the first is preceded by the separator;
		// with quote " and separator , the list [a, b"c] gives "a","b""c". An empty list gives an
		// empty string.
		final StringBuffer buffer = new StringBuffer();

		boolean isFirst = true;

		for (Iterator iter = csv.iterator(); iter.hasNext();)
		{
			// A null column passes through replace unchanged, and StringBuffer appends it as the
			// four letters null.
			String col = (String)iter.next();

			if (isFirst)
			{
				buffer.append(PARENTHESIS).append(toCsvString(col)).append(PARENTHESIS);
				isFirst = false;
			}
			else
				buffer.append(SEPARATOR).append(PARENTHESIS).append(toCsvString(col)).append(PARENTHESIS);
		}

		return buffer.toString();
	}

	/** CSV フォーマットに合わせ変換します。*/
	private static String toCsvString(String str)
	{
		return replace(str, "\"", "\"\"");
	}

	/** 文字列置換。*/
	private static String replace(String str, String src_str, String dist_str)
	{
		// Null input is returned as is, and a null replacement means matches are deleted.
		if (str == null)
			return str;

		if (src_str == null)
			return str;

		if (dist_str == null)
			dist_str = "";

		StringBuffer buffer = new StringBuffer();
		int index = 0;
		int i = 0;
		int length = src_str.length();
 
		// Trace for a"b with " replaced by "": i=1 copies a and the replacement, index moves to 2,
		// the next search fails and the tail b is copied, giving a""b.
		while (i != -1)
		{
			i = str.indexOf(src_str, index);

			if (i != -1)
			{
				buffer.append(str.substring(index, i));
				buffer.append(dist_str);
			}
			else
			{
				buffer.append(str.substring(index));
			}

			index = i + length;
		}
 
		return buffer.toString(); 
	}

	/** 出力バッファをクローズします。*/
	public void close()
	{
		_out.close();
	}

	/** 書き込みに失敗していれば true を返します。*/
	public boolean checkError()
	{
		// PrintWriter does not throw on write failures, so this is the way to learn that output
		// was lost.
		return _out.checkError();
	}

	/** 列を追加します。*/
	public CsvWriter add(String col)
	{
		current_line_list.add(col);

		return this;
	}

	/** 行を確定します。*/
	public void writeLine()
	{
		// The pending list is cleared before printing so the next add starts a new line, and the
		// flush pushes each line through at once.
		String csv_str = toCsvString();
		clearLine();
		println(csv_str);
		flush();
	}

	/** 作業中の1行を破棄します。*/
	private void clearLine()
	{
		current_line_list.clear();
	}

	/** 作業中の1行を CSV フォーマットの文字列にして返します。*/
	private String toCsvString()
	{
		return toCsvString(current_line_list);
	}

	/** フラッシュします。*/
	private void flush()
	{
		_out.flush();
	}

	/** 1行を書き出します。行末に改行を付加します。*/
	private void println(String str)
	{
		_out.println(str);
	}

//****************************************************************************

	/** テスト用のメインメソッドです。*/
	public static void main(String[] args) throws Exception
	{
		String file_string = "test.csv";

		String encoding = "SJIS";

		// Writes test.csv in the working directory with two lines of three columns.
		OutputStreamWriter sw = new OutputStreamWriter(new FileOutputStream(new File(file_string)), encoding);
		BufferedWriter bw = new BufferedWriter(sw);
		PrintWriter pw = new PrintWriter(bw);

		CsvWriter cw = new CsvWriter(pw);

		cw.add("aaa").add("bbb").add("ccc").writeLine();
		cw.add("ddd").add("eee").add("fff").writeLine();
		cw.close();
	}

//****************************************************************************
}
