/*
 * Checks that a boot-completed broadcast starts WelcomeActivity only once the APPSWITCH preference
 * is true. The first broadcast, with the preference unset, starts nothing; after the preference is
 * set, the second starts the activity with FLAG_ACTIVITY_NEW_TASK. The main looper is idled after
 * each broadcast so the receiver has run before the started-activity queue is read.
 */
package com.dorravik.live.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootCompletedReceiverTest {

    @Test
    public void bootStartsTheSplashOnlyWhenAutoStartIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // commit() writes synchronously, so the value is in place before the next broadcast.
        StartApplication.preferences.edit().putBoolean("APPSWITCH", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        // Masks the flags so only NEW_TASK is compared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
