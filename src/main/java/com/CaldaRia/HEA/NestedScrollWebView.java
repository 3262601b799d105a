/*
 * Lets a WebView take part in nested scrolling: every NestedScrollingChild call is passed to a
 * NestedScrollingChildHelper. onTouchEvent turns finger movement into pre-scroll and scroll
 * dispatches to a nested-scrolling parent. nestedOffsetY accumulates how far the parent has moved
 * this view during the gesture, and each event is shifted by it. That way the WebView sees
 * coordinates as if the view had stayed still.
 */
package com.CaldaRia.HEA;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView subclass that takes part in nested scrolling.
 */
public class NestedScrollWebView extends WebView implements android.support.v4.view.NestedScrollingChild
{
    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    /**
     * Y of the previous event, corrected for window shifts the parent caused.
     */
    private int lastMotionY;

    /**
     * Total window shift caused by the parent since the last ACTION_DOWN.
     */
    private int nestedOffsetY;

    private android.support.v4.view.NestedScrollingChildHelper childHelper;

    /**
     * Reused output arrays that the helper fills on each dispatch; index 1 is the vertical value.
     */
    private final int[] scrollOffset = new int[2];

    private final int[] scrollConsumed = new int[2];

    public NestedScrollWebView(Context context)
    {
        super(context);
        initChildHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initChildHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initChildHelper();
    }

    private void initChildHelper()
    {
        childHelper = new android.support.v4.view.NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed)
    {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY)
    {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow)
    {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow)
    {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent()
    {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled()
    {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        boolean returnValue = false;
        MotionEvent event = MotionEvent.obtain(motionEvent);

        final int action = motionEvent.getActionMasked();

        // A new gesture starts with no shift.
        if (action == MotionEvent.ACTION_DOWN)
        {
            nestedOffsetY = 0;
        }

        int eventY = (int) motionEvent.getY();
        // Applied before the switch so that down, move and up events passed to super carry the
        // same shift.
        motionEvent.offsetLocation(0, nestedOffsetY);
        event.offsetLocation(0, nestedOffsetY);

        switch (action)
        {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, for example from 500 to 480 gives 20.
                int deltaY = lastMotionY - eventY;

                // The parent may take part of the delta first, for example 12 of 20, leaving 8 for
                // this view. Any window shift it makes is added to the event and the running
                // offset.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset))
                {
                    deltaY -= scrollConsumed[1];
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                int oldY = getScrollY();
                lastMotionY = eventY - scrollOffset[1];
                // Scrolling cannot go above the top. At scrollY 0 with deltaY -30, nothing is
                // consumed and the whole -30 goes to the parent as unconsumed.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;

                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset))
                {
                    lastMotionY -= scrollOffset[1];
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                returnValue = super.onTouchEvent(event);
                event.recycle();
                break;
            case MotionEvent.ACTION_DOWN:
                lastMotionY = eventY;
                // Registers the vertical nested scroll with a parent at the start of each gesture.
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                returnValue = super.onTouchEvent(motionEvent);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A second finger, lift or cancel ends the nested scroll.
                stopNestedScroll();
                returnValue = super.onTouchEvent(motionEvent);
                break;
        }
        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled)
    {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes)
    {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll()
    {
        childHelper.stopNestedScroll();
    }
}
