/*
 * Channel attribution fields that App copies into default HTTP parameters; agent_id starts as
 * "default".
 */
package com.kk.securityhttp.domain;

import com.yc.dwf360.model.bean.GameInfo;

public class ChannelInfo {

    public String agent_id = "default";
    public String from_id;
    public String author;
    public GameInfo tuiInfo;
}
