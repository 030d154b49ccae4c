/*
 * Connects MainActivity's view fields and category clicks to the inflated layout through the
 * ButterKnife library. bind looks up each id in the source and casts the view into the matching
 * field of the target. It gives the four category layouts a click listener that forwards to
 * target.onClick. unbind releases the same ten fields so the activity no longer holds those views.
 */
package com.example.lxp.news.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.lxp.news.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so every id
   * here must exist in the layout before bind runs. castView then converts the view to the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.supernews, "field 'title'");
    target.title = finder.castView(view, R.id.supernews, "field 'title'");
    view = finder.findRequiredView(source, R.id.all, "field 'layoutAll' and method 'onClick'");
    target.layoutAll = finder.castView(view, R.id.all, "field 'layoutAll'");
    // DebouncingOnClickListener filters rapid repeat clicks. All four category layouts share
    // target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.technology, "field 'layoutTechnology' and method 'onClick'");
    target.layoutTechnology = finder.castView(view, R.id.technology, "field 'layoutTechnology'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.entertainment, "field 'layoutEntertainment' and method 'onClick'");
    target.layoutEntertainment = finder.castView(view, R.id.entertainment, "field 'layoutEntertainment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.political, "field 'layoutPolitical' and method 'onClick'");
    target.layoutPolitical = finder.castView(view, R.id.political, "field 'layoutPolitical'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textAll, "field 'textAll'");
    target.textAll = finder.castView(view, R.id.textAll, "field 'textAll'");
    view = finder.findRequiredView(source, R.id.textTechnology, "field 'textTechnology'");
    target.textTechnology = finder.castView(view, R.id.textTechnology, "field 'textTechnology'");
    view = finder.findRequiredView(source, R.id.textEntertainment, "field 'textEntertainment'");
    target.textEntertainment = finder.castView(view, R.id.textEntertainment, "field 'textEntertainment'");
    view = finder.findRequiredView(source, R.id.textPolitical, "field 'textPolitical'");
    target.textPolitical = finder.castView(view, R.id.textPolitical, "field 'textPolitical'");
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tips, "field 'tips'");
  }

  /**
   * Clears exactly the fields set in bind; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.layoutAll = null;
    target.layoutTechnology = null;
    target.layoutEntertainment = null;
    target.layoutPolitical = null;
    target.textAll = null;
    target.textTechnology = null;
    target.textEntertainment = null;
    target.textPolitical = null;
    target.tips = null;
  }
}
