/*
 * Builds its one ScrollView child itself: a vertical root holding the header container first and
 * the content after it. headerHeight is the rest height taken from setHeaderLayoutParams. A
 * downward drag while scrolled to the top grows the header above that height, and lifting or
 * cancelling returns it to that height. lastY keeps the previous finger position, with -1 meaning
 * no gesture is being followed.
 */
package cn.zaldarix.app.views.pullzoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scroll view with a header on top of a zoom view, then the content. Pulling down while at the
 * top enlarges the header until the finger is lifted.
 */
public class PullToZoomScrollViewEx extends ScrollView {
    private final LinearLayout root;
    private final FrameLayout headerContainer;
    private View contentView;
    private int headerHeight;
    private float lastY = -1;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        root.addView(headerContainer);
        addView(root);
    }

    public void setZoomView(View zoomView) {
        // Index 0 puts the zoom view under any header view, since a FrameLayout draws later
        // children on top.
        headerContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View headerView) {
        headerContainer.addView(headerView);
    }

    public void setScrollContentView(View view) {
        // Replaces the earlier content, so the root keeps one header container and one content
        // view.
        if (contentView != null) {
            root.removeView(contentView);
        }
        contentView = view;
        root.addView(view);
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        headerHeight = params.height;
        headerContainer.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (lastY >= 0 && getScrollY() == 0) {
                    // Half the finger's movement is added; for example, a 300 px header and a 40
                    // px drag downward give 320 px.
                    int height = headerContainer.getLayoutParams().height + (int) ((ev.getY() - lastY) / 2);
                    if (height > headerHeight) {
                        setHeaderHeight(height);
                        lastY = ev.getY();
                        // Consumed so that ScrollView does not also scroll for this move.
                        return true;
                    }
                }
                // When the header would not be above its rest height, the move is passed on as a
                // normal scroll.
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // Returns the header to its rest height, which is 0 until setHeaderLayoutParams
                // has been called.
                setHeaderHeight(headerHeight);
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        headerContainer.getLayoutParams().height = height;
        headerContainer.requestLayout();
    }
}
