/*
 * Combo box that, when built, attaches a new SimpleMouseAdapter to each child component it has at
 * that moment.
 */
package tellania.util;

import javax.swing.JComboBox;

/**
 * JComboBoxを拡張したクラスです。
 * 構成する各コンポーネントにSimpleMouseAdapterを登録します。
 */
public class ExtendedJComboBox extends JComboBox
{
	private static final long serialVersionUID = 1L;

	public ExtendedJComboBox()
	{
		int l = getComponentCount(); // MouseListenerを登録

		for (int i = 0 ; i < l; i ++)
			getComponent(i).addMouseListener(new SimpleMouseAdapter());
	}
}
