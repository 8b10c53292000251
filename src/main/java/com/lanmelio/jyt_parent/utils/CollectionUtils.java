/*
 * Null-safe emptiness check: a null collection gives false, the same as an empty one.
 */
package com.lanmelio.jyt_parent.utils;

import java.util.Collection;

public class CollectionUtils {

	public static boolean isNotEmpty(Collection<?> collection) {
		return collection != null && !collection.isEmpty();
	}
}
