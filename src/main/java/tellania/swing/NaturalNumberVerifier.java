/*
 * Checks a JTextField as a whole number of zero or more. Blank or zero text is cleared and
 * accepted, a positive number is kept, and negative or unparsable text is cleared and rejected.
 */
package tellania.swing;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public
class NaturalNumberVerifier extends InputVerifier
{
	/** フィールドの値が空、0、または正の整数ならtrue、それ以外はfalseを返します。
	*	値が空、0、または不正な場合はフィールドを空にします
	*/
	public boolean verify(JComponent comp)
	{
		JTextField text_field = (JTextField)comp;
		if (text_field.getText() == null || text_field.getText().trim().length() == 0) {
			text_field.setText("");
			return true;
		}
		try {
			// For example, "007" parses to 7 and stays as typed.
			int n = new Integer(text_field.getText()).intValue();
			if(n==0){
				text_field.setText("");
				return true;
			}else if(n>=0){
				return true;
			}else{
				text_field.setText("");
				return false;
			}
		} catch (NumberFormatException ex) {
			text_field.setText("");
			return false;
		}
	}
}
