/*
 * Binds DownloadButton's title and progress views from a source view. The one-argument constructor
 * uses the button itself as that source. unbind clears both fields and the stored target.
 */
package com.yc.dwf360.view.wdigets;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrania.jixiansc.R;

public class DownloadButton_ViewBinding implements Unbinder {
  private DownloadButton target;

  @UiThread
  public DownloadButton_ViewBinding(DownloadButton target) {
    this(target, target);
  }

  @UiThread
  public DownloadButton_ViewBinding(DownloadButton target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or if the view found is not of
    // the given class.
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
    target.mProcessView = Utils.findRequiredViewAsType(source, R.id.pb_process, "field 'mProcessView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadButton target = this.target;
    // Calling unbind a second time throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTV = null;
    target.mProcessView = null;
  }
}
