/*
 * Tests the campaign share screen. It checks loading campaign data from the share service, how the
 * coupon type switches between the discount and money-unit views, and sharing to a WeChat chat or
 * Moments. It also covers a service error shown in a dialog and the static fadeBitmap helper. Each
 * screen test goes through open, which registers the reply with the chosen coupon type and waits
 * until the share code shows, since the data arrives asynchronously. Whether WeChat counts as
 * installed depends on a com.tencent.mm package in Robolectric's package manager.
 */
package cn.zaldarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.zaldarix.app.activity.ShareActivity;
import cn.zaldarix.rango.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTest {

    /**
     * Per the assertions below, type 1 is shown as a rebate (rebate view visible, no money unit),
     * and type 2 as an amount with the money unit visible.
     */
    private ShareActivity open(int yourCouponType) throws Exception {
        server.reply(ApiUrls.SHARE_CAMPAIGN, "{\"companyId\":\"c1\",\"campaignId\":\"9\",\"sharedCode\":\"ABC123\","
                + "\"yourFaceAmount\":\"8\",\"yourCouponName\":\"租车券\",\"yourCouponType\":" + yourCouponType + ","
                + "\"hisFaceAmount\":\"10\",\"hisCouponName\":\"新人券\",\"hisCouponType\":2}");
        // The extra is keyed campaginId exactly, and the service request carries it as campaignId.
        ShareActivity share = launch(new Intent(app, ShareActivity.class).putExtra("campaginId", "9"));
        waitFor(() -> "ABC123".equals(((TextView) share.findViewById(R.id.tv_share_code)).getText().toString()));
        return share;
    }

    /**
     * Gives View.VISIBLE, INVISIBLE or GONE for the view with that id.
     */
    private static int shown(ShareActivity share, int id) {
        return share.findViewById(id).getVisibility();
    }

    @Test
    public void shareInfoIsShownAndSharedToMoments() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Without this package, sharing sends nothing and only a toast appears, as the second test
        // shows.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        ShareActivity share = open(1);
        assertEquals("9", server.requests(ApiUrls.SHARE_CAMPAIGN).get(0).get("campaignId"));
        assertEquals("您得8折租车券,Ta得10元新人券", ((TextView) share.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("8", ((TextView) share.findViewById(R.id.tv_share_money)).getText().toString());
        assertEquals(View.VISIBLE, shown(share, R.id.tv_rebate));
        assertEquals(View.GONE, shown(share, R.id.tv_money_unit));

        share.findViewById(R.id.pll_share2circle).performClick();
        // Each share arrives as a started Intent whose extras are the request's fields, so the
        // Robolectric shadow can inspect it.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        // Scene 1 is Moments, and the chat button further down gives scene 0.
        assertEquals(1, sent.getIntExtra("scene", -1));
        // The page URL is server.url() plus the campaign's "his" fields and the share code, with
        // the app name and coupon name percent-encoded as UTF-8.
        assertEquals(server.url() + "/shareCampaign/share?companyId=c1&appName=%E7%A7%9F%E8%BD%A6&campaignId=9&hisFaceAmount=10"
                + "&hisCouponName=%E6%96%B0%E4%BA%BA%E5%88%B8&sharedCode=ABC123&hisCouponType=2", sent.getStringExtra("webpageUrl"));
        assertEquals("租车优惠券来啦", sent.getStringExtra("title"));
        assertEquals("畅享分时租赁 租车红包来袭", sent.getStringExtra("description"));
        assertNotNull(sent.getByteArrayExtra("thumbData"));

        share.findViewById(R.id.pll_share2wechat).performClick();
        assertEquals(0, shadowOf(app).getNextStartedActivity().getIntExtra("scene", -1));
    }

    @Test
    public void amountCouponShowsMoneyUnitAndWithoutWeChatNothingIsSent() throws Exception {
        ShareActivity share = open(2);
        assertEquals(View.GONE, shown(share, R.id.tv_rebate));
        assertEquals(View.VISIBLE, shown(share, R.id.tv_money_unit));
        assertTrue(((TextView) share.findViewById(R.id.tv_money)).getText().toString().startsWith("您得8元"));
        share.findViewById(R.id.pll_share2circle).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Nothing was started because WeChat is not installed.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void serviceFailureIsToldAndConfirmingClosesTheScreen() throws Exception {
        server.fail(ApiUrls.SHARE_CAMPAIGN, "ec1", "活动已结束");
        ShareActivity share = launch(new Intent(app, ShareActivity.class).putExtra("campaginId", "9"));
        // The dialog appears only once the failed reply is delivered, so the test waits for one
        // that contains the service's msg.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("活动已结束"));
        assertEquals("温馨提示\n活动已结束\n确定\n", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // With no campaign data loaded, sharing is refused with a toast instead of reaching
        // WeChat.
        share.findViewById(R.id.pll_share2wechat).performClick();
        assertEquals("没有获取到信息，分享失败！", ShadowToast.getTextOfLatestToast());
        // Pressing the dialog's confirm button closes the whole screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void fadeBitmapBlendsOverWhite() {
        // The three pixels are: half-transparent black, fully transparent colour and opaque
        // colour.
        Bitmap source = Bitmap.createBitmap(new int[]{Color.argb(128, 0, 0, 0), Color.argb(0, 10, 20, 30),
                Color.rgb(200, 10, 0)}, 3, 1, Bitmap.Config.ARGB_8888);
        Bitmap faded = ShareActivity.fadeBitmap(source);
        // Black at alpha 128 over white gives 255 × (255 − 128) / 255 = 127 per channel. A fully
        // transparent pixel turns pure white whatever its colour, and an opaque pixel is
        // unchanged.
        assertEquals(Color.rgb(127, 127, 127), faded.getPixel(0, 0));
        assertEquals(Color.WHITE, faded.getPixel(1, 0));
        assertEquals(Color.rgb(200, 10, 0), faded.getPixel(2, 0));
    }
}
