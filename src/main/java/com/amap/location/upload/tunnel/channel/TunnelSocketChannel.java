package com.amap.location.upload.tunnel.channel;

import com.amap.location.support.handler.AmapLooper;
import com.amap.location.tunnel.TunnelCore;
import com.amap.location.tunnel.TunnelOptions;

/** Channel 1 of the tunnel: state codes, each sent as a record of that type with no bytes. */
public class TunnelSocketChannel {
    private final TunnelSubChannel channel = new TunnelSubChannel();

    public void init(TunnelCore core, TunnelOptions.ChannelConfig config, AmapLooper looper) {
        channel.init(core, config, 1, looper);
    }

    public void send(int code) {
        channel.send(code, null);
    }

    public void setState(int state) {
        channel.setState(state);
    }

    public void pause() {
        channel.pause();
    }

    public void start() {
        channel.start();
    }

    public void close() {
        channel.close();
    }
}
