/*
 * Stand-in for percent-support-extends' PercentRelativeLayout, which no registry reachable here serves: a plain
 * RelativeLayout (percent sizes are not read).
 */
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {
    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
