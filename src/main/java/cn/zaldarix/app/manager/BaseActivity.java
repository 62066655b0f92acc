/*
 * Every screen registers itself in ActivityStack on create and leaves it on destroy, so
 * ActivityStack can close them all. onCreate runs in a fixed order: layout, then initView, then
 * initData, so data setup can rely on views already being found. Clicks on any view that has this
 * activity as its listener go to widgetClick.
 */
package cn.zaldarix.app.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's screens: sets the layout, then calls initView and initData; clicks go to
 * widgetClick.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        // A layout id of 0 skips setContentView, for screens that build their views in code.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initView();
        initData();
    }

    /**
     * @return the screen's layout, or 0 for none
     */
    protected int getLayoutId() {
        return 0;
    }

    public void initView() {
    }

    protected void initData() {
    }

    public abstract void widgetClick(View v);

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    public void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
