// Stand-in for the ad network's interstitial: it never has an ad, so each action runs at once.
package com.CaldaRia.HEA;

import android.app.Activity;

public class NoAdInterstitialHelper extends InterstitialHelperBase
{
	@Override
	protected boolean canShowAd()
	{
		return false;
	}

	@Override
	protected int getState()
	{
		return AdState.RUN_ON_LOADED_OR_ERROR;
	}

	/**
	 * Never loads an ad, and says so.
	 */
	@Override
	protected void loadAd()
	{
		onAdError();
	}

	@Override
	protected boolean isAdAvailable()
	{
		return false;
	}

	@Override
	protected boolean tryShow(Activity activity)
	{
		return false;
	}
}
