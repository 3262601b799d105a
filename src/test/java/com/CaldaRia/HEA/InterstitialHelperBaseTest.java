/*
 * Checks when InterstitialHelperBase runs its caller's action in each AdState, and how its audio
 * receiver treats player broadcasts. WithAd is an interstitial whose ad is always available and
 * always shows, so getState alone decides the timing. runs counts the action's calls.
 */
package com.CaldaRia.HEA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest
{
	/**
	 * An interstitial that has an ad, run in the given state.
	 */
	static class WithAd extends InterstitialHelperBase
	{
		final int state;

		WithAd(int state)
		{
			this.state = state;
		}

		@Override protected boolean canShowAd() { return true; }
		@Override protected int getState() { return state; }
		@Override protected void loadAd() { }
		@Override protected boolean isAdAvailable() { return true; }
		@Override protected boolean tryShow(Activity activity) { return true; }
	}

	final int[] runs = new int[1];
	final Runnable action = () -> runs[0]++;

	@Test
	public void noAdRunsTheActionAtOnce()
	{
		// Without an ad, showWithAction reports false and still runs the action once.
		assertFalse(new NoAdInterstitialHelper().showWithAction(action));
		assertEquals(1, runs[0]);
	}

	@Test
	public void eachStateRunsTheActionOnceAtItsTime()
	{
		for(int state : new int[] {AdState.RUN_BEFORE_SHOW, AdState.RUN_AFTER_SHOW})
		{
			runs[0] = 0;
			WithAd ad = new WithAd(state);
			assertTrue(ad.showWithAction(action));
			assertEquals(1, runs[0]);
			// A later load must not run the action a second time.
			ad.onAdLoaded();
			assertEquals(1, runs[0]);
		}

		runs[0] = 0;
		WithAd onLoaded = new WithAd(AdState.RUN_ON_LOADED);
		assertTrue(onLoaded.showWithAction(action));
		// RUN_ON_LOADED ignores an error and runs only on the first load; a second load adds
		// nothing.
		onLoaded.onAdError();
		assertEquals(0, runs[0]);
		onLoaded.onAdLoaded();
		onLoaded.onAdLoaded();
		assertEquals(1, runs[0]);

		WithAd onError = new WithAd(AdState.RUN_ON_LOADED_OR_ERROR);
		onError.showWithAction(action);
		// RUN_ON_LOADED_OR_ERROR has not run at show time, so runs is still 1 from before; the
		// error brings it to 2.
		assertEquals(1, runs[0]);
		onError.onAdError();
		assertEquals(2, runs[0]);
	}

	@Test
	public void pausedBroadcastRecordsTheItemOnlyWhileAResumeIsPending()
	{
		InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
		AudioItem before = new AudioItem("before");
		InterstitialHelperBase.currentAudio = before;
		InterstitialHelperBase.audioResumePending = true;

		// A null intent, a foreign action and a Playing status all leave the pending resume and
		// the recorded item alone.
		receiver.onReceive(RuntimeEnvironment.getApplication(), null);
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other").putExtra("", "Paused"));
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
		assertSame(before, InterstitialHelperBase.currentAudio);
		assertTrue(InterstitialHelperBase.audioResumePending);

		// The status and the item share one extra name, so the item read back is null.
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
		assertNull(InterstitialHelperBase.currentAudio);
		assertFalse(InterstitialHelperBase.audioResumePending);
	}
}
