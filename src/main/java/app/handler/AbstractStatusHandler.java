/*
 * Adds a ConnectionStatus field to the base handler; it reads UNKNOWN until setStatus replaces it.
 */
package app.handler;

import status.ConnectionStatus;

public abstract class AbstractStatusHandler extends AbstractHandler {
    public ConnectionStatus status = ConnectionStatus.UNKNOWN;

    public void setStatus(ConnectionStatus status) {
        this.status = status;
    }

    public ConnectionStatus getStatus() {
        return this.status;
    }
}
