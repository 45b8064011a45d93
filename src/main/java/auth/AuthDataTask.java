/*
 * Runs the network call in doInBackground and delivers the result on the UI thread in
 * onPostExecute. callback and domain must be set before execute. Parameters are read by index, and
 * the catch covers RuntimeException, so fewer than four parameters gives the "-1" result, not a
 * crash.
 */
package auth;

import android.os.AsyncTask;

import java.io.IOException;

/**
 * Activates this box at the licence server: execute(code, mac, mac2, hostName) sends the code and
 * both MAC addresses to the address in domain, and hands the reply to callback on the UI thread.
 * A request that fails gives code "-1" with the reason as info; a cancelled task gives nothing.
 */
public class AuthDataTask extends AsyncTask<String, Void, ActivateResult> {
    public AuthDataCallback callback;
    public String domain;

    @Override
    protected ActivateResult doInBackground(String... params) {
        try {
            return LicenceRequest.get(domain, params[3], "activate", ActivateResult.class,
                    "code", params[0], "mac", params[1], "mac2", params[2]);
        } catch (IOException | RuntimeException e) {
            ActivateResult failed = new ActivateResult();
            failed.code = LicenceRequest.FAILED;
            // String.valueOf turns a missing message into the text "null".
            failed.info = String.valueOf(e.getMessage());
            return failed;
        }
    }

    @Override
    protected void onPostExecute(ActivateResult result) {
        if (callback != null) {
            callback.onAuthDataLoaded(result);
        }
    }

    public interface AuthDataCallback {
        void onAuthDataLoaded(ActivateResult result);
    }
}
