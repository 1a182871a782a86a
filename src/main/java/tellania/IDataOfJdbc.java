package tellania;

/**
 * JDBC connection settings plus date, time and timestamp formats and conversion function names,
 * all held as text except auto-commit.
 */
public interface IDataOfJdbc {
  public java.lang.String getDriver();
  public void setDriver(java.lang.String driver);
  public java.lang.String getUrl();
  public void setUrl(java.lang.String url);
  public java.lang.String getUser();
  public void setUser(java.lang.String user);
  public java.lang.String getPassword();
  public void setPassword(java.lang.String password);
  public boolean getAutoCommit();
  public void setAutoCommit(boolean auto_commit);
  /**
   * Max rows is held as a String, not a number.
   */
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
