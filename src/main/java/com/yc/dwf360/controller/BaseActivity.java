package com.yc.dwf360.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yc.dwf360.App;
import com.yc.dwf360.core.DownloadManager;
import com.yc.dwf360.helper.PermissionHelper;
import com.yc.dwf360.log.AdLog;
import com.yc.dwf360.model.bean.InitInfo;
import com.yc.dwf360.model.engin.StatEngin;
import com.yc.uuid.UDID;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of every screen: sets the layout, binds the views, and registers with EventBus when the
 * screen has @Subscribe methods.
 */
public abstract class BaseActivity extends Activity {

    protected LoadingDialog loadingDialog;
    protected StatEngin statEngin;
    private PermissionHelper permissionHelper;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        statEngin = new StatEngin(this);
        // EventBus throws for a subscriber without @Subscribe methods.
        if (hasSubscribeMethod()) {
            EventBus.getDefault().register(this);
        }
        // initViews may start a download, which needs the current activity.
        DownloadManager.setContext(new WeakReference<>(this));
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Hides the status bar and the navigation bar.
     */
    protected void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Reports an ad event ("show", "click") to the config's ad_report address; nothing is sent
     * when the config has none.
     */
    protected void sendLog(String type) {
        InitInfo initInfo = App.getApp().getInitInfo();
        if (initInfo.getUploadLogInfo() == null) {
            return;
        }
        AdLog.sendLog(initInfo.getIp(), initInfo.getUploadLogInfo().getPort(), type,
                UDID.getInstance(this).getUid(), "udid", App.getApp().getKpType(), getClass().getSimpleName());
    }

    public PermissionHelper getPermissionHelper() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper();
        }
        return permissionHelper;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getPermissionHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DownloadManager.setContext(new WeakReference<>(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Looks for an @Subscribe method in this class and its superclasses up to BaseActivity.
     */
    private boolean hasSubscribeMethod() {
        for (Class<?> clazz = getClass(); clazz != null && clazz != BaseActivity.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
