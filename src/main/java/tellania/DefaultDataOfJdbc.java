/*
 * Holds one set of JDBC connection settings, plus the date, time and timestamp function names and
 * formats, as plain mutable fields behind the IDataOfJdbc interface. Every getter returns the
 * field as stored, and every setter replaces it with no checking or conversion.
 */
package tellania;

public class DefaultDataOfJdbc implements IDataOfJdbc {
	/**
	 * All string fields start as an empty string and auto-commit starts false, so a fresh instance
	 * returns no nulls until a setter stores one.
	 */
	private String driver = "";
	private String url = "";
	private String user = "";
	private String password = "";
	private boolean isAutoCommit = false;
	/**
	 * Kept as text, not as a number. Nothing here parses or range-checks it, so any conversion is
	 * left to whoever reads it.
	 */
	private String maxRows = "";
	/**
	 * Forward and backward functions come in pairs for each of date, time and timestamp. The three
	 * format fields below cover the same three kinds.
	 */
	private String functionForward4Date = "";
	private String functionBackward4Date = "";
	private String functionForward4Time = "";
	private String functionBackward4Time = "";
	private String functionForward4Timestamp = "";
	private String functionBackward4Timestamp = "";
	private String formatOfDate = "";
	private String formatOfTime = "";
	private String formatOfTimestamp = "";

	@Override
	public String getDriver() {
		return driver;
	}

	@Override
	public void setDriver(String in_driver) {
		driver = in_driver;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void setUrl(String in_url) {
		url = in_url;
	}

	@Override
	public String getUser() {
		return user;
	}

	@Override
	public void setUser(String in_user) {
		user = in_user;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public void setPassword(String in_password) {
		password = in_password;
	}

	@Override
	public boolean getAutoCommit() {
		return isAutoCommit;
	}

	@Override
	public void setAutoCommit(boolean in_isAutoCommit) {
		isAutoCommit = in_isAutoCommit;
	}

	@Override
	public void setMaxRows(String in_maxRows) {
		maxRows = in_maxRows;
	}

	@Override
	public String getMaxRows() {
		return maxRows;
	}

	@Override
	public void setFunctionForward4Date(String in_function) {
		functionForward4Date = in_function;
	}

	@Override
	public String getFunctionForward4Date() {
		return functionForward4Date;
	}

	@Override
	public void setFunctionBackward4Date(String in_function) {
		functionBackward4Date = in_function;
	}

	@Override
	public String getFunctionBackward4Date() {
		return functionBackward4Date;
	}

	@Override
	public void setFunctionForward4Time(String in_function) {
		functionForward4Time = in_function;
	}

	@Override
	public String getFunctionForward4Time() {
		return functionForward4Time;
	}

	@Override
	public void setFunctionBackward4Time(String in_function) {
		functionBackward4Time = in_function;
	}

	@Override
	public String getFunctionBackward4Time() {
		return functionBackward4Time;
	}

	@Override
	public void setFunctionForward4Timestamp(String in_function) {
		functionForward4Timestamp = in_function;
	}

	@Override
	public String getFunctionForward4Timestamp() {
		return functionForward4Timestamp;
	}

	@Override
	public void setFunctionBackward4Timestamp(String in_function) {
		functionBackward4Timestamp = in_function;
	}

	@Override
	public String getFunctionBackward4Timestamp() {
		return functionBackward4Timestamp;
	}

	@Override
	public void setFormatOfDate(String in_format) {
		formatOfDate = in_format;
	}

	@Override
	public String getFormatOfDate() {
		return formatOfDate;
	}

	@Override
	public void setFormatOfTime(String in_format) {
		formatOfTime = in_format;
	}

	@Override
	public String getFormatOfTime() {
		return formatOfTime;
	}

	@Override
	public void setFormatOfTimestamp(String in_format) {
		formatOfTimestamp = in_format;
	}

	@Override
	public String getFormatOfTimestamp() {
		return formatOfTimestamp;
	}
}
