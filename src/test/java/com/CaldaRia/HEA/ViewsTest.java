/*
 * Exercises three custom views: the web view's nested scrolling against a parent,
 * ScrimInsetsFrameLayout's painting of the inset bands, and MaxTextureSizeLinearLayout's recording
 * of hardware canvas limits into TextureLimits. A Robolectric shadow records each event that
 * reaches WebView.onTouchEvent, so the test sees the coordinates the web view hands on after the
 * parent has moved it.
 */
package com.CaldaRia.HEA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest
{
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Records the y of each event that reaches WebView.onTouchEvent.
	 */
	@Implements(WebView.class)
	public static class TouchRecordingWebView extends ShadowWebView
	{
		/**
		 * The list is static and collects across the run; only the one test that installs this
		 * shadow adds to it.
		 */
		static final List<Float> touchY = new ArrayList<>();

		@Implementation(methodName = "onTouchEvent")
		protected boolean recordTouch(MotionEvent event)
		{
			touchY.add(event.getY());
			// Stands in for the framework's handling and reports the event as consumed.
			return true;
		}
	}

	/**
	 * Accepts vertical nested scrolls, takes a fifth of each pre-scroll, moves the target down by
	 * that much and records the calls.
	 */
	static class ScrollingParent extends FrameLayout
	{
		final List<String> calls = new ArrayList<>();

		ScrollingParent(Context context)
		{
			super(context);
		}

		@Override
		public boolean onStartNestedScroll(View child, View target, int axes)
		{
			calls.add("start " + axes);
			// Accepts only when the vertical bit is set; the web view asks with axes 2,
			// SCROLL_AXIS_VERTICAL.
			return (axes & SCROLL_AXIS_VERTICAL) != 0;
		}

		@Override
		public void onNestedPreScroll(View target, int dx, int dy, int[] consumed)
		{
			calls.add("pre " + dy);
			// Takes a fifth of dy, rounded toward zero: -25 gives -5 and -15 gives -3.
			consumed[1] = dy / 5;
			// Offsetting by -consumed moves the target down for a negative dy, and the web view
			// must correct later events by that much.
			target.offsetTopAndBottom(-consumed[1]);
		}

		@Override
		public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed)
		{
			calls.add("scroll " + dyConsumed + " " + dyUnconsumed);
		}

		@Override
		public void onStopNestedScroll(View target)
		{
			calls.add("stop");
		}
	}

	static MotionEvent touch(int action, float y)
	{
		// Builds an event at x 10 with the given action and y, a down time of 0, an event time of
		// now and no meta state.
		return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
	}

	@Test
	@Config(shadows = TouchRecordingWebView.class)
	public void webViewGestureScrollsItsParentFirst()
	{
		ScrollingParent parent = new ScrollingParent(activity);
		// Walking up from the web view, the layout's own view groups decline the nested scroll, so
		// the ScrollingParent is the first to accept.
		ViewGroup root = (ViewGroup)LayoutInflater.from(activity).inflate(R.layout.webview_main, parent, true);
		View webView = root.findViewById(R.id.webView1);
		activity.setContentView(parent);
		// Starts 10 down, so the view can scroll up by at most 10.
		webView.scrollTo(0, 10);

		webView.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300));
		// Down 25: the parent takes -5 first; the web view can scroll back only 10 of the other 20.
		webView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 325));
		// The view has moved down 5, so 335 is 15 further; the parent takes -3 and moves it 3 more.
		webView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 335));
		webView.onTouchEvent(touch(MotionEvent.ACTION_UP, 335));
		// The parent hears each move first as a pre-scroll and then as a scroll of what remained,
		// and hears stop on the up.
		assertEquals(Arrays.asList("start 2", "pre -25", "scroll -10 -10", "pre -15", "scroll -10 -2", "stop"), parent.calls);
		// Each event reaches the web view shifted by all that the parent has moved it so far.
		assertEquals(Arrays.asList(300f, 330f, 343f, 343f), TouchRecordingWebView.touchY);
	}

	ScrimInsetsFrameLayout scrimLayout(String scrim)
	{
		Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet();
		// Without the attribute the layout gets no scrim, the case noScrimDrawsNothing covers.
		if(scrim != null)
			attrs.addAttribute(R.attr.insetForeground, scrim);
		ScrimInsetsFrameLayout layout = new ScrimInsetsFrameLayout(activity, attrs.build());
		// Lays the view out at 10 by 10 to match the bitmap that draw() paints into.
		layout.layout(0, 0, 10, 10);
		return layout;
	}

	static Bitmap draw(View view)
	{
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void scrimPaintsTheInsetBands()
	{
		ScrimInsetsFrameLayout layout = scrimLayout("#ffff0000");
		// Before any insets, the layout has nothing to paint and skips drawing.
		assertTrue(layout.willNotDraw());
		Rect insets = new Rect(1, 2, 3, 4);
		layout.fitSystemWindows(insets);
		// Clearing the caller's rect afterwards shows that the layout keeps its own copy of the
		// insets.
		insets.set(0, 0, 0, 0);
		assertFalse(layout.willNotDraw());

		Bitmap bitmap = draw(layout);
		int red = Color.RED;
		// Insets 1, 2, 3, 4 on a 10 by 10 view give a left band x<1, a top band y<2, a right band
		// x>=7 and a bottom band y>=6. The samples hit the top, bottom, left and right bands, and
		// the centre point (5,4) stays clear.
		assertArrayEquals(new int[] {red, red, red, red, 0},
			new int[] {bitmap.getPixel(5, 1), bitmap.getPixel(5, 6), bitmap.getPixel(0, 4), bitmap.getPixel(7, 4), bitmap.getPixel(5, 4)});
	}

	@Test
	public void noScrimDrawsNothing()
	{
		ScrimInsetsFrameLayout layout = scrimLayout(null);
		// The insets arrive, but with no colour the layout still skips drawing.
		layout.fitSystemWindows(new Rect(1, 2, 3, 4));
		assertTrue(layout.willNotDraw());
		assertEquals(0, draw(layout).getPixel(5, 1));
	}

	@Test
	public void rootRecordsTextureLimitsOnItsFirstHardwareDraw()
	{
		Html69816 screen = Robolectric.buildActivity(Html69816.class).setup().get();
		// The first child of the content view is the layout's root, a MaxTextureSizeLinearLayout.
		MaxTextureSizeLinearLayout root = (MaxTextureSizeLinearLayout)((ViewGroup)screen.findViewById(android.R.id.content)).getChildAt(0);
		// This canvas claims hardware acceleration and fixed limits, because Robolectric's
		// canvases are software ones.
		Canvas hardware = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))
		{
			@Override public boolean isHardwareAccelerated() { return true; }
			@Override public int getMaximumBitmapWidth() { return 4096; }
			@Override public int getMaximumBitmapHeight() { return 2048; }
		};
		root.onDraw(hardware);
		assertEquals(4096, TextureLimits.maxBitmapWidth);
		assertEquals(2048, TextureLimits.maxBitmapHeight);
		// After recording, the root has willNotDraw set.
		assertTrue(root.willNotDraw());

		// Resets the static width so the software case can show that it is not written.
		TextureLimits.maxBitmapWidth = 0;
		MaxTextureSizeLinearLayout software = (MaxTextureSizeLinearLayout)LayoutInflater.from(screen).inflate(R.layout.webview_main, null);
		// A software canvas records nothing and leaves TextureLimits at 0.
		software.onDraw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		assertEquals(0, TextureLimits.maxBitmapWidth);
		assertTrue(software.willNotDraw());
	}
}
