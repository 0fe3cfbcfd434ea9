/*
 * Main screen built around one promoted game. It picks the game from channel info or init info,
 * fills the detail views, starts the download on open, and lets bus events refresh the download
 * button. Acting on a finished download is gated behind reward videos, counted in the app-wide
 * seeRewardCount, while interstitial and splash ads arrive as bus events. Each ad type keeps its
 * own showing flag and retry counter in fields, and the reward flag also blocks the other two
 * types while a video runs.
 */
package com.yc.dwf360.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jakewharton.rxbinding4.view.RxView;
import com.kk.securityhttp.domain.GoagalInfo;
import com.kk.utils.VUiKit;
import com.solrania.jixiansc.R;
import com.yc.dwf360.App;
import com.yc.dwf360.ad.core.AdCallback;
import com.yc.dwf360.ad.core.AdError;
import com.yc.dwf360.ad.core.AdType;
import com.yc.dwf360.ad.core.SAdSDK;
import com.yc.dwf360.compat.ToastCompat;
import com.yc.dwf360.core.DownloadManager;
import com.yc.dwf360.core.DownloadStatus;
import com.yc.dwf360.model.bean.EventAdInsert;
import com.yc.dwf360.model.bean.EventAdSplash;
import com.yc.dwf360.model.bean.GameInfo;
import com.yc.dwf360.model.bean.InitInfo;
import com.yc.dwf360.utils.CommonUtils;
import com.yc.dwf360.utils.DownloadUtils;
import com.yc.dwf360.view.adapters.GameGuessLikeAdapter;
import com.yc.dwf360.view.adapters.GamePPTAdapter;
import com.yc.dwf360.view.wdigets.DownloadButton;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.fl_ad_container)
    FrameLayout mFrameLayout;
    /**
     * Every assignment in this class sets 0; reward dismissals and final failures add to
     * seeRewardCount only while it is 0.
     */
    private int adPosition = 0;
    @BindView(R.id.cl_splash)
    View splashContainer;
    @BindView(R.id.cl_ad_stub)
    View adView;

    @BindView(R.id.iv_game_icon)
    ImageView gameIconIv;
    @BindView(R.id.tv_game_name)
    TextView gameNameTv;
    @BindView(R.id.tv_game_size)
    TextView gameSizeTv;
    @BindView(R.id.tv_game_system)
    TextView gameSystemTv;
    @BindView(R.id.tv_game_type)
    TextView gameTypeTv;
    @BindView(R.id.tv_game_time)
    TextView gameTimeTv;
    @BindView(R.id.db_game)
    DownloadButton downloadButton;
    @BindView(R.id.rv_game_ppt)
    RecyclerView gamePPTRV;
    @BindView(R.id.rv_game_guess_like)
    RecyclerView gameGuessLikeRV;
    private GamePPTAdapter gamePPTAdapter;
    private GameGuessLikeAdapter gameGuessLikeAdapter;
    /**
     * Stays null when neither source supplies a game; setInfo then fills nothing and leaves the
     * download button without a click handler.
     */
    GameInfo tuiInfo = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        setFullScreen();
        // Once a reward video has been counted, the ad stub is hidden for the life of this screen.
        if (App.getApp().getSeeRewardCount() >= 1) {
            adView.setVisibility(View.GONE);
        }
        // throttleFirst drops taps within 500 ms of an accepted one; the count is checked again at
        // tap time because earlier videos may have raised it.
        RxView.clicks(adView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(unit -> {
            if (App.getApp().getSeeRewardCount() < 1) {
                adPosition = 0;
                loadingDialog.show("加载中...");
                showRewardVideoAd(App.getApp().getJlspType());
            }
        });
        setInfo();
        // Event "3" is logged on every initViews; the request runs only because subscribe() is
        // called.
        statEngin.addLog("3").subscribe();
    }

    private void setDownloadBtnInfo(GameInfo info) {
        downloadButton.setProcess(DownloadUtils.getDownloadProcess(info), info.getDownloadStatus());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownload(GameInfo info) {
        setDownloadBtnInfo(info);
        // DOWNLOADED or INSTALLED logs event 5 and shows an interstitial 2 s later. The same pair
        // gates the download button in setInfo.
        if (info.getDownloadStatus() == DownloadStatus.DOWNLOADED || info.getDownloadStatus() == DownloadStatus.INSTALLED) {
            statEngin.addLog("5").subscribe();
            // Each DOWNLOADED or INSTALLED event queues its own interstitial; isInsertAdShowing
            // drops the extra ones that land while one is up.
            VUiKit.postDelayed(2000, () -> {
                showInsertAd();
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInsertAd(EventAdInsert info) {
        // A request arriving during a reward video is dropped, not queued.
        if (isRewardAdShowing) {
            return;
        }
        showInsertAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplashAd(EventAdSplash info) {
        // Same rule for splash requests: dropped while a reward video runs.
        if (isRewardAdShowing) {
            return;
        }
        showSplashAd();
    }

    private void setInfo() {
        // Channel info wins only when it carries both an agent_id and a game; otherwise the game
        // comes from init info, and if that has none either, tuiInfo keeps its previous value
        // (null on the first call).
        if (GoagalInfo.get().channelInfo != null && GoagalInfo.get().channelInfo.agent_id != null && GoagalInfo.get().channelInfo.tuiInfo != null) {
            tuiInfo = GoagalInfo.get().channelInfo.tuiInfo;
        } else {
            if (App.getApp().getInitInfo().getTuiInfo() != null) {
                tuiInfo = App.getApp().getInitInfo().getTuiInfo();
            }
        }
        if (tuiInfo != null) {
            gameNameTv.setText(tuiInfo.getName() + " 官方版");
            gameSizeTv.setText("大小: " + DownloadUtils.getHrSize(tuiInfo.getSize()));
            try {
                // Shows today's date in the device's default locale, keeping only the text before
                // the first space; any formatting error leaves the field as laid out.
                String time = DateFormat.getDateTimeInstance().format(new Date());
                if (time != null) {
                    String[] times = time.split(" ");
                    gameTimeTv.setText("时间: " + times[0]);
                }
            } catch (Exception e) {
            }
            setupGamepptRV(tuiInfo.getImgs());
            setupGameGuessLikeRV(tuiInfo);

            // The download section of init info overrides the package name and APK URL carried by
            // the game, before the game is handed to DownloadManager.
            InitInfo info = App.getApp().getInitInfo();
            if (info != null && info.getDownloadInfo() != null) {
                tuiInfo.setPackageName(info.getDownloadInfo().getPackageName());
                tuiInfo.setApkUrl(info.getDownloadInfo().getApkUrl());
            }
            DownloadManager.setGameInfo(tuiInfo, this);
            setDownloadBtnInfo(tuiInfo);
            // The download starts on open unless the game is already DOWNLOADED or INSTALLED.
            if (!(tuiInfo.getDownloadStatus() == DownloadStatus.DOWNLOADED || tuiInfo.getDownloadStatus() == DownloadStatus.INSTALLED)) {
                DownloadManager.download(tuiInfo, true, null);
                statEngin.addLog("4").subscribe();
            }
            // Event "6" is logged on every accepted tap, but the tap acts only on a DOWNLOADED or
            // INSTALLED game. At seeRewardCount 0 to 2 it plays a reward video; from 3 it calls
            // download. Trace: tap at 0, video dismissed, count becomes 1; next tap, count becomes
            // 2, which chains a second video, count becomes 3; the third tap downloads.
            RxView.clicks(downloadButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(unit -> {
                statEngin.addLog("6").subscribe();
                if (tuiInfo.getDownloadStatus() == DownloadStatus.DOWNLOADED
                        || tuiInfo.getDownloadStatus() == DownloadStatus.INSTALLED) {
                    if (App.getApp().getSeeRewardCount() <= 2) {
                        adPosition = 0;
                        loadingDialog.show("加载中...");
                        showRewardVideoAd(App.getApp().getJlspType());
                    } else {
                        // The init info captured in setInfo refills an empty package name before
                        // the download call.
                        if (TextUtils.isEmpty(tuiInfo.getPackageName())) {
                            if (info != null && info.getDownloadInfo() != null) {
                                tuiInfo.setPackageName(info.getDownloadInfo().getPackageName());
                            }
                        }
                        DownloadManager.download(tuiInfo);
                    }
                }
            });
        }
    }

    /**
     * The row scrolls only sideways and leaves vertical gestures to the page; tapping a screenshot
     * opens the gallery at that index. images must be an ArrayList, since it is cast for the
     * intent extra.
     */
    private void setupGamepptRV(List<String> images) {
        gamePPTAdapter = new GamePPTAdapter(images);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gamePPTRV.setNestedScrollingEnabled(false);
        gamePPTRV.setLayoutManager(linearLayoutManager);
        gamePPTRV.setAdapter(gamePPTAdapter);
        gamePPTAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(MainActivity.this, GameImageGalleryActivity.class);
                intent.putStringArrayListExtra("images", (ArrayList<String>) images);
                intent.putExtra("position", position);
                intent.putExtra("type", 2);
                startActivity(intent);
                CommonUtils.findActivity(MainActivity.this).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    /**
     * The same game object fills four rows. The first tap on a row view tags it and plays a reward
     * video; a later tap on that tagged view downloads the row's game. adPosition is not touched
     * here, so the video counts toward seeRewardCount under its current value.
     */
    private void setupGameGuessLikeRV(GameInfo game) {
        List<GameInfo> games = new ArrayList<>();
        games.add(game);
        games.add(game);
        games.add(game);
        games.add(game);
        gameGuessLikeAdapter = new GameGuessLikeAdapter(games);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gameGuessLikeRV.setNestedScrollingEnabled(false);
        gameGuessLikeRV.setLayoutManager(linearLayoutManager);
        gameGuessLikeRV.setAdapter(gameGuessLikeAdapter);
        gameGuessLikeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                GameInfo info = (GameInfo) adapter.getData().get(position);
                if (view.getTag() == null) {
                    view.setTag("ad");
                    loadingDialog.show("加载中...");
                    String type = App.getApp().getJlspType();
                    showRewardVideoAd(type);
                } else {
                    DownloadManager.download(info);
                }
            }
        });
    }

    private void showTips() {
        ToastCompat.showTips(this, "完整观看完广告，可免费使用" + App.getApp().getAppName() + "软件");
    }

    /**
     * Set for the whole reward flow, from the request to dismiss, complete or final failure; the
     * bus handlers for interstitial and splash ads also read it.
     */
    private boolean isRewardAdShowing = false;
    /**
     * Post-decrement gives four attempts: failures at 3, 2 and 1 retry, and the failure at 0 gives
     * up and resets the counter to 3. Success does not reset it, so a later request may start with
     * fewer retries.
     */
    private int rewardAdRetryCount = 3;

    private void showRewardVideoAd(String jlspType) {
        if (isRewardAdShowing) {
            return;
        }
        ToastCompat.setShow(true);
        // Raised before the SDK call so a nested or repeated call returns at the guard above.
        isRewardAdShowing = true;
        SAdSDK.getImpl(jlspType).showAd(this, AdType.VIDEO_REWARD, new AdCallback() {
            @Override
            public void onDismissed() {
                loadingDialog.dismiss();
                isRewardAdShowing = false;
                ToastCompat.dismissTips();
                // Counting happens here, not in onComplete. When the count lands exactly on 2
                // another video starts at once; a count reached through onNoAd does not chain.
                if (adPosition == 0) {
                    App.getApp().setSeeRewardCount(App.getApp().getSeeRewardCount() + 1);
                    if (App.getApp().getSeeRewardCount() == 2) {
                        loadingDialog.show("加载中...");
                        showRewardVideoAd(App.getApp().getJlspType());
                    }
                }
            }

            @Override
            public void onNoAd(AdError error) {
                // The stub is hidden on any failure, even one that is retried. After the last
                // retry the failure still counts when adPosition is 0: with a count of 2, four
                // failed attempts raise it to 3, and the next download tap calls download
                // directly.
                adView.setVisibility(View.GONE);
                if (rewardAdRetryCount-- > 0) {
                    isRewardAdShowing = false;
                    showRewardVideoAd(jlspType);
                } else {
                    ToastCompat.dismissTips();
                    loadingDialog.dismiss();
                    isRewardAdShowing = false;
                    rewardAdRetryCount = 3;

                    if (adPosition == 0) {
                        App.getApp().setSeeRewardCount(App.getApp().getSeeRewardCount() + 1);
                    }
                    ToastCompat.show(MainActivity.this, "加载激励视频广告错误");
                }
            }

            @Override
            public void onComplete() {
                // Only clears state; the view is not counted here.
                isRewardAdShowing = false;
                loadingDialog.dismiss();
                ToastCompat.dismissTips();
            }

            @Override
            public void onPresent() {
                // Presentation hides the stub and the loading dialog, logs "show" and records the
                // ad type with App.
                adView.setVisibility(View.GONE);
                loadingDialog.dismiss();
                sendLog("show");
                showTips();
                App.getApp().setjlspCount(jlspType);
            }

            @Override
            public void onClick() {
                sendLog("click");
            }

            @Override
            public void onAdSkip() {

            }
        });
    }

    private boolean isInsertAdShowing = false;
    private int insertAdRetryCount = 3;

    private void showInsertAd() {
        // Always requests the "csj" implementation, unlike reward and splash ads, which take their
        // type from App.
        if (isInsertAdShowing) return;
        isInsertAdShowing = true;
        SAdSDK.getImpl("csj").showAd(this, AdType.INSERT, new AdCallback() {
            @Override
            public void onDismissed() {
                isInsertAdShowing = false;
            }

            @Override
            public void onNoAd(AdError error) {
                if (insertAdRetryCount-- > 0) {
                    // Cleared first, otherwise the retry would return at once.
                    isInsertAdShowing = false;
                    showInsertAd();
                } else {
                    // Retries follow the same counter rule as reward videos: four attempts, then
                    // reset.
                    insertAdRetryCount = 3;
                    isInsertAdShowing = false;
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPresent() {
                sendLog("show");
            }

            @Override
            public void onClick() {
                sendLog("click");
            }

            @Override
            public void onAdSkip() {

            }
        });
    }

    private boolean isSplashAdShowing = false;
    private int splashAdRetryCount = 3;

    private void showSplashAd() {
        if (isSplashAdShowing) return;
        isSplashAdShowing = true;
        // The splash container is made visible before the request and hidden again on dismiss,
        // skip, click or final failure.
        splashContainer.setVisibility(View.VISIBLE);
        String type = App.getApp().getKpType();
        SAdSDK.getImpl(type).showAd(this, AdType.SPLASH, new AdCallback() {
            @Override
            public void onDismissed() {
                splashContainer.setVisibility(View.GONE);
                isSplashAdShowing = false;
            }

            @Override
            public void onNoAd(AdError error) {
                if (splashAdRetryCount-- > 0) {
                    // Cleared first, otherwise the retry would return at once.
                    isSplashAdShowing = false;
                    showSplashAd();
                } else {
                    splashAdRetryCount = 3;
                    isSplashAdShowing = false;
                    splashContainer.setVisibility(View.GONE);
                    // A final failure records the splash type with App just as a presented ad
                    // does.
                    App.getApp().setKpCount(type);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPresent() {
                sendLog("show");
                App.getApp().setKpCount(type);
            }

            @Override
            public void onClick() {
                sendLog("click");
                // A click is handled like a dismissal: the container is hidden and the flag
                // cleared.
                splashContainer.setVisibility(View.GONE);
                isSplashAdShowing = false;
            }

            @Override
            public void onAdSkip() {
                splashContainer.setVisibility(View.GONE);
                isSplashAdShowing = false;
            }
        }, mFrameLayout);
    }

    /**
     * Time of the last back press that showed the exit prompt; starting at 0 makes the first press
     * always prompt.
     */
    private long clickTime = 0;

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. Presses at 0 and 1500 ms end the process; presses at 0
        // and 2500 ms only prompt again. System.exit stops the whole process, not just this
        // screen.
        if (System.currentTimeMillis() - clickTime > 2000) {
            clickTime = System.currentTimeMillis();
            ToastCompat.show(this, "再按一次退出程序");
        } else {
            finish();
            System.exit(0);
        }
    }
}
