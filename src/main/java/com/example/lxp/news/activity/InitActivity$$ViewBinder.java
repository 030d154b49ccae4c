/*
 * ButterKnife binder for InitActivity. bind looks up the required init_view in the source and
 * casts it into the target's sildingFinishLayout, failing with the given field description if the
 * view is absent. unbind clears that field.
 */
package com.example.lxp.news.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.example.lxp.news.R;

public class InitActivity$$ViewBinder<T extends InitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.init_view, "field 'sildingFinishLayout'");
    target.sildingFinishLayout = finder.<RelativeLayout>castView(view, R.id.init_view, "field 'sildingFinishLayout'");
  }

  @Override public void unbind(T target) {
    target.sildingFinishLayout = null;
  }
}
