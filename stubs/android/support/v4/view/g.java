// Stand-in for the support library's menu item helper (obfuscated name g): hands on to the
// framework's MenuItem action views.
package android.support.v4.view;

import android.view.MenuItem;

public class g
{
	/**
	 * Collapses the item's action view, which takes the progress indicator off.
	 */
	public static boolean a(MenuItem item)
	{
		return item.collapseActionView();
	}

	/**
	 * Expands the item's action view, which shows the progress indicator.
	 */
	public static boolean b(MenuItem item)
	{
		return item.expandActionView();
	}
}
