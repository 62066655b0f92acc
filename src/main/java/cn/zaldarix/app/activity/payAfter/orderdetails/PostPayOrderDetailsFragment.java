/*
 * Shows one order's number, amounts and bill rows. initView finds the views and sets up the bill
 * list, then asks the presenter to load the order named by the "orderId" argument; the presenter
 * answers by calling showOrder. setPresenter must therefore run before the view is created.
 */
package cn.zaldarix.app.activity.payAfter.orderdetails;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zaldarix.app.adapter.OrderItemAdapter;
import cn.zaldarix.app.bean.PayDetailBean;
import cn.zaldarix.app.manager.mvpbase.MvpBaseFragment;
import cn.zaldarix.app.tools.FullyLinearLayoutManager;
import cn.zaldarix.rango.R;

/**
 * Shows an order: its number, amounts and bill rows.
 */
public class PostPayOrderDetailsFragment extends MvpBaseFragment {
    private PostPayOrderDetailsPresenter presenter;
    private TextView tvOrderNumber;
    private TextView tvOrderAmount;
    private TextView tvTotalAmount;
    private OrderItemAdapter itemAdapter;

    public static PostPayOrderDetailsFragment newInstance(String orderId, Boolean isClear) {
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        PostPayOrderDetailsFragment fragment = new PostPayOrderDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_pay_order_details;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tvOrderNumber = (TextView) view.findViewById(R.id.tv_order_number);
        tvOrderAmount = (TextView) view.findViewById(R.id.tv_order_amount);
        tvTotalAmount = (TextView) view.findViewById(R.id.tv_total_amount);
        RecyclerView rvItems = (RecyclerView) view.findViewById(R.id.rv_items);
        rvItems.setLayoutManager(new FullyLinearLayoutManager(hostActivity));
        itemAdapter = new OrderItemAdapter(hostActivity);
        rvItems.setAdapter(itemAdapter);
        // Loading starts only after the adapter exists, so showOrder has its views and adapter
        // ready to fill.
        presenter.loadOrder(getArguments().getString("orderId"));
    }

    public void setPresenter(PostPayOrderDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    public void showOrder(PayDetailBean order) {
        tvOrderNumber.setText("订单号：" + order.orderNumber);
        tvOrderAmount.setText("实付金额：¥" + order.orderAmount);
        tvTotalAmount.setText("订单总额：¥" + order.totalAmount);
        // The adapter's own list is cleared, refilled, and then refreshed once, so a second load
        // replaces the rows instead of adding to them.
        itemAdapter.getItems().clear();
        itemAdapter.getItems().addAll(order.itemInfo);
        itemAdapter.refresh();
    }
}
