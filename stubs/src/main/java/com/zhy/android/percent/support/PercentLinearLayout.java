/*
 * Stand-in for percent-support-extends' PercentLinearLayout, which no registry reachable here serves: a plain
 * LinearLayout (percent sizes are not read).
 */
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PercentLinearLayout extends LinearLayout {
    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
