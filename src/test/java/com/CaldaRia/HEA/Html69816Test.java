/*
 * Drives the Html69816 web screen under Robolectric and checks what it loads, where taps on links
 * go, downloads, the web chrome callbacks, the refresh item, back navigation and recreation. Each
 * test starts from a freshly set-up screen made by startScreen. The helpers shape the shadow
 * package manager so that an app does or doesn't take an intent. LinkUtils.store is static and
 * shared between tests, so resetStore puts Google Play back after every test. Most tests act
 * through the shadow WebView's own client and listener, which reaches the screen's code without a
 * browser engine.
 */
package com.CaldaRia.HEA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Html69816Test
{
	static final String START = "file:///android_asset/Html69816/index.html";
	static final String PAGE2 = "file:///android_asset/Html69816/page2.html";

	ActivityController<Html69816> controller;
	Html69816 activity;
	WebView webView;

	@Before
	public void startScreen()
	{
		// setup() takes the screen through create, start and resume, so the start page has been
		// loaded and the options menu exists before each test.
		controller = Robolectric.buildActivity(Html69816.class).setup();
		activity = controller.get();
		webView = activity.findViewById(R.id.webView1);
	}

	@After
	public void resetStore()
	{
		LinkUtils.store = LinkUtils.GOOGLE_PLAY;
	}

	/**
	 * Installs an app that views URLs of this scheme, with no MIME type.
	 */
	static void appViews(String scheme)
	{
		ComponentName viewer = new ComponentName("other.app", "other.app.Viewer");
		// A filter with a scheme but no data type matches only intents that carry no MIME type, so
		// a typed download intent such as application/pdf does not resolve to this viewer.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packageManager.addActivityIfNotPresent(viewer);
		packageManager.addIntentFilterForActivity(viewer, filter);
	}

	static void noAppForUnknownIntents()
	{
		// From here on, startActivity throws ActivityNotFoundException for any intent that no
		// registered activity resolves, instead of recording it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	Intent nextStarted()
	{
		// Pops the oldest intent the screen started, so each call consumes one; gives null when
		// none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	boolean click(String url)
	{
		// Calls the screen's WebViewClient as a tapped link would; true means the screen dealt
		// with the URL itself instead of leaving it to the WebView.
		return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
	}

	@Test
	public void start()
	{
		String url = shadowOf(webView).getLastLoadedUrl();
		System.out.println("Html69816 shows \"" + activity.getTitle() + "\" and loaded " + url);
		assertEquals("HEA", activity.getTitle().toString());
		assertEquals(START, url);
		View adLayout = activity.findViewById(R.id.contentAdLayout);
		// The content ad slot starts hidden.
		assertEquals(View.GONE, adLayout.getVisibility());
	}

	@Test
	public void navigationPageExtraLoadsThatPage()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Html69816.class).putExtra("com.CaldaRia.HEA.NAVIGATION_PAGE", "/page2.html");
		Html69816 second = Robolectric.buildActivity(Html69816.class, intent).setup().get();
		assertEquals(PAGE2, shadowOf((WebView)second.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void linksGoToAppsOrLoadInThePage()
	{
		// With the default Google Play store, a market link is handed on unchanged.
		assertTrue(click("market://details?id=com.CaldaRia.HEA"));
		assertEquals("market://details?id=com.CaldaRia.HEA", nextStarted().getDataString());

		// A tel: link opens the dialer with ACTION_DIAL rather than placing a call.
		assertTrue(click("tel:+15550100"));
		assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());

		// Mail and YouTube links go to an outside app with their URL unchanged.
		for(String url : new String[] {"mailto:info@example.com", "vnd.youtube:abc"})
		{
			assertTrue(click(url));
			assertEquals(url, nextStarted().getDataString());
		}

		// A page URL is loaded in the web view itself and starts no app.
		assertTrue(click(PAGE2));
		assertEquals(PAGE2, shadowOf(webView).getLastLoadedUrl());
		assertNull(nextStarted());
		// about:blank is swallowed, and the web view stays on PAGE2.
		assertTrue(click("about:blank"));
		assertEquals(PAGE2, shadowOf(webView).getLastLoadedUrl());
		assertTrue(click(""));
		assertNull(nextStarted());
	}

	@Test
	public void linksWithNoAppStayHere()
	{
		// With no apps installed, every outside link must fall back.
		noAppForUnknownIntents();
		assertTrue(click("tel:+15550100"));
		// No dialer shows a toast, and the page stays on START.
		assertEquals(activity.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
		assertEquals(START, shadowOf(webView).getLastLoadedUrl());

		assertTrue(click("mailto:info@example.com"));
		// A mail link that no app takes is loaded in the web view instead.
		assertEquals("mailto:info@example.com", shadowOf(webView).getLastLoadedUrl());

		try
		{
			// openUrlExternally catches nothing, so the exception reaches its caller.
			LinkUtils.openUrlExternally(activity, "https://example.com/");
			throw new AssertionError("no app takes the URL");
		}
		catch(ActivityNotFoundException expected)
		{
		}

		// The store link falls back to a toast, and to its web address where a browser is.
		assertTrue(click("market://details?id=x"));
		assertEquals(activity.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		appViews("https");
		assertTrue(click("market://details?id=x"));
		assertEquals("https://play.google.com/store/apps/details?id=x", nextStarted().getDataString());
	}

	@Test
	public void unmappedStoreLinkGoesToTheSchemeChecks()
	{
		// Nothing follows store/, so group 2 is empty and handleSpecialUrl returns false; the
		// click then falls to the other URL checks, which load the link in the page.
		assertFalse(LinkUtils.handleSpecialUrl(activity, "https://play.google.com/store/"));
		assertTrue(click("https://play.google.com/store/"));
		assertEquals("https://play.google.com/store/", shadowOf(webView).getLastLoadedUrl());

		LinkUtils.store = LinkUtils.AMAZON;
		assertTrue(click("market://search?q=news"));
		assertEquals("market://search?q=news", nextStarted().getDataString());
		assertTrue(click("market://details?id=x"));
		assertEquals("amzn://apps/android?p=x", nextStarted().getDataString());
	}

	@Test
	public void downloadGoesToAnAppForItsTypeElseOpensExternally()
	{
		String url = "https://example.com/a.pdf";
		// Until checkActivities is turned on, every started intent is recorded, so the typed
		// ACTION_VIEW is offered as it is.
		shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 10);
		Intent offered = nextStarted();
		assertEquals(Intent.ACTION_VIEW, offered.getAction());
		assertEquals("application/pdf", offered.getType());

		noAppForUnknownIntents();
		appViews("https");
		// Now no app takes application/x-unknown, and appViews' filter has no type, so the screen
		// falls back to opening the bare URL, which the https viewer takes.
		shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/x-unknown", 10);
		Intent external = nextStarted();
		assertEquals(url, external.getDataString());
		assertNull(external.getType());
	}

	@Test
	public void locationPromptIsRefusedAtOnce()
	{
		final Object[] answer = new Object[3];
		shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", new GeolocationPermissions.Callback()
		{
			@Override
			public void invoke(String origin, boolean allow, boolean retain)
			{
				answer[0] = origin;
				answer[1] = allow;
				answer[2] = retain;
			}
		});
		// The callback runs straight away and denies the origin without remembering the answer.
		assertArrayEquals(new Object[] {"https://example.com", false, false}, answer);
	}

	@Test
	public void refreshShowsProgressWhileLoadingAndReloads()
	{
		MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Page start expands the refresh item's action view to show progress, and page finish
		// collapses it.
		client.onPageStarted(webView, PAGE2, null);
		assertTrue(refresh.isActionViewExpanded());
		client.onPageFinished(webView, PAGE2);
		assertFalse(refresh.isActionViewExpanded());

		assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
		// Clicking refresh reloads the page exactly once.
		assertEquals(1, shadowOf(webView).getReloadInvocations());
	}

	void pressBack()
	{
		// Sends both halves of a back press, as a real key would.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backWalksHistoryThenCloses()
	{
		shadowOf(webView).pushEntryToHistory(START);
		shadowOf(webView).pushEntryToHistory(PAGE2);
		// With two history entries, the first back goes to START and the second finds no history
		// left, so it finishes the screen.
		pressBack();
		assertEquals(START, webView.getUrl());
		assertFalse(activity.isFinishing());
		pressBack();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void recreatedScreenShowsItsPage()
	{
		shadowOf(webView).pushEntryToHistory(START);
		shadowOf(webView).pushEntryToHistory(PAGE2);
		// recreate() saves and restores the instance state, and the new web view comes back at the
		// last page rather than at START.
		WebView restored = controller.recreate().get().findViewById(R.id.webView1);
		assertEquals(PAGE2, restored.getUrl());
	}

	@Test
	public void noParentNoUpArrow()
	{
		// The Up flag is clear, so this screen reports no reachable parent.
		assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
	}

	@Test
	public void databaseQuotaIsTwiceTheEstimate()
	{
		final long[] quota = new long[1];
		// With an estimate of 5000000 bytes, the screen asks for 10000000, twice the estimate.
		shadowOf(webView).getWebChromeClient().onExceededDatabaseQuota(START, "db", 0, 5000000, 0, q -> quota[0] = q);
		assertEquals(10000000, quota[0]);
	}
}
