/*
 * One abstract hook, called once the surface exists, for each player to build its media player.
 */
package base;

/**
 * Base of the app's players: the renderer calls createMediaPlayer once its surface exists.
 */
public abstract class PlayerBase {
    public abstract void createMediaPlayer();
}
