/*
 * Shows bundled HTML pages in a WebView, either a navigation page passed in the intent, restored
 * state or a default page, and decides per link whether to load it in place or hand it to another
 * app. AppWebViewClient routes links and tracks page loading. Loading flips pageLoading and
 * expands or collapses the refresh menu item's action view through startRefreshing and
 * onPageFinished. AppWebChromeClient answers location prompts, asking for the runtime permission
 * when needed. It parks the prompt's callback and origin in fields until
 * onRequestPermissionsResult or the rationale dialog answers. The lifecycle methods pause and
 * resume the WebView and cookie syncing together.
 */
package com.CaldaRia.HEA;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html69816 extends AndromoActivity
{
	WebView							webView;
	int							   themeId				  = -1;
	MenuItem					   refreshMenuItem;

	/**
	 * Static, so one helper is shared by every instance; only isParentReachable uses it.
	 */
	private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();
	private int					   previousState	 	  = -1;
	private boolean				   openLinksExternally	  = false;
	private boolean				   pageLoading			  = false;
	private boolean				   geolocationEnabled	  = false;
	private boolean				   zoomSupported		  = true;
	/**
	 * The callback and origin of a location prompt still waiting for an answer;
	 * onRequestPermissionsResult answers it and then clears both.
	 */
	private GeolocationPermissions.Callback	geoCallback		  = null;
	private String								  geoOrigin		  = null;

	/**
	 * Matched in onRequestPermissionsResult to tell this request from others the base class
	 * handles.
	 */
	private final int REQUEST_GEOLOCATION_PERMISSION = 1;
	
	private final class AppWebChromeClient extends WebChromeClient
	{
		@Override
		public void onExceededDatabaseQuota(String sUrl, String sDatabaseIdentifier, long lQuota, long lEstimatedSize, long lUsedTotalQuota, WebStorage.QuotaUpdater quotaUpdater)
		{
			// Grants twice the page's estimate, for example an estimate of 5 MB yields a quota of
			// 10 MB.
			quotaUpdater.updateQuota(2 * lEstimatedSize);
		}
	
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback)
		{
			// With location off, every origin is refused at once, and the final false keeps the
			// refusal from being remembered.
			if(!geolocationEnabled)
				callback.invoke(origin, false, false);
			else
			{
				boolean hasFineLocation = android.support.v4.content.ContextCompat.checkSelfPermission(Html69816.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
				if(hasFineLocation)
					callback.invoke(origin, true, false);
				else
				{
					// Stored before asking, because the permission answer arrives later in a
					// separate callback.
					Html69816.this.geoCallback = callback;
					Html69816.this.geoOrigin = origin;
					// When a rationale is due, the dialog runs first. OK starts the system
					// request, while Cancel or dismissing it refuses the prompt directly.
					boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(Html69816.this, android.Manifest.permission.ACCESS_FINE_LOCATION);
					if(showRationale)
					{
						String message = Html69816.this.getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								switch(which)
								{
									case Dialog.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html69816.this,	new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION},	REQUEST_GEOLOCATION_PERMISSION);
										break;
									case Dialog.BUTTON_NEGATIVE:
										Html69816.this.geoCallback.invoke(Html69816.this.geoOrigin, false, false);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog)
							{
								Html69816.this.geoCallback.invoke(Html69816.this.geoOrigin, false, false);
							}
						};
						new android.support.v7.app.AlertDialog.Builder(Html69816.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
					}
					else
						ActivityCompat.requestPermissions(Html69816.this, new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_GEOLOCATION_PERMISSION);
				}
			}
		}
	}
	
	private final class AppWebViewClient extends WebViewClient
	{
		/**
		 * Last URL sent to another app or loaded here; an about:blank navigation reloads this
		 * instead.
		 */
		String lastUrl = "";
		
		@Override
		public void onLoadResource(WebView view, String url)
		{
		}
		
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
			return super.shouldInterceptRequest(view, url);
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			// Clears the loading flag and collapses the refresh action view, then flushes cookies
			// so the finished page's cookies are stored.
			Html69816.this.pageLoading = false;
			if(refreshMenuItem != null)
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
			CookieSyncManager.getInstance().sync();
		}
	
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// Recording the flag lets onCreateOptionsMenu restart the indicator if the menu is
			// built after loading began.
			Html69816.this.pageLoading = true;
			startRefreshing();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// some links are to be opened in an external web browser app
			boolean handled = false;
			// Returns true whenever this method dealt with the URL, by LinkUtils, an intent or its
			// own loadUrl call; false lets the WebView load it. For example, "tel:" opens the
			// dialer, and with no dialer a toast shows but true is still returned, so the WebView
			// never tries to load it.
			if(url != null && !url.equals(""))
			{
				Uri uri = Uri.parse(url);
				String scheme = null;
				if(uri != null)
					scheme = uri.getScheme();

				if(LinkUtils.isSpecialUrl(url) && LinkUtils.handleSpecialUrl(Html69816.this, url))
					handled = true;
				else if(scheme != null)
				{
					if(scheme.equals("tel"))
					{
						try
						{
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
							startActivity(intent);
							lastUrl = url;
							handled = true;
						}
						catch(Exception ex)
						{
							Toast.makeText(getApplicationContext(), R.string.dialer_not_available, Toast.LENGTH_SHORT).show();
							handled = true;
						}
					}
					else if(scheme.equals("mailto") || scheme.equals("geo") || scheme.equals("market"))
					{
						try
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
							lastUrl = url;
							handled = true;
						}
						catch(Exception ex)
						{
							// No app handles the scheme, so the WebView is given the URL instead.
							view.loadUrl(url);
							lastUrl = url;
							handled = true;
						}
					}
					else if(scheme.equals("vnd.youtube"))
					{
						try
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
							lastUrl = url;
							handled = true;
						}
						catch(Exception ex)
						{
							view.loadUrl(url);
							lastUrl = url;
							handled = true;
						}
					}
				}
			}

			if(!handled)
			{
				// When links go out, asset URLs still stay in the WebView. An external open with
				// no matching app falls back to loading in place.
				if(openLinksExternally)
				{
					try
					{
						if(!URLUtil.isAssetUrl(url))
						{
							try
							{
								LinkUtils.openUrlExternally(view.getContext(), url);
								handled = true;
								lastUrl = url;
							}
							catch(ActivityNotFoundException ex)
							{
								handled = true;
								view.loadUrl(url);
								lastUrl = url;
							}
						}
						else
						{
							view.loadUrl(url);
							handled = true;
							lastUrl = url;
						}
					}
					catch(Exception ex)
					{
						view.loadUrl(url);
						handled = true;
						lastUrl = url;
					}
				}
				else if(url.equals("file:///android_asset/webkit/"))
					handled = false;
				else
				{
					// Ordinary URLs are loaded explicitly and remembered, while about:blank is
					// swapped for the remembered URL.
					if(!url.equals("about:blank"))
					{
						view.loadUrl(url);
						lastUrl = url;
					}
					else
						view.loadUrl(lastUrl);
					
					handled = true;
				}
			}

			return handled;
		}
	}

	/**
	 * Looks up a public no-argument WebView method by name and calls it. It does nothing without a
	 * WebView, and lookup, access or invocation failures are ignored.
	 */
	private void invokeWebViewMethod(String name)
	{
		if(webView != null)
		{
			try
			{
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			}
			catch(NoSuchMethodException exNSM)
			{
			}
			catch(IllegalAccessException exIA)
			{
			}
			catch(InvocationTargetException exIT)
			{
			}
		}
	}
	
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "HTML Archive";
	}
	
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Html69816_activity_title);
	}
	
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		return parentHelper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
  
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The theme id is looked up only once, while it still holds -1.
		if(themeId == -1)
			themeId = ThemeHelper.getThemeId(this);

		setToolbarTitle(R.string.Html69816_activity_title);
	
		// Creates the sync manager that onPageFinished, onPause and onResume later fetch with
		// getInstance.
		CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new AppWebChromeClient());
		if(geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);
		webView.setWebViewClient(new AppWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Web databases go under the app's own data folder, built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// These two settings exist only from Lollipop on, so older devices skip them.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		
		// One flag drives zoom, overview mode and wide viewport together. The on-screen zoom
		// buttons stay hidden, leaving only pinch zoom.
		webView.getSettings().setBuiltInZoomControls(zoomSupported);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomSupported);
		webView.getSettings().setLoadWithOverviewMode(zoomSupported);
		webView.getSettings().setUseWideViewPort(zoomSupported);

		// A download is offered first to an app that views its MIME type. If none exists, the URL
		// is opened externally.
		webView.setDownloadListener(new DownloadListener()
		{
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try
				{
					startActivity(intent);
				}
				catch(ActivityNotFoundException ex)
				{
					LinkUtils.openUrlExternally(webView.getContext(), url);
				}
			}
		});

		// A navigation-page extra takes priority, then saved state, then the default page
		// resource. The extra is joined to the asset prefix with no separator, so a value like
		// "/page.html" must carry its own leading slash.
		String navigationPage = "";
		Intent intent = this.getIntent();
		if(intent != null)
			navigationPage = intent.getStringExtra("com.CaldaRia.HEA.NAVIGATION_PAGE");

		if(navigationPage != null && !navigationPage.equals(""))
		{
			String navigationUrl = "file:///android_asset/Html69816" + navigationPage;
			webView.loadUrl(navigationUrl);
		}
		else if(savedInstanceState != null)
			webView.restoreState(savedInstanceState);
		else
			webView.loadUrl(getString(R.string.Html69816_webview_content));

		AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);		
	}
 
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		refreshMenuItem = menu.findItem(R.id.refresh);
		// Loading may have started before the menu existed, so the indicator is started now.
		if(pageLoading)
			startRefreshing();

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean processed = false;
		// Back first steps through the WebView's history, and only with no history left does the
		// activity handle it.
		if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
		{
			processed = true;
			webView.goBack();
		}
		else
			processed = super.onKeyDown(keyCode, event);

		return processed;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean processed = true;
		// Refresh reports the item as handled even when there is no WebView to reload.
		switch(item.getItemId())
		{
			case R.id.refresh:
				if(webView != null)
					webView.reload();
				break;
			default:
				processed = super.onOptionsItemSelected(item);
				break;
		}

		return processed;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		invokeWebViewMethod("onPause");
		// Cookie syncing stops while paused and restarts in onResume.
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch(requestCode)
		{
			case REQUEST_GEOLOCATION_PERMISSION:
				// Answers the parked prompt from the first result. An empty result array, as from
				// a cancelled request, counts as refused.
				if(geoCallback != null && geoOrigin != null)
				{
					boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
					geoCallback.invoke(geoOrigin, granted, false);
					geoCallback = null;
					geoOrigin = null;
					break;
				}
				// no pending prompt: falls through to the default handling
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		webView.saveState(outState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Does nothing until onCreateOptionsMenu has found the refresh item.
	 */
	protected final void startRefreshing()
	{
		if(refreshMenuItem != null)
			android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
	}

	@Override
	protected void setContentView()
	{
		// onCreate looks up the webView1 and contentAdLayout views, so this layout has to provide
		// them.
		setContentView(R.layout.webview_main);
	}
}
