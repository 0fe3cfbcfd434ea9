/*
 * Sends text lines as single UDP datagrams. A lazily created shared instance keeps a default
 * address set by init, which the one- and two-argument send overloads reuse; the three-argument
 * form takes address and port explicitly.
 */
package com.yc.dwf360.log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class LogSDK {
    private String mIp;
    private int mPort;

    public static LogSDK getInstance(){
        if(sInstance == null){
            synchronized (LogSDK.class){
                if(sInstance == null) sInstance = new LogSDK();
            }
        }
        return sInstance;
    }

    public static LogSDK sInstance;

    public void init(String ip, int port){
        this.mIp = ip;
        this.mPort = port;
    }

    public void send(String msg){
        send(mIp,mPort,msg);
    }

    public void send(int port,String msg){
        send(mIp,port,msg);
    }

    /**
     * Opens a fresh socket per message and closes it in finally; lookup or send failures are
     * printed and swallowed, so callers see no error. Broadcast is enabled and bytes use the
     * platform default charset.
     */
    public void send(String ip, int port, String msg){
        DatagramSocket ds = null;
        InetAddress destAddress;
        try {
            destAddress = InetAddress.getByName(ip);
            ds = new DatagramSocket();
            DatagramPacket dp = new DatagramPacket(msg.getBytes(),msg.getBytes().length,destAddress,port);
            ds.setBroadcast(true);
            ds.send(dp);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(ds!=null)
                ds.close();
        }
    }
}
