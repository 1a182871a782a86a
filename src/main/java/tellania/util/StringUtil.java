package tellania.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StringUtil {
	private static final String NEW_LINE_STRING = "\n";
	private static final String ENCODE_STRING = "MS932";
	
	public static byte[] getBytes(String str) {
		return getBytes(str,ENCODE_STRING);
	}
	public static boolean isHankaku(String str) {
		byte[] ins_byte = getBytes(str);
		if(ins_byte.length == str.length()){
			return true;
		}else{
			return false;
		}
	}
	public static byte[] getBytes(String str, String encode) {
	    try {
	        return str.getBytes(encode);
	        
	    } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
	    }
	    return null;
	}
	public static String encode(String str, String convertEncode, String encode) {
		try {
			return new String(str.getBytes(convertEncode), encode);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	public static String addForward(String str,int max_byte_length, char addCharactor) {
		
		if( str == null ) return null;
		if( str.length() >= max_byte_length ) return str;

		StringBuffer ins_st = new StringBuffer();
		for (long len=0; len < max_byte_length - lengthb(str); len++) {
			ins_st.append(addCharactor);
		}
		return ins_st.toString() + str;
	}
	public static String addForwardZero(int str, int max_byte_length) throws Exception {
		return addForwardZero( String.valueOf(str), max_byte_length);
	}
	public static String addForwardZero(String str, int max_byte_length) throws Exception {
		int zeroLen = max_byte_length;
		if( str != null ) zeroLen -= lengthb(str);
		if( zeroLen < 0  ) {
			throw new Exception("wrong input data : " + str + " specified length = " + max_byte_length);
		}
		StringBuffer ins_sb = new StringBuffer();
		for (int len = 0; len < zeroLen; len++) {
			ins_sb.append("0");
		}
		ins_sb.append(str);
		return ins_sb.toString();
	}

	public static String substring(String target, int begin, int end, String defaultString ){
		try{
			return new StringBuffer(target).substring(begin,end);
		}catch(Exception e){
		}
		return defaultString;
	}
	
    /**
     * After separation by the String, place it in List.
	 * Give priority to the left side.
	 *
	 * ex.1)  separate("aaa__bbb__ccc", "__" , true )
	 * 	returns [aaa,bbb,ccc]
	 *
	 * ex.2)  separate("aaa__bbb__ccc", "__" , false )
	 * 	returns [aaa__,bbb__,ccc]
	 *
     * @param source
     * @param separator
     * @return
     */
    public static List separate(String source, String separator) {
    	return separate(source, separator,true);
    }
    
    /**
     * 指定された文字列で分割し、分割された列をListに格納して戻します。
     * 左優先です。
     *
	 * ex.1)  separate("aaa__bbb__ccc", "__" , true )
	 * 	returns [aaa,bbb,ccc]
	 *
	 * ex.2)  separate("aaa__bbb__ccc", "__" , false )
	 * 	returns [aaa__,bbb__,ccc]
     *
     * @param data 分析元文字列
     * @param separator 区切り文字
     * @param isDeleteSeparator true:区切り文字を削除する。 false:区切り文字を削除しない。
     * @return 区切られたList
     */
    public static List separate(String data, String separator,boolean isDeleteSeparator) {
		List ins_list = new ArrayList();

		if( separator == null || separator.length() == 0){
			ins_list.add(data);
			return ins_list;
		}
			
	    if(data == null || data.length() == 0) return ins_list;
        int start = 0;
        int end = -separator.length();

        while (true) {
            start = end + separator.length();
		    end = data.indexOf(separator,start);

            if (end == -1) break;
			String ins_value = "";
			if(isDeleteSeparator){
				ins_value = data.substring( start,end );
			}else{
				ins_value = data.substring( start, end + separator.length() );
			}
            ins_list.add(ins_value);
        }
		
          ins_list.add(data.substring(start));

        return ins_list;
    }

	 private static List separateList(List source,String separator,boolean isDeleteSeparator){

		 List ins_list = new ArrayList();

		 if(source == null || source.isEmpty()) return ins_list;

		 for (Iterator iter = source.iterator(); iter.hasNext();) {
		 	String str = (String) iter.next();
		 	List ins_child_list = separate(str,separator,isDeleteSeparator);
		 	for (Iterator iterator = ins_child_list.iterator(); iterator.hasNext();) {
				String element = (String) iterator.next();
		 		ins_list.add(element);
			}
		 }
		 return ins_list;
	 }

     /**
	 * セパレーターを使用して、与えられた文字列を区切ります。
	 * @param source 区切り対象文字列
	 * @param separators セパレータ群(左優先です。)
	 * @param isDeleteSeparator ture：セパレータを削除する。　false：セパレータを削除しない。
	 * @return 区切った文字列リスト
	 */
	public static List separateBySeparators(String source,String[] separators,boolean isDeleteSeparator){
		 List ins_list = new ArrayList();
		 ins_list.add(source);
		 if(separators == null || separators.length == 0) return ins_list;

		 for (int i = 0; i < separators.length; i++) {
			 ins_list = separateList(ins_list,separators[i],isDeleteSeparator);
		}

		 return ins_list;
	 }


	/**
	 * nullを””に変換して戻します。
	 * 
	 * @param data 変換対象データ
	 * @return 変換後データ
	 */
	public static String null2blank(String data){
		if( data == null ) return "";
		return data;
	}

	/**
	 * nullを指定した文字に変換して戻します。
	 * 
	 * @param data 変換対象データ
	 * @param replace 変換後文字
	 * @return 変換後データ
	 */
	public static String null2value(Object data,String replace){
		if( data == null ) return replace;
		return String.valueOf(data);
	}

	/**
	 * decode関数です。
	 * 
	 * @param deta_1 データ①
	 * @param deta_2 データ②
	 * @param return_1 比較結果が一致した時の戻り値。
	 * @param return_2 比較結果が不一致の時の戻り値。
	 * @return return_1 or return_2
	 */
	public static String decode(String deta_1,String deta_2,String return_1,String return_2){

		if( deta_1 == null && deta_2 == null ) return return_1;
		if( deta_1 == null && deta_2 != null ) return return_2;
		if( deta_1 != null && deta_2 == null ) return return_2;

		if( deta_1.equals(deta_2) ){
			return return_1;
		}else{
			return return_2;
		}
	}

	/**
	 * 与えられた文字列の長さをバイトで戻します。
	 * @param data
	 * @return バイト数
	 */
	public static int lengthb(String data){
		if(data == null){
			return 0;
		}
		byte[] ins_byte = getBytes(data);
		return ins_byte.length;
	}
	 
	/**
	 * セパレーター順序にしたがって改行追加します。
	 * @param data
	 * @param separators
	 * @param maxByteLength
	 * @return
	 */
	public static String addNewLine(String data,String[] separators,int maxByteLength){
		 return addNewLine(separateListByByteLength(separateBySeparators(data,separators,false),maxByteLength));
	}

	private static String addNewLine(List dataList){
		if(dataList == null || dataList.isEmpty()) return "";
		StringBuffer ins_sb = new StringBuffer("");
		boolean isFirst = true;
		for (Iterator iter = dataList.iterator(); iter.hasNext();) {
			String str = (String) iter.next();
			if(isFirst){
				ins_sb.append(str);
				isFirst = false;
			}else{
				ins_sb.append(NEW_LINE_STRING).append(str);
			}
		}
		return ins_sb.toString();
	}

	/**
	 * バイト数で指定された文字列の開始位置から終了位置に該当する文字列を戻します。
	 * 
	 * @param data 対象文字列
	 * @param startIndex 開始位置
	 * @param endIndex 終了位置
	 * @return 対象文字列
	 */
	private static String substringByByteLength(String data,int startIndex,int endIndex){
		if(data == null){
			return null;
		}
		StringBuffer ins_sb = new StringBuffer();
		int ins_byte_length = -1;
		for (int i = 0; i < data.length(); i++) {
			String ins_str = data.substring(i,(i+1));
			if(isHankaku(ins_str)){
				ins_byte_length ++;
			}else{
				ins_byte_length += 2 ;
			}
			if(endIndex <= ins_byte_length){
				break;
			}
			if(startIndex <= ins_byte_length){
				ins_sb.append(ins_str);
			}
		}
		return ins_sb.toString();
	}
	
	/**
	 * 渡された文字列を指定された文字バイト数でくぎって戻します。
	 * @param data
	 * @param charaByteLength
	 * @return
	 */
	public static List separateByByteLength(String data,int charaByteLength){
		if(data == null){
			return new ArrayList();
		}
		List ins_list = new ArrayList();
		if(charaByteLength <= 0){
			ins_list.add(data);
			return ins_list;
		}
		String ins_str		 = null;
		int    ins_start_pos = 0;
		int    ins_end_pos 	 = 0;
		
		while(true){
			ins_end_pos = ins_start_pos;
			ins_start_pos = ins_end_pos;
			ins_end_pos += charaByteLength;
			// 全角文字が1文字も収まらない場合は、その1文字を区切りに含める
			if(substringByByteLength(data,ins_start_pos,ins_end_pos).length() == 0){
				ins_end_pos++;
			}
			
			if( ins_end_pos >= lengthb(data) ){
				ins_str = substringByByteLength(data,ins_start_pos,ins_end_pos);
				ins_list.add(ins_str);
				break;
			}
			ins_str = substringByByteLength(data,ins_start_pos,ins_end_pos);
			ins_list.add(ins_str);
			// 全角文字が区切り位置をまたぐ場合は終了位置を1バイト戻す
			if(ins_str.equals(substringByByteLength(data,ins_start_pos,(ins_end_pos - 1)))){
				ins_end_pos--;
			}
			ins_start_pos = ins_end_pos;
			
		}
		return ins_list;
	}
	 
	 
	private static List separateListByByteLength(List source,int charaByteLength){
		 List ins_list = new ArrayList();
		 if(source == null || source.isEmpty()) return ins_list;

		 for (Iterator iter = source.iterator(); iter.hasNext();) {
		 	List ins_child_list = separateByByteLength((String) iter.next(),charaByteLength);
		 	for (Iterator iterator = ins_child_list.iterator(); iterator.hasNext();) {
		 		ins_list.add(iterator.next());
			}
		 }
		 return ins_list;
	}

	/**
	 * 文字列の改行をスペースに変換して戻します。
	 * @param data 対象文字列
	 * @return 対象文字列
	 */
	public static String newline2space(String data){
		String ins_replace = " ";
		return replace( replace( replace( data , NEW_LINE_STRING + ins_replace , ins_replace ), ins_replace + NEW_LINE_STRING , ins_replace ), NEW_LINE_STRING , ins_replace );
		
	}
	
	/**
	 * 文字列のタブをスペースに変換して戻します。
	 * @param data 対象文字列
	 * @return 対象文字列
	 */
	public static String tab2space(String data){
		return replace(data , "\t" , " ");
	}
	
	/**
	 * 左右のスペースを除いた文字列を戻します。
	 * @param data 対象文字列
	 * @return 対象文字列
	 */
	public static String trim(String data){
		if( data == null ){
			return data;
		}
		return data.trim();
	}
	
	/**
	 * 右のスペースを除いた文字列を戻します。
	 * @param data 対象文字列
	 * @return 対象文字列
	 */
	public static String rtrim(String data){
		if( data == null ){
			return data;
		}
		//文字数
		int ins_string_length = data.length();
		//チェック数
		int ins_check_length = ins_string_length;
		int ins_check_num = 0;
		
		if(ins_check_length <= 0){
			return data;
		}
		//有効文字列の最終位置を取得
		while(ins_check_length > ins_check_num){
			String ins_str = data.substring(ins_check_length - 1,ins_check_length);
			char ins_char = ins_str.toCharArray()[0];

			if(isSpace(ins_char) ){
			}else{
				break;
			}
			ins_check_length--;
		}
		return data.substring(0,ins_check_length);
	}

	private static boolean isSpace(char data){
        return('\u0000'<=data&&data<='\u0020');
	}
	
	/**
	 * 右のSQL実行記号とスペースを除いた文字列を戻します。
	 * @param data 対象文字列
	 * @return 対象文字列
	 */
	public static String rtrim_SqlExecuteString(String data){
		if( data == null ){
			return data;
		}
		//文字数
		int ins_string_length = data.length();
		//チェック数
		int ins_check_length = ins_string_length;
		int ins_check_num = 0;
		
		if(ins_check_length <= 0){
			return data;
		}
		//有効文字列の最終位置を取得
		while(ins_check_length > ins_check_num){
			String ins_str = data.substring(ins_check_length - 1,ins_check_length);
			char ins_char = ins_str.toCharArray()[0];

			if(isSqlExecuteString(ins_char) || isSpace(ins_char)){
			}else{
				break;
			}
			ins_check_length--;
		}
		return data.substring(0,ins_check_length);
	}

	private static boolean isSqlExecuteString(char data){
        return(data=='/'||data==';');
	}

	
	/**
	 * 指定された文字列を指定された文字列に置換します。
	 * @param source
	 * @param before
	 * @param after
	 * @return
	 */
	 public static String replace(String source,String before,String after){
		 
		 if(source == null) return source;
		 if(before == null || before.length() == 0) return source;
	 	 if(after  == null) after = "";
		 StringBuffer ins_sb = new StringBuffer();
	 	int ins_start			= 0;
	 	int ins_start_pre		= 0;
	 	int ins_before_length	= before.length();

	 	while(ins_start != -1){
	 			ins_start = source.indexOf(before,ins_start_pre);
	 				if(ins_start != -1){
	 					ins_sb.append(source.substring(ins_start_pre,ins_start));
	 					ins_sb.append(after);
	 				}else{
	 					ins_sb.append(source.substring(ins_start_pre));
	 				}
			 	 	 ins_start_pre = ins_start + ins_before_length;
	 	}
		return ins_sb.toString();
		 
	 }
	 /**
	  * 指定された文字セパレータの右側の文字列を戻します。
	  */
	 public static String getSeparatorRight(String str,String separator){
		 if(str == null || str.trim().length() == 0) return "";
		 if(separator == null || separator.trim().length() == 0) return str;
		 String ins_str = null;
		 int ins_before_separator_position = str.lastIndexOf(separator);
		 if( ins_before_separator_position == -1){
		 	ins_str = str;
		 	return ins_str;
		 }
		 ins_str = str.substring(ins_before_separator_position+separator.length());
		 return ins_str;
	 }
	 
	 /**
	  * 指定された文字セパレータの左側の文字列を戻します。
	  */
	 public static String getSeparatorLeft(String str, String separator) {
		if (str == null || str.trim().length() == 0)
			return "";
		if (separator == null || separator.trim().length() == 0)
			return str;

		String ins_str = null;
		int ins_before_separator_position = str.lastIndexOf(separator);
		if (ins_before_separator_position == -1) {
			ins_str = "";
			return ins_str;
		}
		ins_str = str.substring(0, ins_before_separator_position);
		return ins_str;
	}

	/**
	 * 先頭文字によみだけ大文字にします。
	 * @param value
	 * @return
	 */
	public static String toInitCapCase(String value){
		if(value == null) return value;
		if(value.length() == 0) return "";
		StringBuffer ins_sb = new StringBuffer();
		ins_sb.append(value.substring(0, 1).toUpperCase());
		ins_sb.append(value.substring(1).toLowerCase());
		return ins_sb.toString();
	}

	/**
	 * 先頭文字によみだけ大文字にします。
	 * @param value
	 * @return
	 */
	public static String toUpperCapCase(String value){
		if(value == null) return value;
		if(value.length() == 0) return "";
		StringBuffer ins_sb = new StringBuffer();
		ins_sb.append(value.substring(0, 1).toUpperCase());
		ins_sb.append(value.substring(1));
		return ins_sb.toString();
	}

	/**
	 * 先頭文字によみだけ小文字にします。
	 * @param value
	 * @return
	 */
	public static String toLowerCapCase(String value){
		if(value == null) return value;
		if(value.length() == 0) return "";
		StringBuffer ins_sb = new StringBuffer();
		ins_sb.append(value.substring(0, 1).toLowerCase());
		ins_sb.append(value.substring(1));
		return ins_sb.toString();
	}

	/**
	 * すべて大文字にします。
	 * @param value
	 * @return
	 */
	public static String toUpperCase(String value){
		if(value == null) return value;
		if(value.length() == 0) return "";
		return value.toUpperCase();
	}

	/**
	 * すべて小文字にします。
	 * @param value
	 * @return
	 */
	public static String toLowerCase(String value){
		if(value == null) return value;
		if(value.length() == 0) return "";
		return value.toLowerCase();
	}
}
