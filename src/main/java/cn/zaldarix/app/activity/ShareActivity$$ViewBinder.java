/*
 * Binds the share screen's toolbar, two share panels and seven text views from the inflated layout
 * into the matching fields of a ShareActivity, and later clears them. bind looks up each id in
 * source with findRequiredView, which fails with an exception naming the field if the id is
 * absent, and then casts the view to the field's type. unbind sets every one of those fields back
 * to null.
 */
package cn.zaldarix.app.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zaldarix.rango.R;

import com.zhy.android.percent.support.PercentLinearLayout;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup appears in the error if that view is missing or
   * has the wrong type, so it must keep naming the field it fills.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.pll_share2circle, "field 'pll_share2circle'");
    target.pll_share2circle = finder.castView(view, R.id.pll_share2circle, "field 'pll_share2circle'");
    view = finder.findRequiredView(source, R.id.pll_share2wechat, "field 'pll_share2wechat'");
    target.pll_share2wechat = finder.castView(view, R.id.pll_share2wechat, "field 'pll_share2wechat'");
    view = finder.findRequiredView(source, R.id.tv_share_code, "field 'tv_share_code'");
    target.tv_share_code = finder.castView(view, R.id.tv_share_code, "field 'tv_share_code'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_share_money, "field 'tv_share_money'");
    target.tv_share_money = finder.castView(view, R.id.tv_share_money, "field 'tv_share_money'");
    view = finder.findRequiredView(source, R.id.tv_share_type, "field 'tv_share_type'");
    target.tv_share_type = finder.castView(view, R.id.tv_share_type, "field 'tv_share_type'");
    view = finder.findRequiredView(source, R.id.tv_money_unit, "field 'tv_money_unit'");
    target.tv_money_unit = finder.castView(view, R.id.tv_money_unit, "field 'tv_money_unit'");
    view = finder.findRequiredView(source, R.id.tv_rebate, "field 'tv_rebate'");
    target.tv_rebate = finder.castView(view, R.id.tv_rebate, "field 'tv_rebate'");
  }

  /**
   * Nulling the fields drops the activity's references to its views once it is torn down;
   * ShareActivity reaches this through ButterKnife.unbind in onDestroy.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.pll_share2circle = null;
    target.pll_share2wechat = null;
    target.tv_share_code = null;
    target.tv_money = null;
    target.tv_share_money = null;
    target.tv_share_type = null;
    target.tv_money_unit = null;
    target.tv_rebate = null;
  }
}
