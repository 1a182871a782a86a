/*
 * Reads and changes combo box items that may be plain strings or ComboBoxItem objects, treating
 * both by their string value. Items can be kept free of duplicates, added at the front by
 * reversing the list around an append, and saved to or restored from a history file. The history
 * file holds one XML element per item, tagged with a name read once from the "config" resource, so
 * toHistory and fromHistory must use the same tag.
 */
package tellania.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;

/**
 * JComboBoxに対するユーティリティです。
 */
public class JComboBoxUtil
{
	private static final String NEW_LINE_STRING = "\n";
	private static final String HISTORY_DATA_TAG_NAME = new SimpleResource("config").get("history.data.tag.name.string");

//****************************************************************************

	/** 最初に表示される初期時のデフォルト選択肢の設定を行うメソッドです。*/
	public static void defaultElement(JComboBox comboBox)
	{
		set(comboBox, new Object[]{new ComboBoxItem(StringUtil.addForward("", 0, ' '))});
	}

	/**
	 * comboBoxのＮ番目のアイテム値を取得するメソッドです。
	 * アイテムが文字列型なのかComboBoxItem型なのかで取得する型が違いますのでそのように処理しています。
	 * 置き換えは次のように行います。
	 * (String)comboBox.getItemAt(Ｎ);
	 * →
	 * JComboBoxUtil.getItemValueAt((ComboBox)comboBox, Ｎ);
	 * 文字列型とComboBoxItem型のアイテムが混在しているケースにも対応しています。
	 * それ以外の型のアイテムではClassCastExceptionを投げます。
	 */
	public static String getItemValueAt(JComboBox comboBox, int index) throws ClassCastException
	{
		// JComboBox.getItemAt returns null for an index out of range, and null is neither type, so
		// that case also throws ClassCastException.
		Object item = comboBox.getItemAt(index);

		if (item instanceof String)
			return (String)item;

		if (item instanceof ComboBoxItem)
			return ((ComboBoxItem)item).getValue();

		throw new ClassCastException();
	}

	/** comboBoxの最初のアイテムの値を取得するメソッドです。*/
	public static String firstItemValue(JComboBox comboBox) throws ClassCastException
	{
		return getItemValueAt(comboBox, 0);
	}

	/** comboBoxの最後のアイテムの値を取得するメソッドです。*/
	public static String lastItemValue(JComboBox comboBox) throws ClassCastException
	{
		// On an empty box the index is -1, which ends in ClassCastException.
		return getItemValueAt(comboBox, comboBox.getItemCount() - 1);
	}

	/**
	 * comboBoxで選択中のアイテムを取得するメソッドです。
	 * 呼び出し側でItemクラスの種別を意識しなくて済むようにしています。
	 */
	public static String getSelectedItem(JComboBox comboBox)
	{
		Object selectedItem = comboBox.getSelectedItem();

		if (selectedItem instanceof String)
			return (String)comboBox.getSelectedItem();

		if (selectedItem instanceof ComboBoxItem)
			return ((ComboBoxItem)comboBox.getSelectedItem()).getValue();

		// No selection, or an item of another type, gives an empty string instead of an exception.
		return "";
	}

//****************************************************************************

	/**
	 * コンボボックスに要素として表示名并データの指定した要素を追加します。
	 * データの重複判定を入れ、降順でComboBoxに項目を加えるには
	 * このメソッドを使用します。
	 */
	public static void addComboBoxItem_OrderByDesc(JComboBox comboBox, ComboBoxItem target)
	{
		try
		{
			// Duplicates are judged on trimmed values; if any item is neither a String nor a
			// ComboBoxItem, nothing is added.
			if (contains(comboBox, target.getValue()))
				return;
		}
		catch (ClassCastException ex)
		{
			return;
		}

		// Reversing, appending and reversing back puts the new item first: [b, a] becomes [a, b],
		// then [a, b, c], then [c, b, a].
		reverse(comboBox); // 一旦リバースし
		comboBox.addItem(target); // 項目を追加
		reverse(comboBox); // もう一度リバース
	}

	private static void addComboBoxItem_OrderByAsc(JComboBox comboBox, ComboBoxItem target)
	{
		try
		{
			if (contains(comboBox, target.getValue()))
				return;
		}
		catch (ClassCastException ex)
		{
			return;
		}

		// Appended at the end, so history values keep their file order.
		comboBox.addItem(target);
	}

	/** 指定したコンボボックスの選択肢に指定したアイテム値がすでに含まれているか確認するメソッドです。*/
	private static boolean contains(JComboBox comboBox, String itemValue) throws ClassCastException
	{
		if (itemValue == null)
			return false;

		final int length = comboBox.getItemCount();

		for (int i = 0; i < length; ++ i)
		{
			final String value = getItemValueAt(comboBox, i);

			if (value == null)
				continue;

			if (value.trim().equals(itemValue.trim()))
				return true;
		}

		return false;
	}

//****************************************************************************

	/** JComboBoxのアイテムリストをリバースするメソッド。 */
	public static void reverse(JComboBox comboBox)
	{
		set(comboBox, CollectionUtil.reverse(getItems(comboBox)).toArray());
	}

	/** 指定したオブジェクト配列を指定したcomboBoxの選択肢にセットします。*/
	public static void set(JComboBox comboBox, Object[] items)
	{
		if (comboBox == null)
			return;

		// The box is emptied even when items is null or empty, leaving it with no items.
		removeAllItems(comboBox); // 一旦、すべてのアイテムを削除

  		if (items == null || items.length == 0)
			return;

		for (int i = 0; i < items.length; ++ i)
			comboBox.addItem(items[i]); // 新しい要素を追加
	}

	/** 指定したcomboBoxのすべてのアイテムを削除します。例外は無視します。*/
	private static void removeAllItems(JComboBox comboBox)
	{
		if (comboBox == null)
			return;

		try
		{
			// Any exception from the Swing call is swallowed so set can still refill the box.
			comboBox.removeAllItems();
		}
		catch (Exception ex)
		{
		}
	}

	/** comboBoxのアイテムをListにして返すメソッド。 */
	public static List getItems(JComboBox comboBox)
	{
		final List list = new ArrayList();

		for(int i = 0; i < comboBox.getItemCount(); ++ i)
			list.add(comboBox.getItemAt(i));

		return list;
	}

//****************************************************************************

	/** comboBoxのアイテム値をhistoryとしてファイルに書き出します。*/
	public static void toHistory(JComboBox comboBox, String filePath) throws FileNotFoundException, IOException
	{
		OutputStream os = IOUtil.getOutputStream(filePath);
		OutputStreamWriter ow = new OutputStreamWriter(os);
		BufferedWriter bw = new BufferedWriter(ow);

		try
		{
			// 改行の対策済み
			int i = 0;

			// Each item is cast to ComboBoxItem, so a plain String item throws ClassCastException
			// and leaves the file partly written.
			for(Iterator iter = JComboBoxUtil.getItems(comboBox).iterator(); iter.hasNext(); ++ i)
			{
				if (i == 0)
				{
					i = 0; // no work
				}
				else
				{
					// Newlines go only between elements, so the file has no trailing newline.
					bw.newLine(); // 2件目以降は前に改行を入れる
				}

				String xml_element = XMLUtil.getXMLFormatData(((ComboBoxItem)iter.next()).getValue(), HISTORY_DATA_TAG_NAME);
				bw.write(xml_element, 0, xml_element.length());
			}

			bw.flush();
		}
		finally
		{
			bw.close();
			ow.close();
			os.close();
		}

		return;
	}

	/** historyとしてファイルから読み込みcomboBoxに登録します。*/
	public static void fromHistory(JComboBox comboBox, String fileName)
	{
		List values = null;

		try
		{
			// Any failure, including a missing file, is swallowed and treated as an empty history.
			values = fromHistory(fileName);
		}
		catch (Exception ex)
		{
		}

		// With no values the box is reset to the single default item; otherwise values are
		// appended to whatever the box already holds, skipping duplicates.
		if (values == null || values.isEmpty() == true)
			defaultElement(comboBox);
		else
		{
			for (Iterator iter = values.iterator(); iter.hasNext(); )
				addComboBoxItem_OrderByAsc(comboBox, new ComboBoxItem((String)iter.next()));
		}
	}

	/** fileNameにより指定したファイルのデータをListとして読み込みます。*/
	private static List fromHistory(String fileName) throws FileNotFoundException, IOException
	{
		InputStream is = IOUtil.getInputStream(fileName);
		InputStreamReader ir = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(ir);
		StringBuffer wb = new StringBuffer();

		try
		{
			// 改行の対策済み
			int i = 0;

			// Lines are joined with newlines between them, restoring the layout toHistory wrote,
			// before the tagged elements are extracted.
			while (br.ready())
			{
				if (i == 0)
				{
					i = 0; // no work
				}
				else
				{
					wb.append(NEW_LINE_STRING);
				}

				wb.append(br.readLine());
				
				++ i;
			}
		}
		finally
		{
			br.close();
			ir.close();
			is.close();
		}

		return XMLUtil.getElements(wb.toString(), HISTORY_DATA_TAG_NAME);
	}

//****************************************************************************
}
