/*
 * The caller sets callback, domain and optionally secondaryDomain, then calls execute with the
 * uid. doInBackground runs the request off the UI thread, and any failure becomes a result rather
 * than an exception, so onPostExecute always has one to deliver.
 */
package auth;

import android.os.AsyncTask;

import java.io.IOException;

/**
 * Logs this box in at the licence server: execute(uid) sends the uid to the address in domain,
 * with secondaryDomain as the host name when it is set, and hands the reply to callback on the UI
 * thread. A request that fails gives code "-1" with the reason as info.
 */
public class RegisterTask extends AsyncTask<String, Void, RegisterResult> {
    public RegisterCallback callback;
    public String domain;
    public String secondaryDomain;

    @Override
    protected RegisterResult doInBackground(String... params) {
        try {
            // A null secondaryDomain falls back to domain, so the host name then matches the
            // address.
            String hostName = secondaryDomain != null ? secondaryDomain : domain;
            return LicenceRequest.get(domain, hostName, "register", RegisterResult.class, "uid", params[0]);
        } catch (IOException | RuntimeException e) {
            RegisterResult failed = new RegisterResult();
            failed.code = LicenceRequest.FAILED;
            // String.valueOf turns a null message into the text "null", so info is never null on
            // this path.
            failed.info = String.valueOf(e.getMessage());
            return failed;
        }
    }

    @Override
    protected void onPostExecute(RegisterResult result) {
        // Without a callback the result is dropped.
        if (callback != null) {
            callback.onRegistered(result);
        }
    }

    public interface RegisterCallback {
        void onRegistered(RegisterResult result);
    }
}
