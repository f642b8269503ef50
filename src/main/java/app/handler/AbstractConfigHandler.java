/*
 * Adds a publicly settable ClientConfig field to the base handler.
 */
package app.handler;

import settings.ClientConfig;

public abstract class AbstractConfigHandler extends AbstractHandler {
    public ClientConfig config;

    public void setConfig(ClientConfig config) {
        this.config = config;
    }
}
