// Stand-in for the ijkplayer fork's IjkTimedBmp (a subtitle bitmap); the stand-in decodes none.
package tv.danmaku.ijk.media.player;

import android.graphics.Bitmap;

/**
 * Nothing ever assigns img, so getImg always returns null.
 */
public final class IjkTimedBmp {
    private Bitmap img;

    public Bitmap getImg() {
        return img;
    }
}
