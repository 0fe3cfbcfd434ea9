/*
 * Formats one ad event as the line id,type,idType,ad,reason, passes it to LogUtil.msg, then sends
 * it through LogSDK on a new thread so the caller never waits on the UDP send.
 */
package com.yc.dwf360.log;

import com.kk.utils.LogUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AdLog {
    public static void sendLog(String ip,final int port,String type,String id,String idType,String ad,String reason){
        final String log = id+","+type+","+idType+","+ad+","+reason;
        LogUtil.msg("adlog:"+log);
        Observable.just(log)
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1<String>() {
            @Override
            public void call(String msg) {
                LogSDK.getInstance().send(ip,port,msg);
            }
        });

    }
}
