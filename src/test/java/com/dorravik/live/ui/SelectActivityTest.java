/*
 * Checks the plan-choice screen against a LicenceServer started before and stopped after each
 * test. The trial flag in preferences decides whether the trial button shows. A refused trial
 * clears the stored login, turns the flag off and starts the plan choice again, while the active
 * plan opens code entry.
 */
package com.dorravik.live.ui;

import static com.dorravik.live.ui.WelcomeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.licence.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {
    private LicenceServer server;

    @Before
    public void startServer() throws Exception {
        server = new LicenceServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void refusedTrialClearsTheLoginAndRestartsThePlanChoice() throws Exception {
        // The trial flag makes the trial button visible, and uid "old" is there to be seen
        // cleared.
        StartApplication.preferences.edit().putBoolean("trial", true).putString("uid", "old").commit();
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.trialPeriodButton.getVisibility());

        activity.trialPeriodButton.performClick();
        // The request runs off the main thread, so the looper is run until the activity finishes.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.trial_error), ShadowToast.getTextOfLatestToast());
        // The login is cleared to an empty string, not removed, since the default null is not what
        // comes back.
        assertEquals("", StartApplication.preferences.getString("uid", null));
        // The default is true, so false proves the flag was written.
        assertFalse(StartApplication.preferences.getBoolean("trial", true));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), restart.getComponent().getClassName());
        // The restart carries the "3aips" list extra along.
        assertNotNull(restart.getStringArrayListExtra("3aips"));
        // The trial is asked for at /activate on api-host.example.
        assertEquals("api-host.example /activate", server.requests.get(0));
    }

    @Test
    public void activePlanOpensCodeEntryWithoutTrial() {
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class).setup().get();
        assertEquals(View.GONE, activity.trialPeriodButton.getVisibility());

        activity.activePlanButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivatorActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so false shows that choosing the active plan stores trial as off.
        assertFalse(StartApplication.preferences.getBoolean("trial", true));
        assertTrue(activity.isFinishing());
    }
}
