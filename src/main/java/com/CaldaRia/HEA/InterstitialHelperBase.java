/*
 * Base class for interstitial ad helpers: subclasses load the ad and report its state and
 * availability. showWithAction parks a Runnable and runs it at the moment getState selects: before
 * showing, after showing or when no ad is ready, on load, or on load or error. runPendingAction
 * clears the action after running it, so each action runs at most once.
 * AdManager.onInterstitialDone is notified at each of these points. The static receiver keeps
 * audio state shared by all helpers.
 */
package com.CaldaRia.HEA;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(intent != null && "".equals(intent.getAction()))
			{
				String status = intent.getStringExtra("");
				switch(AudioPlayer.PlaybackStatus.valueOf(status))
				{
					case Paused:
						// Only a pending resume takes the paused item, and the flag is cleared so
						// a later pause does not replace it.
						if(audioResumePending)
						{
							currentAudio = intent.getParcelableExtra("");
							audioResumePending = false;
						}
						break;
					default:
						break;
				}
			}
		}
	}

	boolean enabled = true;

	static Context appContext = null;
	static AudioServiceReceiver audioReceiver = null;
	static AudioItem currentAudio = null;
	static boolean audioResumePending = false;
	
	private Runnable pendingAction = null;

	public InterstitialHelperBase()
	{
	}

	private void runPendingAction()
	{
		if(pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}
	}

	protected abstract boolean canShowAd();
	protected abstract int getState();
	protected abstract void loadAd();
	protected abstract boolean isAdAvailable();
	protected abstract boolean tryShow(Activity activity);

	protected void onAdClosed()
	{
	}

	protected final void onAdLoaded()
	{
		if(getState() == AdState.RUN_ON_LOADED || getState() == AdState.RUN_ON_LOADED_OR_ERROR)
			runPendingAction();

		AdManager.onInterstitialDone();
	}

	protected final void onAdError()
	{
		if(getState() == AdState.RUN_ON_LOADED_OR_ERROR)
			runPendingAction();

		AdManager.onInterstitialDone();
	}

	/**
	 * Returns whether an ad was available. With RUN_BEFORE_SHOW and no ad, the second
	 * runPendingAction is a no-op because the action was already cleared.
	 */
	public final boolean showWithAction(Runnable action)
	{
		pendingAction = action;
		if(getState() == AdState.RUN_BEFORE_SHOW)
		{
			runPendingAction();
			AdManager.onInterstitialDone();
		}

		boolean available = isAdAvailable();

		if (!available || getState() == AdState.RUN_AFTER_SHOW)
		{
			runPendingAction();
			AdManager.onInterstitialDone();
		}

		return available;
	}
}
