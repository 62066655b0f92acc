/*
 * Connects PayAfterCarDetailFragment to its layout. bind looks up five required views by id and
 * stores them in the fragment's fields. It also attaches click listeners that call onClickReTry,
 * onClickConfirm and onBack on the fragment. unbind sets the same five fields back to null.
 */
package cn.zaldarix.app.activity.payAfter.cardetail;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zaldarix.app.views.pullzoomview.PullToZoomScrollViewEx;
import cn.zaldarix.rango.R;

public class PayAfterCarDetailFragment$$ViewBinder<T extends PayAfterCarDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
    view = finder.findRequiredView(source, R.id.no_net_ground, "field 'no_net_ground'");
    target.no_net_ground = finder.castView(view, R.id.no_net_ground, "field 'no_net_ground'");
    view = finder.findRequiredView(source, R.id.no_net_repeat, "field 'no_net_repeat' and method 'onClickReTry'");
    target.no_net_repeat = finder.castView(view, R.id.no_net_repeat, "field 'no_net_repeat'");
    // This view is both stored in a field and given a click handler. DebouncingOnClickListener
    // suppresses rapid repeat clicks, so one tap on retry starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClickReTry();
      }
    });
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClickConfirm'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClickConfirm();
      }
    });
    // The back view gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onBack();
      }
    });
  }

  /**
   * Only the fields are cleared here. The click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.toolbar_title = null;
    target.scroll_view = null;
    target.no_net_ground = null;
    target.no_net_repeat = null;
    target.commit = null;
  }
}
