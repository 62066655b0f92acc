package cn.zaldarix.app.tools;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid layout that gives the list all the height its items need.
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount) {
        // spanCount sets the columns of this vertical grid.
        super(context, spanCount);
    }
}
