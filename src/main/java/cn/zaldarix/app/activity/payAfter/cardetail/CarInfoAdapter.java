/*
 * Binds a list of CarInfoKeyValue entries to RecyclerView rows inflated from item_car_info. Each
 * row's icon comes from the entry's drawable id and its label from the entry's name. The holder
 * finds its two views once, so binding only sets values.
 */
package cn.zaldarix.app.activity.payAfter.cardetail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaldarix.app.bean.CarInfoKeyValue;
import cn.zaldarix.rango.R;

import java.util.List;

/**
 * The car's info grid: an icon and a text for each entry.
 */
public class CarInfoAdapter extends RecyclerView.Adapter<CarInfoAdapter.InfoHolder> {
    /**
     * Stored by reference, so changes the caller makes to this list appear after a notify call on
     * the adapter.
     */
    private final List<CarInfoKeyValue> infoList;

    public CarInfoAdapter(List<CarInfoKeyValue> infoList) {
        this.infoList = infoList;
    }

    @Override
    public InfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_info, parent, false));
    }

    @Override
    public void onBindViewHolder(InfoHolder holder, int position) {
        CarInfoKeyValue info = infoList.get(position);
        // picId is passed as a drawable resource id, so each entry must carry one from R.drawable.
        holder.ivIcon.setImageResource(info.getPicId());
        holder.tvName.setText(info.getName());
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    static class InfoHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;

        InfoHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_info_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_info_name);
        }
    }
}
