// Stand-in for the ad service: there is no ad network here, so no banner is shown.
package com.CaldaRia.HEA;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class AdManager
{
	/**
	 * Shows no banner: leaves the ad layout empty and out of the way.
	 */
	public static void showBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement)
	{
		layout.removeAllViews();
		layout.setVisibility(View.GONE);
	}

	/**
	 * Ends the interstitial step; with no ad network there is nothing left to release.
	 */
	public static void onInterstitialDone()
	{
	}
}
