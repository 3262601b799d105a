package com.CaldaRia.HEA;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes store links to the store this build is published in, and hands URLs to other apps.
 */
public class LinkUtils
{
	static final int GOOGLE_PLAY = 0;
	static final int AMAZON = 1;
	static final int OTHER_STORE = 2;

	/**
	 * The store this build is published in.
	 */
	static int store = GOOGLE_PLAY;

	/**
	 * A store link; group 2 is its sublink, such as details?id=PACKAGE.
	 */
	private static final Pattern STORE_LINK = Pattern.compile("^(market://|https?://play\\.google\\.com/store/(?:apps/)?)(.*)$");

	private static final String DETAILS = "details?id=";

	public static boolean isAmazonStore()
	{
		return store == AMAZON;
	}

	public static boolean isOtherStore()
	{
		return store == OTHER_STORE;
	}

	/**
	 * Returns the package a sublink names, or "" when it names no app.
	 */
	private static String getPackageName(String sublink)
	{
		return sublink.startsWith(DETAILS) ? sublink.substring(DETAILS.length()) : "";
	}

	public static String getAmazonAppId(String sublink)
	{
		String packageName = getPackageName(sublink);
		return packageName.length() > 0 ? "android?p=" + packageName : "";
	}

	/**
	 * Returns the other store's web address for the app the sublink names, or "" when there is
	 * none.
	 */
	public static String getOtherStoreUrl(Context context, String sublink)
	{
		String storeUrl = context.getString(R.string.other_store_url);
		String packageName = getPackageName(sublink);
		return storeUrl.length() > 0 && packageName.length() > 0 ? storeUrl + packageName : "";
	}

	/**
	 * Whether the URL is a store link: market:// or a Play store web link.
	 */
	public static boolean isSpecialUrl(String url)
	{
		return STORE_LINK.matcher(url).matches();
	}

	/**
	 * Opens a store link in the store this build is published in. Returns false when the link
	 * cannot be mapped to that store, so the caller can deal with it.
	 */
	public static boolean handleSpecialUrl(Context context, String url)
	{
		Matcher matcher = STORE_LINK.matcher(url);
		String sublink = matcher.matches() ? matcher.group(2) : "";
		if(sublink.length() == 0)
			return false;

		if(isAmazonStore())
		{
			String id = getAmazonAppId(sublink);
			if(id.length() == 0)
				return false;
			openStoreLink(context, "amzn://apps/" + id, "http://www.amazon.com/gp/mas/dl/" + id);
		}
		else if(isOtherStore())
		{
			String httpUrl = getOtherStoreUrl(context, sublink);
			if(httpUrl.length() == 0)
				return false;
			openStoreLink(context, httpUrl, httpUrl);
		}
		else
			openStoreLink(context, "market://" + sublink, url.startsWith("market://") ? "https://play.google.com/store/apps/" + sublink : url);
		return true;
	}

	/**
	 * Opens schemeUrl in the store's app, else httpUrl in a browser, else shows a toast.
	 */
	public static void openStoreLink(Context context, String schemeUrl, String httpUrl)
	{
		try
		{
			openUrlExternally(context, schemeUrl);
		}
		catch(ActivityNotFoundException ex)
		{
			try
			{
				openUrlExternally(context, httpUrl);
			}
			catch(ActivityNotFoundException exHttp)
			{
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Hands the URL to another app; throws ActivityNotFoundException when none takes it.
	 */
	public static void openUrlExternally(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
