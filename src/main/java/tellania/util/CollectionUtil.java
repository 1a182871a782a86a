/*
 * Builds a reversed copy by copying the list into a new ArrayList and reversing that copy, so the
 * caller's list keeps its order.
 */
package tellania.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collectionに対するユーティリティです。
 */
public class CollectionUtil
{
	/**
	 * 要素を逆順に並べた新しいListを返します。元のListは変更しません。
	 */
	public static List reverse(List list)
	{
		List reversed = new ArrayList(list);

		Collections.reverse(reversed);

		return reversed;
	}
}
