package com.CaldaRia.HEA;

/**
 * When an interstitial runs its caller's action; InterstitialHelperBase.getState returns one.
 */
public final class AdState
{
	public static final int RUN_BEFORE_SHOW = 0;
	public static final int RUN_AFTER_SHOW = 1;
	public static final int RUN_ON_LOADED = 2;
	public static final int RUN_ON_LOADED_OR_ERROR = 3;
}
