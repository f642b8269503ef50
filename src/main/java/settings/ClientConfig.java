package settings;

/**
 * Client settings a handler may be given through setConfig; nothing reads them yet.
 */
public class ClientConfig {
}
