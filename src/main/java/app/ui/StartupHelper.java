/*
 * Gives the player screen a startup hook that does nothing.
 */
package app.ui;

/**
 * Called when the player screen starts; it has nothing to prepare.
 */
public final class StartupHelper {
    public static void prepare() {
    }
}
