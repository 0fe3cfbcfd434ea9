/*
 * Connects the gallery's pager and indicator fields to the views with matching ids under a root
 * view, which is the window's decor view when none is given, and clears both fields again on
 * unbind.
 */
package com.yc.dwf360.controller;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrania.jixiansc.R;

import me.relex.circleindicator.CircleIndicator;

public class GameImageGalleryActivity_ViewBinding implements Unbinder {
  private GameImageGalleryActivity target;

  public GameImageGalleryActivity_ViewBinding(GameImageGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GameImageGalleryActivity_ViewBinding(GameImageGalleryActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    GameImageGalleryActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicator = null;
  }
}
