/*
 * Keeps its host as a BaseActivity from onAttach, which runs before onCreateView, so initView can
 * use hostActivity. The view is inflated from getLayoutId and handed to initView before being
 * returned to the fragment manager.
 */
package cn.zaldarix.app.manager.mvpbase;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zaldarix.app.manager.BaseActivity;

/**
 * A fragment in a BaseActivity: inflates getLayoutId(), then calls initView.
 */
public abstract class MvpBaseFragment extends Fragment {
    protected BaseActivity hostActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        hostActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view, savedInstanceState);
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);
}
