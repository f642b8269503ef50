/*
 * Process-wide singleton that tracks a link request's timeout and asks a remote status listener
 * for link state. sendRequest wraps type and threshold as JSON under "Links" and sends it as a
 * "CT3" status change. checkTimeout measures elapsed time from startTime, requests again during
 * the final second before the deadline, and on expiry sends once more and clears linkInfo.
 */
package app.gnss.observation;

import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.fusion.RemoteProcessHelper;
import com.amap.location.support.security.gnssrtk.LinkInfo;
import com.amap.location.support.util.TextUtils;

import org.json.JSONObject;

/**
 * 基站状态监听
 */
public class LinkStatusMonitor {

    private static volatile  LinkStatusMonitor instance = null;
    private static Object lock = new Object();
    private long startTime;
    private long requestTime;
    private long linkType;

    private int timeoutMillis = 6000;

    private LinkInfo linkInfo;
    private String label;

    private LinkStatusMonitor(){

    }

    /**
     * Double-checked locking; instance is volatile so other threads see a fully built object.
     */
    public static LinkStatusMonitor getInstance() {
        if(instance == null) {
            synchronized (lock) {
                if(instance == null){
                    instance = new LinkStatusMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing without a registered listener and swallows JSON errors; requestID is the send
     * time in milliseconds, also kept in requestTime.
     */
    private void sendRequest(int type, int threshold){
        if(RemoteProcessHelper.getStatusListener() == null) return;
        try{
            JSONObject reqInfo = new JSONObject();
            reqInfo.put("requestType", 0);
            requestTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            reqInfo.put("requestID", String.valueOf(requestTime));
            linkType = type;
            reqInfo.put("linkType", type);
            reqInfo.put("ext", String.valueOf(threshold));

            JSONObject sdkReq = new JSONObject();
            sdkReq.put("sdkRequestInfo", reqInfo);
            JSONObject jo = new JSONObject();
            jo.put("Links", sdkReq.toString());
            RemoteProcessHelper.getStatusListener().onStatusChanged("CT3", -1L, -1L, jo);
        }catch (Exception e){
            //ignore
        }

    }


    public long getDeadlineMillis(){
        return startTime + timeoutMillis;
    }

    /**
     * 校验是否超时
     */
    public boolean checkTimeout(long currentTime){
        // With the 6000 ms timeout, 5500 ms elapsed re-sends and returns true, while 6500 ms
        // sends, clears linkInfo and returns false.
        long timeDiff = currentTime - startTime;
        if(timeDiff > timeoutMillis) {
            sendRequest(-1, GnssAlgoConfig.softLinkDistance);
            linkInfo = null;
            return false;
        }
        if(timeDiff > timeoutMillis - 1000) sendRequest(-1, GnssAlgoConfig.softLinkDistance);
        return true;
    }


    public String getLabel(){
        // Never returns null; an empty or missing label yields an empty string.
        return TextUtils.isEmpty(label)?"":label;
    }

    public LinkInfo getLinkInfo(){
        return linkInfo;
    }
}
