/*
 * Holds a single static, mutable debug flag, off by default.
 */
package v2;

public final class AppConfig {
    /** Debug builds raise the player's log level and start the proxy in debug mode. */
    public static boolean debug = false;
}
