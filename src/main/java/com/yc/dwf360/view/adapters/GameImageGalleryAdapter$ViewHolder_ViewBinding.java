/*
 * Connects a GameImageGalleryAdapter.ViewHolder to its page view. The constructor finds the
 * required iv_image view, stores it in the holder and routes its clicks through a debouncing
 * listener to the holder's onClick. unbind undoes both steps, and only once.
 */
package com.yc.dwf360.view.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrania.jixiansc.R;

public class GameImageGalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GameImageGalleryAdapter.ViewHolder target;

  private View ivImageView;

  @UiThread
  public GameImageGalleryAdapter$ViewHolder_ViewBinding(final GameImageGalleryAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if iv_image is absent from source, and the message names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onClick'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    // The view is kept here so that unbind can detach the click listener without reading it back
    // from the holder.
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameImageGalleryAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;

    ivImageView.setOnClickListener(null);
    ivImageView = null;
  }
}
