/*
 * Table cell renderer that draws each cell as a plain label with the cell's text.
 */
package tellania;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import tellania.util.StringUtil;

public class SimpleCellRenderer extends JLabel implements TableCellRenderer {
  private static final long serialVersionUID = 1L;

  public Component getTableCellRendererComponent(
      JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column
  ) {
    // A new label is built for every cell, and selection and focus are ignored. The value must be
    // a String or null; null is passed through StringUtil.null2blank before display.
    JLabel component = new JLabel();
    component.setText(StringUtil.null2blank((String)value));
    return component;
  }
}
