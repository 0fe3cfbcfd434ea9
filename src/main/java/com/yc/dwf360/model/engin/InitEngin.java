package com.yc.dwf360.model.engin;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.kk.securityhttp.domain.ResultInfo;
import com.kk.securityhttp.net.contains.HttpConfig;
import com.yc.dwf360.constant.Config;
import com.yc.dwf360.model.bean.InitInfo;
import com.yc.uuid.UDID;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches the server config.
 */
public class InitEngin {
    private Context mContext;

    public InitEngin(Context context) {
        this.mContext = context;
    }

    /**
     * POSTs the device id (plus HttpConfig's default params) to Config.INIT_URL on an io thread;
     * the answer, or the error, arrives on the main thread.
     */
    public Observable<ResultInfo<InitInfo>> getInitInfo() {
        return Observable.fromCallable(() -> {
            Map<String, String> params = new HashMap<>();
            params.put("imei", UDID.getInstance(mContext).getUid());
            return HttpConfig.<InitInfo>post(Config.INIT_URL, params, new TypeReference<ResultInfo<InitInfo>>() {
            }.getType());
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
