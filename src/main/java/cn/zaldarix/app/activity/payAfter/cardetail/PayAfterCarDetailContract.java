/*
 * Splits the page into a view, which the fragment implements, and a presenter that makes the
 * requests and calls back into the view for loading state, prices and navigation.
 */
package cn.zaldarix.app.activity.payAfter.cardetail;

import android.app.Activity;
import android.os.Bundle;

import cn.zaldarix.app.bean.DividCarDetailBean2;

import java.util.Map;

/**
 * The pay-after car detail page: what the view shows and what the presenter does.
 */
public interface PayAfterCarDetailContract {

    interface PayAfterCarDetailView {
        void setPresenter(Presenter presenter);

        void showToast(String msg);

        void showLoading(String msg);

        void hideLoading();

        void setTitle(String title);

        void setNoNetState(boolean state);

        void openStationMap(String data);

        void gotoLogin();

        /**
         * Read by submitOrder when the request is built, so the order is sent with the view's
         * current choices.
         */
        Map<String, String> getOrderParams();

        Activity getHostActivity();

        void navigateTo(int requestCode, Class<?> clazz, Bundle bundle);

        void finishActivity();

        /**
         * Checked first when a car detail arrives. True selects showRegionalPrice over both combo
         * and normal prices.
         */
        boolean hasRegionalId();

        void showNormalPrice(DividCarDetailBean2 carDetail);

        void showComboPrice(DividCarDetailBean2.ComboInfo comboInfo);

        void showRegionalPrice(DividCarDetailBean2 carDetail);

        void showCarDetail(DividCarDetailBean2 carDetail);
    }

    interface Presenter {
        /**
         * comboId may be empty. In that case the presenter shows normal prices, unless
         * hasRegionalId holds.
         */
        void loadCarDetail(String carId, String comboId, String businessType);

        void loadStations(String carId);

        void submitOrder();
    }
}
