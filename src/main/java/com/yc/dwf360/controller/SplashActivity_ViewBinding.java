/*
 * Fills SplashActivity's four view fields by id from a view tree, by default the window's decor
 * view, and nulls them again in unbind.
 */
package com.yc.dwf360.controller;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrania.jixiansc.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has the wrong type, and the string names the
    // field in that error.
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFrameLayout'", FrameLayout.class);
    target.loadingIv = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingIv'", ImageView.class);
    target.appNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'appNameTv'", TextView.class);
    target.skipTv = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'skipTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // unbind can run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.loadingIv = null;
    target.appNameTv = null;
    target.skipTv = null;
  }
}
