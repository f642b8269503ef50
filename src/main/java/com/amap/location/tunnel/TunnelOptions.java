package com.amap.location.tunnel;

/** Where each tunnel channel uploads to and how much it gathers first. */
public class TunnelOptions {

    public static class ChannelConfig {
        /** The upload address; AmapContext's network may point its host elsewhere. */
        public String url;
        /** Records gathered before an upload; 1 sends each record at once. */
        public int batchSize = 1;

        public ChannelConfig(String url, int batchSize) {
            this.url = url;
            this.batchSize = batchSize;
        }
    }

    /** One config per channel: socket (1, state codes) and sub channels 2 to 5; null leaves it out. */
    public static class TunnelConfig {
        public ChannelConfig socketConfig;
        public ChannelConfig channelTwoConfig;
        public ChannelConfig channelThreeConfig;
        public ChannelConfig channelFourConfig;
        public ChannelConfig channelFiveConfig;
    }
}
