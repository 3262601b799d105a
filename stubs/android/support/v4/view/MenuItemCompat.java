// Stand-in for the support library's MenuItemCompat: hands on to the framework's MenuItem action
// views.
package android.support.v4.view;

import android.view.MenuItem;

public class MenuItemCompat
{
	/**
	 * Collapses the item's action view, which takes the progress indicator off.
	 */
	public static boolean collapseActionView(MenuItem item)
	{
		return item.collapseActionView();
	}

	/**
	 * Expands the item's action view, which shows the progress indicator.
	 */
	public static boolean expandActionView(MenuItem item)
	{
		return item.expandActionView();
	}
}
