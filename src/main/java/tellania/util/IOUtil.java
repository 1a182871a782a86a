/*
 * Static file stream helpers that log each open and completion through "msg_util" resource
 * messages and turn open failures into exceptions carrying those messages. read and write handle a
 * whole stream at once and close it when done.
 */
package tellania.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * IOに関するユーティリティです。
 * 特にstaticメソッド群を提供しています。
 */
public class IOUtil
{
	/**
	 * Size of the buffer each read call fills, not a cap on the total bytes read.
	 */
	public static final int MAXBYTES = 1024 * 1024 * 5; // ５MByte

//****************************************************************************

	public static InputStream getInputStream(String name) throws FileNotFoundException, NullPointerException
	{
		// ＩＯ開始
		System.out.println(new SimpleResource("msg_util").get("info.io.file.read.name") + name);

		try
		{
			return new FileInputStream(name);
		}
		catch (FileNotFoundException ex)
		{
			// The rethrown exception carries only the resource message; the original message
			// naming the cause is dropped.
			throw new FileNotFoundException(new SimpleResource("msg_util").get("error.io.file.read.FileNotFoundException"));
		}
		catch (NullPointerException ex)
		{
			throw new NullPointerException(new SimpleResource("msg_util").get("error.io.file.read.NullPointerException"));
		}
	}

	public static OutputStream getOutputStream(String name) throws FileNotFoundException, NullPointerException
	{
		// ＩＯ開始
		System.out.println(new SimpleResource("msg_util").get("info.io.file.write.name") + name);

		// Parent directories are created first so the file can be opened in a folder that did not
		// exist yet.
		try
		{
			// まずディレクトリを作る
			new File(StringUtil.getSeparatorLeft(name, File.separator)).mkdirs();

			File save_file = new File(name);
			return new FileOutputStream(save_file);
		}
		catch (FileNotFoundException ex)
		{
			throw new FileNotFoundException(new SimpleResource("msg_util").get("error.io.file.write.FileNotFoundException"));
		}
		catch (NullPointerException ex)
		{
			throw new NullPointerException(new SimpleResource("msg_util").get("error.io.file.write.NullPointerException"));
		}
	}

//****************************************************************************

	public static byte[] read(InputStream is) throws IOException
	{
		byte[] buffer = new byte[MAXBYTES];
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int length;

		// Each read fills buffer from index 0, and the bytes it read are kept before the next one.
		// The loop runs until the stream reports its end.
		while ((length = is.read(buffer)) != -1)
		{
			bytes.write(buffer, 0, length);
		}

		// The stream is closed here, so callers must not reuse it.
		is.close();

		System.out.println(new SimpleResource("msg_util").get("info.io.file.read.OK"));

		return bytes.toByteArray();
	}

	public static void write(OutputStream os, byte[] bytes) throws IOException
	{
		os.write(bytes, 0, bytes.length);
		os.flush();
		// The stream is flushed and closed after the single write, so it cannot be used
		// afterwards.
		os.close();

		System.out.println(new SimpleResource("msg_util").get("info.io.file.write.OK"));
	}

//****************************************************************************
}
