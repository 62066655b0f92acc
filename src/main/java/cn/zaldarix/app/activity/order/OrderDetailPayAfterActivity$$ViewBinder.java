/*
 * Copies ten views from the activity's layout into the activity's matching fields, and clears
 * those fields again. bind looks up each view by its resource id through the Finder, then casts it
 * to the field's declared type. findRequiredView fails, quoting the field description, when the id
 * is missing from the source. unbind nulls the same ten fields so the activity no longer holds its
 * views.
 */
package cn.zaldarix.app.activity.order;

import android.view.View;

import butterknife.ButterKnife;

import cn.zaldarix.rango.R;

public class OrderDetailPayAfterActivity$$ViewBinder<T extends OrderDetailPayAfterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for the views, here the activity. The quoted string passed with
   * each id only labels the error raised when lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.pll_should_pay, "field 'pll_should_pay'");
    target.pll_should_pay = finder.castView(view, R.id.pll_should_pay, "field 'pll_should_pay'");
    view = finder.findRequiredView(source, R.id.tv_money_amount, "field 'tv_money_amount'");
    target.tv_money_amount = finder.castView(view, R.id.tv_money_amount, "field 'tv_money_amount'");
    view = finder.findRequiredView(source, R.id.tv_money_total, "field 'tv_money_total'");
    target.tv_money_total = finder.castView(view, R.id.tv_money_total, "field 'tv_money_total'");
    view = finder.findRequiredView(source, R.id.tv_count_money, "field 'tv_count_money'");
    target.tv_count_money = finder.castView(view, R.id.tv_count_money, "field 'tv_count_money'");
    view = finder.findRequiredView(source, R.id.tv_money_should_pay, "field 'tv_money_should_pay'");
    target.tv_money_should_pay = finder.castView(view, R.id.tv_money_should_pay, "field 'tv_money_should_pay'");
    view = finder.findRequiredView(source, R.id.rv_detail, "field 'rv_detail'");
    target.rv_detail = finder.castView(view, R.id.rv_detail, "field 'rv_detail'");
    view = finder.findRequiredView(source, R.id.prl_subsidiary, "field 'prl_subsidiary'");
    target.prl_subsidiary = finder.castView(view, R.id.prl_subsidiary, "field 'prl_subsidiary'");
    view = finder.findRequiredView(source, R.id.tv_subsidiary_count_money, "field 'tv_subsidiary_count_money'");
    target.tv_subsidiary_count_money = finder.castView(view, R.id.tv_subsidiary_count_money, "field 'tv_subsidiary_count_money'");
    view = finder.findRequiredView(source, R.id.prl_gotonext, "field 'prl_gotonext'");
    target.prl_gotonext = finder.castView(view, R.id.prl_gotonext, "field 'prl_gotonext'");
  }

  /**
   * This must mirror bind field for field. A field bound above but not cleared here would keep its
   * view referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.pll_should_pay = null;
    target.tv_money_amount = null;
    target.tv_money_total = null;
    target.tv_count_money = null;
    target.tv_money_should_pay = null;
    target.rv_detail = null;
    target.prl_subsidiary = null;
    target.tv_subsidiary_count_money = null;
    target.prl_gotonext = null;
  }
}
