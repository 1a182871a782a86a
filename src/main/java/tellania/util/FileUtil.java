/*
 * Static helpers that select directory entries by extension and find jar entries whose names
 * contain a fragment; null or unusable inputs give an empty list rather than an exception.
 */
package tellania.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * ファイルに対するユーティリティ群を提供するclassです。
 * 特にIO関連の高度複雑な実装は別のIOUtillに委譲されます。
 */
public class FileUtil
{
	/** ファイル名の区切り文字（拡張子）*/
	public static final String EXTENSION_SEPARATOR = ".";

//****************************************************************************

	/**
	 * ファイル一覧の取得および指定した配列のファイル拡張子をフィルターとした絞り込み。
	 * @param dir ディレクトリ必須。 
	 * @param extensions nullの場合は空のリストを返す。
	 */
	public static List listFiles(File dir, String[] extensions)
	{
		if (dir == null)
			return new ArrayList();

		if (extensions == null)
			return new ArrayList();

		if (dir.isDirectory() == false)
			return new ArrayList();

		List list = new ArrayList();

		// Only direct children are listed; subdirectories are returned unfiltered and are not
		// entered.
		File[] array = dir.listFiles();

		for (int i = 0; i < array.length; ++i)
		{
			// ディレクトリはすべて追加
			if (array[i].isDirectory() == true)
			{
				list.add(array[i]);
			}
			else
			{
				// 次に、拡張子にマッチするファイルを追加

				// 拡張子付きファイル名
				String target_file_name = array[i].getPath();

				// Matching is by substring of the piece StringUtil.getSeparatorRight returns for
				// the dot, so an extension "ja" also accepts a file whose piece is "java"; the
				// break keeps each file to one entry.
				for (int i2 = 0; i2 < extensions.length; ++i2)
				{
					if (extensions[i2] == null)
						continue;

					// ファイル拡張子を取り出して、マッチしているか確認
					if (StringUtil.getSeparatorRight(target_file_name, EXTENSION_SEPARATOR).indexOf(extensions[i2]) != -1)
					{
						list.add(array[i]);
						break;
					}
				}
			}
		}

		return list;
	}

//****************************************************************************

	public static List findZipEntry(JarFile jarFile, String file_name_fragment)
	{
		if (jarFile == null)
			return new ArrayList();

		if (file_name_fragment == null)
			return new ArrayList();

		List list = new ArrayList();

		for (Enumeration e = jarFile.entries(); e.hasMoreElements(); )
		{
			final ZipEntry entry = (ZipEntry)e.nextElement();

			// ZipEntry.toString gives the entry name, so any entry whose path contains the
			// fragment matches.
			if (entry.toString().indexOf(file_name_fragment) != -1)
			{
				list.add(entry);
			}
		}

		return list;
	}

//****************************************************************************
}
