// Stand-in for ijkplayer's IjkLibLoader: the type loadLibrariesOnce takes (the app passes null).
package tv.danmaku.ijk.media.player;

/**
 * Empty here, whereas ijkplayer's IjkLibLoader declares loadLibrary(String).
 */
public interface IjkLibLoader {
}
