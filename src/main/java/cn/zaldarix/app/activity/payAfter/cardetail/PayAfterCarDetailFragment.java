/*
 * Shows one car's rental details and lets the user place an order for it. The host calls
 * setPresenter first; initView then binds the views, reads the arguments and asks the presenter to
 * load the car. The presenter answers through the contract methods: showCarDetail fills the header
 * image, stations and feature grid, and one of showNormalPrice, showComboPrice or
 * showRegionalPrice picks the caption layout. The loaded detail stays in carDetail, where the
 * click handlers, openStationMap and getOrderParams read it. The return station starts from
 * carDetail and is replaced whenever a ReturnCarEvent arrives through EventBus.
 */
package cn.zaldarix.app.activity.payAfter.cardetail;

import common.lib.util.StringUtil;
import lib.base.net.NetUtils;
import lib.base.util.LoadingDialog;
import lib.base.util.ToastUtils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zaldarix.app.MyApplication;
import cn.zaldarix.app.activity.common.CarOrStationLocActivity2;
import cn.zaldarix.app.activity.login.LoginActivity;
import cn.zaldarix.app.activity.person.helpCenter.HelpCenterActivity;
import cn.zaldarix.app.bean.CarInfoKeyValue;
import cn.zaldarix.app.bean.DividCarDetailBean2;
import cn.zaldarix.app.bean.ReturnCarEvent;
import cn.zaldarix.app.manager.ActivityStack;
import cn.zaldarix.app.manager.mvpbase.MvpBaseFragment;
import cn.zaldarix.app.tools.ComcodeUtil;
import cn.zaldarix.app.tools.ConfirmDialog;
import cn.zaldarix.app.tools.FullyGridLayoutManager;
import cn.zaldarix.app.views.SwitchButton;
import cn.zaldarix.app.views.pullzoomview.PullToZoomScrollViewEx;
import cn.zaldarix.rango.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zhy.android.percent.support.PercentLinearLayout;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the passive view of the contract: it renders what the presenter pushes and answers its
 * queries, such as getOrderParams, hasRegionalId and getHostActivity. ButterKnife binds only the
 * views of the fragment layout. The header, zoom and content sections are inflated in initViews
 * and looked up by hand in bindHeadViews.
 */
public class PayAfterCarDetailFragment extends MvpBaseFragment implements View.OnClickListener, PayAfterCarDetailContract.PayAfterCarDetailView {

    /**
     * Must be set through setPresenter before initView runs, because initView calls loadCarDetail
     * on it. onDestroy clears it.
     */
    private PayAfterCarDetailContract.Presenter                                presenter;//视图动作的调用者
    private CarInfoAdapter                                                          carInfoAdapter;
    @Bind(R.id.scroll_view)
    PullToZoomScrollViewEx                                                              scroll_view;
    @Bind(R.id.commit)
    TextView                                                                            commit;                 //提交订单按钮
    @Bind(R.id.no_net_ground)
    RelativeLayout                                                                      no_net_ground;
    @Bind(R.id.no_net_repeat)
    TextView                                                                            no_net_repeat;
    @Bind(R.id.toolbar_title)
    TextView                                                                            toolbar_title;
    View                                                                                headView;               //放在头部的View
    View                                                                                zoomView;               //放入ScrollView的放大区域的View
    ImageView                                                                           ivCarPic;               //车辆图片
    TextView                                                                            tvHourRentPrice;        //每小时价格
    TextView                                                                            tvDayRentPrice;         //每天价格
    TextView                                                                            tvMileagePrice;         //每公里价格
    TextView                                                                            tvPriceUnitHour;        //每小时单位
    TextView                                                                            tvPriceUnitDay;         //每天单位
    TextView                                                                            tvPriceUnitKm;          //每公里单位
    /**
     * The three caption layouts in the header. The show...Price method that ran last leaves
     * exactly one of them visible and sets the other two to GONE.
     */
    LinearLayout                                                                        layoutNormalCaption;
    LinearLayout                                                                        layoutComboCaption;
    RelativeLayout                                                                      layoutAreaCaption;
    TextView                                                                            tvAreaRentPrice;        //区域价格
    TextView                                                                            tvAreaPriceDescHelp;    //区域价格说明
    TextView                                                                            tvComboPrice;           //套餐活动时间
    ImageView                                                                           ivHelpGreen;
    /**
     * Inflated once in bindHeadViews and passed to confirmDialog as the dialog body when the area
     * price help is tapped. regionalTv inside it receives the regional remark from
     * showRegionalPrice.
     */
    View                                                                                regionalDescView;
    TextView regionalTv;
    View                                                                                contentView;            //放在下部的scrollview区域内的view
    TextView                                                                            tvInTakeCarStation;     //取车位置
    TextView                                                                            tvInReturnCarStation;   //还车位置
    TextView                                                                            tvCarLicence;
    RelativeLayout                                                                      inTakeCarStationClick;
    RelativeLayout                                                                      inReturnCarStationClick;
    RelativeLayout                                                                      recyclerviewRl;
    RecyclerView                                                                        recyclerView;
    RelativeLayout                                                                      priceRl;
    TextView                                                                            tvRentPrice;            //租金价格
    TextView                                                                            tvComboMileagePrice;            //里程价格
    TextView                                                                            tvInsurancePrice;       //保险费
    TextView                                                                            tvOverTimePrice;        //超时费用
    PercentLinearLayout pllRegardlessOfFranchise;
    TextView tvRegardlessOfFranchise;
    SwitchButton sbRegardlessOfFranchise;
    /**
     * Sent as openSOFMP by getOrderParams. It stays "1" while the switch is on. It becomes "0"
     * when carDetail has no positive sdewPrice, or when the user switches the option off and
     * confirms the notice.
     */
    String openSofmp = "1";//不计免赔的参数
    private String                                                                      carId;
    private String                                                                      comboId;
    /**
     * Read only by hasRegionalId. It is an empty string when the argument key is missing.
     */
    private String                                                                      regionalId;
    /**
     * Defaults to "3" in initArguments. It is passed both to loadCarDetail and into the order
     * parameters.
     */
    private String                                                                      businessType;
    private DividCarDetailBean2 carDetail;
    private int                                                                         screenWidth;
    /**
     * The same target receives every Glide load started in showCarDetail.
     */
    private CarImageTarget                                                              carImageTarget;
    /**
     * Created once in initViews. showCarDetail appends feature entries to it, and initRecyclerView
     * wraps it in an adapter.
     */
    private List<CarInfoKeyValue>                                                       carInfoList;
    /**
     * Used only by navigateTo, which clears the stack when requestCode is 1.
     */
    private ActivityStack                                                               activityStack;
    private LoadingDialog                                                               loadingDialog;
    private ConfirmDialog                                                               confirmDialog;
    private String                                                                      remark  = "";
    /**
     * Set by showCarDetail to the car's own station and overwritten by onEventMainThread.
     * openStationMap and getOrderParams both read it.
     */
    private String                                                                      returnStationId;        //还车网点id
    private String                                                                      returnCarAddress;        //还车网点名称



    /**
     * 获取布局文件ID
     *
     * @return 布局文件ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_after_car_detail;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Binding must come first, because initViews configures scroll_view, which is set here.
        ButterKnife.bind(this, view);
        // Registration lets onEventMainThread receive ReturnCarEvent. onDestroy unregisters the
        // fragment.
        EventBus.getDefault().register(this);
        // Arguments are read before the load, so carId, comboId and businessType are in place for
        // loadCarDetail.
        initArguments();
        initViews();
        presenter.loadCarDetail(carId,comboId,businessType);
    }

    /**
     * initArguments reads back the keys carId, comboId, regionalId and businessType from this
     * bundle.
     */
    public static PayAfterCarDetailFragment newInstance(Bundle args) {
        PayAfterCarDetailFragment fragment = new PayAfterCarDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        // With no bundle, all four ids stay null, businessType included. With a bundle, only carId
        // can be null; comboId and regionalId default to "" and businessType to "3".
        if (arguments != null) {
            carId = arguments.getString("carId");
            comboId = arguments.getString("comboId", "");
            regionalId = arguments.getString("regionalId", "");
            businessType = arguments.getString("businessType", "3");
        }
    }

    @Override
    public void setPresenter(PayAfterCarDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Dispatches the clicks wired in bindHeadViews: take station, return station, help icon
        // and area price help.
        switch (v.getId()) {
            case R.id.in_take_car_station_click:
                // Opens the map at the car's coordinates only when the network is connected and
                // the detail has loaded. The break inside the branch skips the toast, so the toast
                // shows whenever either check fails.
                if (NetUtils.isNetworkConnected(hostActivity.getApplicationContext()) && carDetail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("latitude", carDetail.latitude);
                    bundle.putString("longitude", carDetail.longitude);
                    // This path opens CarOrStationLocActivity2 with type "1", while openStationMap
                    // opens the same activity with type "0" and a data payload.
                    bundle.putString("type", "1");
                    bundle.putString("pickCarAddress", carDetail.pickCarAddress);
                    hostActivity.openActivity(CarOrStationLocActivity2.class, bundle);
                    break;
                }
                showToast("网络连接不可用，请稍后重试！");
                break;
            case R.id.in_return_car_station_click:
                // The tap is ignored until a detail with a non-empty carId has loaded.
                if (carDetail == null || StringUtil.isEmpty(carDetail.carId)) {
                    return;
                }
                presenter.loadStations(carDetail.carId);
                break;
            case R.id.iv_help_green:
                Intent intent = new Intent(getContext(), HelpCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.area_price_desc_help:
                // Shows regionalDescView, whose text showRegionalPrice has filled.
                confirmDialog.showContent("车辆租金",regionalDescView,null);
                confirmDialog.show();
                break;
        }
    }

    @OnClick(R.id.no_net_repeat)
    public void onClickReTry() {
        // Repeats the initial load with the arguments that initArguments stored.
        presenter.loadCarDetail(carId,comboId,businessType);
    }

    @OnClick(R.id.commit)
    public void onClickConfirm() {
        // An order can only start after showCarDetail has stored a detail. Confirming the notice
        // dismisses the dialog and then calls presenter.submitOrder. Cancelling only dismisses it.
        if (carDetail==null){
            showToast("车辆详情不能为空！");
        }else {
            confirmDialog.setContent("温馨提示","下单后，以开车门时间为用车开始时间，如果在取车时间后还没有开门，则取车时间为开始用车时间，点击确定开始寻车。请提前确认还车网点，下单后如需变更，可在订单详情中进行选择。","确定", "取消", new ConfirmDialog.ConfirmClickListener() {
                @Override
                public void onClick() {
                    confirmDialog.dismiss();
                    presenter.submitOrder();
                }
            }, new ConfirmDialog.CancelClickListener() {
                @Override
                public void onClick() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        }
    }

    @OnClick(R.id.back)
    public void onBack() {
        finishActivity();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(MyApplication.getAppContext(), msg);
    }

    @Override
    public void showLoading(String msg) {
        // The message is set first. A dialog that is already showing is dismissed and shown again,
        // so repeated calls leave one dialog carrying the latest message.
        loadingDialog.setMessage(msg);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when the dialog is null or already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setTitle(String title) {
        // The isAdded check stops callbacks that arrive after the fragment has been detached from
        // writing to the toolbar.
        if (isAdded()) {
            toolbar_title.setText(title);
        }
    }

    @Override
    public void setNoNetState(boolean state) {
        // true shows the no-network layout with a fixed title and hides the scroll content and the
        // commit button. false clears the title, which showCarDetail later sets to the car name,
        // and restores the content.
        setTitle(state?"车辆详情页":"");
        no_net_ground.setVisibility(state ? View.VISIBLE : View.GONE);
        scroll_view.setVisibility(state ? View.GONE : View.VISIBLE);
        commit.setVisibility(state ? View.GONE : View.VISIBLE);
    }

    @Override
    public void openStationMap(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "0");
        bundle.putString("data", data);
        // Sends the chosen return station, falling back to the car's own station when
        // returnStationId is empty. carDetail must already be non-null here.
        bundle.putString("stationId", StringUtil.isEmpty(returnStationId)?carDetail.stationId:returnStationId);
        hostActivity.openActivity(CarOrStationLocActivity2.class, bundle);
    }

    @Override
    public void gotoLogin() {
        hostActivity.openActivity(LoginActivity.class);
    }

    @Override
    public Map<String, String> getOrderParams() {
        // Builds the order request from carDetail, so it needs showCarDetail to have run. comboId
        // is added only when non-empty. The return station id and address come from showCarDetail
        // or the latest ReturnCarEvent. The pick-up address is the station name, not
        // pickCarAddress.
        Map<String, String> map = new HashMap<>();
        if (!StringUtil.isEmpty(comboId)) {
            map.put("comboId", comboId);
        }
        map.put("carId", carDetail.carId);
        map.put("pickCarDate","");
        map.put("returnCarDate", "");
        map.put("pickStationId", carDetail.stationId);
        map.put("returnStationId", returnStationId);
        map.put("pickCarAddress", carDetail.pickCarStationName);
        map.put("returnCarAddress", returnCarAddress);
        map.put("payWay", "2");
        map.put("useBond", "false");
        map.put("wzcToken", carDetail.wzcToken);
        map.put("itemIds", "");
        map.put("businessType", businessType);
        map.put("orderSource", "1");
        map.put("useRemainingPay","false");
        map.put("openSOFMP",openSofmp);
        return map;
    }

    @Override
    public Activity getHostActivity() {
        return hostActivity;
    }

    @Override
    public void navigateTo(int requestCode, Class<?> clazz, Bundle bundle) {
        hostActivity.openActivity(clazz,bundle);
        // The target activity is opened first. requestCode 1 then also clears the activity stack;
        // any other code only opens the activity.
        if (1==requestCode){
            activityStack.clearStack();
        }
    }

    @Override
    public void finishActivity() {
        hostActivity.finish();
    }

    /**
     * EventBus calls this method on the main thread because of its name, so the views can be
     * updated directly. The id and the full address feed getOrderParams, while the label shows the
     * shortened address.
     */
    public void onEventMainThread(ReturnCarEvent event) {
        returnStationId = event.returnCarStationId;
        returnCarAddress = event.returnCarStationAddress;
        tvInReturnCarStation.setText(shortenAddress(event.returnCarStationAddress));
    }

    @Override
    public boolean hasRegionalId() {
        return !StringUtil.isEmpty(regionalId);
    }

    @Override
    public void showNormalPrice(DividCarDetailBean2 carDetail) {
        // Only the normal caption is made visible. The combo price row in the content area is
        // hidden as well.
        layoutComboCaption.setVisibility(View.GONE);
        priceRl.setVisibility(View.GONE);
        layoutNormalCaption.setVisibility(View.VISIBLE);
        layoutAreaCaption.setVisibility(View.GONE);

        // Every account type first gets plain text: hourPrice "15" shows as ¥15, and an empty
        // price shows 未知.
        if(!StringUtil.isEmpty(carDetail.hourPrice)){
            tvHourRentPrice.setText("¥"+carDetail.hourPrice);
        }else{
            tvHourRentPrice.setText("未知");
        }
        if (!StringUtil.isEmpty(carDetail.dayPrice)) {
            tvDayRentPrice.setText("¥" +carDetail.dayPrice);
        } else {
            tvDayRentPrice.setText("未知");
        }

        //是否是商务或者二级集团
        if (ComcodeUtil.isCommercial(getContext())||ComcodeUtil.isFleet(getContext())){
            if(!StringUtil.isEmpty(carDetail.hourPrice)){
                tvHourRentPrice.setText(Html.fromHtml("<small>"+"¥"+"</small>"+"<big>"+carDetail.hourPrice+"</big>"));
            }else{
                tvHourRentPrice.setText("未知");
            }
            if (!StringUtil.isEmpty(carDetail.dayPrice)) {
                tvDayRentPrice.setText(Html.fromHtml("<small>"+"¥"+"</small>"+"<big>"+carDetail.dayPrice+"</big>"));
            } else {
                tvDayRentPrice.setText("未知");
            }
        }

        // The mileage price follows the same two-step pattern as the hour and day prices above.
        if (!StringUtil.isEmpty(carDetail.mileagePrice)) {
            tvMileagePrice.setText("¥" +carDetail.mileagePrice);
        } else {
            tvMileagePrice.setText("未知");
        }
        //是否是商务或者二级集团
        if (ComcodeUtil.isCommercial(getContext())||ComcodeUtil.isFleet(getContext())){
            if (!StringUtil.isEmpty(carDetail.mileagePrice)) {
                tvMileagePrice.setText(Html.fromHtml("<small>"+"¥"+"</small>"+"<big>"+carDetail.mileagePrice+"</big>"));
            } else {
                tvMileagePrice.setText("未知");
            }
        }
    }

    @Override
    public void showComboPrice(DividCarDetailBean2.ComboInfo comboInfo) {
        // Only the combo caption and the combo price row in the content area are made visible.
        layoutComboCaption.setVisibility(View.VISIBLE);
        priceRl.setVisibility(View.VISIBLE);
        layoutNormalCaption.setVisibility(View.GONE);
        layoutAreaCaption.setVisibility(View.GONE);

        // Each field falls back to 未知 when empty, and prices get a ¥ prefix. For example,
        // rentPrice "99" shows ¥99.
        tvComboPrice.setText("活动时间："+(StringUtil.isEmpty(comboInfo.limitTime)?"未知":comboInfo.limitTime));
        tvRentPrice.setText(StringUtil.isEmpty(comboInfo.rentPrice)?"未知":"¥"+comboInfo.rentPrice);
        tvComboMileagePrice.setText(StringUtil.isEmpty(comboInfo.mileagePrice)?"未知":"¥"+comboInfo.mileagePrice);
        tvInsurancePrice.setText(StringUtil.isEmpty(comboInfo.insurancePrice)?"未知":"¥"+comboInfo.insurancePrice);
        tvOverTimePrice.setText(StringUtil.isEmpty(comboInfo.timeOutFee)?"未知":"¥"+comboInfo.timeOutFee);
    }

    @Override
    public void showRegionalPrice(DividCarDetailBean2 carDetail) {
        // The remark falls back to 无. An empty regionalPrice leaves the price blank instead of
        // showing 未知.
        regionalTv.setText(StringUtil.isEmpty(carDetail.regionalRemark)?"无":carDetail.regionalRemark);
        tvAreaRentPrice.setText(StringUtil.isEmpty(carDetail.regionalPrice)?"":"¥"+carDetail.regionalPrice);

        layoutComboCaption.setVisibility(View.GONE);
        priceRl.setVisibility(View.GONE);
        layoutNormalCaption.setVisibility(View.GONE);
        layoutAreaCaption.setVisibility(View.VISIBLE);
    }

    private void initRecyclerView() {
        // A new adapter wraps the shared carInfoList each time this runs. FullyGridLayoutManager
        // lays the entries out in three vertical columns.
        carInfoAdapter = new CarInfoAdapter(carInfoList);
        recyclerView.setHasFixedSize(true);//这个是让RecyclerView的宽高大小固定死了，数据改变的时候不会改变RecyclerView的大小
        //3列
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(hostActivity.getApplicationContext(), 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.requestLayout();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(carInfoAdapter);
    }

    @Override
    public void showCarDetail(DividCarDetailBean2 carDetail) {
        // Stores the detail for the click handlers and getOrderParams. It also seeds the return
        // station with the car's own station id and returnCarAddress, until a ReturnCarEvent
        // replaces them.
        this.carDetail = carDetail;
        returnStationId = carDetail.stationId;
        returnCarAddress = carDetail.returnCarAddress;
        DividCarDetailBean2.CarInfo carInfo = carDetail.carInfo;
        // Both Glide caches are emptied before the picture loads. clearMemory runs on the main
        // thread; clearDiskCache has to run off it, which is why it gets a separate thread.
        Glide.get(hostActivity.getApplicationContext()).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(hostActivity.getApplicationContext()).clearDiskCache();
            }
        }).start();
        // Loads carBigPic as a center-cropped bitmap. CarImageTarget then shows it, or a default
        // drawable on failure, and slides it into view.
        Glide.with(hostActivity.getApplicationContext())
                .load(carDetail.carBigPic)
                .asBitmap()
                .centerCrop()
                .into(carImageTarget);
        if (!StringUtil.isEmpty(carDetail.pickCarStationName)) {
            String address = shortenAddress(carDetail.pickCarStationName);
            tvInTakeCarStation.setText(address);
            // The return station shows the pick-up name until the user picks another station
            // through onEventMainThread(ReturnCarEvent).
            tvInReturnCarStation.setText(address);
        } else {
            tvInTakeCarStation.setText("未知");
            tvInReturnCarStation.setText("未知");
        }
        if (!StringUtil.isEmpty(carDetail.carName)) {
            setTitle(carDetail.carName);
        } else {
            setTitle("未知");
        }
        //设置不计免赔
        if (!StringUtil.isEmpty(carDetail.sdewPrice)&&Double.parseDouble(carDetail.sdewPrice)>0){
            pllRegardlessOfFranchise.setVisibility(View.VISIBLE);
            sbRegardlessOfFranchise.setChecked(true);
            // The listener is attached after setChecked(true), so setting the initial state does
            // not trigger the notice.
            sbRegardlessOfFranchise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked){
                        confirmDialog.setContent(getString(R.string.notice), getString(R.string.notice_of_franchise),
                                getString(R.string.comfirm), null, new ConfirmDialog.ConfirmClickListener() {
                                    @Override
                                    public void onClick() {
                                        confirmDialog.dismiss();
                                        openSofmp = "0";
                                    }
                                }, null);
                        confirmDialog.show();
                    }else {
                        openSofmp = "1";
                    }
                }
            });
            // For example, sdewPrice "20" appends "：¥20" to the option's label string.
            tvRegardlessOfFranchise.setText(getContext().getString(R.string.bujimianpei)+"："+"¥"+carDetail.sdewPrice);
        }else {
            openSofmp = "0";
        }


        // With a null carInfo, only the licence line is set, and the feature grid stays empty.
        if (carInfo != null) {
            if (!StringUtil.isEmpty(carInfo.license)) {
                tvCarLicence.setText("车牌照号：" + MyApplication.formatLicense(carInfo.license));
            } else {
                tvCarLicence.setText("车牌照号：未知");
            }
            // power "0" adds the fuel-car entries and "1" the electric ones. Any other value adds
            // no power entries, not even the car type entry created just below.
            if (!StringUtil.isEmpty(carInfo.power)) {
                CarInfoKeyValue infoKeyValue = new CarInfoKeyValue();
                infoKeyValue.setPicId(R.drawable.car_type_icon);
                if (carInfo.power.equals("0")) {
                    infoKeyValue.setName("燃油车");
                    carInfoList.add(infoKeyValue);
                    if (!StringUtil.isEmpty(carInfo.fuel)) {
                        CarInfoKeyValue oilInfoKeyValue = new CarInfoKeyValue();
                        oilInfoKeyValue.setName(carInfo.fuel);
                        oilInfoKeyValue.setPicId(R.drawable.car_oil_type_icon);
                        carInfoList.add(oilInfoKeyValue);
                    }
                    // Each optional value gets a prefix. For example, sweptVolume "1.6L" becomes
                    // 排量1.6L, and fuelPercentage "80%" becomes 油量80%.
                    if (!StringUtil.isEmpty(carInfo.sweptVolume)) {
                        CarInfoKeyValue englineKeyValue = new CarInfoKeyValue();
                        englineKeyValue.setName("排量" + carInfo.sweptVolume);
                        englineKeyValue.setPicId(R.drawable.car_displacement_icon);
                        carInfoList.add(englineKeyValue);
                    }
                    if (!StringUtil.isEmpty(carInfo.mileLeft)) {
                        CarInfoKeyValue mileageInfoKeyValue = new CarInfoKeyValue();
                        mileageInfoKeyValue.setName("续航" + carInfo.mileLeft);
                        mileageInfoKeyValue.setPicId(R.drawable.car_electric_percent_icon);
                        carInfoList.add(mileageInfoKeyValue);
                    }
                    if (!StringUtil.isEmpty(carInfo.fuelPercentage)) {
                        CarInfoKeyValue percentKVinfo = new CarInfoKeyValue();
                        percentKVinfo.setName("油量" + carInfo.fuelPercentage);
                        percentKVinfo.setPicId(R.drawable.car_detail_oil_percent);
                        carInfoList.add(percentKVinfo);
                    }
                } else if (carInfo.power.equals("1")){
                    infoKeyValue.setName("电动车");
                    carInfoList.add(infoKeyValue);
                    if (!StringUtil.isEmpty(carInfo.electricVolume)) {
                        CarInfoKeyValue mileageInfoKeyValue = new CarInfoKeyValue();
                        mileageInfoKeyValue.setName("续航" + carInfo.electricVolume);
                        mileageInfoKeyValue.setPicId(R.drawable.car_electric_percent_icon);
                        carInfoList.add(mileageInfoKeyValue);
                    }
                    if (!StringUtil.isEmpty(carInfo.electricPercent)) {
                        CarInfoKeyValue percentKVinfo = new CarInfoKeyValue();
                        percentKVinfo.setName("电量" + carInfo.electricPercent);
                        percentKVinfo.setPicId(R.drawable.car_electric_icon);
                        carInfoList.add(percentKVinfo);
                    }
                }
            }
            // capacity "5" becomes 5座. The entry is added for every power type.
            if (!StringUtil.isEmpty(carInfo.capacity)) {
                CarInfoKeyValue capacityinfoKeyValue = new CarInfoKeyValue();
                capacityinfoKeyValue.setName(carInfo.capacity + "座");
                capacityinfoKeyValue.setPicId(R.drawable.car_seats_icon);
                carInfoList.add(capacityinfoKeyValue);
            }
            // An empty age still adds a 不限驾龄 entry, so any non-null carInfo yields at least one
            // grid entry.
            if (!StringUtil.isEmpty(carInfo.age)) {
                CarInfoKeyValue driverAgeinfoKeyValue = new CarInfoKeyValue();
                driverAgeinfoKeyValue.setName(carInfo.age + "驾龄");
                driverAgeinfoKeyValue.setPicId(R.drawable.car_driving_icon);
                carInfoList.add(driverAgeinfoKeyValue);
            }else{
                CarInfoKeyValue driverAgeinfoKeyValue = new CarInfoKeyValue();
                driverAgeinfoKeyValue.setName("不限驾龄");
                driverAgeinfoKeyValue.setPicId(R.drawable.car_driving_icon);
                carInfoList.add(driverAgeinfoKeyValue);
            }
        } else {
            tvCarLicence.setText("车牌照号:未知");
        }
        // The grid is built only after the list has been filled for this detail.
        initRecyclerView();
    }

    /**
     * Cuts long station names for the one-line labels. Null or empty input is returned unchanged.
     */
    private String shortenAddress(String address) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!StringUtil.isEmpty(address) && address.length() > 16) {
            for (int i = 0; i < address.length(); i++) {
                // Indexes 0 to 14 keep 15 characters. At index 15 the ellipsis is appended, and
                // the next pass sees it and breaks. A 20-character name becomes 15 characters plus
                // ..., 18 in total; names of 16 characters or fewer stay whole.
                if (i <= 14) {
                    stringBuilder.append(address.charAt(i));
                }else {
                    if (stringBuilder.toString().contains("...")){
                        break;
                    }else {
                        stringBuilder.append("...");
                    }
                }
            }
            address = stringBuilder.toString();
        }
        return address;
    }

    private void initPriceText(){
        // Commercial and fleet accounts get unit labels that also carry a grey, struck-through
        // price. Other accounts get bare units.
        if (ComcodeUtil.isCommercial(getContext())||ComcodeUtil.isFleet(getContext())){
            SpannableString hourString = new SpannableString("¥20/时");
            SpannableString dayString = new SpannableString("¥200/日");
            SpannableString mileString = new SpannableString("¥2/公里");

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();

            // The spans cover only the leading price: indexes 0 to 3 are ¥20 in ¥20/时, 0 to 4 are
            // ¥200 in ¥200/日, and 0 to 2 are ¥2 in ¥2/公里. The unit after each price stays plain.
            hourString.setSpan(foregroundColorSpan,0,3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            hourString.setSpan(strikethroughSpan,0,3,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            dayString.setSpan(foregroundColorSpan,0,4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            dayString.setSpan(strikethroughSpan,0,4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            mileString.setSpan(foregroundColorSpan,0,2,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mileString.setSpan(strikethroughSpan,0,2,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            tvPriceUnitHour.setText(hourString);
            tvPriceUnitDay.setText(dayString);
            tvPriceUnitKm.setText(mileString);
        }else {
            tvPriceUnitHour.setText("/时");
            tvPriceUnitDay.setText("/日");
            tvPriceUnitKm.setText("/公里");
        }
    }

    private void initViews() {
        // Must run after ButterKnife.bind, because it configures scroll_view. It creates the
        // dialogs and carInfoList that the later callbacks use.
        carImageTarget = new CarImageTarget(PayAfterCarDetailFragment.this);
        activityStack = ActivityStack.getInstance();
        loadingDialog = new LoadingDialog(hostActivity, "");
        confirmDialog = new ConfirmDialog(hostActivity,false);
        carInfoList = new ArrayList<>();
        setTitle("");
        // The three sections are inflated without a parent and handed to the pull-to-zoom scroll
        // view as its header, zoom area and scroll content.
        headView = LayoutInflater.from(hostActivity.getApplicationContext()).inflate(R.layout.pay_after_car_detail_head_view, null, false);
        zoomView = LayoutInflater.from(hostActivity.getApplicationContext()).inflate(R.layout.pay_after_car_detail_zoom_view, null, false);
        contentView = LayoutInflater.from(hostActivity.getApplicationContext()).inflate(R.layout.pay_after_car_detail_content_view, null, false);
        scroll_view.setHeaderView(headView);
        scroll_view.setZoomView(zoomView);
        scroll_view.setScrollContentView(contentView);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        hostActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // The header keeps a 16:9 ratio. A width of 1080 gives 9 × 67.5 = 607.5, which the cast
        // truncates to 607.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, (int) (9 * (screenWidth / 16f)));
        scroll_view.setHeaderLayoutParams(params);
        // bindHeadViews needs the three inflated sections, and initPriceText needs the unit
        // TextViews that bindHeadViews finds.
        bindHeadViews();
        initPriceText();
    }

    private void bindHeadViews() {
        tvHourRentPrice = (TextView) headView.findViewById(R.id.tv_hour_rent_price);
        tvDayRentPrice = (TextView) headView.findViewById(R.id.tv_day_rent_price);
        tvMileagePrice = (TextView) headView.findViewById(R.id.mileage_price1);
        tvPriceUnitHour = (TextView) headView.findViewById(R.id.tv2);
        tvPriceUnitDay = (TextView) headView.findViewById(R.id.tv_day_rent_price_tv);
        tvPriceUnitKm = (TextView) headView.findViewById(R.id.tv_gongli);
        layoutNormalCaption = (LinearLayout) headView.findViewById(R.id.rl_float_caption_nomal);
        layoutComboCaption = (LinearLayout) headView.findViewById(R.id.rl_float_caption_combo);
        layoutAreaCaption = (RelativeLayout) headView.findViewById(R.id.rl_float_caption_area);
        tvAreaRentPrice = (TextView) headView.findViewById(R.id.tv_area_rent_price);
        tvAreaPriceDescHelp = (TextView) headView.findViewById(R.id.area_price_desc_help);
        tvComboPrice = (TextView) headView.findViewById(R.id.tv_combo_price);
        ivHelpGreen = (ImageView) headView.findViewById(R.id.iv_help_green);
        // The help icon routes to onClick and opens HelpCenterActivity there. It is hidden for
        // commercial and fleet accounts.
        ivHelpGreen.setOnClickListener(this);
        //是否是商务或者二级集团
        if (ComcodeUtil.isCommercial(getContext())||ComcodeUtil.isFleet(getContext())){
            ivHelpGreen.setVisibility(View.GONE);
        }else {
            ivHelpGreen.setVisibility(View.VISIBLE);
        }

        ivCarPic = (ImageView) zoomView.findViewById(R.id.iv_car_pic);
        tvInTakeCarStation = (TextView) contentView.findViewById(R.id.in_take_car_station);
        tvInReturnCarStation = (TextView) contentView.findViewById(R.id.in_return_car_station);
        tvCarLicence = (TextView) contentView.findViewById(R.id.tv_car_licence);
        inTakeCarStationClick = (RelativeLayout) contentView.findViewById(R.id.in_take_car_station_click);
        inReturnCarStationClick = (RelativeLayout) contentView.findViewById(R.id.in_return_car_station_click);
        recyclerviewRl = (RelativeLayout) contentView.findViewById(R.id.recyclerview_rl);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        priceRl = (RelativeLayout) contentView.findViewById(R.id.price_rl);
        tvRentPrice = (TextView) contentView.findViewById(R.id.tv_rent_price);
        tvComboMileagePrice = (TextView) contentView.findViewById(R.id.tv_mileage_price);
        tvInsurancePrice = (TextView) contentView.findViewById(R.id.tv_insurance_price);
        tvOverTimePrice = (TextView) contentView.findViewById(R.id.tv_over_time_price);


        pllRegardlessOfFranchise = (PercentLinearLayout) contentView.findViewById(R.id.pll_regardless_of_franchise);
        tvRegardlessOfFranchise = (TextView) contentView.findViewById(R.id.tv_regardless_of_franchise);
        sbRegardlessOfFranchise = (SwitchButton) contentView.findViewById(R.id.sb_regardless_of_franchise);
        // These listeners route into onClick, whose switch matches their ids.
        inTakeCarStationClick.setOnClickListener(this);
        inReturnCarStationClick.setOnClickListener(this);
        tvAreaPriceDescHelp.setOnClickListener(this);
        // Inflated with the application context and kept for the area price dialog. regionalTv is
        // the text that showRegionalPrice fills.
        regionalDescView = View.inflate(MyApplication.getAppContext(), R.layout.dialog_tips_contents_regional_desc, null);
        regionalTv = (TextView) regionalDescView.findViewById(R.id.regional_tv);
    }

    private void animateCarImage() {
        // Slides the car picture in from screenWidth pixels to the right, reaching its place after
        // 500 ms with a decelerating curve.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivCarPic, "translationX", screenWidth, 0);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound fields, and unregistering stops ReturnCarEvent delivery. The
        // presenter reference is dropped last.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        presenter = null;
    }

    //加载车辆图片的回调，成功或失败后都播放滑入动画
    private static class CarImageTarget extends SimpleTarget<Bitmap> {

        /**
         * The fragment is held only through a SoftReference, so a pending image load does not keep
         * it strongly reachable. Both callbacks check for null and isAdded before touching any
         * view.
         */
        private SoftReference<PayAfterCarDetailFragment> fragmentRef;

        public CarImageTarget(PayAfterCarDetailFragment fragment) {
            fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // On failure, the default car drawable is shown and the same slide-in animation plays.
            super.onLoadFailed(e, errorDrawable);
            PayAfterCarDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.ivCarPic.setImageDrawable(fragment.getResources().getDrawable(R.drawable.car_detail_default));
                fragment.animateCarImage();
            }
        }

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            PayAfterCarDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                // On success, the loaded bitmap replaces the picture and the slide-in animation
                // plays.
                fragment.ivCarPic.setImageBitmap(bitmap);
                fragment.animateCarImage();
            }
        }
    }



}
