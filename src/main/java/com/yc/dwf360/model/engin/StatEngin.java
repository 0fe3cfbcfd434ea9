package com.yc.dwf360.model.engin;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.kk.securityhttp.domain.ResultInfo;
import com.kk.securityhttp.net.contains.HttpConfig;
import com.kk.utils.LogUtil;
import com.yc.dwf360.constant.Config;
import com.yc.uuid.UDID;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reports statistics events.
 */
public class StatEngin {
    private Context mContext;

    public StatEngin(Context context) {
        this.mContext = context;
    }

    /**
     * POSTs the event id and the device id to Config.STAT_URL on an io thread. A failed request is
     * only logged and the Observable completes without items, so callers may subscribe without an
     * error handler.
     */
    public Observable<ResultInfo<String>> addLog(String eventId) {
        return Observable.fromCallable(() -> {
            Map<String, String> params = new HashMap<>();
            params.put("event_id", eventId);
            params.put("imei", UDID.getInstance(mContext).getUid());
            return HttpConfig.<String>post(Config.STAT_URL, params, new TypeReference<ResultInfo<String>>() {
            }.getType());
        }).onErrorResumeNext(e -> {
            LogUtil.msg("addLog " + eventId + " failed: " + e);
            return Observable.<ResultInfo<String>>empty();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
