/*
 * Sends signed, encrypted POST requests to a set of back-end endpoints and hands the decrypted
 * replies to a callback, to app settings or to an event bus. Every public method repeats one
 * pattern: a fresh AES key encrypts the JSON body, that key is encrypted with a fixed public key
 * and sent in a header, and a signature over the sorted plain parameters, a nonce and a timestamp
 * in seconds goes with it. The call is queued on OkHttp, so each method returns at once and its
 * result arrives later on an OkHttp worker thread. The response handler decrypts the reply with
 * the same AES key, captured from the enclosing call, after dropping one character from each end.
 * loadDeviceConfig and installDevice both write the ad and audit values into AppSettings and
 * AppConfig, so whichever reply is handled last decides what is stored.
 */
package com.app.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dorvotix.ybbdtqyb.bean.CalendarConfigBean;
import com.dorvotix.ybbdtqyb.bean.CalendarDataBean;
import com.dorvotix.ybbdtqyb.bean.DDDeviceInstallBean;
import com.dorvotix.ybbdtqyb.bean.DDHelpQuestionBean;

import org.greenrobot.eventbus.EventBus;

import event.VideoEvent;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds no per-request state besides the log tag. Each method builds its own key, client and
 * request, so calls on one instance share nothing but the tag.
 */
public class AppApiClient {

    /**
     * Tag for the Log.i lines in this class; loadCalendarList logs its saved JSON under its own
     * literal tag instead.
     */
    private String logTag = "OkHttpGetData";

    /**
     * Posts a behaviour log entry and passes the decrypted reply to callback.onSuccess as a
     * String, unparsed. Encryption and signing run on the caller's thread and can throw before any
     * request is made; everything after enqueue happens asynchronously.
     */
    public void logBehavior(final String gsonMap, final AdManager.ResultCallback callback) throws Exception {
        // A new key for every call. The onResponse handler below must decrypt with this same key,
        // which is why it is captured as an effectively final local rather than generated again.
        String  aesKey = AesUtils.generateAesKey();
        String encryptedData = AesUtils.aesEncrypt(gsonMap, aesKey);
        // The AES key travels encrypted in the X-AesKey header. The server needs it to read the
        // body, and it must encrypt its reply with the same key for the decryption in onResponse
        // to succeed.
        String encryptedKey= RsaUtils.encryptWithPublicKey(aesKey, "MIIBIjANBgkqhkiG9w0MTIPFCGGVML3XOAXUNjIHULPUjoXezjI63qj42Hx5J8tKgTwF9YMq4Isk2prxTqkz6n5rfm8FgdL0XozebVOQ7jWwjhG44AzzbOVRpylQGoqH3UPSrzYaHV0wYM+pSXmjh3dGq+wPJ8iq7k/o8uu6BOt0VUjPe+8Bh9cEGiZuMJSuTRCXkS2Bkgx+Hzw9uYq63VoTruo2NiushDWQFFRnlSgy5l4yyiHzYYEWZ3DojG2+cmHa9BcJPVmROzTdeq+EMmyl2gSzZ12hzUf3MzzGJkpfEhB2AhyBFW1VcKWBJLlTXwxhruHNHQB5jhUpEmb3O7Im4O5F7B31LbS02DIGq10ZnOmLGpm89Ym925o94by2BECPBSPL");
        // Removes the hyphens from a random UUID, leaving 32 hex characters:
        // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000. The one
        // string is both signed and sent in X-Nonce, so the two always agree.
        String nonce= UUID.randomUUID().toString().trim().replaceAll("-", "");
        // Seconds, not milliseconds: a getTime() of 12,345,678 ms becomes 12345 after integer
        // division. The signature and X-Timestamp both format this one variable, so they carry the
        // same value.
        long timestamp = (new Date().getTime())/1000;
        // The signature covers the plain JSON parameters, not the encrypted body. A SortedMap
        // iterates by key, so the signed order does not depend on the key order inside gsonMap.
        SortedMap<String, Object> params= JsonUtils.parseSortedMap(gsonMap);
        // Writes the unencrypted request JSON to the log.
        Log.i(logTag,"gsonMap"+"="+gsonMap);
        // Signs the string built from the sorted params, the nonce and the timestamp. The second
        // argument is null in every method of this class.
        String sign = SignUtils.generateSign(JsonUtils.buildSignSource(params,nonce,String.valueOf(timestamp)), null);
        // A new client for each call, so these requests share no connection pool or dispatcher.
        OkHttpClient  client= new OkHttpClient();
        // The body is the AES ciphertext, although its media type says JSON; the server must
        // decrypt it before it can read any field.
        RequestBody body = RequestBody.create(encryptedData, MediaType.get("application/json;charset=UTF-8"));
        // Content-Type is set as a header as well as through the body's MediaType, with the same
        // value in both places.
        Request request = new Request.Builder().url("https://api.calendar-app.example/app-api/device/behaviorLog")
                .header("X-AesKey",encryptedKey)
                .header("X-Sign",sign)
                .header("X-Nonce",nonce)
                .header("X-Timestamp",String.valueOf(timestamp))
                .header("Content-Type","application/json;charset=UTF-8")
                .post(body)
                .build();

        // enqueue returns immediately and the handlers below run later on an OkHttp worker thread,
        // so callback code must not touch Android views directly.
        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure( Call call, IOException e)
            {
                e.printStackTrace();
                // Only transport-level failures arrive here. An HTTP error status that carries a
                // body still goes to onResponse.
                callback.onFailure();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // string() reads the body and closes it, so it can be called only once per
                // response.
                String result = response.body().string();
                // An empty body triggers neither onSuccess nor onFailure, so a caller waiting on
                // the callback gets no signal at all.
                if(!TextUtils.isEmpty(result)){
                    Log.i(logTag,"result"+"="+result);
                    // substring(1, length-1) drops the first and last characters, the quotes of a
                    // JSON string reply, so a body "xYz" becomes xYz. A one-character body makes
                    // substring throw, because the end index 0 lies below the start index 1.
                    String decryptResult = AesUtils.aesDecrypt(result.substring(1,result.length()-1),aesKey);
                    Log.i(logTag,"decryptResult"+"="+decryptResult);
                    // The decrypted text is handed on as it is, and callers parse it themselves.
                    callback.onSuccess(decryptResult);
                }
            }
        });
    }
    /**
     *获取广告加载
     * */
    public void loadDeviceConfig(final String gsonMap, final AdManager.ResultCallback callback) throws Exception {
        // Fetches device configuration and stores it in AppSettings and AppConfig. A network error
        // or a parse error calls the callback's onFailure, and an empty body produces no callback
        // at all.
        String  aesKey = AesUtils.generateAesKey();
        String encryptedData = AesUtils.aesEncrypt(gsonMap, aesKey);
        // Built as in logBehavior, but the plain parameters are not logged. Each call again gets
        // its own AES key, nonce and timestamp.
        String encryptedKey= RsaUtils.encryptWithPublicKey(aesKey, "MIIBIjANBgkqhkiG9w0MTIPFCGGVML3XOAXUNjIHULPUjoXezjI63qj42Hx5J8tKgTwF9YMq4Isk2prxTqkz6n5rfm8FgdL0XozebVOQ7jWwjhG44AzzbOVRpylQGoqH3UPSrzYaHV0wYM+pSXmjh3dGq+wPJ8iq7k/o8uu6BOt0VUjPe+8Bh9cEGiZuMJSuTRCXkS2Bkgx+Hzw9uYq63VoTruo2NiushDWQFFRnlSgy5l4yyiHzYYEWZ3DojG2+cmHa9BcJPVmROzTdeq+EMmyl2gSzZ12hzUf3MzzGJkpfEhB2AhyBFW1VcKWBJLlTXwxhruHNHQB5jhUpEmb3O7Im4O5F7B31LbS02DIGq10ZnOmLGpm89Ym925o94by2BECPBSPL");
        String nonce= UUID.randomUUID().toString().trim().replaceAll("-", "");
        long timestamp = (new Date().getTime())/1000;
        SortedMap<String, Object> params= JsonUtils.parseSortedMap(gsonMap);
        String sign = SignUtils.generateSign(JsonUtils.buildSignSource(params,nonce,String.valueOf(timestamp)), null);
        OkHttpClient  client= new OkHttpClient();
        RequestBody body = RequestBody.create(encryptedData, MediaType.get("application/json;charset=UTF-8"));
        Request request = new Request.Builder().url("https://api.calendar-app.example/app-api/device/cfg")
                .header("X-AesKey",encryptedKey)
                .header("X-Sign",sign)
                .header("X-Nonce",nonce)
                .header("X-Timestamp",String.valueOf(timestamp))
                .header("Content-Type","application/json;charset=UTF-8")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure( Call call, IOException e)
            {
                e.printStackTrace();
                Log.i(logTag,"IOException="+e.toString());
                callback.onFailure();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String responseData = response.body().string();
                if(!TextUtils.isEmpty(responseData)){
                    // This step sits outside the try block below, so a one-character body throws
                    // here and never reaches callback.onFailure.
                    String result = responseData.substring(1,responseData.length()-1);
                    // Any exception from decryption, parsing or the setters below is reported
                    // through onFailure. Settings already written stay written, and the later ones
                    // are skipped. A null adStatus or auditMode ends the block this way.
                    try{
                        String decryptResult = AesUtils.aesDecrypt(result,aesKey);
                        Gson gson=new Gson();
                        DDDeviceInstallBean bean = gson.fromJson(decryptResult,DDDeviceInstallBean.class);
                        // When data is null, no callback runs, and the caller hears neither
                        // onSuccess nor onFailure.
                        if(bean.getData()!=null){
                            DDDeviceInstallBean.DataBean dataBean=bean.getData();
                            // The AppConfig flag becomes true only for the exact string "1". The
                            // raw status string is also kept in AppSettings for later reads.
                            AppConfig.INSTANCE.setDrawAdLoaded(dataBean.getAdStatus().equals("1"));
                            AppSettings.setIsShowAd(dataBean.getAdStatus());
                            AppSettings.setAppId(dataBean.getAppId());
                            // The attribution goes to both AppConfig and AppSettings. The local
                            // override below rewrites only the AppSettings copy, to "0".
                            AppConfig.INSTANCE.setChannelName(dataBean.getAttribution());
                            AppSettings.setIsCurrChannel(dataBean.getAttribution());
                            // Only the exact string "1" sets the check flag, so "true" or " 1"
                            // leaves it false.
                            AppSettings.setIsCheckFlag(dataBean.getAuditMode().equals("1"));
                            AppSettings.setDeviceId(dataBean.getDeviceId());
                            AppSettings.setIncId(dataBean.getIncId());
                            //保存广告配置
                            if(dataBean.getPlacementList()!=null){
                                AppInitHelper.INSTANCE.savePlacementList(dataBean.getPlacementList());
                            }
                            //本地标记开启时关闭广告并设为审核状态
                            if(AppSettings.getIsLocalShowAd()){
                                AppConfig.INSTANCE.setDrawAdLoaded(false);
                                AppSettings.setIsShowAd("0");
                                AppSettings.setIsCheckFlag(true);
                                AppSettings.setIsCurrChannel("0");
                            }
                            // Passes the whole bean, not just its data. onSuccess runs only after
                            // every setting above is written, the local override included.
                            callback.onSuccess(bean);
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                        callback.onFailure();
                    }
                }
            }
        });
    }


    /**
     * Fetches calendar data for one month and hands the bean to the callback. It then stores the
     * bean in the caller's map under currentMonth and saves the whole map as JSON in AppSettings.
     * The map is changed on the OkHttp worker thread, so after this call the caller shares it with
     * that thread.
     */
    public void loadCalendarList(final String gsonMap, final AdManager.ResultCallback callback, HashMap<String, CalendarDataBean> yearMonthDayCalendarDataMap, String currentMonth) throws Exception {
        String  aesKey = AesUtils.generateAesKey();
        String encryptedData = AesUtils.aesEncrypt(gsonMap, aesKey);
        String encryptedKey= RsaUtils.encryptWithPublicKey(aesKey, "MIIBIjANBgkqhkiG9w0MTIPFCGGVML3XOAXUNjIHULPUjoXezjI63qj42Hx5J8tKgTwF9YMq4Isk2prxTqkz6n5rfm8FgdL0XozebVOQ7jWwjhG44AzzbOVRpylQGoqH3UPSrzYaHV0wYM+pSXmjh3dGq+wPJ8iq7k/o8uu6BOt0VUjPe+8Bh9cEGiZuMJSuTRCXkS2Bkgx+Hzw9uYq63VoTruo2NiushDWQFFRnlSgy5l4yyiHzYYEWZ3DojG2+cmHa9BcJPVmROzTdeq+EMmyl2gSzZ12hzUf3MzzGJkpfEhB2AhyBFW1VcKWBJLlTXwxhruHNHQB5jhUpEmb3O7Im4O5F7B31LbS02DIGq10ZnOmLGpm89Ym925o94by2BECPBSPL");
        String nonce= UUID.randomUUID().toString().trim().replaceAll("-", "");
        long timestamp = (new Date().getTime())/1000;
        SortedMap<String, Object> params= JsonUtils.parseSortedMap(gsonMap);
        String sign = SignUtils.generateSign(JsonUtils.buildSignSource(params,nonce,String.valueOf(timestamp)), null);
        OkHttpClient  client= new OkHttpClient();
        RequestBody body = RequestBody.create(encryptedData, MediaType.get("application/json;charset=UTF-8"));
        Request request = new Request.Builder().url("https://api.calendar-app.example/app-api/calendar/list")
                .header("X-AesKey",encryptedKey)
                .header("X-Sign",sign)
                .header("X-Nonce",nonce)
                .header("X-Timestamp",String.valueOf(timestamp))
                .header("Content-Type","application/json;charset=UTF-8")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure( Call call, IOException e)
            {
                e.printStackTrace();
                Log.i(logTag,"IOException="+e.toString());
                callback.onFailure();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // There is no try block here: an exception from decryption or parsing propagates
                // out of onResponse, and both the callback and the cache update are skipped.
                String responseData = response.body().string();
                if(!TextUtils.isEmpty(responseData)){
                    String result = responseData.substring(1,responseData.length()-1);
                        String decryptResult = AesUtils.aesDecrypt(result,aesKey);
                        Gson gson=new Gson();
                        CalendarDataBean bean = gson.fromJson(decryptResult,CalendarDataBean.class);
                        // onSuccess runs before the map and AppSettings are updated, so code
                        // inside it still sees the previously saved JSON.
                        callback.onSuccess(bean);

                    Gson gsonn = new Gson();
                    // Entries are keyed by currentMonth. Fetching the same month again replaces
                    // its entry, and a map holding two months grows to three when a new month
                    // arrives.
                    yearMonthDayCalendarDataMap.put(currentMonth, bean);
                    // The entire map is serialized on every call, so the saved string holds every
                    // month the map contains and grows with their number.
                    String yearMonthDayData = gsonn.toJson(yearMonthDayCalendarDataMap);
                    Log.d("response：",""+yearMonthDayData);

                    // Saved only when the body was non-empty; an empty reply leaves both the map
                    // and the stored JSON unchanged.
                    AppSettings.setCalendarYearMonthDayData(yearMonthDayData);
                    }


            }
        });
    }




    /**
     * Posts to the whiteStatusSwitch endpoint and forwards the decrypted reply as a String. As in
     * logBehavior, an empty body brings no callback.
     */
    public void switchWhiteStatus(final String gsonMap, final AdManager.ResultCallback callback) throws Exception {
        String  aesKey = AesUtils.generateAesKey();
        String encryptedData = AesUtils.aesEncrypt(gsonMap, aesKey);
        String encryptedKey= RsaUtils.encryptWithPublicKey(aesKey, "MIIBIjANBgkqhkiG9w0MTIPFCGGVML3XOAXUNjIHULPUjoXezjI63qj42Hx5J8tKgTwF9YMq4Isk2prxTqkz6n5rfm8FgdL0XozebVOQ7jWwjhG44AzzbOVRpylQGoqH3UPSrzYaHV0wYM+pSXmjh3dGq+wPJ8iq7k/o8uu6BOt0VUjPe+8Bh9cEGiZuMJSuTRCXkS2Bkgx+Hzw9uYq63VoTruo2NiushDWQFFRnlSgy5l4yyiHzYYEWZ3DojG2+cmHa9BcJPVmROzTdeq+EMmyl2gSzZ12hzUf3MzzGJkpfEhB2AhyBFW1VcKWBJLlTXwxhruHNHQB5jhUpEmb3O7Im4O5F7B31LbS02DIGq10ZnOmLGpm89Ym925o94by2BECPBSPL");
        String nonce= UUID.randomUUID().toString().trim().replaceAll("-", "");
        long timestamp = (new Date().getTime())/1000;
        SortedMap<String, Object> params= JsonUtils.parseSortedMap(gsonMap);
        String sign = SignUtils.generateSign(JsonUtils.buildSignSource(params,nonce,String.valueOf(timestamp)), null);
        OkHttpClient  client= new OkHttpClient();
        RequestBody body = RequestBody.create(encryptedData, MediaType.get("application/json;charset=UTF-8"));
        Request request = new Request.Builder().url("https://api.calendar-app.example/app-api/device/whiteStatusSwitch")
                .header("X-AesKey",encryptedKey)
                .header("X-Sign",sign)
                .header("X-Nonce",nonce)
                .header("X-Timestamp",String.valueOf(timestamp))
                .header("Content-Type","application/json;charset=UTF-8")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure( Call call, IOException e)
            {
                e.printStackTrace();
                callback.onFailure();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String result = response.body().string();
                if(!TextUtils.isEmpty(result)){
                    // The same quote stripping as in logBehavior, but neither the raw reply nor
                    // the decrypted reply is logged.
                    String decryptResult = AesUtils.aesDecrypt(result.substring(1,result.length()-1),aesKey);
                    callback.onSuccess(decryptResult);
                }
            }
        });
    }

    /**
     * Sends without any callback, so the caller learns nothing of success or failure. A network
     * error is only printed and logged.
     */
    public void uploadMobileLog(final String gsonMap) throws Exception {
        String  aesKey = AesUtils.generateAesKey();
        String encryptedData = AesUtils.aesEncrypt(gsonMap, aesKey);
        String encryptedKey= RsaUtils.encryptWithPublicKey(aesKey, "MIIBIjANBgkqhkiG9w0MTIPFCGGVML3XOAXUNjIHULPUjoXezjI63qj42Hx5J8tKgTwF9YMq4Isk2prxTqkz6n5rfm8FgdL0XozebVOQ7jWwjhG44AzzbOVRpylQGoqH3UPSrzYaHV0wYM+pSXmjh3dGq+wPJ8iq7k/o8uu6BOt0VUjPe+8Bh9cEGiZuMJSuTRCXkS2Bkgx+Hzw9uYq63VoTruo2NiushDWQFFRnlSgy5l4yyiHzYYEWZ3DojG2+cmHa9BcJPVmROzTdeq+EMmyl2gSzZ12hzUf3MzzGJkpfEhB2AhyBFW1VcKWBJLlTXwxhruHNHQB5jhUpEmb3O7Im4O5F7B31LbS02DIGq10ZnOmLGpm89Ym925o94by2BECPBSPL");
        String nonce= UUID.randomUUID().toString().trim().replaceAll("-", "");
        long timestamp = (new Date().getTime())/1000;
        SortedMap<String, Object> params= JsonUtils.parseSortedMap(gsonMap);
        String sign = SignUtils.generateSign(JsonUtils.buildSignSource(params,nonce,String.valueOf(timestamp)), null);
        OkHttpClient  client= new OkHttpClient();
        RequestBody body = RequestBody.create(encryptedData, MediaType.get("application/json;charset=UTF-8"));
        Request request = new Request.Builder().url("https://api.calendar-app.example/app-api/device/mobile/log")
                .header("X-AesKey",encryptedKey)
                .header("X-Sign",sign)
                .header("X-Nonce",nonce)
                .header("X-Timestamp",String.valueOf(timestamp))
                .header("Content-Type","application/json;charset=UTF-8")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure( Call call, IOException e)
            {
                e.printStackTrace();
                Log.i(logTag,"IOException="+e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String responseData = response.body().string();
                if(!TextUtils.isEmpty(responseData)){
                    String result = responseData.substring(1,responseData.length()-1);
                    AesUtils.aesDecrypt(result,aesKey);
                }
            }
        });
    }
    /**
     * 假日详情
     * */
    public void loadHolidayDetails(final String gsonMap, final AdManager.ResultCallback callback) throws Exception {
        // Fetches holiday details and hands a parsed CalendarConfigBean to onSuccess. As in
        // loadCalendarList there is no try block, so a parse error reaches neither callback
        // method.
        String  aesKey = AesUtils.generateAesKey();
        String encryptedData = AesUtils.aesEncrypt(gsonMap, aesKey);
        String encryptedKey= RsaUtils.encryptWithPublicKey(aesKey, "MIIBIjANBgkqhkiG9w0MTIPFCGGVML3XOAXUNjIHULPUjoXezjI63qj42Hx5J8tKgTwF9YMq4Isk2prxTqkz6n5rfm8FgdL0XozebVOQ7jWwjhG44AzzbOVRpylQGoqH3UPSrzYaHV0wYM+pSXmjh3dGq+wPJ8iq7k/o8uu6BOt0VUjPe+8Bh9cEGiZuMJSuTRCXkS2Bkgx+Hzw9uYq63VoTruo2NiushDWQFFRnlSgy5l4yyiHzYYEWZ3DojG2+cmHa9BcJPVmROzTdeq+EMmyl2gSzZ12hzUf3MzzGJkpfEhB2AhyBFW1VcKWBJLlTXwxhruHNHQB5jhUpEmb3O7Im4O5F7B31LbS02DIGq10ZnOmLGpm89Ym925o94by2BECPBSPL");
        String nonce= UUID.randomUUID().toString().trim().replaceAll("-", "");
        long timestamp = (new Date().getTime())/1000;
        SortedMap<String, Object> params= JsonUtils.parseSortedMap(gsonMap);
        String sign = SignUtils.generateSign(JsonUtils.buildSignSource(params,nonce,String.valueOf(timestamp)), null);
        OkHttpClient  client= new OkHttpClient();
        RequestBody body = RequestBody.create(encryptedData, MediaType.get("application/json;charset=UTF-8"));
        Request request = new Request.Builder().url("https://api.calendar-app.example/app-api/calendar/holiday/details/list")
                .header("X-AesKey",encryptedKey)
                .header("X-Sign",sign)
                .header("X-Nonce",nonce)
                .header("X-Timestamp",String.valueOf(timestamp))
                .header("Content-Type","application/json;charset=UTF-8")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure( Call call, IOException e)
            {
                e.printStackTrace();
                Log.i(logTag,"IOException="+e.toString());
                callback.onFailure();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String responseData = response.body().string();
                if(!TextUtils.isEmpty(responseData)){
                    String result = responseData.substring(1,responseData.length()-1);
                    String decryptResult = AesUtils.aesDecrypt(result,aesKey);
                    Gson gson=new Gson();
                    CalendarConfigBean bean = gson.fromJson(decryptResult,CalendarConfigBean.class);
                    // The whole bean is passed whatever its data holds, so callers check the data
                    // themselves.
                    callback.onSuccess(bean);
                }
            }
        });
    }
    /**
     * 提交反馈
     * */
    public void submitFeedback(final String gsonMap, final AdManager.ResultCallback callback) throws Exception {
        // Submits feedback. The decrypted reply goes to onSuccess as text, as in
        // switchWhiteStatus, and is not parsed into a bean.
        String  aesKey = AesUtils.generateAesKey();
        String encryptedData = AesUtils.aesEncrypt(gsonMap, aesKey);
        String encryptedKey= RsaUtils.encryptWithPublicKey(aesKey, "MIIBIjANBgkqhkiG9w0MTIPFCGGVML3XOAXUNjIHULPUjoXezjI63qj42Hx5J8tKgTwF9YMq4Isk2prxTqkz6n5rfm8FgdL0XozebVOQ7jWwjhG44AzzbOVRpylQGoqH3UPSrzYaHV0wYM+pSXmjh3dGq+wPJ8iq7k/o8uu6BOt0VUjPe+8Bh9cEGiZuMJSuTRCXkS2Bkgx+Hzw9uYq63VoTruo2NiushDWQFFRnlSgy5l4yyiHzYYEWZ3DojG2+cmHa9BcJPVmROzTdeq+EMmyl2gSzZ12hzUf3MzzGJkpfEhB2AhyBFW1VcKWBJLlTXwxhruHNHQB5jhUpEmb3O7Im4O5F7B31LbS02DIGq10ZnOmLGpm89Ym925o94by2BECPBSPL");
        String nonce= UUID.randomUUID().toString().trim().replaceAll("-", "");
        long timestamp = (new Date().getTime())/1000;
        SortedMap<String, Object> params= JsonUtils.parseSortedMap(gsonMap);
        String sign = SignUtils.generateSign(JsonUtils.buildSignSource(params,nonce,String.valueOf(timestamp)), null);
        OkHttpClient  client= new OkHttpClient();
        RequestBody body = RequestBody.create(encryptedData, MediaType.get("application/json;charset=UTF-8"));
        Request request = new Request.Builder().url("https://api.calendar-app.example/app-api/base/feedbackCSubmit")
                .header("X-AesKey",encryptedKey)
                .header("X-Sign",sign)
                .header("X-Nonce",nonce)
                .header("X-Timestamp",String.valueOf(timestamp))
                .header("Content-Type","application/json;charset=UTF-8")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure( Call call, IOException e)
            {
                e.printStackTrace();
                callback.onFailure();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String responseData = response.body().string();
                if(!TextUtils.isEmpty(responseData)){
                    String result = responseData.substring(1,responseData.length()-1);
                    String decryptResult = AesUtils.aesDecrypt(result,aesKey);
                    callback.onSuccess(decryptResult);
                }
            }
        });
    }
    /**
     * 设备安装接口
     * */
    public void installDevice(String gsonMap,int installId) throws Exception {
        // Reports through EventBus instead of a callback. A network failure, an empty body, a
        // parsed reply and a reply that fails to parse each post one VideoEvent. Each event
        // carries the installId this method was called with, so subscribers can match results to
        // requests.
        String  aesKey = AesUtils.generateAesKey();
        String encryptedData = AesUtils.aesEncrypt(gsonMap, aesKey);
        String encryptedKey= RsaUtils.encryptWithPublicKey(aesKey, "MIIBIjANBgkqhkiG9w0MTIPFCGGVML3XOAXUNjIHULPUjoXezjI63qj42Hx5J8tKgTwF9YMq4Isk2prxTqkz6n5rfm8FgdL0XozebVOQ7jWwjhG44AzzbOVRpylQGoqH3UPSrzYaHV0wYM+pSXmjh3dGq+wPJ8iq7k/o8uu6BOt0VUjPe+8Bh9cEGiZuMJSuTRCXkS2Bkgx+Hzw9uYq63VoTruo2NiushDWQFFRnlSgy5l4yyiHzYYEWZ3DojG2+cmHa9BcJPVmROzTdeq+EMmyl2gSzZ12hzUf3MzzGJkpfEhB2AhyBFW1VcKWBJLlTXwxhruHNHQB5jhUpEmb3O7Im4O5F7B31LbS02DIGq10ZnOmLGpm89Ym925o94by2BECPBSPL");
        String nonce= UUID.randomUUID().toString().trim().replaceAll("-", "");
        long timestamp = (new Date().getTime())/1000;
        SortedMap<String, Object> params= JsonUtils.parseSortedMap(gsonMap);
        String sign = SignUtils.generateSign(JsonUtils.buildSignSource(params,nonce,String.valueOf(timestamp)), null);
        OkHttpClient  client= new OkHttpClient();
        RequestBody body = RequestBody.create(encryptedData, MediaType.get("application/json;charset=UTF-8"));
        Request request = new Request.Builder().url("https://api.calendar-app.example/app-api/device/install")
                .header("X-AesKey",encryptedKey)
                .header("X-Sign",sign)
                .header("X-Nonce",nonce)
                .header("X-Timestamp",String.valueOf(timestamp))
                .header("Content-Type","application/json;charset=UTF-8")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure( Call call, IOException e)
            {
                e.printStackTrace();
                // A network failure reports false, as an unreadable reply does below.
                EventBus.getDefault().post(new VideoEvent(false, installId));
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String responseData = response.body().string();
                boolean installed = false;
                if(!TextUtils.isEmpty(responseData)){
                    String result = responseData.substring(1,responseData.length()-1);
                    // Errors here are swallowed just as in loadDeviceConfig, and the install is
                    // reported failed. A failure partway leaves the earlier settings written.
                    try{
                        String decryptResult = AesUtils.aesDecrypt(result,aesKey);
                        Gson gson=new Gson();
                        DDDeviceInstallBean bean = gson.fromJson(decryptResult,DDDeviceInstallBean.class);
                        // A reply whose data is null writes no settings but still counts as
                        // installed below.
                        if(bean.getData()!=null){
                            DDDeviceInstallBean.DataBean dataBean=bean.getData();
                            // These writes mirror loadDeviceConfig, but no local-flag override
                            // follows. After installDevice the server's ad and audit values stand
                            // as sent.
                            AppConfig.INSTANCE.setDrawAdLoaded(dataBean.getAdStatus().equals("1"));
                            AppSettings.setIsShowAd(dataBean.getAdStatus());
                            AppSettings.setAppId(dataBean.getAppId());
                            AppConfig.INSTANCE.setChannelName(dataBean.getAttribution());
                            AppSettings.setIsCurrChannel(dataBean.getAttribution());
                            AppSettings.setIsCheckFlag(dataBean.getAuditMode().equals("1"));
                            AppSettings.setDeviceId(dataBean.getDeviceId());
                            AppSettings.setIncId(dataBean.getIncId());
                            //保存广告配置
                            if(dataBean.getPlacementList()!=null){
                                AppInitHelper.INSTANCE.savePlacementList(dataBean.getPlacementList());
                            }
                        }
                        // Reached only if nothing above threw, so a null adStatus or auditMode
                        // reports false.
                        installed = true;
                    }catch (Exception ex){
                    }
                }
                // Posted with true only when the reply was read; an empty body or a failed parse
                // is a failure, as a network error is (an undecryptable reply comes back from
                // AesUtils as its fallback configuration).
                EventBus.getDefault().post(new VideoEvent(installed, installId));
            }
        });
    }
    /**
     * 获取问题标签
     * */
    public void loadProblemLabels(final String gsonMap, final AdManager.ResultCallback callback) throws Exception {
        // Fetches problem labels and passes only bean.getData() to onSuccess, not the bean. Its
        // callers therefore receive a different type from what the other loaders hand over.
        String  aesKey = AesUtils.generateAesKey();
        String encryptedData = AesUtils.aesEncrypt(gsonMap, aesKey);
        String encryptedKey= RsaUtils.encryptWithPublicKey(aesKey, "MIIBIjANBgkqhkiG9w0MTIPFCGGVML3XOAXUNjIHULPUjoXezjI63qj42Hx5J8tKgTwF9YMq4Isk2prxTqkz6n5rfm8FgdL0XozebVOQ7jWwjhG44AzzbOVRpylQGoqH3UPSrzYaHV0wYM+pSXmjh3dGq+wPJ8iq7k/o8uu6BOt0VUjPe+8Bh9cEGiZuMJSuTRCXkS2Bkgx+Hzw9uYq63VoTruo2NiushDWQFFRnlSgy5l4yyiHzYYEWZ3DojG2+cmHa9BcJPVmROzTdeq+EMmyl2gSzZ12hzUf3MzzGJkpfEhB2AhyBFW1VcKWBJLlTXwxhruHNHQB5jhUpEmb3O7Im4O5F7B31LbS02DIGq10ZnOmLGpm89Ym925o94by2BECPBSPL");
        String nonce= UUID.randomUUID().toString().trim().replaceAll("-", "");
        long timestamp = (new Date().getTime())/1000;
        SortedMap<String, Object> params= JsonUtils.parseSortedMap(gsonMap);
        String sign = SignUtils.generateSign(JsonUtils.buildSignSource(params,nonce,String.valueOf(timestamp)), null);
        OkHttpClient  client= new OkHttpClient();
        RequestBody body = RequestBody.create(encryptedData, MediaType.get("application/json;charset=UTF-8"));
        Request request = new Request.Builder().url("https://api.calendar-app.example/app-api/base/problemLabel")
                .header("X-AesKey",encryptedKey)
                .header("X-Sign",sign)
                .header("X-Nonce",nonce)
                .header("X-Timestamp",String.valueOf(timestamp))
                .header("Content-Type","application/json;charset=UTF-8")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure( Call call, IOException e)
            {
                e.printStackTrace();
                callback.onFailure();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String responseData = response.body().string();
                if(!TextUtils.isEmpty(responseData)){
                    String result = responseData.substring(1,responseData.length()-1);
                    String decryptResult = AesUtils.aesDecrypt(result,aesKey);
                    Gson gson=new Gson();
                    DDHelpQuestionBean bean = gson.fromJson(decryptResult,DDHelpQuestionBean.class);
                    // Null data brings no callback at all, the same silence as an empty body.
                    if(bean.getData()!=null){
                        callback.onSuccess(bean.getData());
                    }
                }
            }
        });
    }
}
