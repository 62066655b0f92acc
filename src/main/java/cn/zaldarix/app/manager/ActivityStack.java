package cn.zaldarix.app.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, so that they can all be closed at once.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void clearStack() {
        // Finishes from a copy, so a removal while looping cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Emptied here rather than waiting for each screen's onDestroy to remove itself.
        activities.clear();
    }

    /**
     * Closes every screen and ends the process, so the next start reads the saved settings anew.
     */
    public void exitApp(Context context) {
        clearStack();
        Process.killProcess(Process.myPid());
    }
}
