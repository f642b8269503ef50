/*
 * Fetches a decision-tree model as JSON, parses its parallel arrays and installs them through
 * ModelManager.loadTree, recording the outcome in GnssAlgoConfig.minSatelliteCount.
 * requestModelUpdate starts a download unless one is running or the requested key was already
 * loaded. downloadModel tries the city file first; when that request does not return code 1, it
 * retries the same request object against the total file. Each finished path sets the count to 1
 * after a successful load or to 2 otherwise, stores the key it used in lastModelKey, and clears
 * the loading flag so a later request can run.
 */
package com.amap.location.gnss.algo.core;

import com.amap.location.gnss.NetworkRequester;
import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelLoader2 {
    private final int stateIdle;
    private final int stateLoading;
    private final int stateReady;
    /**
     * Set by requestModelUpdate and cleared only by the download callbacks; while it is true,
     * further update requests are ignored.
     */
    private boolean loading;
    private AmapHandler handler;
    /**
     * Key of the file the last download finished with, whether or not it loaded; it starts empty.
     */
    private String lastModelKey;
    /**
     * The five tree arrays are filled by loadModel and read by the callbacks right after, when
     * they are passed to ModelManager.loadTree.
     */
    private int[] leftChilds;
    private int[] rightChilds;
    private double[] thresholds;
    private int[] indices;
    private int[] classes;

    public ModelLoader2(AmapHandler handler) {
        this.stateIdle = 0;
        this.stateLoading = 1;
        this.stateReady = 2;
        this.loading = false;
        this.lastModelKey = "";
        this.handler = handler;
    }

    /**
     * Null in gives null out. The result always has the JSON array's length, so when an element
     * fails to read, the unread tail is left as zeros.
     */
    private int[] parseIntArray(JSONArray array) {
        if (array == null) return null;

        int[] result = null;

        try {
            result = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                result[i] = array.getInt(i);
            }
        } catch (JSONException e) {
            // keep the values parsed so far
        }

        return result;
    }

    /**
     * Same behaviour as parseIntArray: null gives null, and after a failed element the unread tail
     * stays 0.0.
     */
    private double[] parseDoubleArray(JSONArray array) {
        if (array == null) return null;

        double[] result = null;
        try {
            result = new double[array.length()];
            for (int i = 0; i < array.length(); i++) {
                result[i] = array.getDouble(i);
            }
        } catch (JSONException e) {
            // keep the values parsed so far
        }

        return result;
    }

    /**
     * Needs all six arrays, because a missing key makes getJSONArray throw. That exception reports
     * code 100225 with the raw JSON and file name and returns false. The fields are assigned in
     * order, so a failure part way leaves earlier fields holding the new file's arrays and later
     * ones their previous values.
     */
    private boolean loadModel(String strJson, String fileName) {
        if (TextUtils.isEmpty(strJson)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            leftChilds = parseIntArray(jsonObject.getJSONArray("leftChilds"));
            rightChilds = parseIntArray(jsonObject.getJSONArray("rightChilds"));
            indices = parseIntArray(jsonObject.getJSONArray("indices"));
            classes = parseIntArray(jsonObject.getJSONArray("classes"));
            thresholds = parseDoubleArray(jsonObject.getJSONArray("thresholds"));
            // The feature flags go into shared config instead of this loader's fields.
            GnssAlgoConfig.resultCodes = parseIntArray(jsonObject.getJSONArray("featureflag"));
            return true;
        } catch (Exception e) {
            String errormsg = "model load error strJson:" + strJson + "，fileName:" + fileName;
            UpTunnel.reportBlockData(100225, errormsg.getBytes());
            return false;
        }
    }

    private void downloadModel(final String keyForTotalFile, final String keyForCityFile) {
        final HttpRequest request = new HttpRequest();
        request.url = GnssAlgoConfig.modelBaseUrl + keyForCityFile + ".txt";
        request.addHeader("Referer", "www.mapservice.example");
        NetworkRequester.getInstance().send(request,
                new NetworkRequester.NetworkCallback() {
                    @Override
                    public void onResult(
                            final int errorCode, int backupId, final String strJson, Throwable throwable) {
                        // The city-file result is handled on this loader's handler thread.
                        getHandler(ModelLoader2.this).post(new Runnable() {
                            @Override
                            public void run() {
                                // A one-element array lets the anonymous callbacks write the load
                                // result; 0 means nothing was loaded.
                                int[] result = {0};
                                if (errorCode == 1) {
                                    if (parseModelJson(ModelLoader2.this, strJson, keyForCityFile)) {
                                        result[0] = ModelManager.loadTree(keyForCityFile, getLeftChilds(ModelLoader2.this), getRightChilds(ModelLoader2.this),
                                                getThresholds(ModelLoader2.this), getIndices(ModelLoader2.this), getClasses(ModelLoader2.this));
                                    }
                                    // loadTree returns 1 on success, so the count becomes 1. A
                                    // failed parse or load leaves result at 0, so the count
                                    // becomes 2, which isEnabled also accepts.
                                    GnssAlgoConfig.minSatelliteCount = result[0] != 0 ? result[0] : 2;
                                    // Recorded even after a failed parse, so requestModelUpdate
                                    // will not fetch this city key again while the count is
                                    // non-zero.
                                    setLastModelKey(ModelLoader2.this, keyForCityFile);
                                    setLoading(ModelLoader2.this, false);
                                } else {
                                    // fall back to the total file
                                    request.url = GnssAlgoConfig.modelBaseUrl + keyForTotalFile + ".txt";
                                    // Reuses the request with only its URL changed. This nested
                                    // callback is handled where NetworkRequester calls it, without
                                    // posting to the handler.
                                    NetworkRequester.getInstance().send(request,
                                            new NetworkRequester.NetworkCallback() {
                                                @Override
                                                public void onResult(
                                                        final int errorCode, int backupId, final String strJson, Throwable throwable) {
                                                    if (errorCode == 1) {
                                                        if (parseModelJson(ModelLoader2.this, strJson, keyForCityFile)) {
                                                            result[0] = ModelManager.loadTree(keyForTotalFile, getLeftChilds(ModelLoader2.this), getRightChilds(ModelLoader2.this),
                                                                    getThresholds(ModelLoader2.this), getIndices(ModelLoader2.this), getClasses(ModelLoader2.this));
                                                        }
                                                    }
                                                    // Also reached when the total file fails, which
                                                    // leaves the count at 2 and lastModelKey at the
                                                    // total key.
                                                    GnssAlgoConfig.minSatelliteCount = result[0] != 0 ? result[0] : 2;
                                                    setLoading(ModelLoader2.this, false);
                                                    setLastModelKey(ModelLoader2.this, keyForTotalFile);
                                                }
                                            });
                                }
                            }
                        });
                    }
                });
    }

    public void requestModelUpdate(final String keyForTotalFile, final String keyForCityFile) {
        // Example: after a download finished with lastModelKey "x", a call passing "x" as either
        // key returns at once. While the count is 0, the call proceeds even for a matching key.
        if (GnssAlgoConfig.minSatelliteCount != 0 && (
                keyForCityFile.equals(lastModelKey) || keyForTotalFile.equals(lastModelKey))) {
            return;
        }

        // The flag is set before the request is sent, so a call made before a callback clears it
        // returns without downloading.
        if (!loading) {
            loading = true;
            downloadModel(keyForTotalFile, keyForCityFile);
        }
    }

    /**
     * Both download paths leave the count at 1 or 2, so this turns true after any finished
     * download; any other value, such as 0, reads as disabled.
     */
    public boolean isEnabled() {
        return GnssAlgoConfig.minSatelliteCount == 2 ||
                GnssAlgoConfig.minSatelliteCount == 1;
    }

    // inner private getter/setter
    private static boolean setLoading(ModelLoader2 _this, boolean loading) {
        return _this.loading = loading;
    }

    /**
     * These static accessors let the callbacks reach the instance's state through an explicit
     * instance argument.
     */
    private static int[] getLeftChilds(ModelLoader2 _this) {
        return _this.leftChilds;
    }

    private static int[] getRightChilds(ModelLoader2 _this) {
        return _this.rightChilds;
    }

    private static double[] getThresholds(ModelLoader2 _this) {
        return _this.thresholds;
    }

    private static int[] getIndices(ModelLoader2 _this) {
        return _this.indices;
    }

    private static int[] getClasses(ModelLoader2 _this) {
        return _this.classes;
    }

    /**
     * Returns loadModel's result and leaves the parsed arrays in the fields for the getters above.
     */
    private static boolean parseModelJson(ModelLoader2 _this, String strJson, String fileName) {
        return _this.loadModel(strJson, fileName);
    }

    private static AmapHandler getHandler(ModelLoader2 _this) {
        return _this.handler;
    }

    private static String setLastModelKey(ModelLoader2 _this, String cityCode) {
        return _this.lastModelKey = cityCode;
    }
}
