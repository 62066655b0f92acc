/*
 * Stand-in for the v7 support library's LinearLayoutManager (see RecyclerView): items one under
 * another.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Only the vertical orientation is laid out.
     */
    public void setOrientation(int orientation) {
    }

    public void setSmoothScrollbarEnabled(boolean enabled) {
    }
}
