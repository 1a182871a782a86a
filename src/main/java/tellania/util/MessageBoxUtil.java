/*
 * Shows modal Swing dialogs for warnings, information and errors through
 * JOptionPane.showConfirmDialog. Every method first passes the message through
 * StringUtil.addNewLine. That call splits the text after each "。" and then after each ". ",
 * keeping the separators. It then cuts each piece into chunks of at most 50 MS932 bytes and joins
 * the chunks with newlines. The title is read from the "msg" resource bundle on every call, under
 * a warn, info or error key.
 */
package tellania.util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * メッセージボックス表示ユーティリティクラスです。
 */
public class MessageBoxUtil {
	// １行のくぎり長さです。
	private static final int MESSAGE_MAX_LENGTH = 50;
	// メッセージ改行のくぎり文字です。（先に記述したもが優先されます。）
	private static final String[] MESSAGE_SEPARATOR = {"。",". "};
	
	/**
	 * 警告メッセージ「yes」「no」「cancel」ボタンダイアログを表示します。
	 * @param parentComponent 親コンポーネント
	 * @param message メッセージ
	 * @return JOptionPane.YES_OPTION or JOptionPane.NO_OPTION or JOptionPane.CANCEL_OPTION
	 */
	public static int showWarnDialogYesNoCancel(Component parentComponent, String message){
		// Returns YES_OPTION, NO_OPTION or CANCEL_OPTION, or CLOSED_OPTION if the dialog is closed
		// without pressing a button.
		return JOptionPane.showConfirmDialog(
				parentComponent, StringUtil.addNewLine(message,MESSAGE_SEPARATOR,MESSAGE_MAX_LENGTH), new SimpleResource("msg").get("screen.warn.dialog.title"),
				JOptionPane.YES_NO_CANCEL_OPTION);
	}

	/**
	 * 警告メッセージ「yes」「no」ボタンダイアログを表示します。
	 * @param parentComponent 親コンポーネント
	 * @param message メッセージ
	 * @return JOptionPane.YES_OPTION or JOptionPane.NO_OPTION
	 */
	public static int showWarnDialogYesNo(Component parentComponent, String message){
		return JOptionPane.showConfirmDialog(
				parentComponent, StringUtil.addNewLine(message,MESSAGE_SEPARATOR,MESSAGE_MAX_LENGTH), new SimpleResource("msg").get("screen.warn.dialog.title"),
				JOptionPane.YES_NO_OPTION);
	}
	/**
	 * 警告メッセージ「OK」ボタンダイアログを表示します。
	 * @param parentComponent 親コンポーネント
	 * @param message メッセージ
	 */
	public static void showWarnDialog(Component parentComponent, String message){
		// DEFAULT_OPTION gives a single OK button, and the result is discarded, so the call only
		// blocks until the dialog closes.
		JOptionPane.showConfirmDialog(
				parentComponent, StringUtil.addNewLine(message,MESSAGE_SEPARATOR,MESSAGE_MAX_LENGTH), new SimpleResource("msg").get("screen.warn.dialog.title"),
				JOptionPane.DEFAULT_OPTION);

	}

	/**
	 * 情報メッセージ「OK」ボタンダイアログを表示します。
	 */
	public static void showInfoDialog(Component parentComponent, String message){
		JOptionPane.showConfirmDialog(
				parentComponent, StringUtil.addNewLine(message,MESSAGE_SEPARATOR,MESSAGE_MAX_LENGTH), new SimpleResource("msg").get("screen.info.dialog.title"),
				JOptionPane.DEFAULT_OPTION);

	}

	/**
	 * エラーメッセージ「OK」ボタンダイアログを表示します。
	 */
	public static void showErrorDialog(Component parentComponent, String message){
		JOptionPane.showConfirmDialog(
				parentComponent, StringUtil.addNewLine(message,MESSAGE_SEPARATOR,MESSAGE_MAX_LENGTH), new SimpleResource("msg").get("screen.error.dialog.title"),
				JOptionPane.DEFAULT_OPTION);

	}
	
	/**
	 * エラーメッセージ「OK」ボタンダイアログを表示します。
	 */
	public static void showErrorDialog(Component parentComponent, Exception exception){
		// An exception without a message, such as new NullPointerException(), falls back to
		// toString(), which for Throwable gives at least the class name, so the dialog body is not
		// empty.
		String message = exception.getMessage();
		if((message == null) || (message.length() == 0)){
			message = exception.toString();
		}
		JOptionPane.showConfirmDialog(
				parentComponent, StringUtil.addNewLine(message,MESSAGE_SEPARATOR,MESSAGE_MAX_LENGTH), new SimpleResource("msg").get("screen.error.dialog.title"),
				JOptionPane.DEFAULT_OPTION);

	}
	
	/**
	 * エラーメッセージ「OK」ボタンダイアログを表示します。
	 */
	public static void showErrorDialog(Component parentComponent, Error error){
		// Same fallback as the Exception overload, applied to Errors such as OutOfMemoryError.
		String message = error.getMessage();
		if((message == null) || (message.length() == 0)){
			message = error.toString();
		}
		JOptionPane.showConfirmDialog(
				parentComponent, StringUtil.addNewLine(message,MESSAGE_SEPARATOR,MESSAGE_MAX_LENGTH), new SimpleResource("msg").get("screen.error.dialog.title"),
				JOptionPane.DEFAULT_OPTION);

	}
}
