/*
 * Runs the activation screen: an entered code is sent by an AuthDataTask, with the device's MAC
 * addresses, to a host, and on success a RegisterTask registers the returned uid before a Continue
 * button leads to MainActivity. Candidate hosts come from an IP list passed in the intent or, when
 * none is passed, from a background thread that resolves a host name into ipAddresses, and
 * nextHost walks that list. Both callbacks share failCount and host: they try each host three
 * times before moving to the next, and show the failure views once nextHost returns null. Results
 * such as uid, trial flag, code and remaining count are saved to the application's preferences.
 */
package com.dorravik.live.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import android.support.design.widget.LogUtils;

import app.listeners.ActivateClickListener;
import app.listeners.ActivationCodeWatcher;
import app.listeners.ActivatorButtonFocusListener;
import listeners.ActivatorKeyListener;
import app.ui.dialog.AnimatedLoadingDialog;
import auth.ActivateResult;
import auth.AuthDataTask;
import auth.RegisterResult;
import auth.RegisterTask;
import net.jalsalio.MacAddressReader;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class ActivatorActivity extends AppCompatActivity {
    public static final int SUCCESS_CODE = 0;
    public String activationCode = null;
    public String uid = "";
    /**
     * Consecutive failures on the current host, shared by the activate and register callbacks; set
     * back to 0 when a host is replaced or activation succeeds.
     */
    public int failCount = 0;
    public EditText inputField;
    public TextView activateButton;
    public String savedText = null;
    /**
     * Cursor into ipAddresses used by nextHost; in the shown code it only increases, so each
     * address is handed out at most once.
     */
    public int ipIndex = 0;
    /**
     * Host names that ipResolver resolves, one per run, at position hostIndex; onCreate adds the
     * two entries.
     */
    public ArrayList<String> hosts = new ArrayList();
    /**
     * Current target, used as the domain of each new task and replaced by nextHost when a host is
     * given up.
     */
    public String host = "activation.example";
    public RegisterTask registerTask = null;
    public AuthDataTask activateTask = null;
    public TextView tipText;
    public TextView codeTipText;
    public ImageView successIcon;
    public ImageView failIcon;
    public TextView successText;
    public TextView failText;
    public boolean trial = false;
    public boolean activating = false;
    /**
     * Position in hosts of the next name to resolve; startActivate also reads hosts at this
     * position.
     */
    public int hostIndex = 0;
    public AnimatedLoadingDialog progressDialog;
    /**
     * Addresses handed out by nextHost, taken from the intent extra or filled by ipResolver.
     */
    public ArrayList<String> ipAddresses;
    /**
     * Resolves one host name per run, appending each non-null address to ipAddresses; an unknown
     * host is only logged. It then sets host through nextHost and resets failCount, so a lookup
     * that yields no address leaves ipAddresses empty and nextHost falls back to the default host
     * name.
     */
    public Runnable ipResolver = new Runnable() {
        @Override
        public final void run() {
            if (hosts != null && hostIndex < hosts.size()) {
                String hostName = hosts.get(hostIndex);
                // Advanced before the lookup, so a later run moves on to the following name even
                // if this one fails.
                ++hostIndex;
                try {
                    LogUtils.i("ActivatorActivity", "使用InetAddress类的方法获取网站"
                            + hostName + "的IP地址...");
                    LogUtils.i("ActivatorActivity", "总共ip个数："
                            + InetAddress.getAllByName(hostName).length);

                    InetAddress[] addresses = InetAddress.getAllByName(hostName);
                    for (int i = 0; i < addresses.length; ++i) {
                        LogUtils.i("ActivatorActivity", "第" + (i + 1) + "个ip："
                                + addresses[i].getHostAddress());
                        if (addresses[i].getHostAddress() != null) {
                            ipAddresses.add(addresses[i].getHostAddress());
                        }
                    }
                } catch (UnknownHostException e) {
                    LogUtils.i("ActivatorActivity", "获取" + hostName
                            + "的IP地址失败！没有对应的IP！");
                }
            }
            host = nextHost(ActivatorActivity.this);
            LogUtils.i("ActivatorActivity", "m3AIPPosition=" + ipIndex);
            failCount = 0;
        }
    };

    /**
     * Static so the callbacks can close the dialog through the activity; it does nothing if the
     * dialog was never created or is already hidden.
     */
    public static void dismissLoading(ActivatorActivity activator) {
        if (activator.progressDialog != null && activator.progressDialog.isShowing()) {
            activator.progressDialog.dismiss();
            LogUtils.i("ActivatorActivity", "hide load");
        }
    }

    /**
     * Returns the next address, or null once all are used. For example, with ipAddresses [a, b]
     * and ipIndex 0, calls return a, b, then null. With an empty list, the first call returns the
     * default host name and sets ipIndex to 1, so later calls return null.
     */
    public static String nextHost(ActivatorActivity activator) {
        if (activator.ipAddresses != null) {
            if (activator.ipAddresses.size() > 0) {
                if (activator.ipIndex < activator.ipAddresses.size()) {
                    return activator.ipAddresses.get(activator.ipIndex++);
                }
            } else if (activator.ipIndex == 0) {
                activator.ipIndex++;
                return "activation.example";
            }
        }
        return null;
    }

    /**
     * Handles the activation reply: on success it stores the results and starts registration;
     * otherwise it retries or moves on to another host.
     */
    public AuthDataTask.AuthDataCallback activateCallback = new AuthDataTask.AuthDataCallback() {
        @Override
        public final void onAuthDataLoaded(final ActivateResult result) {
            activating = false;
            dismissLoading(ActivatorActivity.this);
            // A null result only clears activating and the dialog, leaving the screen waiting for
            // another attempt.
            if (result == null) {
                return;
            }
            LogUtils.i("ActivatorActivity", "code=" + result.code + " info="
                    + result.info);
            // Success needs a code that parses to SUCCESS_CODE.
            if (Integer.valueOf(result.code) == SUCCESS_CODE
                    && result.code.length() != 0) { // success
                // A login uid takes precedence and clears trial. Otherwise a trial uid sets trial.
                // If neither is present, result.uid and the existing trial value stay as they are.
                if (result.loginUid != null && !result.loginUid.isEmpty()) {
                    result.uid = result.loginUid;
                    trial = false;
                } else if (result.trialUid != null && !result.trialUid.isEmpty()) {
                    result.uid = result.trialUid;
                    trial = true;
                }
                // Stored before the uid is checked, so the flag is saved even when activation
                // yields no uid.
                StartApplication.getInstance().preferences.edit().putBoolean("trial", trial).commit();

                if (!result.uid.isEmpty()) {
                    Toast.makeText(ActivatorActivity.this,
                            getString(R.string.activate_login),
                            Toast.LENGTH_SHORT).show();

                    // The uid and the activation time are stored encoded through LogUtils.encode,
                    // not as plain strings.
                    String en_uid = LogUtils.encode(result.uid);
                    StartApplication.getInstance().preferences.edit().putString("uid", en_uid).commit();

                    String en_atime = LogUtils.encode(result.atime);
                    StartApplication.getInstance().preferences.edit().putString("atime", en_atime).commit();

                    uid = result.uid;
                    failCount = 0;

                    // Registration goes to the same host that just accepted the code, with
                    // failCount already reset so it gets its own three attempts.
                    startRegister(host, registerCallback, uid);
                    StartApplication.getInstance().preferences.edit().putString("code", activationCode).commit();

                    // The reply's remain is added to the application's count, and the resulting
                    // totalCount is what gets saved under "remain".
                    StartApplication.getInstance().accumulateCount(result.remain);

                    StartApplication.getInstance().preferences.edit().putString("remain", StartApplication.getInstance().totalCount).commit();
                } else {
                    // A success code without any uid is treated as a failure and shows the failure
                    // views.
                    Toast.makeText(ActivatorActivity.this,
                            getString(R.string.activate_fail) + " " + result.info,
                            Toast.LENGTH_SHORT).show();
                    dismissLoading(ActivatorActivity.this);
                    tipText.setVisibility(View.GONE);
                    failIcon.setVisibility(View.VISIBLE);
                    failText.setVisibility(View.VISIBLE);
                    failCount = 0;
                }
            } else {
                // Failures 1 and 2 retry the same host. The third fetches a new host and resets
                // the count, so each host gets three attempts.
                failCount++;
                if (failCount < 3) {
                    // fail, try again
                    LogUtils.w("ActivatorActivity", "activate fail.try again mCountFail="
                            + failCount);
                    startActivate(host, activateCallback, activationCode);
                } else {
                    host = nextHost(ActivatorActivity.this);
                    // A null host means every candidate is used up, so the failure is shown
                    // instead of retrying.
                    if (host == null) {
                        Toast.makeText(
                                ActivatorActivity.this,
                                getString(R.string.activate_fail) + " "
                                        + result.info, Toast.LENGTH_SHORT)
                                .show();
                        dismissLoading(ActivatorActivity.this);
                        tipText.setVisibility(View.GONE);
                        failIcon.setVisibility(View.VISIBLE);
                        failText.setVisibility(View.VISIBLE);
                    } else {
                        failCount = 0;
                        startActivate(host, activateCallback, activationCode);
                    }
                }
            }
        }
    };

    /**
     * Handles the registration reply, using the same three-attempts-per-host scheme as activation
     * on the shared failCount.
     */
    public RegisterTask.RegisterCallback registerCallback = new RegisterTask.RegisterCallback() {
        @Override
        public final void onRegistered(final RegisterResult result) {
            if (result == null) {
                return;
            }
            LogUtils.i("ActivatorActivity", "code=" + result.code + " info="
                    + result.info);
            if (Integer.valueOf(result.code) == SUCCESS_CODE
                    && result.code.length() != 0) { // success
                dismissLoading(ActivatorActivity.this);
                tipText.setVisibility(View.GONE);
                inputField.setVisibility(View.GONE);
                successIcon.setVisibility(View.VISIBLE);
                successText.setVisibility(View.VISIBLE);
                // The button is relabelled and its click listener replaced, so the next press
                // opens MainActivity and finishes this screen instead of activating again.
                activateButton.setText(getString(R.string.Continue));
                activateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Intent intent = new Intent(ActivatorActivity.this, MainActivity.class);
                        ActivatorActivity.this.startActivity(intent);
                        finish();
                    }
                });
            } else if (++failCount < 3) {
                // fail, try again
                LogUtils.w("ActivatorActivity", "register fail.try again mCountFail="
                        + failCount + " uid=" + uid);
                startRegister(host, registerCallback, uid);
            } else {
                host = nextHost(ActivatorActivity.this);
                if (host == null) {
                    Toast.makeText(
                            ActivatorActivity.this,
                            getString(R.string.register_fail) + " "
                                    + result.info, Toast.LENGTH_SHORT).show();
                    dismissLoading(ActivatorActivity.this);
                    // For these two result codes the stored uid is blanked once every host has
                    // failed.
                    if (Integer.valueOf(result.code) == 20100 || Integer.valueOf(result.code) == 20001) {
                        StartApplication.getInstance().preferencesEditor.putString("uid", "").commit();
                    }
                    tipText.setVisibility(View.GONE);
                    failIcon.setVisibility(View.VISIBLE);
                    failText.setVisibility(View.VISIBLE);
                } else {
                    failCount = 0;
                    startRegister(host, registerCallback, uid);
                }
            }
        }
    };

    /**
     * Starts one activation request on host, cancelling a still-running earlier one so only the
     * newest reply reaches the callback.
     */
    public final void startActivate(String host,
                                    AuthDataTask.AuthDataCallback callback, String code) {
        if (activateTask != null
                && activateTask.getStatus() == AsyncTask.Status.RUNNING) {
            activateTask.cancel(true);
            activateTask = null;
        }
        activateTask = new AuthDataTask();
        activateTask.callback = callback;
        activateTask.domain = host;
        // The wired MAC prefers eth0 and falls back to wlan0; the wireless MAC does the reverse,
        // so both arguments are filled when only one interface reports an address.
        String mac = MacAddressReader.getEth0MacFromInterfaces();
        if (mac.isEmpty())
            mac = MacAddressReader.getWlan0MacFromInterfaces();
        String wifiMac = MacAddressReader.getWlan0MacFromInterfaces();
        if (wifiMac.isEmpty())
            wifiMac = MacAddressReader.getEth0MacFromInterfaces();
        // Arguments are the code, wired MAC, wireless MAC and the hosts entry at hostIndex.
        activateTask.execute(code, mac, wifiMac, hosts.get(hostIndex));
    }

    /**
     * Starts one registration request for uid on host, cancelling a still-running earlier one
     * first.
     */
    public final void startRegister(String host, RegisterTask.RegisterCallback callback,
                                    String uid) {
        if (registerTask != null
                && registerTask.getStatus() == AsyncTask.Status.RUNNING) {
            registerTask.cancel(true);
            registerTask = null;
        }
        registerTask = new RegisterTask();
        registerTask.callback = callback;
        registerTask.domain = host;
        registerTask.execute(uid);
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_activator, null);
        setContentView(view);
        // Trial defaults to false when the intent carries no flag; a successful activation
        // overwrites it.
        trial = getIntent().getBooleanExtra("trial", false);
        hosts.add("activation.example");
        hosts.add("activation.example");

        // Without this extra the list starts empty and is filled by ipResolver.
        ipAddresses = getIntent().getStringArrayListExtra("3aips");
        if (ipAddresses == null) {
            ipAddresses = new ArrayList();
            // Name resolution is network work, which Android does not allow on the main thread.
            new Thread(ipResolver).start();
        }
        inputField = (EditText) findViewById(R.id.activator_input);

        successIcon = (ImageView) findViewById(R.id.activate_success_icon);

        failIcon = (ImageView) findViewById(R.id.activate_fail_icon);

        successText = (TextView) findViewById(R.id.activate_success_text);

        failText = (TextView) findViewById(R.id.activate_fail_text);

        activateButton = (TextView) findViewById(R.id.activator_button);
        tipText = (TextView) findViewById(R.id.activator_tip);
        codeTipText = (TextView) findViewById(R.id.activate_code_tip);

        // Each listener receives the activity so it can read and change the public fields above.
        inputField.setOnKeyListener(new ActivatorKeyListener(this));
        inputField.addTextChangedListener(new ActivationCodeWatcher(this));
        activateButton
                .setOnFocusChangeListener(new ActivatorButtonFocusListener(this));
        activateButton.setOnClickListener(new ActivateClickListener(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

    }

    @Override
    public final void onPause() {
        // Both tasks are cancelled when the screen leaves the foreground and the references
        // dropped, so onResume does not restart them.
        if (registerTask != null
                && registerTask.getStatus() == AsyncTask.Status.RUNNING) {
            registerTask.cancel(true);
            registerTask = null;
        }
        if (activateTask != null
                && activateTask.getStatus() == AsyncTask.Status.RUNNING) {
            activateTask.cancel(true);
            activateTask = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * D-pad up from the button returns focus to the input, and down from the input moves it to the
     * button. Returning true consumes the key, and any other key gets the default handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        View focused = this.getCurrentFocus();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (focused != null && focused.getId() == R.id.activator_button) {
                    this.inputField.requestFocus();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (focused != null && focused.getId() == R.id.activator_input) {
                    this.activateButton.requestFocus();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
