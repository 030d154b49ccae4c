/*
 * ButterKnife binder for NewsContentActivity. bind fills the sildingFinishLayout and cutover_view
 * fields from required views in the source. It routes clicks on cutover, share and hidden to the
 * single target.onClick, each through ButterKnife's DebouncingOnClickListener. unbind clears only
 * the two fields, so the click listeners stay on their views.
 */
package com.example.lxp.news.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.lxp.news.R;

public class NewsContentActivity$$ViewBinder<T extends NewsContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sildingFinishLayout, "field 'sildingFinishLayout'");
    target.sildingFinishLayout = finder.<LinearLayout>castView(view, R.id.sildingFinishLayout, "field 'sildingFinishLayout'");
    view = finder.findRequiredView(source, R.id.cutover_view, "field 'cutover_view'");
    target.cutover_view = finder.<ImageView>castView(view, R.id.cutover_view, "field 'cutover_view'");
    // The view variable is reused for each lookup, and every findRequiredView fails with its
    // description if that id is absent.
    view = finder.findRequiredView(source, R.id.cutover, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hidden, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.sildingFinishLayout = null;
    target.cutover_view = null;
  }
}
