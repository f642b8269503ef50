/*
 * Gives callers on any thread a way to send data, commands and lifecycle requests to a
 * TunnelManager that runs on a dedicated worker looper. Each public call becomes a handler message
 * (what 10 to 15) that TunnelMessageHandler turns into a TunnelManager call. The looper, core,
 * handler and manager are built in an asynchronous looper-ready callback, so sendOrQueue buffers
 * messages until the handler exists and the callback then replays them. The paused flag drops data
 * and command sends on the caller's thread, but pause, resume and close messages still go through.
 */
package com.amap.location.tunnel;

import app.command.BaseCommand;
import app.command.TunnelCommand;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class UpTunnel2 {
    private TunnelCore core;
    private TunnelManager manager;
    private AmapHandler workHandler;
    private AmapHandlerThread workThread;
    /**
     * Monitor that guards pendingMessages and the handoff between queuing and the looper callback
     * creating the handler.
     */
    private final Object lock = new byte[0];
    /**
     * Accessed only while holding lock; filled before the handler exists and emptied once the
     * callback has replayed it.
     */
    private ArrayList<PendingMessage> pendingMessages = new ArrayList<>();
    /**
     * Set right away on the caller's thread, so sends are dropped as soon as pause() returns,
     * before the channels themselves are paused.
     */
    private boolean paused = false;
    private PhoneStatListener phoneStatListener = new PhoneStatListener() {
        @Override // com.amap.location.support.signal.status.PhoneStatListener
        public void onChange(long v, JSONObject phoneStat) {
            // Only changes whose action equals getAction() trigger the state update; all others
            // are ignored.
            if (v != getAction()) {
                return;
            }
            // Message 11 makes the manager push the current core state to every channel on the
            // worker thread.
            UpTunnel2.this.workHandler.sendMessage(11);
        }

        @Override // com.amap.location.support.signal.status.PhoneStatListener
        public long getAction() {
            return 4L;
        }
    };
    private AmapLooper workLooper;

    /**
     * Routed with arg1 2 to channel two; tunnelType becomes arg2.
     */
    public void sendBytes(int tunnelType, byte[] data) {
        if (this.paused) {
            return;
        }
        sendOrQueue(10, 2, tunnelType, data);
    }

    public void sendString(int tunnelType, String data) {
        if (this.paused) {
            return;
        }
        sendOrQueue(10, 4, tunnelType, data);
    }

    /**
     * Routed with arg1 5 to channel five, with mode passed as arg2.
     */
    public void sendRawBytes(int mode, byte[] data) {
        if (this.paused) {
            return;
        }
        sendOrQueue(10, 5, mode, data);
    }

    /**
     * Not gated by paused, so repeated pause calls each queue a message 14.
     */
    public void pause() {
        this.paused = true;
        sendOrQueue(14, 0, 0, null);
    }

    public void resume() {
        this.paused = false;
        sendOrQueue(15, 0, 0, null);
    }

    /**
     * Closes the channels, removes the phone-state listener and quits the worker looper; later
     * calls are ignored.
     */
    public void close() {
        sendOrQueue(13, 0, 0, null);
    }

    /**
     * Commands use what 12 with both args set to -1; only obj carries data.
     */
    public void sendCommand(BaseCommand command) {
        if (command == null) {
            return;
        }
        if (this.paused) {
            return;
        }
        sendOrQueue(12, -1, -1, command);
    }

    public UpTunnel2(TunnelOptions.TunnelConfig config) {
        // With a null config no worker thread is created, so workHandler stays null and every
        // later message is only added to pendingMessages.
        if (config == null) {
            return;
        }
        this.workThread = AmapContext.getHandlerThreadManager().createHandlerThread("UpTunnelWorkThread", 0, new OnLooperPrepared() {
            @Override // com.amap.location.support.handler.OnLooperPrepared
            public void onAmapLooperPrepared(AmapLooper looper) {
                // Holding the lock while building the handler and replaying pendingMessages means
                // sendOrQueue cannot add to the list during the replay.
                synchronized (UpTunnel2.this.lock) {
                    UpTunnel2.this.core = new TunnelCore();
                    UpTunnel2.this.workLooper = looper;
                    UpTunnel2.this.workHandler = AmapContext.getHandlerThreadManager().createHandler(UpTunnel2.this.workLooper, new TunnelMessageHandler());
                    UpTunnel2.this.manager = new TunnelManager();
                    // Channels are given the worker looper, the same looper the listener and
                    // handler use.
                    UpTunnel2.this.manager.createChannels(UpTunnel2.this.core, config, UpTunnel2.this.workLooper);
                    UpTunnel2.this.addPhoneStatListener();
                    // deliver messages queued before the handler existed
                    Iterator<PendingMessage> it = UpTunnel2.this.pendingMessages.iterator();
                    while (it.hasNext()) {
                        PendingMessage pending = it.next();
                        UpTunnel2.this.workHandler.sendMessage(pending.what, pending.arg1, pending.arg2, pending.obj);
                    }
                    UpTunnel2.this.pendingMessages.clear();
                }
            }
        });
        this.workThread.start();
    }

    private void addPhoneStatListener() {
        AmapContext.getSignalManager().getPhoneStat().addStatusListener(this.phoneStatListener, this.workLooper);
    }

    public void sendStateCode(int code) {
        if (this.paused) {
            return;
        }
        sendOrQueue(10, 1, code, null);
    }

    /**
     * Returns -1 until the looper callback has created the core.
     */
    public long queryValue(int key) {
        TunnelCore tunnelCore = this.core;
        if (tunnelCore != null) {
            return tunnelCore.getValue(key);
        }
        return -1L;
    }

    /**
     * Sends directly once the handler exists; otherwise stores the message so the looper callback
     * can deliver it later.
     */
    private void sendOrQueue(int what, int arg1, int arg2, Object obj) {
        AmapHandler amapHandler = this.workHandler;
        if (amapHandler != null) {
            amapHandler.sendMessage(what, arg1, arg2, obj);
            return;
        }
        synchronized (this.lock) {
            // Checks again under the lock because the callback may have set the handler between
            // the first read and acquiring the lock.
            AmapHandler amapHandler2 = this.workHandler;
            if (amapHandler2 != null) {
                amapHandler2.sendMessage(what, arg1, arg2, obj);
            } else {
                this.pendingMessages.add(new PendingMessage(what, arg1, arg2, obj));
            }
        }
    }

    public static class PendingMessage {
        public int arg1;
        public int arg2;
        public Object obj;
        public int what;

        public PendingMessage(int what, int arg1, int arg2, Object obj) {
            this.what = what;
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.obj = obj;
        }
    }

    /**
     * Runs on the worker looper and translates message codes into TunnelManager calls; codes
     * outside 10 to 15 are ignored.
     */
    public class TunnelMessageHandler implements OnHandleMessage {
        private boolean closed;

        @Override // com.amap.location.support.handler.OnHandleMessage
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            // After a close message every later message is ignored, including ones already queued.
            if (this.closed) {
                return;
            }
            if (what == 10) {
                UpTunnel2.this.manager.dispatchMessage(what, arg1, arg2, obj);
            } else if (what == 11) {
                UpTunnel2.this.manager.setState();
            } else if (what == 12) {
                UpTunnel2.this.manager.handleCommand((BaseCommand) obj);
            } else if (what == 13) {
                this.closed = true;
                // Queued messages are cleared first, so the quit runnable posted afterwards is not
                // removed and runs after this message finishes.
                UpTunnel2.this.workHandler.removeCallbacksAndMessages(null);
                UpTunnel2.this.manager.closeChannels();
                AmapContext.getSignalManager().getPhoneStat().removeStatusListener(UpTunnel2.this.phoneStatListener);
                UpTunnel2.this.workHandler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        try {
                            // Any exception from quitting the looper is logged and not rethrown.
                            UpTunnel2.this.workHandler.getLooper().quit();
                        } catch (Throwable e) {
                            ALLog.d(e);
                        }
                    }
                });
            } else if (what == 14) {
                // The listener is removed while paused so state changes do not reach paused
                // channels; message 15 adds it back before restarting them.
                AmapContext.getSignalManager().getPhoneStat().removeStatusListener(UpTunnel2.this.phoneStatListener);
                UpTunnel2.this.manager.pauseChannels();
            } else if (what == 15) {
                AmapContext.getSignalManager().getPhoneStat().addStatusListener(UpTunnel2.this.phoneStatListener, UpTunnel2.this.workLooper);
                UpTunnel2.this.manager.startChannels();
            }
        }
    }
}
