/*
 * Holds a string for a combo box; toString shows at most 80 characters plus "...", while getValue
 * keeps the full text.
 */
package tellania.util;

public
class ComboBoxItem
{
	private final static int DEFAULT_SHORT_VALUE_LENGTH = 80;
	private String value = null;			//実際の値
	private int short_value_length = -1;	//値の省略表示の際の長さ

	public
	ComboBoxItem(String value){
		this(value, DEFAULT_SHORT_VALUE_LENGTH);
	}

	private
	ComboBoxItem(String value, int short_value_length)
	{
		this.short_value_length = short_value_length;
		setValue(value);
	}

 	private
	void setValue(String s){
		value = s;
	}
 
	/** 実際の値を返します。
	  * JComboBoxには省略した値が表示されますが、この値は実際の値です
	  */
	public
	String getValue(){
		return value;
	}

	public
	String toString()
	{
		if(value == null)	return "";

		// A 100-character value shows its first 80 characters and then "...", 83 in all; a value
		// of exactly 80 characters shows unchanged.
		if(value.length() <= short_value_length)	return value;

		StringBuffer sb = new StringBuffer(value.substring(0, short_value_length));
		sb.append("...");
		return sb.toString();
	}
}
