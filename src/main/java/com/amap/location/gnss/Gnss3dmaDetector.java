/*
 * Decides when a native 3D model engine should be running, based on whether incoming locations
 * fall inside rectangular fences downloaded for the current city. Each location passed to
 * feedLocation is handled on the looper's handler. It first drives the fence loader, whose
 * parseFence callback fills the shared fences list and hands it to the FenceState, and then, once
 * fences exist, checks containment. Entering a fence asks the model loader for that fence's md5Id
 * archive, and its parseFile callback unzips the archive and initialises the native engine.
 * Leaving the fence destroys the native engine and resets the retry counter.
 */
package com.amap.location.gnss;

import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fence.FenceLoader;
import com.amap.location.support.fence.FenceState;
import com.amap.location.support.fence.RectangleFence;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.FileLoader;
import com.amap.location.support.security.Base64;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Gnss3dmaDetector {
    /**
     * A rectangle fence that also carries the md5Id used as the key when requesting the model
     * archive for its area.
     */
    public static class ModelFence extends RectangleFence {
        public String md5Id;

        // Decodes a Base64 string of four comma-separated bounds; the second and third values
        // are passed to the constructor in swapped order.
        private static ModelFence parseFence2(String str) {
            if (HeaderConfig.getProductId() == 8) {
                ALLog.d("GnssAlgo3DMADetector", "getLocationFenceFromString" + str);
            }
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            try {
                String[] split = new String(Base64.decode(str, 2)).split(",");
                // Fewer than four comma-separated parts yields null, and parts beyond the fourth
                // are ignored; any decode or number parse failure is caught and also yields null,
                // so one bad entry never aborts the list.
                if (split.length < 4) {
                    return null;
                }
                return new ModelFence(Double.parseDouble(split[0].trim()), Double.parseDouble(split[2].trim()),
                        Double.parseDouble(split[1].trim()), Double.parseDouble(split[3].trim()));
            } catch (Exception e) {
                ALLog.d(e);
                return null;
            }
        }

        /**
         * Returns null for empty or malformed input, which parseFence treats as "skip this entry".
         */
        public static ModelFence fromString(String str) {
            return parseFence2(str);
        }

        public ModelFence(double d, double d2, double d3, double d4) {
            super(d, d2, d3, d4);
            // Starts empty and is filled from the JSON "md5id" field, which also defaults to
            // empty, so md5Id is never null for fences built here.
            this.md5Id = "";
        }
    }

    private final AmapHandler handler;
    private final AmapLooper looper;
    private final FileLoader modelLoader;
    private final FenceLoader fenceLoader;
    /**
     * Written by the fence loader callback and passed to FenceState; the shown code only appends
     * to it, and the copy-on-write list lets it be iterated while entries are added.
     */
    private final List<ModelFence> fences;
    private final FenceState fenceState;
    /**
     * Volatile because it is set inside the fence loader callback and read in feedLocation's
     * posted task; it is only ever set to true, once at least one fence has parsed.
     */
    private volatile boolean fenceLoaded;
    /**
     * Directory beside the downloaded archive where the model is unzipped and from which the
     * native engine is initialised.
     */
    private String modelDir;
    /**
     * True after a location lies inside a fence with the getIod condition met, and cleared on the
     * first location that is outside.
     */
    private boolean inFence;
    /**
     * True only after native init returned 1, and cleared when the native engine is destroyed on
     * leaving a fence.
     */
    private boolean modelReady;
    /**
     * Counts failed native inits; at 5 further attempts stop until leaving a fence resets it to 0.
     */
    private int retryCount;

    public Gnss3dmaDetector(AmapLooper looper) {
        this.fences = new CopyOnWriteArrayList<>();
        this.fenceLoaded = false;
        this.modelDir = "";
        this.modelReady = false;
        this.looper = looper;
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        // apiVersion is part of the storage path, so each API version keeps its own downloaded
        // models.
        String str = FileUtils.getInnerStoragePath() + "/3dma/model/" + GnssAlgoConfig.apiVersion;
        this.modelLoader = new FileLoader("3dmaMode", str, looper) {
            @Override
            public String getUrl() {
                if (HeaderConfig.getProductId() == 8) {
                    return "https://oss.example/gnss-3model";
                }
                return GnssAlgoConfig.modelDownloadUrl;
            }

            @Override
            public void parseFile(File file, boolean z) {
                if (HeaderConfig.getProductId() == 8) {
                    ALLog.d("GnssAlgo3DMADetector",
                            new StringBuilder("mModelDownLoader parseFile, file").append(file != null ? file.getAbsolutePath() : null).toString());
                }
                if (file == null) {
                    return;
                }
                String absolutePath = file.getAbsolutePath();
                Gnss3dmaDetector gnss3dmaDetector = Gnss3dmaDetector.this;
                StringBuilder sb = new StringBuilder();
                // The output directory is the archive path up to "m.zip" with "out" appended, e.g.
                // "/d/m.zip" becomes "/d/out".
                int indexOf = absolutePath.indexOf("m.zip");
                int i = 0;
                sb.append(absolutePath.substring(0, indexOf));
                sb.append("out");
                gnss3dmaDetector.modelDir = sb.toString();
                File[] listFiles = new File(Gnss3dmaDetector.this.modelDir).listFiles();
                boolean z2 = true;
                // A directory with at least three entries counts as already extracted, so
                // unzipping is skipped unless z forces it.
                boolean z3 = listFiles != null && listFiles.length >= 3;
                if (!z3 || z) {
                    try {
                        // On failure z3 keeps its earlier value, so a previously extracted folder
                        // can still be used for init.
                        FileUtils.unZipFolder(file.getAbsolutePath(), Gnss3dmaDetector.this.modelDir, true);
                        z3 = true;
                    } catch (Throwable th) {
                        ALLog.d(th);
                    }
                }
                // Native init runs only when files are present, no model is loaded yet and fewer
                // than five attempts have failed.
                if (z3 && !Gnss3dmaDetector.this.modelReady && Gnss3dmaDetector.this.retryCount < 5) {
                    int init3DMA = AmapContext.getNativeAbility().init3DMA(Gnss3dmaDetector.this.modelDir);
                    if (HeaderConfig.getProductId() == 8) {
                        ALLog.d("GnssAlgo3DMADetector",
                                new StringBuilder("init3DMA:").append(Gnss3dmaDetector.this.modelDir).append(", init:").append(init3DMA).toString());
                    }
                    Gnss3dmaDetector gnss3dmaDetector2 = Gnss3dmaDetector.this;
                    // A return of 1 marks the model ready and resets retryCount to 0; anything
                    // else increments it, e.g. the fifth failure sets it to 5 and blocks later
                    // attempts.
                    if (init3DMA != 1) {
                        z2 = false;
                    }
                    gnss3dmaDetector2.modelReady = z2;
                    Gnss3dmaDetector gnss3dmaDetector3 = Gnss3dmaDetector.this;
                    if (!gnss3dmaDetector3.modelReady) {
                        i = gnss3dmaDetector3.retryCount + 1;
                    }
                    gnss3dmaDetector3.retryCount = i;
                }
            }
        };
        String str2 = FileUtils.getInnerStoragePath() + "/3dma/fences";
        this.fenceLoader = new FenceLoader("3dmaFence", str2, looper) {
            @Override
            public String getUrl() {
                if (HeaderConfig.getProductId() == 8) {
                    return "https://oss.example/gnss-3fence";
                }
                return GnssAlgoConfig.dmaUrl;
            }

            @Override
            public boolean isCityFence() {
                return true;
            }

            @Override
            public void parseFence(File file, AmapLocation amapLocation) {
                String str3;
                if (HeaderConfig.getProductId() == 8) {
                    ALLog.d("GnssAlgo3DMADetector",
                            new StringBuilder("mFenceLoader parseFile, file").append(file != null ? file.getAbsolutePath() : null).toString());
                }
                if (file == null) {
                    str3 = "file is null";
                } else {
                    String readString = FileUtils.readString(file);
                    if (!TextUtils.isEmpty(readString)) {
                        try {
                            // Each array element should be an object with a Base64 "fence" and an
                            // "md5id"; a failing element is logged and skipped so the rest still
                            // load.
                            JSONArray jSONArray = new JSONArray(readString);
                            for (int i = 0; i < jSONArray.length(); i++) {
                                try {
                                    JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                                    ModelFence fromString = ModelFence.fromString(jSONObject.optString("fence", ""));
                                    if (fromString != null) {
                                        fromString.md5Id = jSONObject.optString("md5id", "");
                                        Gnss3dmaDetector.this.fences.add(fromString);
                                    }
                                } catch (Exception e) {
                                    ALLog.d(e);
                                }
                            }
                            // FenceState receives the whole list even when it is empty, but
                            // fenceLoaded only turns true when at least one fence exists.
                            if (Gnss3dmaDetector.this.fences.size() > 0) {
                                Gnss3dmaDetector.this.fenceLoaded = true;
                            }
                            Gnss3dmaDetector.this.fenceState.updateFenceList(Gnss3dmaDetector.this.fences);
                            return;
                        } catch (Exception e2) {
                            ALLog.d(e2);
                            return;
                        }
                    } else {
                        str3 = "file read is null";
                    }
                }
                // Reached only when the file is null or reads as empty, so no fences are added.
                ALLog.i("GnssAlgo3DMADetector", str3);
            }
        };
        this.fenceState = new FenceState("3dma", 2, 2);
    }

    public String getCurrentFenceMd5() {
        // Returns "" when no fence is current.
        ModelFence modelFence = (ModelFence) this.fenceState.getCurrentFence();
        return modelFence != null ? modelFence.md5Id : "";
    }

    public boolean isModelActive() {
        // Requires both being inside a fence and a successful native init.
        return this.inFence && this.modelReady;
    }

    /**
     * Work is posted to the handler so all detector state changes on the looper thread; with a
     * null handler the location is dropped.
     */
    public void feedLocation(final AmapLocation amapLocation) {
        AmapHandler handler = this.handler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (HeaderConfig.getProductId() == 8) {
                        ALLog.d("GnssAlgo3DMADetector",
                                new StringBuilder("feedLocation, adcode:").append(HeaderConfig.getAdCode()).toString());
                    }
                    if (Gnss3dmaDetector.this.fenceLoader != null) {
                        if (HeaderConfig.getProductId() == 8) {
                            ALLog.d("GnssAlgo3DMADetector", "mFenceLoader.onLocationChanged(location)");
                        }
                        // The fence loader sees every location, even before any fence exists, so
                        // it can fetch fences for the area.
                        Gnss3dmaDetector.this.fenceLoader.onLocationChanged(amapLocation);
                    }
                    // Nothing more happens until at least one fence is loaded, and a null location
                    // is ignored here.
                    if (Gnss3dmaDetector.this.fenceLoaded && amapLocation != null) {
                        // Being outside every fence and getIod() differing from 2 both count as
                        // outside; only the transition from inside tears down, destroying the
                        // native engine if ready, clearing retries and inFence.
                        if (!Gnss3dmaDetector.this.fenceState.isIn(amapLocation.getLatitude(), amapLocation.getLongitude()) || MessageCenter.getIod() != 2) {
                            if (Gnss3dmaDetector.this.inFence) {
                                if (HeaderConfig.getProductId() == 8) {
                                    ALLog.d("GnssAlgo3DMADetector", "destroy3DMA");
                                }
                                if (Gnss3dmaDetector.this.modelReady) {
                                    AmapContext.getNativeAbility().destroy3DMA();
                                    Gnss3dmaDetector.this.modelReady = false;
                                }
                                Gnss3dmaDetector.this.retryCount = 0;
                                Gnss3dmaDetector.this.inFence = false;
                                return;
                            }
                            return;
                        }
                        ModelFence modelFence = (ModelFence) Gnss3dmaDetector.this.fenceState.getCurrentFence();
                        Gnss3dmaDetector.this.inFence = true;
                        // While inside, every location re-requests the model until it is active;
                        // "m.zip" matches the name parseFile searches for when deriving modelDir.
                        if (!Gnss3dmaDetector.this.isModelActive() && modelFence != null) {
                            if (HeaderConfig.getProductId() == 8) {
                                ALLog.d("GnssAlgo3DMADetector",
                                        new StringBuilder("mModelDownLoader.loadFile").append(modelFence.md5Id).toString());
                            }
                            Gnss3dmaDetector.this.modelLoader.loadFile(modelFence.md5Id, "m.zip");
                        }
                    }
                }
            });
        }
    }
}
