/*
 * Holds a live-stream user's profile, streaming state and CDN server list, and builds RTMP play
 * URLs for the stream id. The nested ChatItem carries one chat message. getCDNLivingURL hands out
 * a different CDN server on each call and falls back to getLivingURL's fixed base URL when the
 * list is null or empty.
 */
package com.rennofen.android.protocol.data;

import com.lsk.rennofen.domain.MessageDefine;

import java.util.ArrayList;
import java.util.List;

public class LivingUser {
    /**
     * Non-static inner class, so each instance needs an enclosing LivingUser (outer.new
     * ChatItem()).
     */
    public class ChatItem {
        public boolean isMe = false;
        public String content;
        public String id;
        public String name;
        public String curTime;
        public String headUrl = null;
        public MessageDefine.SXJMessageType msgType;
        public MessageDefine.SXJAcctType accType;
        public boolean isFlower = false;
        public boolean bIsRedPackage=false;
        public int flowerCount = 0;
    }
    public int accType = 0;
    public String iconUrl = null;
    public String id = null;
    public String usrname = null;
    public String nickname = null;
    public int score = 0;
    public int integral = 0;
    public int sex = 0;
    public int flowerNum = 0;
    public boolean bIsLiving = false;
    public boolean bTeacherOffline = false;
    public String sLivingId = null;
    public List<String> lstCDNServer = new ArrayList<String>();
    /**
     * Index of the server the next getCDNLivingURL call uses; it must stay below
     * lstCDNServer.size() or get throws.
     */
    public int nCurrentCDN = 0;
    private static final String sLivingUrl = "rtmp://video.streaming.example:1935/live/";
    public String getCDNLivingURL(){
        if(lstCDNServer==null || lstCDNServer.size()==0)
            return getLivingURL();

        // rotate through the CDN servers on each call
        String url = "rtmp://"+lstCDNServer.get(nCurrentCDN)+":1935/live?vhost=video.streaming.example/"+sLivingId;
        // Advance and wrap: with three servers, successive calls use indexes 0, 1, 2, 0.
        nCurrentCDN++;
        if(nCurrentCDN>=lstCDNServer.size())
            nCurrentCDN = 0;
        return url;
    }
    /**
     * Single-server form: the fixed base prefix with sLivingId appended.
     */
    public String getLivingURL(){
        return sLivingUrl+sLivingId;
    }
}
