/*
 * Binds the loading dialog's message text and process layout by id under a root view, by default
 * the dialog window's decor view, and nulls both fields on unbind.
 */
package com.yc.dwf360.controller;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrania.jixiansc.R;

public class LoadingDialog_ViewBinding implements Unbinder {
  private LoadingDialog target;

  public LoadingDialog_ViewBinding(LoadingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoadingDialog_ViewBinding(LoadingDialog target, View source) {
    this.target = target;

    target.mMessageTv = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageTv'", TextView.class);
    target.mProcessView = Utils.findRequiredViewAsType(source, R.id.ll_process, "field 'mProcessView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoadingDialog target = this.target;
    // A second unbind finds target already null and throws, so bindings are released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageTv = null;
    target.mProcessView = null;
  }
}
