/*
 * Opens the app's store link from a resource sublink, choosing the store branch via LinkUtils.
 * Each branch passes an app-scheme URL and a web fallback to LinkUtils.openStoreLink.
 */
package com.CaldaRia.HEA;

import android.content.Context;
import android.widget.Toast;

public class Market206087
{
	public void runIntent(Context activity)
	{
		String sublink = activity.getApplicationContext().getResources().getString(R.string.Market206087_sublink);
		if(LinkUtils.isAmazonStore())
		{
			String id = LinkUtils.getAmazonAppId(sublink);
			// An empty extracted id cannot form a link, so a toast is shown instead.
			if(id.length() > 0)
			{
				String schemeUrl = "amzn://apps/" + id;
				String httpUrl = "http://www.amazon.com/gp/mas/dl/" + id;
				LinkUtils.openStoreLink(activity, schemeUrl, httpUrl);
			}
			else
				Toast.makeText(activity, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
		}
		else if(LinkUtils.isOtherStore())
		{
			String httpUrl = LinkUtils.getOtherStoreUrl(activity, sublink);
			if(httpUrl != null && !httpUrl.equals(""))
				LinkUtils.openStoreLink(activity, httpUrl, httpUrl);
		}
		else
		{
			String schemeUrl = "market://" + sublink;
			String httpUrl = "http://play.google.com/store/";
			// For example, "details?id=x" gains an "apps/" segment in the web URL. A "dev?"
			// sublink switches to an https base that already includes it.
			if(sublink.startsWith("details?") || sublink.startsWith("developer?"))
				httpUrl += "apps/";
			else if(sublink.startsWith("dev?"))
				httpUrl = "https://play.google.com/store/apps/";
			httpUrl += sublink;
			LinkUtils.openStoreLink(activity, schemeUrl, httpUrl);
		}
	}
}
