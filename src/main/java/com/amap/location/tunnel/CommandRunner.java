package com.amap.location.tunnel;

import app.command.TunnelCommand;

/** Runs a tunnel command off the work looper. */
public class CommandRunner {

    /** Records the tunnel mode the command asks for, after its channel was flushed. */
    public static class CommandThreadTask implements Runnable {
        private final TunnelCore core;
        private final TunnelCommand command;

        public CommandThreadTask(TunnelCore core, TunnelCommand command) {
            this.core = core;
            this.command = command;
        }

        @Override
        public void run() {
            core.setValue(TunnelCore.COMMAND_KEY, command.getTunnelType());
        }
    }
}
