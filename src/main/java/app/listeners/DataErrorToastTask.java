/*
 * Runnable that shows a short data-error toast, using the application instance as its context.
 */
package app.listeners;

import android.widget.Toast;

import com.dorravik.live.app.StartApplication;

public final class DataErrorToastTask implements Runnable {
    @Override
    public final void run() {
        Toast.makeText(StartApplication.getInstance(), "something wrong with data.", Toast.LENGTH_SHORT).show();
    }
}
