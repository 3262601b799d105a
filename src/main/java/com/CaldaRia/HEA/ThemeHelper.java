package com.CaldaRia.HEA;

import android.content.Context;

public class ThemeHelper
{
	/**
	 * Returns the theme the manifest gives the app's screens.
	 */
	public static int getThemeId(Context context)
	{
		return context.getApplicationInfo().theme;
	}
}
