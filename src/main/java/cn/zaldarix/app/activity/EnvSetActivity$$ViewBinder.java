/*
 * Connects EnvSetActivity's annotated fields and click handlers to the views of its layout. bind
 * looks up each view by id in the given source and casts it into the matching field. It also
 * attaches a debouncing click listener to the three buttons whose taps call clearSaveQuit,
 * cleanSetQuit and cleanQuit, and unbind clears the fields again. The activity's ButterKnife.bind
 * call in initView and its unbind call in onDestroy drive the two methods.
 */
package cn.zaldarix.app.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zaldarix.rango.R;

public class EnvSetActivity$$ViewBinder<T extends EnvSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids stops binding with an error
   * that quotes the descriptive string. The string for the first button names both a field and a
   * method because that one view serves both.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.spinner_service, "field 'mSpinnerService'");
    target.mSpinnerService = finder.castView(view, R.id.spinner_service, "field 'mSpinnerService'");
    view = finder.findRequiredView(source, R.id.spinner_comcode, "field 'mSpinnerComcode'");
    target.mSpinnerComcode = finder.castView(view, R.id.spinner_comcode, "field 'mSpinnerComcode'");
    view = finder.findRequiredView(source, R.id.btn_clear_save_quit, "field 'mBtnClearSaveQuit' and method 'clearSaveQuit'");
    target.mBtnClearSaveQuit = finder.castView(view, R.id.btn_clear_save_quit, "field 'mBtnClearSaveQuit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearSaveQuit();
      }
    });
    view = finder.findRequiredView(source, R.id.et_service, "field 'mEtService'");
    target.mEtService = finder.castView(view, R.id.et_service, "field 'mEtService'");
    view = finder.findRequiredView(source, R.id.et_comcode, "field 'mEtComcode'");
    target.mEtComcode = finder.castView(view, R.id.et_comcode, "field 'mEtComcode'");
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'mTvCacheSize'");
    target.mTvCacheSize = finder.castView(view, R.id.tv_cache_size, "field 'mTvCacheSize'");
    // The other two buttons get listeners only, with no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.btn_clear_set_quit, "method 'cleanSetQuit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cleanSetQuit();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_clean_quit, "method 'cleanQuit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cleanQuit();
      }
    });
  }

  /**
   * Only the seven fields are nulled; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mSpinnerService = null;
    target.mSpinnerComcode = null;
    target.mBtnClearSaveQuit = null;
    target.mEtService = null;
    target.mEtComcode = null;
    target.mTvCacheSize = null;
  }
}
