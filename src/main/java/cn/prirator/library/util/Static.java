/*
 * Holds process-wide mutable references, all null until some caller assigns them.
 */
package cn.prirator.library.util;

import android.content.Context;
import android.view.LayoutInflater;

public class Static {
	public static Context CONTEXT = null;
	public static LayoutInflater INFLATER = null;
	public static String SharedPreferencesName = null;
}
