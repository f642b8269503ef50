package com.amap.location.upload.tunnel.channel;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.tunnel.TunnelCore;
import com.amap.location.tunnel.TunnelOptions;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One upload channel of the tunnel, used on the tunnel's work looper. Records (type, bytes) are
 * gathered and posted to the channel's address once batchSize are waiting, on flush, or when the
 * network comes back; they stay while paused or offline. Body: per record the channel, the type
 * and the length as big-endian ints, then the bytes.
 */
public class TunnelSubChannel {
    private TunnelCore core;
    private TunnelOptions.ChannelConfig config;
    private int channel;
    private int state;
    private boolean paused;
    private boolean closed;
    private final List<Object[]> records = new ArrayList<>();

    public void init(TunnelCore core, TunnelOptions.ChannelConfig config, int channel, AmapLooper looper) {
        this.core = core;
        this.config = config;
        this.channel = channel;
        this.state = core.getState();
    }

    public void send(int type, byte[] data) {
        if (closed) {
            return;
        }
        records.add(new Object[]{type, data == null ? new byte[0] : data});
        if (records.size() >= Math.max(1, config.batchSize)) {
            flush();
        }
    }

    public void setState(int state) {
        this.state = state;
        if (state != 0) {
            flush();
        }
    }

    public void pause() {
        paused = true;
    }

    public void start() {
        paused = false;
        flush();
    }

    public void close() {
        flush();
        closed = true;
    }

    public void flush() {
        if (paused || closed || state == 0 || records.isEmpty()) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (Object[] record : records) {
                byte[] data = (byte[]) record[1];
                out.writeInt(channel);
                out.writeInt((Integer) record[0]);
                out.writeInt(data.length);
                out.write(data);
            }
            HttpRequest request = new HttpRequest();
            request.url = config.url;
            request.body = bytes.toByteArray();
            request.timeout = 10000;
            HttpResponse response = AmapContext.getNetwork().post(request);
            if (response != null && response.errorException == null && response.statusCode == 200) {
                core.addValue(channel, records.size());
                records.clear();
            }
        } catch (Exception e) {
            ALLog.e("tunnelch", e);
        }
    }
}
