/*
 * Binds StatusBar's mStubView to view_stub in the source view. The one-argument form uses the
 * StatusBar itself as source, and unbind clears the field and the target.
 */
package com.yc.dwf360.view.wdigets;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrania.jixiansc.R;

public class StatusBar_ViewBinding implements Unbinder {
  private StatusBar target;

  @UiThread
  public StatusBar_ViewBinding(StatusBar target) {
    this(target, target);
  }

  @UiThread
  public StatusBar_ViewBinding(StatusBar target, View source) {
    this.target = target;

    // The field is a plain View, so no type cast is needed after the lookup.
    target.mStubView = Utils.findRequiredView(source, R.id.view_stub, "field 'mStubView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusBar target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStubView = null;
  }
}
