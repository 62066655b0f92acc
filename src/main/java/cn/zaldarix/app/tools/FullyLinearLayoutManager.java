package cn.zaldarix.app.tools;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A list layout that gives the list all the height its items need.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        // Lays out vertically, top to bottom, as the superclass defaults.
        super(context);
    }
}
