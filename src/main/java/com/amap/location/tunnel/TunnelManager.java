/*
 * Holds the optional socket channel and four numbered sub-channels and fans lifecycle calls out to
 * them: createChannels builds only the channels whose config is present, then startChannels,
 * pauseChannels, setState and closeChannels apply the same operation to each existing one.
 * dispatchMessage picks one channel from arg1 and hands it the payload, while handleCommand can
 * flush channel three or four before running a command on its own thread. A single TunnelCore is
 * shared by every channel and must be stored by createChannels before setState or handleCommand
 * run.
 */
package com.amap.location.tunnel;

import app.command.BaseCommand;
import app.command.TunnelCommand;

import com.amap.location.support.handler.AmapLooper;
import com.amap.location.upload.tunnel.channel.TunnelSocketChannel;
import com.amap.location.upload.tunnel.channel.TunnelSubChannel;

import java.nio.charset.Charset;

public class TunnelManager {
    /**
     * Static and shared by all instances; used only to encode the String payload sent to channel
     * four.
     */
    private static Charset utf8Charset = Charset.forName("UTF-8");
    /**
     * Each channel field stays null when its config was absent, which is why every method
     * null-checks each one separately.
     */
    private TunnelSubChannel channelFive;
    private TunnelSubChannel channelFour;
    private TunnelSubChannel channelThree;
    private TunnelSubChannel channelTwo;
    /**
     * Assigned only by createChannels and passed to every channel's init; setState and
     * handleCommand read it directly.
     */
    private TunnelCore core;
    private TunnelSocketChannel socketChannel;

    /**
     * Closes whichever channels exist, with the socket channel first; channels never created are
     * skipped.
     */
    public void closeChannels() {
        TunnelSocketChannel tunnelSocketChannel = this.socketChannel;
        if (tunnelSocketChannel != null) {
            tunnelSocketChannel.close();
        }
        TunnelSubChannel tunnelSubChannel = this.channelTwo;
        if (tunnelSubChannel != null) {
            tunnelSubChannel.close();
        }
        TunnelSubChannel tunnelSubChannel2 = this.channelThree;
        if (tunnelSubChannel2 != null) {
            tunnelSubChannel2.close();
        }
        TunnelSubChannel tunnelSubChannel3 = this.channelFour;
        if (tunnelSubChannel3 != null) {
            tunnelSubChannel3.close();
        }
        TunnelSubChannel tunnelSubChannel4 = this.channelFive;
        if (tunnelSubChannel4 != null) {
            tunnelSubChannel4.close();
        }
    }

    /**
     * Reads the core state once and pushes that same value to every channel, so all channels get
     * one consistent snapshot.
     */
    public void setState() {
        int state = this.core.getState();
        TunnelSocketChannel tunnelSocketChannel = this.socketChannel;
        if (tunnelSocketChannel != null) {
            tunnelSocketChannel.setState(state);
        }
        TunnelSubChannel tunnelSubChannel = this.channelTwo;
        if (tunnelSubChannel != null) {
            tunnelSubChannel.setState(state);
        }
        TunnelSubChannel tunnelSubChannel2 = this.channelThree;
        if (tunnelSubChannel2 != null) {
            tunnelSubChannel2.setState(state);
        }
        TunnelSubChannel tunnelSubChannel3 = this.channelFour;
        if (tunnelSubChannel3 != null) {
            tunnelSubChannel3.setState(state);
        }
        TunnelSubChannel tunnelSubChannel4 = this.channelFive;
        if (tunnelSubChannel4 != null) {
            tunnelSubChannel4.setState(state);
        }
    }

    /**
     * Uses the same channel order as startChannels (socket, two, five, three, four), which differs
     * from the order in closeChannels and setState.
     */
    public void pauseChannels() {
        TunnelSocketChannel tunnelSocketChannel = this.socketChannel;
        if (tunnelSocketChannel != null) {
            tunnelSocketChannel.pause();
        }
        TunnelSubChannel tunnelSubChannel = this.channelTwo;
        if (tunnelSubChannel != null) {
            tunnelSubChannel.pause();
        }
        TunnelSubChannel tunnelSubChannel2 = this.channelFive;
        if (tunnelSubChannel2 != null) {
            tunnelSubChannel2.pause();
        }
        TunnelSubChannel tunnelSubChannel3 = this.channelThree;
        if (tunnelSubChannel3 != null) {
            tunnelSubChannel3.pause();
        }
        TunnelSubChannel tunnelSubChannel4 = this.channelFour;
        if (tunnelSubChannel4 != null) {
            tunnelSubChannel4.pause();
        }
    }

    /**
     * Any null argument makes this return before any field changes, leaving the manager with no
     * core and no channels.
     */
    public void createChannels(TunnelCore core, TunnelOptions.TunnelConfig config, AmapLooper looper) {
        if (core == null || config == null) {
            return;
        }
        if (looper == null) {
            return;
        }
        this.core = core;
        if (config.socketConfig != null) {
            this.socketChannel = new TunnelSocketChannel();
            this.socketChannel.init(this.core, config.socketConfig, looper);
        }
        // The number passed to init (2 to 5) matches the arg1 value that dispatchMessage uses to
        // route to this channel.
        if (config.channelTwoConfig != null) {
            this.channelTwo = new TunnelSubChannel();
            this.channelTwo.init(this.core, config.channelTwoConfig, 2, looper);
        }
        if (config.channelFiveConfig != null) {
            this.channelFive = new TunnelSubChannel();
            this.channelFive.init(this.core, config.channelFiveConfig, 5, looper);
        }
        if (config.channelThreeConfig != null) {
            this.channelThree = new TunnelSubChannel();
            this.channelThree.init(this.core, config.channelThreeConfig, 3, looper);
        }
        if (config.channelFourConfig != null) {
            this.channelFour = new TunnelSubChannel();
            this.channelFour.init(this.core, config.channelFourConfig, 4, looper);
        }
    }

    /**
     * arg1 selects the target channel and arg2 is passed through to its send; the type of obj
     * depends on the channel.
     */
    public void dispatchMessage(int what, int arg1, int arg2, Object obj) {
        // The socket channel receives only arg2; any obj is ignored.
        if (arg1 == 1) {
            TunnelSocketChannel tunnelSocketChannel = this.socketChannel;
            if (tunnelSocketChannel != null) {
                tunnelSocketChannel.send(arg2);
                return;
            }
            return;
        }
        if (arg1 != 2) {
            if (arg1 != 3) {
                if (arg1 == 4) {
                    TunnelSubChannel tunnelSubChannel = this.channelFour;
                    if (tunnelSubChannel != null) {
                        // Channel four is the only one that takes a String and encodes it as
                        // UTF-8, e.g. obj "ab" becomes 2 bytes sent with arg2.
                        tunnelSubChannel.send(arg2, ((String) obj).getBytes(utf8Charset));
                        return;
                    }
                    return;
                }
                if (arg1 == 5) {
                    TunnelSubChannel tunnelSubChannel2 = this.channelFive;
                    if (tunnelSubChannel2 != null) {
                        tunnelSubChannel2.send(arg2, (byte[]) obj);
                        return;
                    }
                    return;
                }
                // Any arg1 other than 1 to 5 is dropped silently, as is a message for a channel
                // that was not created.
                return;
            }
            TunnelSubChannel tunnelSubChannel3 = this.channelThree;
            if (tunnelSubChannel3 != null) {
                tunnelSubChannel3.send(arg2, (byte[]) obj);
                return;
            }
            return;
        }
        TunnelSubChannel tunnelSubChannel4 = this.channelTwo;
        if (tunnelSubChannel4 != null) {
            tunnelSubChannel4.send(arg2, (byte[]) obj);
        }
    }

    public void startChannels() {
        TunnelSocketChannel tunnelSocketChannel = this.socketChannel;
        if (tunnelSocketChannel != null) {
            tunnelSocketChannel.start();
        }
        TunnelSubChannel tunnelSubChannel = this.channelTwo;
        if (tunnelSubChannel != null) {
            tunnelSubChannel.start();
        }
        TunnelSubChannel tunnelSubChannel2 = this.channelFive;
        if (tunnelSubChannel2 != null) {
            tunnelSubChannel2.start();
        }
        TunnelSubChannel tunnelSubChannel3 = this.channelThree;
        if (tunnelSubChannel3 != null) {
            tunnelSubChannel3.start();
        }
        TunnelSubChannel tunnelSubChannel4 = this.channelFour;
        if (tunnelSubChannel4 != null) {
            tunnelSubChannel4.start();
        }
    }

    /**
     * Non-TunnelCommand inputs are ignored, and so is every command while the core reports state
     * 0.
     */
    public void handleCommand(BaseCommand base) {
        if (!(base instanceof TunnelCommand)) {
            return;
        }
        if (this.core.getState() == 0) {
            return;
        }
        TunnelCommand command = (TunnelCommand) base;
        int tunnelType = command.getTunnelType();
        // For tunnel type 3 or 4 the matching channel is flushed on the calling thread before the
        // command thread starts; other types flush nothing.
        if (tunnelType != 3) {
            if (tunnelType == 4 && this.channelFour != null) {
                this.channelFour.flush();
            }
        } else if (this.channelThree != null) {
            this.channelThree.flush();
        }
        // Each accepted command gets a new thread named "command_thread" that shares the core with
        // the channels.
        Thread thread = new Thread(new CommandRunner.CommandThreadTask(this.core, command), "command_thread");
        thread.start();
    }
}
