/*
 * Shows a campaign's share coupon and sends it to WeChat chat or Moments. onCreate binds the views
 * and reads the campaign id from the intent extras. It then calls initViews, which registers the
 * WeChat app and posts the id to the share-campaign API. A successful reply is parsed into
 * shareBean, which showShareInfo renders and shareToWeChat later turns into a web-page message;
 * until a reply arrives, shareBean is null and sharing only shows a toast. The message thumbnail
 * is the app icon, converted to a bitmap and flattened onto white by fadeBitmap.
 */
package cn.zaldarix.app.activity;

import lib.base.util.JsonUtils;
import lib.base.util.LoadingDialog;
import lib.base.util.LogUtils;
import lib.base.util.ToastUtils;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zaldarix.app.ApiUrls;
import cn.zaldarix.app.bean.ShareBean;
import cn.zaldarix.app.http.ApiCallback;
import cn.zaldarix.app.http.HttpRequest;
import cn.zaldarix.app.manager.BaseActivity;
import cn.zaldarix.app.tools.ConfirmDialog;
import cn.zaldarix.app.tools.ToolbarHelper;
import cn.zaldarix.rango.R;

import com.android.volley.VolleyError;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.pll_share2circle)
    PercentLinearLayout pll_share2circle;
    @Bind(R.id.pll_share2wechat)
    PercentLinearLayout pll_share2wechat;
    //优惠码
    @Bind(R.id.tv_share_code)
    TextView tv_share_code;
    @Bind(R.id.tv_money)
    TextView tv_money;
    //优惠券金额
    @Bind(R.id.tv_share_money)
    TextView tv_share_money;
    @Bind(R.id.tv_share_type)
    TextView tv_share_type;
    @Bind(R.id.tv_money_unit)
    TextView tv_money_unit;
    @Bind(R.id.tv_rebate)
    TextView tv_rebate;
    /**
     * Created and registered in initViews; every share request goes through it.
     */
    private IWXAPI wxApi;
    /**
     * Null until requestShareInfo succeeds, and it stays null after a network error or a server
     * failure.
     */
    private ShareBean shareBean;
    /**
     * Null if the extra is absent, and it is sent as is in the request body.
     */
    private String campaignId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound and the id read before initViews runs, because initViews uses
        // the fields and immediately requests the share data with campaignId.
        ButterKnife.bind(this);
        readCampaignId();
        initViews();
    }

    private void readCampaignId() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The extra is looked up under the key "campaginId", exactly as spelled here.
                campaignId = bundle.getString("campaginId");
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initData() {

    }

    private void initViews() {
        ToolbarHelper.initToolbar(this, toolbar, R.string.code_share);
        pll_share2circle.setOnClickListener(this);
        pll_share2wechat.setOnClickListener(this);
        //微信api
        String APP_ID = getResources().getString(R.string.wxid);
        // The same APP_ID string from resources is used both to create the API object and to
        // register the app.
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        wxApi.registerApp(APP_ID);
        requestShareInfo();
    }


    /**
     * 请求分享内容
     */
    private void requestShareInfo() {
        // Each callback path below dismisses this loading dialog before doing anything else.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        Map<String, String> body = new HashMap<>();
        body.put("campaignId", campaignId);
        HttpRequest.request(this, ApiUrls.SHARE_CAMPAIGN, body, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                dialog.dismiss();
                LogUtils.log("datadata", data);
                // showShareInfo is called only here, after shareBean has been set, because it
                // reads shareBean without a null check.
                shareBean = JsonUtils.fromJson(data, ShareBean.class);
                showShareInfo();
            }

            @Override
            public void onNetworkError(VolleyError error) {
                dialog.dismiss();
            }

            @Override
            public void onFailure(String code, String msg) {
                dialog.dismiss();
                // A server failure shows its message in a dialog whose only button closes the
                // dialog and finishes the activity, so the screen never stays open without share
                // data.
                final ConfirmDialog confirmDialog = new ConfirmDialog(ShareActivity.this, false);
                confirmDialog.setContent("温馨提示", msg, "确定", null, new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onClick() {
                        confirmDialog.dismiss();
                        ShareActivity.this.finish();

                    }
                }, null);
                confirmDialog.show();
            }
        });
    }

    private void showShareInfo() {
        String yourAmount;
        // Coupon type 1 shows the amount followed by 折 and reveals tv_rebate; any other type uses
        // 元 and reveals tv_money_unit. For example, type 1 with face amount "8" gives an orange 8
        // followed by a grey 折.
        if (shareBean.yourCouponType == 1) {
            yourAmount = "<font color='#ff8341'>" + shareBean.yourFaceAmount + "</font><font color='#666666'>折</font>";
            tv_rebate.setVisibility(View.VISIBLE);
        } else {
            yourAmount = "<font color='#ff8341'>" + shareBean.yourFaceAmount + "</font><font color='#666666'>元</font>";
            tv_money_unit.setVisibility(View.VISIBLE);
        }
        String hisAmount;
        if (shareBean.hisCouponType == 1) {
            hisAmount = "<font color='#ff8341'>" + shareBean.hisFaceAmount + "</font><font color='#666666'>折</font>";
        } else {
            hisAmount = "<font color='#ff8341'>" + shareBean.hisFaceAmount + "</font><font color='#666666'>元</font>";
        }
        // The line reads 您得, then your amount and coupon name, then ,Ta得, then the other party's
        // amount and name. Its colours come from HTML font tags, which Html.fromHtml turns into
        // styled text.
        String text = "<font color='#666666'>您得</font>" + yourAmount
                + "<font color='#666666'>" + shareBean.yourCouponName + "</font>" +
                ",Ta得" + hisAmount
                + "<font color='#666666'>" + shareBean.hisCouponName + "</font>";
        tv_money.setText(Html.fromHtml(text));
        tv_share_code.setText(shareBean.sharedCode);
        // The large amount and name on the card show only the sharer's own coupon, without a unit.
        tv_share_money.setText(shareBean.yourFaceAmount);
        tv_share_type.setText(shareBean.yourCouponName);
    }

    /**
     * 分享到微信
     */
    private void shareToWeChat(int type) {
        // Sharing needs the server data, so before it arrives, or after a failed request, the user
        // only gets a toast.
        if (shareBean == null) {
            ToastUtils.show(this, "没有获取到信息，分享失败！");
        } else {
            // 先判断是否安装微信APP
            if (wxApi.isWXAppInstalled()) {
                // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                WXWebpageObject webpage = new WXWebpageObject();
                String appname = getResources().getString(R.string.app_name);
                // Each value is URL-encoded, so spaces, '&' and '=' in names stay inside their value.
                // The cast keeps the coupon type as a plain integer in the URL, for example "1".
                webpage.webpageUrl = ApiUrls.getBaseUrl() + "/shareCampaign/share?" + "companyId="
                        + Uri.encode(shareBean.companyId) + "&appName="
                        + Uri.encode(appname) + "&campaignId="
                        + Uri.encode(shareBean.campaignId) + "&hisFaceAmount="
                        + Uri.encode(shareBean.hisFaceAmount) + "&hisCouponName="
                        + Uri.encode(shareBean.hisCouponName) + "&sharedCode="
                        + Uri.encode(shareBean.sharedCode) + "&hisCouponType="
                        + (int) shareBean.hisCouponType;
                WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = appname + "优惠券来啦";
                message.description = "畅享分时租赁 租车红包来袭";
                // The icon can become null along the way: getAppIcon returns null if the package
                // lookup fails, drawableToBitmap returns null for drawables that are neither
                // bitmap nor nine-patch, and fadeBitmap passes null through.
                message.setThumbImage(fadeBitmap(drawableToBitmap(getAppIcon())));
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction tag for this request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = message;
                // The Moments (timeline) scene or the chat (session) scene, as passed from
                // widgetClick.
                req.scene = type;
                wxApi.sendReq(req);

            } else {
                Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 将半透明像素与白色背景混合，得到不透明的图片
     */
    public static Bitmap fadeBitmap(Bitmap originalBitmap) {
        // Pixels are read row by row, with k running across the rows, so the flat array is in the
        // row-major order Bitmap.createBitmap expects when the stride equals width. The result is
        // a new, fully opaque ARGB_8888 bitmap.
        if (originalBitmap == null) {
            return null;
        }

        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        int[] pixels = new int[width * height];

        for (int i = 0, k = 0; i < height; i++) {
            for (int j = 0; j < width; j++, k++) {
                pixels[k] = fadePixel(originalBitmap.getPixel(j, i));
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Each colour channel is blended with white according to its alpha, and Color.rgb drops the
     * alpha, so the pixel comes out opaque.
     */
    private static int fadePixel(int pixel) {
        int alpha = Color.alpha(pixel);
        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);
        red = fade(red, alpha);
        green = fade(green, alpha);
        blue = fade(blue, alpha);
        return Color.rgb(red, green, blue);
    }

    private static int fade(int color, int alpha) {
        int base = 255;
        // Blends the channel over white as alpha*color/255 + (255 - alpha). Alpha 0 gives 255,
        // which is white; alpha 255 keeps the colour; alpha 128 on a channel of 0 gives 0 + 127 =
        // 127.
        color = alpha * color / 255 + base - alpha;
        return color > 255 ? 255 : color;
    }

    /**
     * 获取应用程序ICON图片
     */
    public Drawable getAppIcon() {
        // Stays null if the package cannot be found, and the caller receives that null.
        Drawable icon = null;
        try {
            PackageManager pm = getPackageManager(); // 获得PackageManager对象
            ApplicationInfo info = pm.getApplicationInfo(getPackageName(), 0);
            icon = info.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        // A BitmapDrawable hands back its own bitmap. A nine-patch is drawn at its intrinsic size
        // onto a new bitmap, which is RGB_565 if the drawable reports itself opaque and ARGB_8888
        // otherwise. Any other drawable type, and null, give null.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    @Override
    public void widgetClick(View v) {
        // The Moments panel passes the timeline scene and the chat panel passes the session scene;
        // other ids are ignored.
        switch (v.getId()) {
            case R.id.pll_share2circle:
                shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.pll_share2wechat:
                shareToWeChat(SendMessageToWX.Req.WXSceneSession);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super.onDestroy clears the view fields while the activity is finishing.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
