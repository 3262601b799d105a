/*
 * FrameLayout that keeps the system window insets from fitSystemWindows and paints the
 * insetForeground drawable over the four inset bands after its children. The drawable is
 * registered as attached while the view is in a window so it can redraw the view.
 */
package com.CaldaRia.HEA;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimInsetsFrameLayout extends FrameLayout
{
    private Drawable insetsScrim;

    /**
     * Null until the first fitSystemWindows call, and draw paints no bands before then.
     */
    private Rect lastInsets;

    private Rect tempRect = new Rect();

    private OnInsetsCallback insetsCallback;

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout, defStyleAttr, 0);
        if (a != null)
        {
            insetsScrim = a.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
            a.recycle();
            // Drawing stays off until insets arrive, since there is nothing to paint.
            setWillNotDraw(true);
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();
        if (lastInsets != null && insetsScrim != null)
        {
            int state = canvas.save();
            // Shifting by the scroll position keeps the bands fixed to the view's edges while
            // content scrolls.
            canvas.translate(getScrollX(), getScrollY());

            // Top
            tempRect.set(0, 0, width, lastInsets.top);
            insetsScrim.setBounds(tempRect);
            insetsScrim.draw(canvas);
            // Bottom
            tempRect.set(0, height - lastInsets.bottom, width, height);
            insetsScrim.setBounds(tempRect);
            insetsScrim.draw(canvas);
            // Left
            tempRect.set(0, lastInsets.top, lastInsets.left, height - lastInsets.bottom);
            insetsScrim.setBounds(tempRect);
            insetsScrim.draw(canvas);
            // Right
            tempRect.set(width - lastInsets.right, lastInsets.top, width, height - lastInsets.bottom);
            insetsScrim.setBounds(tempRect);
            insetsScrim.draw(canvas);
            canvas.restoreToCount(state);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect rect)
    {
        // Make a copy of the insets, since we keep them as reference
        lastInsets = new Rect(rect);
        // Drawing is turned on only when there is a drawable to paint.
        setWillNotDraw(insetsScrim == null);
        android.support.v4.view.ViewCompat.postInvalidateOnAnimation(this);
        // Returning true consumes the insets, so children do not apply them again.
        return true;
    }

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if(insetsScrim != null)
			insetsScrim.setCallback(this);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if(insetsScrim != null)
			insetsScrim.setCallback(null);
	}

    public void setOnInsetsCallback(OnInsetsCallback insetsCallback)
    {
        this.insetsCallback = insetsCallback;
    }

    public interface OnInsetsCallback
    {

    }
}
