/*
 * Tests ActivatorActivity against a local LicenceServer that refuses codes and logs each request
 * as "host path". Touch mode is off so focus moves by key, as on a remote. type appends one
 * character at a time, so the field's formatting runs on each keystroke. The tests cover dashes
 * after every four characters, removal of dashes and upper-casing of the sent code, the
 * 16-character limit, three tries before the fail view, and DPAD focus.
 */
package com.dorravik.live.ui;

import static com.dorravik.live.ui.WelcomeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubs.licence.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class ActivatorActivityTest {
    private LicenceServer server;
    private ActivatorActivity activity;

    @Before
    public void start() throws Exception {
        server = new LicenceServer();
        // Set before the activity is built; the DOWN-key test depends on focus being able to move
        // without touch.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        activity = Robolectric.buildActivity(ActivatorActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void type(String keys) {
        for (char key : keys.toCharArray()) {
            // One append per character, as separate keystrokes would arrive.
            activity.inputField.append(String.valueOf(key));
        }
    }

    @Test
    public void refusedCodeIsTriedThreeTimesThenShowsTheFailView() throws Exception {
        type("abcd1234efgh5678");
        // The field keeps lower case as typed but inserts a dash after each group of four.
        assertEquals("abcd-1234-efgh-5678", activity.inputField.getText().toString());
        activity.activateButton.performClick();
        // The code sent has the dashes removed and is upper-cased: abcd1234efgh5678 becomes
        // ABCD1234EFGH5678.
        assertEquals("ABCD1234EFGH5678", activity.activationCode);

        waitFor(() -> activity.failText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.failIcon.getVisibility());
        assertEquals(View.GONE, activity.tipText.getVisibility());
        // Three identical requests reach the server before the failure shows.
        assertEquals(Collections.nCopies(3, "activation.example /activate"), server.requests);
        // The toast appends the server's refusal text to the activate_fail string.
        assertEquals(activity.getString(R.string.activate_fail) + " refused", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeFormattingTypingDeletingAndLength() {
        type("ABCD");
        // A dash is added as soon as the fourth character is typed.
        assertEquals("ABCD-", activity.inputField.getText().toString());
        activity.inputField.getText().delete(4, 5);
        // Deleting that dash leaves "ABCD" and does not add the dash back.
        assertEquals("ABCD", activity.inputField.getText().toString());
        activity.inputField.setText("ABCD-EFGH-IJKL-MNOPQ");
        // Text past 16 code characters is cut: MNOPQ becomes MNOP.
        assertEquals("ABCD-EFGH-IJKL-MNOP", activity.inputField.getText().toString());

        activity.inputField.setText("ABCD-EF");
        activity.activateButton.performClick();
        // With only six characters the button shows input_16bit_code, and no request is sent.
        assertEquals(activity.getString(R.string.input_16bit_code), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void downOnTheFieldFocusesTheButton() {
        activity.inputField.requestFocus();
        activity.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(activity.activateButton.isFocused());
    }
}
