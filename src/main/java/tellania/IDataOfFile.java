/*
 * Getter and setter pairs for CSV output defaults: the output folder, whether a header is written,
 * and the default file name.
 */
package tellania;

public interface IDataOfFile {
  public String getCsvOutputDefaultFolder();
  public void setCsvOutputDefaultFolder(String value);
  public boolean getCsvSaveHeadDefaultValue();
  public void setCsvSaveHeadDefaultValue(boolean value);
  public String getCsvFileNameDefaultValue();
  public void setCsvFileNameDefaultValue(String value);
}
