/*
 * Hosts the car detail fragment in car_detail_fragment and connects it to its presenter.
 * initPresenter needs createFragment to have run first, because it passes the stored fragment on.
 */
package cn.zaldarix.app.activity.payAfter.cardetail;

import android.view.View;

import cn.zaldarix.app.manager.mvpbase.MvpBaseActivity;
import cn.zaldarix.app.manager.mvpbase.MvpBaseFragment;
import cn.zaldarix.rango.R;

/**
 * 车辆详情: hosts PayAfterCarDetailFragment, given carId and optionally comboId, regionalId and
 * businessType as extras.
 */
public class PayAfterCarDetailActivity extends MvpBaseActivity {
    private PayAfterCarDetailFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_after_car_detail;
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.car_detail_fragment;
    }

    @Override
    protected MvpBaseFragment createFragment() {
        fragment = PayAfterCarDetailFragment.newInstance(getIntent().getExtras());
        return fragment;
    }

    @Override
    protected void initPresenter() {
        // The presenter is not kept here; its constructor registers it with the fragment through
        // setPresenter.
        new PayAfterCarDetailPresenter(fragment);
    }

    @Override
    public void widgetClick(View v) {
    }
}
