/*
 * Sets a toolbar's title and back icon and routes the icon's clicks to a ToolbarBackListener;
 * initToolbar covers the common case, where that listener finishes the activity.
 */
package cn.zaldarix.app.tools;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.zaldarix.rango.R;

/**
 * Gives a screen's toolbar its title and a back arrow.
 */
public class ToolbarHelper {

    /**
     * The back arrow finishes the screen.
     */
    public static void initToolbar(final Activity activity, Toolbar toolbar, int titleRes) {
        setup(activity, toolbar, titleRes, new ToolbarBackListener() {
            @Override
            public void onBack() {
                activity.finish();
            }
        });
    }

    /**
     * The listener is called on every tap of the back icon. The activity is not finished here, so
     * a custom listener must do that if the screen should close.
     */
    public static void setup(Activity activity, Toolbar toolbar, int titleRes, final ToolbarBackListener listener) {
        toolbar.setTitle(titleRes);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });
    }

    public interface ToolbarBackListener {
        void onBack();
    }
}
