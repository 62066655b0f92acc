/*
 * Developer settings screen that picks which server base URL and comcode the app uses, and offers
 * three ways to wipe data and exit. initData builds the server name-to-URL map, its sorted names
 * and the comcode presets. onStart feeds these to the two spinners, preselects the stored values
 * and starts an off-thread total of the app's storage for the size label, which onStop cancels.
 * Spinner choices are copied into the two edit texts, and the buttons read those texts. Each
 * button first asks through a shared ConfirmDialog, then does its wiping on the io scheduler and
 * exits the app from the main thread.
 */
package cn.zaldarix.app.activity;

import common.lib.util.LogUtil;
import common.lib.util.SpUtil;
import common.lib.util.StringUtil;
import lib.base.util.JsonUtils;
import lib.base.util.ToastUtils;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zaldarix.app.ApiUrls;
import cn.zaldarix.app.bean.EnvSetData;
import cn.zaldarix.app.manager.ActivityStack;
import cn.zaldarix.app.manager.BaseActivity;
import cn.zaldarix.app.tools.CacheCleaner;
import cn.zaldarix.app.tools.ComcodeUtil;
import cn.zaldarix.app.tools.ConfirmDialog;
import cn.zaldarix.app.tools.FileSizeUtil;
import cn.zaldarix.app.tools.ToolbarHelper;
import cn.zaldarix.rango.R;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnvSetActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.spinner_service)
    Spinner mSpinnerService;
    @Bind(R.id.spinner_comcode)
    Spinner mSpinnerComcode;
    @Bind(R.id.btn_clear_save_quit)
    Button mBtnClearSaveQuit;
    @Bind(R.id.et_service)
    EditText mEtService;
    @Bind(R.id.et_comcode)
    EditText mEtComcode;
    @Bind(R.id.tv_cache_size)
    TextView mTvCacheSize;
    /**
     * Maps display name to base URL; the URLs are all distinct, so the reverse lookup in
     * initSpinners finds at most one name.
     */
    private Map<String, String> serviceAddressMap;
    /**
     * Keys of serviceAddressMap in sorted order; spinner positions index into this list.
     */
    private List<String> serviceNames;
    private List<String> comcodeList;
    private ArrayAdapter<String> comcodeAdapter;
    private ArrayAdapter<String> serviceAdapter;
    /**
     * Holds whichever confirm dialog was shown last; each confirm and cancel listener dismisses it
     * through this field.
     */
    private ConfirmDialog dialog;
    /**
     * Set by each loadCacheSize call and cancelled in onStop.
     */
    private Subscription cacheSizeSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_env_set;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        ToolbarHelper.initToolbar(this, toolbar, R.string.env_set);
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initSpinners();
    }

    @Override
    protected void onStop() {
        // onStart reads the size again.
        cacheSizeSubscription.unsubscribe();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the stored comcode and base URL each time the screen comes to the front, after
        // onStart has set up the spinners.
        mEtComcode.setText(ComcodeUtil.getComcode(this));
        mEtService.setText(ApiUrls.getBaseUrl());
    }

    /**
     * Rebuilds both adapters on every onStart and matches the stored values against the presets.
     * Example: a stored comcode of DZ00002 is at index 3 of comcodeList and selects that spinner
     * row, while a comcode outside the five presets is written straight into the edit text
     * instead.
     */
    private void initSpinners() {
        comcodeAdapter = new ArrayAdapter<>(EnvSetActivity
                .this,R.layout.simple_spinner_item, comcodeList);
        comcodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerComcode.setAdapter(comcodeAdapter);
        mSpinnerComcode.setOnItemSelectedListener(this);

        serviceAdapter = new ArrayAdapter<>(EnvSetActivity
                .this, R.layout.simple_spinner_item, serviceNames);
        serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerService.setAdapter(serviceAdapter);
        mSpinnerService.setOnItemSelectedListener(this);

        String comcode = ComcodeUtil.getComcode(EnvSetActivity.this);
        final int indexComcode = comcodeList.indexOf(comcode);
        if (indexComcode >= 0 && indexComcode < comcodeList.size()){
            mSpinnerComcode.setSelection(indexComcode,true);
        }else {
            mEtComcode.setText(comcode);
        }
        String baseUrl = ApiUrls.getBaseUrl();
        String alias = "";
        // Reverse lookup from the current base URL to its display name; a URL that matches no
        // entry leaves alias empty.
        for(Map.Entry<String,String> entry : serviceAddressMap.entrySet()){
            if(entry.getValue().equals(baseUrl)){
                alias = entry.getKey();
                break;
            }
        }
        int indexService;
        boolean shouldSetUrlEditText = true;
        if(!StringUtil.isEmpty(alias) && (indexService = serviceNames.indexOf(alias))>=0 &&
                indexService < serviceNames.size()){
            mSpinnerService.setSelection(indexService,true);
            shouldSetUrlEditText = false;
        }
        if(shouldSetUrlEditText){
            mEtService.setText(baseUrl);
        }
        loadCacheSize();
    }

    /**
     * The directory walk runs off the main thread, and the label is updated on the main thread. An
     * empty result leaves the label unchanged. A size that comes after onStop is dropped.
     */
    private void loadCacheSize() {
        /* 获取"/data/data/packageName/cache"和 "/mnt/sdcard/Android/data/packageName/cache"的大小
         以及"/data/data/packageName/databases","/data/data/packageName/shared_prefs" 的大小*/
        cacheSizeSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                LogUtil.debug("EnvSetActivity", "getDataAndCacheFilesSize():" + Thread.currentThread().getName());
                // Runs on the io thread and emits one value per subscription.
                subscriber.onNext(computeCacheSize());
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<String>() {
            @Override
            public void call(String cacheSize) {
                LogUtil.debug("EnvSetActivity", "subscribe Action1 --> " + Thread.currentThread().getName());
                if (!StringUtil.isEmpty(cacheSize)) {
                    mTvCacheSize.setText("app数据缓存 : " +cacheSize);
                }
            }
        });

    }

    /**
     * Sums the sizes of the cache, external cache, databases, shared_prefs and files directories
     * and formats the total as one string. Each size comes from FileSizeUtil with the same second
     * argument of 1, so all five are measured alike before they are added.
     */
    private String computeCacheSize(){
        File cacheDir = getCacheDir();
        File externalCacheDir = getExternalCacheDir();
        // The databases and shared_prefs folders are built as paths from the package name, not
        // taken from a Context call like the other three.
        File db = new File("/data/data/" + getApplication().getPackageName() + "/databases");
        File sp = new File("/data/data/" + getApplication().getPackageName() + "/shared_prefs");
        File dataDir = getFilesDir();

        double cacheDirSize = FileSizeUtil.getFileOrFilesSize(
                cacheDir.getAbsolutePath(), 1);
        // 外部存储不可用时没有外部缓存目录
        double exCacheDirSize = externalCacheDir == null ? 0 : FileSizeUtil.getFileOrFilesSize(
                externalCacheDir.getAbsolutePath(), 1);
        double dbDirSize = FileSizeUtil.getFileOrFilesSize(
                db.getAbsolutePath(), 1);
        double spDirSize = FileSizeUtil.getFileOrFilesSize(
                sp.getAbsolutePath(), 1);
        double dataDirSize = FileSizeUtil.getFileOrFilesSize(
                dataDir.getAbsolutePath(), 1);



        double dirSize = cacheDirSize + exCacheDirSize+dbDirSize+spDirSize+
                dataDirSize;

        LogUtil.debug("EnvSetActivity", "cacheDirSize : " + cacheDirSize);
        LogUtil.debug("EnvSetActivity", "exCacheDirSize : " + exCacheDirSize);
        LogUtil.debug("EnvSetActivity", "dbDirSize : " + dbDirSize);
        LogUtil.debug("EnvSetActivity", "spDirSize : " + spDirSize);
        LogUtil.debug("EnvSetActivity", "dataDirSize : " + dataDirSize);
        LogUtil.debug("EnvSetActivity", "dirSize : " + dirSize);

        // The double total is cut to a long before formatting, which drops any fraction.
        return FileSizeUtil.formatFileSize((long) dirSize);
    }

    @Override
    protected void initData() {
        // Must run before initSpinners, which reads serviceAddressMap, serviceNames and
        // comcodeList without null checks.
        serviceAddressMap = new HashMap<>();
        serviceAddressMap.put("test1测试服务器","https://apptest1.service.example");
        serviceAddressMap.put("test2测试服务器","https://apptest2.service.example");
        serviceAddressMap.put("test3测试服务器","https://apptest3.service.example");
        serviceAddressMap.put("final测试服务器","https://appfinal.service.example");
        serviceAddressMap.put("prep上线后","https://appprep.service.example");
        serviceAddressMap.put("prep_tomcat1上线前","https://prepapp.service.example");
        serviceAddressMap.put("app临时域名","https://appdemo.service.example");
        serviceAddressMap.put("app正式域名","https://app.service.example");

        serviceNames = new ArrayList<>();
        serviceNames.addAll(serviceAddressMap.keySet());
        // Sorting fixes the spinner order regardless of HashMap iteration order.
        Collections.sort(serviceNames);

        comcodeList = new ArrayList<>();
        comcodeList.add("YWX00001");
        comcodeList.add("YWX00002");
        comcodeList.add("DZ00001");
        comcodeList.add("DZ00002");
        comcodeList.add("BJCXQC001");
    }

    @Override
    public void widgetClick(View v) {

    }

    @OnClick(R.id.btn_clear_save_quit)
    public void clearSaveQuit() {
        LogUtil.debug("EnvSetActivity","clearSaveQuit");
        dialog = new ConfirmDialog(this, false);
        dialog.setContent("温馨提示", "这个动作会清除所有app数据以及缓存," +
                "并且会存储相应的测试服务环境数据,生效需要退出app.", "确定", "取消", new ConfirmDialog.ConfirmClickListener() {

            @Override
            public void onClick() {
                dialog.dismissDialog();
                clearDataAndQuit();
            }
        }, new ConfirmDialog.CancelClickListener() {
            @Override
            public void onClick() {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    private void clearDataAndQuit(){
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                LogUtil.debug("EnvSetActivity","cleanData() thread: " +  Thread.currentThread().getName());
                String service = mEtService.getText().toString();
                String comcode = mEtComcode.getText().toString();
                if(!StringUtil.isEmpty(service)){
                    //存储环境变量
                    EnvSetData envSetData = new EnvSetData();
                    envSetData.setComCode(comcode);
                    envSetData.setService(service);
                    // The settings are written before the data is cleared, in SpUtil's folder, which
                    // cleanApplicationData leaves in place.
                    new SpUtil(EnvSetActivity.this).putString(
                            ApiUrls.ENV_KEY,JsonUtils.toJson(envSetData));//存储服务器地址和comcode
                    //清除app数据和缓存
                    CacheCleaner.cleanApplicationData(EnvSetActivity.this);
                    subscriber.onNext(Boolean.TRUE);
                }else {
                    LogUtil.error("EnvSetActivity","service is empty.fail");
                    subscriber.onNext(Boolean.FALSE);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            LogUtil.debug("EnvSetActivity", "saveServiceAndComcode() : thread:" + Thread.currentThread().getName());
                            LogUtil.debug("EnvSetActivity", "exitApp");
                            ActivityStack.getInstance().exitApp(getApplicationContext());
                        } else {
                            ToastUtils.show(getApplicationContext(),"配置错误或者保存数据失败");
                        }
                    }
                });
    }

    @OnClick(R.id.btn_clear_set_quit)
    public void cleanSetQuit() {
        LogUtil.debug("EnvSetActivity", "cleanSetQuit");
        dialog = new ConfirmDialog(this, false);
        dialog.setContent("温馨提示", "这个动作会清除配置的服务器地址和comcode数据,生效需要退出app.", "确定",
                "取消", new ConfirmDialog.ConfirmClickListener() {

                    @Override
                    public void onClick() {
                        dialog.dismissDialog();
                        clearConfigAndQuit();
                    }
                }, new ConfirmDialog.CancelClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismissDialog();
                    }
                });
        dialog.showDialog();

    }
    /**
     * The result of SpUtil.remove decides the outcome: 1 exits the app, 0 and -1 show a toast and
     * keep the screen open, and any other value does nothing.
     */
    private void clearConfigAndQuit(){
        Observable.just(new SpUtil(EnvSetActivity.this).remove(
                ApiUrls.ENV_KEY))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Short>() {
            @Override
            public void call(Short aShort) {
                switch (aShort) {
                    /*删除成功后退出应用*/
                    case 1:
                        ActivityStack.getInstance().exitApp(getApplicationContext());
                        break;
                           /*不存在文件无需处理*/
                    case 0:
                        ToastUtils.show(getApplicationContext(), "没有配置文件,不需要处理");
                        break;
                    case -1:
                        ToastUtils.show(getApplicationContext(), "删除缓存文件失败,请稍后重试");
                        break;
                }
            }
        });
    }
    /**
     * 清除运行中的缓存数据和用户登录信息后退出
     */
    @OnClick(R.id.btn_clean_quit)
    public void cleanQuit() {
        LogUtil.debug("EnvSetActivity", "cleanQuit");
        dialog = new ConfirmDialog(this, false);
        dialog.setContent("温馨提示", "这个动作会清除app在运行中的所有缓存数据,以及用户登录信息,生效需要退出app.",
                "确定", "取消", new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismissDialog();
                        clearCacheAndQuit();
                    }
                }, new ConfirmDialog.CancelClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismissDialog();
                    }
                });
        dialog.showDialog();
    }

    /**
     * Unlike clearDataAndQuit, nothing is saved first. App data is cleaned and the SpUtil store
     * that holds ENV_KEY is cleared, then the app exits; this path has no failure branch.
     */
    private void clearCacheAndQuit(){
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                CacheCleaner.cleanApplicationData(getApplicationContext());
                new SpUtil(getApplicationContext()).clear();
                // The emitted value is ignored and only triggers the exit on the main thread.
                subscriber.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                ActivityStack.getInstance().exitApp(getApplicationContext());
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.spinner_service:
                LogUtil.debug("EnvSetActivity","spinner_service");
                String item = serviceAdapter.getItem(position);
                mEtService.setText(serviceAddressMap.get(item));
                break;
            case R.id.spinner_comcode:
                LogUtil.debug("EnvSetActivity","spinner_comcode");
                mEtComcode.setText(comcodeAdapter.getItem(position));
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
