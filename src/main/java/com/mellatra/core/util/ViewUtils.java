/*
 * Lets callers skip the cast: T is inferred from the assignment, and a wrong type fails there with
 * ClassCastException.
 */
package com.mellatra.core.util;

import android.view.View;

public class ViewUtils {
	/** Finds a view under v, typed as the caller needs it. */
	public static <T extends View> T findViewById(View v, int id) {
		return v.findViewById(id);
	}
}
