package com.CaldaRia.HEA;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate sets the screen's layout through the setContentView() hook
 * and shows the Up arrow only when the screen's parent can be reached.
 */
public abstract class AndromoActivity extends Activity
{
	/**
	 * Finds a screen's parent among the class names its getParentClassNamesArray gives.
	 */
	public static class ParentHelper
	{
		/**
		 * Returns the first parent class name that this app can start, or null when there is none.
		 */
		String findParent(AndromoActivity activity)
		{
			for(String className : activity.getParentClassNamesArray())
			{
				if(new Intent().setClassName(activity, className).resolveActivity(activity.getPackageManager()) != null)
					return className;
			}
			return null;
		}

		/**
		 * Whether the screen's parent can be reached; navigationStyle names the app's navigation
		 * style, which in this app has only the one form.
		 */
		public boolean isReachable(AndromoActivity activity, String navigationStyle)
		{
			return findParent(activity) != null;
		}
	}

	protected abstract String getActivityTypeForAnalytics();
	protected abstract String getActivityTitleForAnalytics();
	protected abstract boolean getHandleCustomWindowColor();
	public abstract String[] getParentClassNamesArray();
	protected abstract boolean isDetailActivity();
	protected abstract boolean isParentReachable();
	protected abstract boolean isToolbarEnabled();
	protected abstract void setContentView();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView();
		ActionBar actionBar = getActionBar();
		if(isToolbarEnabled() && actionBar != null)
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == android.R.id.home && isParentReachable())
		{
			Intent intent = new Intent().setClassName(this, new ParentHelper().findParent(this));
			startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void setToolbarTitle(int titleId)
	{
		setTitle(titleId);
	}
}
