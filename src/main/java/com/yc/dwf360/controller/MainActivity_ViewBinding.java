/*
 * Fills the main screen's twelve bound fields by looking up each id under a root view, which is
 * the window's decor view when none is given. Typed lookups cast to the field's class, while
 * splashContainer and adView stay plain Views. findRequiredView throws when an id is missing,
 * naming the field in its message. unbind nulls all twelve fields so the screen no longer holds
 * the views.
 */
package com.yc.dwf360.controller;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrania.jixiansc.R;
import com.yc.dwf360.view.wdigets.DownloadButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFrameLayout'", FrameLayout.class);
    // Only the View type is needed, since MainActivity just shows, hides or listens for clicks on
    // these two.
    target.splashContainer = Utils.findRequiredView(source, R.id.cl_splash, "field 'splashContainer'");
    target.adView = Utils.findRequiredView(source, R.id.cl_ad_stub, "field 'adView'");
    target.gameIconIv = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'gameIconIv'", ImageView.class);
    target.gameNameTv = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'gameNameTv'", TextView.class);
    target.gameSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_game_size, "field 'gameSizeTv'", TextView.class);
    target.gameSystemTv = Utils.findRequiredViewAsType(source, R.id.tv_game_system, "field 'gameSystemTv'", TextView.class);
    target.gameTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_game_type, "field 'gameTypeTv'", TextView.class);
    target.gameTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_game_time, "field 'gameTimeTv'", TextView.class);
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.db_game, "field 'downloadButton'", DownloadButton.class);
    target.gamePPTRV = Utils.findRequiredViewAsType(source, R.id.rv_game_ppt, "field 'gamePPTRV'", RecyclerView.class);
    target.gameGuessLikeRV = Utils.findRequiredViewAsType(source, R.id.rv_game_guess_like, "field 'gameGuessLikeRV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared first, so calling unbind twice throws rather than nulling fields on a
    // released screen.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.splashContainer = null;
    target.adView = null;
    target.gameIconIv = null;
    target.gameNameTv = null;
    target.gameSizeTv = null;
    target.gameSystemTv = null;
    target.gameTypeTv = null;
    target.gameTimeTv = null;
    target.downloadButton = null;
    target.gamePPTRV = null;
    target.gameGuessLikeRV = null;
  }
}
