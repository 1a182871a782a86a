/*
 * Adapts a DataOfSQL result to a Swing table model: the head list becomes the column names, each
 * body row (a List) becomes a row Vector, and the table names are kept for lookup by index.
 */
package tellania;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import tellania.util.DataOfSQL;

public class TableModel4DataOfSQL extends DefaultTableModel {
  private static final long serialVersionUID = 1L;

  private List tableNames;
  private DataOfSQL sqlData;

  public DataOfSQL getDataOfSQL() {
    return sqlData;
  }

  public TableModel4DataOfSQL(DataOfSQL sql_data) {
    // With null data, the model is empty and both getDataOfSQL and getTableName return null.
    if (sql_data == null) {
      setDataVector(new Vector(), new Vector());
      return;
    }

    sqlData = sql_data;

    List head = sql_data.getHead();
    List body = sql_data.getBody();

    tableNames = sql_data.getTableNames();

    setDataList(body, head);
  }

  /**
   * Copies head and rows into new Vectors before calling setDataVector. Each body element must be
   * a List; a null head or body gives no columns or no rows.
   */
  public void setDataList(List body, List head) {
    Vector head_vector = new Vector();

    if (head != null) {
      head_vector = new Vector(head);
    }

    Vector body_vector = new Vector();

    if (body != null) {
      for (Iterator iter = body.iterator(); iter.hasNext();) {
        List line = (List)iter.next();

        body_vector.add(new Vector(line));
      }
    }

    setDataVector(body_vector, head_vector);
  }

  /**
   * Returns String.valueOf of the stored name, so a null entry gives the text "null". It returns
   * null when no names are stored or the index is out of range.
   */
  public String getTableName(int index) {
    if (tableNames == null) {
      return null;
    }

    try {
      return String.valueOf(tableNames.get(index));
    } catch (IndexOutOfBoundsException e) {
      return null;
    }
  }
}
