/*
 * Static helpers used from key and click listeners. focusItem scrolls a RecyclerView and focuses a
 * row, scrollToItem only scrolls, and two checks read system services. focusItem works in stages,
 * because a row scrolled into view may not be bound until the next layout pass.
 */
package app.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Focus moves between the lists of a screen, and the checks the player screen makes before it
 * shows its overlays.
 */
public final class FocusHelper {

    /**
     * Focuses row position of list, after giving the focus to container and scrolling the row
     * into view. When the row has no view yet, fallback takes the focus, or the row is tried
     * again once the list has laid out.
     */
    public static void focusItem(final View fallback, View container, final RecyclerView list, final int position) {
        // A negative position, such as -1 for no match, leaves focus where it is.
        if (position < 0) {
            return;
        }
        // The container takes focus first, so focus stays in this area even if the row cannot be
        // focused.
        container.requestFocus();
        list.scrollToPosition(position);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
        } else if (fallback != null) {
            fallback.requestFocus();
        } else {
            // Runs after the pending layout on the list's thread. If the row is still missing,
            // focus stays on container.
            list.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder laidOut = list.findViewHolderForAdapterPosition(position);
                    if (laidOut != null) {
                        laidOut.itemView.requestFocus();
                    }
                }
            });
        }
    }

    public static void scrollToItem(RecyclerView list, int position) {
        if (position >= 0) {
            list.scrollToPosition(position);
        }
    }

    public static boolean isFloatServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at no more than 30 services. On newer Android versions getRunningServices lists
        // only the caller's own services.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(30);
        for (ActivityManager.RunningServiceInfo service : services) {
            // Matched by the full class name.
            if (service.service.getClassName().equals("com.dorravik.live.service.FloatService")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVolumeFixed(AudioManager audioManager) {
        // True when the device does not allow its volume to be changed.
        return audioManager.isVolumeFixed();
    }
}
