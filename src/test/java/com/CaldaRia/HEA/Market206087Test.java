/*
 * Checks where Market206087.runIntent sends the user for the store link it builds from
 * R.string.Market206087_sublink, under each LinkUtils.store. withSublink swaps that one string
 * without touching the real resources. noAppForUnknownIntents and appViews decide which intents
 * resolve. The static store is reset after each test.
 */
package com.CaldaRia.HEA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Market206087Test
{
	final Application app = RuntimeEnvironment.getApplication();

	@After
	public void resetStore()
	{
		LinkUtils.store = LinkUtils.GOOGLE_PLAY;
	}

	/**
	 * The app's context, with R.string.Market206087_sublink set to the given sublink.
	 */
	Context withSublink(final String sublink)
	{
		final Resources resources = app.getResources();
		// Only getString is overridden. The replaced string is served only from the context that
		// getApplicationContext returns, and the cases below show that runIntent reads the sublink
		// there.
		final Resources sublinkResources = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration())
		{
			@Override
			public String getString(int id)
			{
				return id == R.string.Market206087_sublink ? sublink : super.getString(id);
			}
		};
		final Context appContext = new ContextWrapper(app)
		{
			@Override
			public Resources getResources()
			{
				return sublinkResources;
			}
		};
		return new ContextWrapper(app)
		{
			@Override
			public Context getApplicationContext()
			{
				return appContext;
			}
		};
	}

	String started()
	{
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Gives null when nothing was started, as when every attempt threw.
		return intent == null ? null : intent.getDataString();
	}

	@Test
	public void runIntentOpensThePlayStorePage()
	{
		new Market206087().runIntent(app);
		assertEquals("market://details?id=com.CaldaRia.HEA", started());
	}

	@Test
	public void playSublinksFallBackToTheirWebAddress()
	{
		Html69816Test.noAppForUnknownIntents();
		Html69816Test.appViews("http");
		Html69816Test.appViews("https");
		// No market app is installed, so each sublink goes to its web address: details, developer
		// and search use http, and dev uses https.
		String[][] cases = {
			{"details?id=a", "http://play.google.com/store/apps/details?id=a"},
			{"developer?id=b", "http://play.google.com/store/apps/developer?id=b"},
			{"dev?id=1", "https://play.google.com/store/apps/dev?id=1"},
			{"search?q=c", "http://play.google.com/store/search?q=c"},
		};
		for(String[] c : cases)
		{
			new Market206087().runIntent(withSublink(c[0]));
			assertEquals(c[1], started());
		}
	}

	@Test
	public void amazonAndOtherStores()
	{
		LinkUtils.store = LinkUtils.AMAZON;
		new Market206087().runIntent(app);
		assertEquals("amzn://apps/android?p=com.CaldaRia.HEA", started());
		// Under Amazon a search sublink names no app, so it cannot be mapped, and the user sees
		// only the toast.
		new Market206087().runIntent(withSublink("search?q=c"));
		assertNull(started());
		assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());

		LinkUtils.store = LinkUtils.OTHER_STORE;
		new Market206087().runIntent(app);
		// The other store's address is R.string.other_store_url followed by the package.
		assertEquals("https://apps.example.com/details?id=com.CaldaRia.HEA", started());
		new Market206087().runIntent(withSublink("search?q=c"));
		assertNull(started());
	}
}
