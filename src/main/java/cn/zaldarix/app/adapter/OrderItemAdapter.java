/*
 * Holds its own list of bill rows and binds each one to an item_order row showing the name and the
 * amount with a ¥ sign. Callers change the rows through getItems and then call refresh, which
 * redraws the whole list.
 */
package cn.zaldarix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldarix.app.bean.PayDetailBean;
import cn.zaldarix.rango.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an order's bill: the item's name and its amount.
 */
public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.ItemHolder> {
    private final Context context;
    /**
     * Created once and never replaced, so a reference obtained from getItems stays valid across
     * updates.
     */
    private final List<PayDetailBean.ItemInfo> items = new ArrayList<>();

    public OrderItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, not a copy; edits appear only after refresh.
     */
    public List<PayDetailBean.ItemInfo> getItems() {
        return items;
    }

    /**
     * notifyDataSetChanged rebinds every row, which suits a full replacement as done in
     * PostPayOrderDetailsFragment.showOrder.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        PayDetailBean.ItemInfo item = items.get(position);
        holder.tvName.setText(item.name);
        holder.tvAmount.setText("¥" + item.amount);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvAmount;

        ItemHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_name);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_item_amount);
        }
    }
}
