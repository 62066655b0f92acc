/*
 * After BaseActivity has set the layout, adds the fragment from createFragment into
 * getFragmentContainerId and then calls initPresenter, so the container must be in that layout.
 */
package cn.zaldarix.app.manager.mvpbase;

import android.os.Bundle;

import cn.zaldarix.app.manager.BaseActivity;

/**
 * A screen that holds one fragment (the view) and makes its presenter.
 */
public abstract class MvpBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commit only schedules the transaction, so the fragment's view may not exist yet when
        // initPresenter runs.
        getFragmentManager().beginTransaction().add(getFragmentContainerId(), createFragment()).commit();
        initPresenter();
    }

    protected abstract int getFragmentContainerId();

    protected abstract MvpBaseFragment createFragment();

    protected abstract void initPresenter();
}
