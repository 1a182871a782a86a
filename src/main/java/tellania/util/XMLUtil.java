/*
 * Builds simple XML tag strings and extracts element text by plain string search, without a real
 * parser. getElement and getElements both call parseXML with the "<tag>" and "</tag>" strings
 * built here, and turn any failure into an empty result. Start tags with attributes and
 * self-closing tags are not matched.
 */
package tellania.util;

import java.util.List;
import java.util.Vector;

public class XMLUtil {

	/*
	 * Return the xml data.
	 */
	public static String getXMLFormatData(String data,String tag){
		if(tag == null || tag.trim().length() == 0)return "";
		// Blank data yields a self-closing tag, e.g. (" ", "a") gives "<a/>"; otherwise ("1", "a")
		// gives "<a>1</a>".
		if(data == null || data.trim().length() == 0) return getStartEndTag(tag);

		return new StringBuffer(getStartTag(tag)).append(data).append(getEndTag(tag)).toString();
	}

	public static String getStartTag(String tag){
		return new StringBuffer("<").append(tag).append(">").toString();
	}
	public static String getEndTag(String tag){
		return new StringBuffer("</").append(tag).append(">").toString();
	}
	public static String getStartEndTag(String tag){
		return new StringBuffer("<").append(tag).append("/>").toString();
	}

	public static String getElement(String xmlDocument, String tagName){
		if (tagName == null || tagName.trim().length() == 0)
			return "";

		List list = null;
		try {
			list = XMLUtil.parseXML(xmlDocument, getStartTag(tagName),
					getEndTag(tagName));
		} catch (Exception e) {
		}
		// Only the first matched value is returned; a missing tag and a parse failure both give an
		// empty string.
		if (list == null || list.isEmpty())
			return "";

		return (String) list.get(0);
	}

	public static List getElements(String xmlDocument, String tagName){
		if (tagName == null || tagName.trim().length() == 0)
			return new Vector();

		try {
		return XMLUtil.parseXML(xmlDocument, getStartTag(tagName),
					getEndTag(tagName));
		} catch (Exception e) {
			return new Vector();
		}
	}

	/**
	 * Parse the xml.
	 * 
	 * @param data
	 *            XML text
	 * @param startXmlTag
	 *            Start XML tag
	 * @param endXmlTag
	 *            End XML tag
	 * @return List than array of parsed value. If is not found, Return empty list.
	 */
	private static List parseXML(String data, String startXmlTag,
			String endXmlTag) throws Exception {

		int ins_prev_pos   = 0;
		int ins_start_tag  = -1;
		int ins_end_tag		 = -1;

		Vector ins_array_list = new Vector();

		if(data == null || data.trim().length() == 0) return ins_array_list; 
		if(startXmlTag == null || startXmlTag.trim().length() == 0) return ins_array_list; 
		if(endXmlTag == null || endXmlTag.trim().length() == 0) return ins_array_list; 

		while(true){

			StringBuffer ins_xml = new StringBuffer(data);

			// Start and end tags are searched independently from the same position. So
			// "<a>1</a><a>2</a>" yields [1, 2], but nested "<a><a>x</a></a>" yields "<a>x" as its
			// first value.
			ins_start_tag = data.indexOf(startXmlTag,ins_prev_pos);
			ins_end_tag 	= data.indexOf(endXmlTag ,ins_prev_pos);

			if(ins_start_tag == -1 || ins_end_tag == -1){
				break;
			}

			try{
				// If an end tag comes before its start tag, the begin index exceeds the end index
				// and substring throws. The exception is logged and rethrown, and both public
				// callers catch it and return an empty result.
				ins_array_list.add( ins_xml.substring( (ins_start_tag + startXmlTag.length()),ins_end_tag ) );
				ins_prev_pos = ins_end_tag + endXmlTag.length() ;
			}catch(StringIndexOutOfBoundsException e){
				System.out.println("###### parse失敗 !!!  start ###################################");
				System.out.println("###### tag name   ="+startXmlTag+endXmlTag);
				System.out.println(data);
				System.out.println("###### parse失敗 !!!  end  ###################################");
				throw e;
			}
		}  // end while(true)
		return ins_array_list;
	}

}
