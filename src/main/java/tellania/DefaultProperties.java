/*
 * Keeps a list of saved connection profiles read from a resource bundle, where each of fifteen
 * keys holds every profile's value for one setting, joined by a configured separator. Reading
 * splits each key into its own list. The fifteen lists are parallel, so position i across all of
 * them forms one profile. add, set and remove edit every list at the same index to keep them
 * aligned, and the indexed getters read one setting of one profile. store joins the lists back and
 * writes them to a .properties file under a configured directory, while reload rereads the named
 * resource and drops unsaved edits.
 */
package tellania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;

import tellania.util.SimpleResource;
import tellania.util.StringUtil;

public class DefaultProperties {
	/**
	 * Property keys are used both when reload reads each list and when saveProperties writes it,
	 * so renaming one here changes the file format on both sides.
	 */
	private static final String NAME_DRIVER = "driver";
	private static final String NAME_URL = "url";
	private static final String NAME_USER = "user";
	private static final String NAME_PASSWORD = "password";
	private static final String NAME_ISAUTOCOMMIT = "isAutoCommit";
	private static final String NAME_MAXROWS = "maxRows";
	private static final String NAME_FUNCTIONFORWARD4DATE = "functionForward4Date";
	private static final String NAME_FUNCTIONBACKWARD4DATE = "functionBackward4Date";
	private static final String NAME_FUNCTIONFORWARD4TIME = "functionForward4Time";
	private static final String NAME_FUNCTIONBACKWARD4TIME = "functionBackward4Time";
	private static final String NAME_FUNCTIONFORWARD4TIMESTAMP = "functionForward4Timestamp";
	private static final String NAME_FUNCTIONBACKWARD4TIMESTAMP = "functionBackward4Timestamp";
	private static final String NAME_FORMATOFDATE = "formatOfDate";
	private static final String NAME_FORMATOFTIME = "formatOfTime";
	private static final String NAME_FORMATOFTIMESTAMP = "formatOfTimestamp";

	/**
	 * Read once from the config resource when the class loads. It splits stored values in get and
	 * joins them again in list2string.
	 */
	private static final String SEPARATOR_STRING = (new SimpleResource("config")).get("separator.string.4.default");

	/**
	 * Name of the resource bundle that reload reads, and the base of the file name that
	 * saveProperties writes.
	 */
	private String resource_name = null;
	/**
	 * One parallel list per key. All must keep the same length, and element i of each belongs to
	 * profile i. They are null until reload runs, which the public constructor does.
	 */
	private List data_list_driver = null;
	private List data_list_url = null;
	private List data_list_user = null;
	private List data_list_password = null;
	private List data_list_isAutoCommit = null;
	private List data_list_maxRows = null;
	private List data_list_functionForward4Date = null;
	private List data_list_functionBackward4Date = null;
	private List data_list_functionForward4Time = null;
	private List data_list_functionBackward4Time = null;
	private List data_list_functionForward4Timestamp = null;
	private List data_list_functionBackward4Timestamp = null;
	private List data_list_formatOfDate = null;
	private List data_list_formatOfTime = null;
	private List data_list_formatOfTimestamp = null;

	/**
	 * Private accessors used by the editing methods. The public overloads below take an index and
	 * return single elements.
	 */
	private List getDriver() {return data_list_driver;}
	private List getUrl() {return data_list_url;}
	private List getUser() {return data_list_user;}
	private List getPassword() {return data_list_password;}
	private List getIsAutoCommit() {return data_list_isAutoCommit;}
	private List getMaxRows() {return data_list_maxRows;}
	private List getFunctionForward4Date() {return data_list_functionForward4Date;}
	private List getFunctionBackward4Date() {return data_list_functionBackward4Date;}
	private List getFunctionForward4Time() {return data_list_functionForward4Time;}
	private List getFunctionBackward4Time() {return data_list_functionBackward4Time;}
	private List getFunctionForward4Timestamp() {return data_list_functionForward4Timestamp;}
	private List getFunctionBackward4Timestamp() {return data_list_functionBackward4Timestamp;}
	private List getFormatOfDate() {return data_list_formatOfDate;}
	private List getFormatOfTime() {return data_list_formatOfTime;}
	private List getFormatOfTimestamp() {return data_list_formatOfTimestamp;}

	private DefaultProperties() {
		super();
	}

	/**
	 * Loads every list at once, so a new instance is ready for size, getTitles and the indexed
	 * getters.
	 */
	public DefaultProperties(String name) {
		super();
		reload(name);
	}

	/**
	 * Builds one label per profile from its URL, numbered from 1; for example, URLs "u1" and "u2"
	 * give "[1] u1" and "[2] u2". The emptiness test looks at the driver list while the loop walks
	 * the URL list, which relies on the two having the same length.
	 */
	public List getTitles() {
		List ret = new ArrayList();
		if (isEmpty()) {
			return ret;
		}
		int cntFor = 0;
		for (final Iterator it = getUrl().iterator(); it.hasNext();) {
			++cntFor;
			ret.add(new StringBuffer("[").append(cntFor).append("] ").append(it.next()).toString());
		}
		return ret;
	}

	/**
	 * Rereads the resource last given to reload(String), discarding any add, set or remove that
	 * store has not yet written.
	 */
	public void reload() {
		reload(resource_name);
	}

	/**
	 * The name is stored before the lists are read because get builds its SimpleResource from
	 * resource_name.
	 */
	public void reload(String name) {
		resource_name = name;
		data_list_driver = get(NAME_DRIVER);
		data_list_url = get(NAME_URL);
		data_list_user = get(NAME_USER);
		data_list_password = get(NAME_PASSWORD);
		data_list_isAutoCommit = get(NAME_ISAUTOCOMMIT);
		data_list_maxRows = get(NAME_MAXROWS);
		data_list_functionForward4Date = get(NAME_FUNCTIONFORWARD4DATE);
		data_list_functionBackward4Date = get(NAME_FUNCTIONBACKWARD4DATE);
		data_list_functionForward4Time = get(NAME_FUNCTIONFORWARD4TIME);
		data_list_functionBackward4Time = get(NAME_FUNCTIONBACKWARD4TIME);
		data_list_functionForward4Timestamp = get(NAME_FUNCTIONFORWARD4TIMESTAMP);
		data_list_functionBackward4Timestamp = get(NAME_FUNCTIONBACKWARD4TIMESTAMP);
		data_list_formatOfDate = get(NAME_FORMATOFDATE);
		data_list_formatOfTime = get(NAME_FORMATOFTIME);
		data_list_formatOfTimestamp = get(NAME_FORMATOFTIMESTAMP);
	}

	/**
	 * Both isEmpty and size take the driver list as representative of all fifteen lists, which
	 * holds only while every list has the same length.
	 */
	public boolean isEmpty() {
		return getDriver().isEmpty();
	}

	public int size() {
		return getDriver().size();
	}

	/**
	 * Inserts one profile at idx in every list, shifting later profiles up; idx must be from 0 to
	 * size(). Since the driver list is changed first, an out-of-range idx throws there before any
	 * list is touched. isAutoCommit and maxRows are taken as strings because every list holds the
	 * raw text from the resource.
	 */
	public void add(int idx, String driver, String url, String user, String password, String isAutoCommit, String maxRows, String functionForward4Date, String functionBackward4Date, String functionForward4Time, String functionBackward4Time, String functionForward4Timestamp, String functionBackward4Timestamp, String formatOfDate, String formatOfTime, String formatOfTimestamp) {
		getDriver().add(idx, driver);
		getUrl().add(idx, url);
		getUser().add(idx, user);
		getPassword().add(idx, password);
		getIsAutoCommit().add(idx, isAutoCommit);
		getMaxRows().add(idx, maxRows);
		getFunctionForward4Date().add(idx, functionForward4Date);
		getFunctionBackward4Date().add(idx, functionBackward4Date);
		getFunctionForward4Time().add(idx, functionForward4Time);
		getFunctionBackward4Time().add(idx, functionBackward4Time);
		getFunctionForward4Timestamp().add(idx, functionForward4Timestamp);
		getFunctionBackward4Timestamp().add(idx, functionBackward4Timestamp);
		getFormatOfDate().add(idx, formatOfDate);
		getFormatOfTime().add(idx, formatOfTime);
		getFormatOfTimestamp().add(idx, formatOfTimestamp);
	}

	/**
	 * Replaces profile idx in every list; idx must be below size(). As with add, an invalid idx
	 * fails on the driver list before anything changes.
	 */
	public void set(int idx, String driver, String url, String user, String password, String isAutoCommit, String maxRows, String functionForward4Date, String functionBackward4Date, String functionForward4Time, String functionBackward4Time, String functionForward4Timestamp, String functionBackward4Timestamp, String formatOfDate, String formatOfTime, String formatOfTimestamp) {
		getDriver().set(idx, driver);
		getUrl().set(idx, url);
		getUser().set(idx, user);
		getPassword().set(idx, password);
		getIsAutoCommit().set(idx, isAutoCommit);
		getMaxRows().set(idx, maxRows);
		getFunctionForward4Date().set(idx, functionForward4Date);
		getFunctionBackward4Date().set(idx, functionBackward4Date);
		getFunctionForward4Time().set(idx, functionForward4Time);
		getFunctionBackward4Time().set(idx, functionBackward4Time);
		getFunctionForward4Timestamp().set(idx, functionForward4Timestamp);
		getFunctionBackward4Timestamp().set(idx, functionBackward4Timestamp);
		getFormatOfDate().set(idx, formatOfDate);
		getFormatOfTime().set(idx, formatOfTime);
		getFormatOfTimestamp().set(idx, formatOfTimestamp);
	}

	/**
	 * Removes profile idx from every list, so the profiles after it move down by one and getTitles
	 * numbers them again.
	 */
	public void remove(int idx) {
		getDriver().remove(idx);
		getUrl().remove(idx);
		getUser().remove(idx);
		getPassword().remove(idx);
		getIsAutoCommit().remove(idx);
		getMaxRows().remove(idx);
		getFunctionForward4Date().remove(idx);
		getFunctionBackward4Date().remove(idx);
		getFunctionForward4Time().remove(idx);
		getFunctionBackward4Time().remove(idx);
		getFunctionForward4Timestamp().remove(idx);
		getFunctionBackward4Timestamp().remove(idx);
		getFormatOfDate().remove(idx);
		getFormatOfTime().remove(idx);
		getFormatOfTimestamp().remove(idx);
	}

	/**
	 * Reads one key from the resource and splits it on SEPARATOR_STRING. A missing key yields an
	 * empty list instead of an exception, so a resource that lacks some keys still loads.
	 */
	private List get(String key) {
		List retVal = new ArrayList();
		try {
			retVal = StringUtil.separate((new SimpleResource(resource_name)).get(key)
					, SEPARATOR_STRING);
			if (retVal == null || retVal.isEmpty()) { /* nothing in process */ }
			else {
				// Drops the last piece that separate returns. list2string writes a separator after
				// every item, for example "a,b," for a and b with ",".
				retVal.remove(retVal.size() - 1);
			}
		} catch (MissingResourceException e) {
			/* nothing in process */
		}
		return retVal;
	}

	/**
	 * Writes all fifteen keys to the file. With no URL entries every key is written empty;
	 * otherwise each list is joined by list2string in the same form that get splits.
	 */
	public void store() throws FileNotFoundException, IOException {
		if (!isExistProperties()) {
			saveProperties("", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
		} else {
			saveProperties(
					list2string(data_list_driver, SEPARATOR_STRING)
					, list2string(data_list_url, SEPARATOR_STRING)
					, list2string(data_list_user, SEPARATOR_STRING)
					, list2string(data_list_password, SEPARATOR_STRING)
					, list2string(data_list_isAutoCommit, SEPARATOR_STRING)
					, list2string(data_list_maxRows, SEPARATOR_STRING)
					, list2string(data_list_functionForward4Date, SEPARATOR_STRING)
					, list2string(data_list_functionBackward4Date, SEPARATOR_STRING)
					, list2string(data_list_functionForward4Time, SEPARATOR_STRING)
					, list2string(data_list_functionBackward4Time, SEPARATOR_STRING)
					, list2string(data_list_functionForward4Timestamp, SEPARATOR_STRING)
					, list2string(data_list_functionBackward4Timestamp, SEPARATOR_STRING)
					, list2string(data_list_formatOfDate, SEPARATOR_STRING)
					, list2string(data_list_formatOfTime, SEPARATOR_STRING)
					, list2string(data_list_formatOfTimestamp, SEPARATOR_STRING));
		}
	}

	/**
	 * Existence is judged from the URL list alone, and a null or empty list counts as having no
	 * profiles.
	 */
	private boolean isExistProperties() {
		if (data_list_url == null || data_list_url.size() == 0) {
			return false;
		}
		return true;
	}

	private void saveProperties(String driver, String url, String user, String password, String isAutoCommit, String maxRows, String functionForward4Date, String functionBackward4Date, String functionForward4Time, String functionBackward4Time, String functionForward4Timestamp, String functionBackward4Timestamp, String formatOfDate, String formatOfTime, String formatOfTimestamp) throws FileNotFoundException, IOException {
		SimpleResource config = new SimpleResource("config");
		// The target is the configured directory, the platform file separator, then resource_name
		// plus ".properties". For example, directory d and name db give d/db.properties on
		// Unix-like systems.
		String path = new StringBuffer(config.get("default.properties.directory.path")).append(File.separator).append(resource_name).append(".properties").toString();
		File propaties_file = new File(path);
		Properties properties = new Properties();
		properties.setProperty(NAME_DRIVER, driver);
		properties.setProperty(NAME_URL, url);
		properties.setProperty(NAME_USER, user);
		properties.setProperty(NAME_PASSWORD, password);
		properties.setProperty(NAME_ISAUTOCOMMIT, isAutoCommit);
		properties.setProperty(NAME_MAXROWS, maxRows);
		properties.setProperty(NAME_FUNCTIONFORWARD4DATE, functionForward4Date);
		properties.setProperty(NAME_FUNCTIONBACKWARD4DATE, functionBackward4Date);
		properties.setProperty(NAME_FUNCTIONFORWARD4TIME, functionForward4Time);
		properties.setProperty(NAME_FUNCTIONBACKWARD4TIME, functionBackward4Time);
		properties.setProperty(NAME_FUNCTIONFORWARD4TIMESTAMP, functionForward4Timestamp);
		properties.setProperty(NAME_FUNCTIONBACKWARD4TIMESTAMP, functionBackward4Timestamp);
		properties.setProperty(NAME_FORMATOFDATE, formatOfDate);
		properties.setProperty(NAME_FORMATOFTIME, formatOfTime);
		properties.setProperty(NAME_FORMATOFTIMESTAMP, formatOfTimestamp);
		// FileOutputStream replaces any existing file, and the file name becomes the header
		// comment. The finally block closes the stream even when Properties.store fails.
		OutputStream out = new FileOutputStream(propaties_file);
		try {
			properties.store(out, propaties_file.getName());
		} finally {
			out.close();
		}
	}

	/**
	 * Returns null when the separator is null or empty, and "" when the list is null or empty.
	 * Otherwise it appends each item followed by the separator. For example, "a" and "b" with ","
	 * give "a,b,".
	 */
	private static String list2string(List list, String separator) {
		if (separator == null || separator.length() == 0) {
			return null;
		}
		if (list == null || list.isEmpty()) {
			return "";
		}
		StringBuffer retVal = new StringBuffer();
		for (final Iterator it = list.iterator(); it.hasNext();) {
			retVal.append(it.next()).append(separator);
		}
		return retVal.toString();
	}

	/**
	 * Each indexed getter returns one setting of profile idx, cast from the raw list element. idx
	 * must be from 0 to size() - 1, or the list throws IndexOutOfBoundsException.
	 */
	public String getDriver(int idx) {
		return (String) getDriver().get(idx);
	}

	public String getUrl(int idx) {
		return (String) getUrl().get(idx);
	}

	public String getUser(int idx) {
		return (String) getUser().get(idx);
	}

	public String getPassword(int idx) {
		return (String) getPassword().get(idx);
	}

	public String getIsAutoCommit(int idx) {
		return (String) getIsAutoCommit().get(idx);
	}

	public String getMaxRows(int idx) {
		return (String) getMaxRows().get(idx);
	}

	public String getFunctionForward4Date(int idx) {
		return (String) getFunctionForward4Date().get(idx);
	}

	public String getFunctionBackward4Date(int idx) {
		return (String) getFunctionBackward4Date().get(idx);
	}

	public String getFunctionForward4Time(int idx) {
		return (String) getFunctionForward4Time().get(idx);
	}

	public String getFunctionBackward4Time(int idx) {
		return (String) getFunctionBackward4Time().get(idx);
	}

	public String getFunctionForward4Timestamp(int idx) {
		return (String) getFunctionForward4Timestamp().get(idx);
	}

	public String getFunctionBackward4Timestamp(int idx) {
		return (String) getFunctionBackward4Timestamp().get(idx);
	}

	public String getFormatOfDate(int idx) {
		return (String) getFormatOfDate().get(idx);
	}

	public String getFormatOfTime(int idx) {
		return (String) getFormatOfTime().get(idx);
	}

	public String getFormatOfTimestamp(int idx) {
		return (String) getFormatOfTimestamp().get(idx);
	}

/* Default Properties
driver=
url=
user=
password=
isAutoCommit=
maxRows=
functionForward4Date=
functionBackward4Date=
functionForward4Time=
functionBackward4Time=
functionForward4Timestamp=
functionBackward4Timestamp=
formatOfDate=
formatOfTime=
formatOfTimestamp=
 */
}
