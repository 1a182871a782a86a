/*
 * Getter and setter pairs for JDBC connection settings (driver, URL, user, password, auto-commit,
 * and a maximum row count held as a string), plus format strings for dates, times and timestamps
 * and forward and backward function strings for each of those three types. TableInformationDialog
 * reads only the driver, URL, user and password, which it uses to open connections.
 */
package tellania;

public interface IDataOfJdbc {
  public String getDriver();
  public void setDriver(String driver);
  public String getUrl();
  public void setUrl(String url);
  public String getUser();
  public void setUser(String user);
  public String getPassword();
  public void setPassword(String password);
  public boolean getAutoCommit();
  public void setAutoCommit(boolean auto_commit);
  public void setMaxRows(String max_rows);
  public String getMaxRows();
  public void setFormatOfDate(String value);
  public String getFormatOfDate();
  public void setFormatOfTime(String value);
  public String getFormatOfTime();
  public void setFormatOfTimestamp(String value);
  public String getFormatOfTimestamp();
  public void setFunctionBackward4Date(String value);
  public String getFunctionBackward4Date();
  public void setFunctionForward4Date(String value);
  public String getFunctionForward4Date();
  public void setFunctionForward4Time(String value);
  public String getFunctionForward4Time();
  public void setFunctionBackward4Time(String value);
  public String getFunctionBackward4Time();
  public void setFunctionForward4Timestamp(String value);
  public String getFunctionForward4Timestamp();
  public void setFunctionBackward4Timestamp(String value);
  public String getFunctionBackward4Timestamp();
}
