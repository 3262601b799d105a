// Stand-in for the support library's NestedScrollingChildHelper: hands the child's nested-scrolling
// calls on to the framework's ViewParent methods of the nearest parent that accepts them.
package android.support.v4.view;

import android.view.View;
import android.view.ViewParent;

public class NestedScrollingChildHelper
{
	private boolean enabled;

	private final View view;

	/**
	 * The parent that accepted the nested scroll under way, or null.
	 */
	private ViewParent parent;

	private final int[] startInWindow = new int[2];

	public NestedScrollingChildHelper(View view)
	{
		this.view = view;
	}

	/**
	 * Disabling stops a nested scroll under way.
	 */
	public void setNestedScrollingEnabled(boolean enabled)
	{
		if(!enabled)
			stopNestedScroll();
		this.enabled = enabled;
	}

	public boolean isNestedScrollingEnabled()
	{
		return enabled;
	}

	public boolean hasNestedScrollingParent()
	{
		return parent != null;
	}

	/**
	 * Finds the nearest parent that accepts the axes.
	 */
	public boolean startNestedScroll(int axes)
	{
		if(parent != null)
			return true;
		if(enabled)
		{
			View child = view;
			for(ViewParent p = view.getParent(); p != null; p = p.getParent())
			{
				if(p.onStartNestedScroll(child, view, axes))
				{
					parent = p;
					p.onNestedScrollAccepted(child, view, axes);
					return true;
				}
				if(p instanceof View)
					child = (View)p;
			}
		}
		return false;
	}

	public void stopNestedScroll()
	{
		if(parent != null)
		{
			parent.onStopNestedScroll(view);
			parent = null;
		}
	}

	/**
	 * offsetInWindow gets how far the parent moved this view.
	 */
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow)
	{
		if(!enabled || parent == null)
			return false;
		if(dxConsumed == 0 && dyConsumed == 0 && dxUnconsumed == 0 && dyUnconsumed == 0)
			return clearOffset(offsetInWindow);
		view.getLocationInWindow(startInWindow);
		parent.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
		fillOffset(offsetInWindow);
		return true;
	}

	/**
	 * consumed gets what the parent took of dx and dy, offsetInWindow how far it moved this view.
	 * Returns whether the parent took any.
	 */
	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow)
	{
		if(!enabled || parent == null)
			return false;
		if(dx == 0 && dy == 0)
			return clearOffset(offsetInWindow);
		view.getLocationInWindow(startInWindow);
		consumed[0] = 0;
		consumed[1] = 0;
		parent.onNestedPreScroll(view, dx, dy, consumed);
		fillOffset(offsetInWindow);
		return consumed[0] != 0 || consumed[1] != 0;
	}

	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed)
	{
		return enabled && parent != null && parent.onNestedFling(view, velocityX, velocityY, consumed);
	}

	public boolean dispatchNestedPreFling(float velocityX, float velocityY)
	{
		return enabled && parent != null && parent.onNestedPreFling(view, velocityX, velocityY);
	}

	private boolean clearOffset(int[] offsetInWindow)
	{
		if(offsetInWindow != null)
		{
			offsetInWindow[0] = 0;
			offsetInWindow[1] = 0;
		}
		return false;
	}

	private void fillOffset(int[] offsetInWindow)
	{
		if(offsetInWindow != null)
		{
			view.getLocationInWindow(offsetInWindow);
			offsetInWindow[0] -= startInWindow[0];
			offsetInWindow[1] -= startInWindow[1];
		}
	}
}
