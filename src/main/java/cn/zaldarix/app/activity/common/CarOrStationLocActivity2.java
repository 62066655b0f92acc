/*
 * Reads its mode from the "type" extra. Type "1" shows the pickup address with its coordinates and
 * stops there. Any other type, a missing one included, parses the "data" JSON array into a station
 * list. A tap on a row posts a ReturnCarEvent over EventBus with that station's id and name, then
 * closes the screen, so the caller learns the choice through its event subscriber and not through
 * an activity result.
 */
package cn.zaldarix.app.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zaldarix.app.bean.ReturnCarEvent;
import cn.zaldarix.app.manager.BaseActivity;
import cn.zaldarix.rango.R;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Type "1": where to pick the car up (pickCarAddress, latitude, longitude). Type "0": the return
 * stations in "data" ([{"stationId":..,"stationName":..}]); a tap posts ReturnCarEvent and closes.
 */
public class CarOrStationLocActivity2 extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Parsed station objects, kept in the same order as the list rows, so a tapped row's position
     * indexes straight into this list.
     */
    private final List<JSONObject> stations = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_or_station_loc;
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        TextView tvAddress = (TextView) findView(R.id.tv_address);
        if ("1".equals(extras.getString("type"))) {
            tvAddress.setText(extras.getString("pickCarAddress") + "\n" + extras.getString("latitude")
                    + ", " + extras.getString("longitude"));
            return;
        }
        List<String> names = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(extras.getString("data"));
            for (int i = 0; i < array.length(); i++) {
                stations.add(array.getJSONObject(i));
                names.add(array.getJSONObject(i).optString("stationName"));
            }
        } catch (JSONException e) {
            tvAddress.setText(e.getMessage());
        }
        ListView lvStations = (ListView) findView(R.id.lv_stations);
        lvStations.setAdapter(new ArrayAdapter<>(this, R.layout.simple_spinner_item, names));
        lvStations.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is safe to use here because stations and names grow together, one entry per
        // row.
        JSONObject station = stations.get(position);
        EventBus.getDefault().post(new ReturnCarEvent(station.optString("stationId"), station.optString("stationName")));
        finish();
    }

    @Override
    public void widgetClick(View v) {
    }
}
