package com.amap.location.collect;

/** Track (satellite) collection settings. */
public class TrackConfig {
    private final boolean enabled;
    private final byte mode;

    public TrackConfig(boolean enabled, byte mode) {
        this.enabled = enabled;
        this.mode = mode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The GPS activity written into each track sample. */
    public byte getMode() {
        return mode;
    }
}
