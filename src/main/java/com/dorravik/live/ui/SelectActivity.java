/*
 * Runs an activate-then-register sequence against an API server and opens MainActivity on success.
 * onCreate either takes server addresses from the "3aips" intent extra or starts runLookIP on a
 * new thread to resolve api-host.example into m3IP. getApiDomain then hands those addresses out
 * one per call. activate starts an AuthDataTask whose result reaches cbAuth, which saves the
 * returned token and calls register, and RegisterTask reports to cbReg. Both callbacks share
 * mCountFail and curapi: three failures on one address move to the next, and once getApiDomain
 * runs out a failure toast ends the attempt. Some failures restart this activity and pass m3IP
 * along, so the lookup is not repeated.
 */
package com.dorravik.live.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.LogUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;

import auth.ActivateResult;
import auth.AuthDataTask;
import auth.RegisterResult;
import auth.RegisterTask;
import net.jalsalio.MacAddressReader;
import app.listeners.SelectActivityActivateClickListener;
import app.listeners.SelectActivityFocusListener;
import app.listeners.SelectActivityTrialClickListener;
import app.listeners.SelectFocusListener;
import app.ui.dialog.AnimatedLoadingDialog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class SelectActivity extends AppCompatActivity {
    public final static int m3IPDefault = 0;
    public TextView trialPeriodButton;
    public TextView activePlanButton;
    public AnimatedLoadingDialog loadingDialog;
    public boolean isTrial = false;

    /**
     * At most one task of each kind is tracked; activate and register cancel a still-running task
     * before starting the next one.
     */
    public RegisterTask mRegTask = null;
    public AuthDataTask mAuthTask = null;
    /**
     * Counts failures for the current address and is shared by the activate and register
     * callbacks. It is reset to 0 when the address changes, when activation succeeds and when
     * runLookIP finishes.
     */
    public int mCountFail = 0;
    /**
     * Resolved server addresses. onCreate fills this from the intent, or creates an empty list for
     * runLookIP to fill.
     */
    public ArrayList<String> m3IP = null;
    /**
     * Index of the next address getApiDomain returns. It only grows, so each address is handed out
     * once per activity instance.
     */
    public int m3AIPPosition = 0;
    /**
     * The address used by the next activate or register call. It starts as the host name and is
     * replaced by runLookIP and by the failover branches.
     */
    public String curapi = "api-host.example";
    /**
     * Raw token from the last successful activation, reused by every register retry.
     */
    public String uid = "";

    /**
     * Runs on a background thread that onCreate starts only when no address list came with the
     * intent.
     */
    public Runnable runLookIP = new Runnable() {

        public void run() {
            try {
                String hostAddress = null;
                LogUtils.i("SelectActivity", "使用InetAddress类的方法获取网站api-host.example的IP地址...");
                // Every returned address is added. If resolution fails the list stays empty, and
                // getApiDomain then falls back to the host name once.
                InetAddress[] addresses = InetAddress.getAllByName("api-host.example");
                for (int i = 0; i < addresses.length; i++) {
                    LogUtils.i("SelectActivity", "第" + (i + 1) + "个ip：" + addresses[i].getHostAddress());
                    hostAddress = addresses[i].getHostAddress();
                    if (hostAddress != null) {
                        m3IP.add(hostAddress);
                    }

                }
            } catch (UnknownHostException e) {
                LogUtils.i("SelectActivity", "获取api-host.example的IP地址失败！没有对应的IP！");
            }
            // Takes the first address for curapi, so later failovers start at the second one. With
            // addresses [a, b], curapi becomes a, the next failover gets b, and the one after gets
            // null.
            curapi = getApiDomain(SelectActivity.this);
            LogUtils.i("SelectActivity", "m3AIPPosition=" + m3AIPPosition);

            mCountFail = 0;
        }
    };

    public AuthDataTask.AuthDataCallback cbAuth = new AuthDataTask.AuthDataCallback() {

        @Override
        public void onAuthDataLoaded(ActivateResult datas) {
            // The dialog is closed as soon as any result arrives. A null result then returns here
            // with no retry.
            dismissLoading(SelectActivity.this);
            if (datas == null) return;
            LogUtils.i("SelectActivity", "code=" + datas.code + " info=" + datas.info);
            int code = Integer.valueOf(datas.code);
            // On code 0, the token and expiry are saved, register starts with the raw token, and
            // after accumulateCount the application's totalCount is stored as "remain".
            if (code == 0 && datas.code.length() != 0) {
                mCountFail = 0; //请求次数初始为0
                // The stored "uid" and "atime" go through LogUtils.encode. The raw token is what gets
                // registered and saved as "code".
                String uid = LogUtils.encode(datas.token);
                StartApplication.getInstance().preferences.edit().putString("uid", uid).commit();//uid
                String atime = LogUtils.encode(datas.expireTime);
                StartApplication.getInstance().preferences.edit().putString("atime", atime).commit();
                uid = datas.token;
                SelectActivity.this.uid = uid;

                //注册
                register(curapi, cbReg, uid);
                StartApplication.getInstance().preferences.edit().putString("code", datas.token).commit();

                StartApplication.getInstance().accumulateCount(datas.remainCount);
                StartApplication.getInstance().preferences.edit().putString("remain",
                        StartApplication.getInstance().totalCount).commit();

            } else if (code == 44) {
                dismissLoading(SelectActivity.this);
                Toast.makeText(SelectActivity.this, getString(R.string.trial_error), Toast.LENGTH_LONG).show();
                StartApplication.getInstance().preferencesEditor.putString("uid", "").commit();
                StartApplication.getInstance().preferences.edit().putBoolean("trial", false).commit();
                Intent local = new Intent(SelectActivity.this, SelectActivity.class);
                local.putStringArrayListExtra("3aips", m3IP);
                startActivity(local);
                SelectActivity.this.finish();
                return;
            } else {
                // Retries on the same address until the third failure: counts 1 and 2 retry, and 3
                // moves on to failover.
                if (++mCountFail < 3) {//重试
                    LogUtils.w("SelectActivity", "activate fail.try again " + "mCountFail=" + mCountFail + " code=");
                    activate(curapi, cbAuth, "1111111111111111");
                } else {
                    // Failover: the next address from getApiDomain gets a fresh count. Null means
                    // every address has been used, and the error toast ends the attempt.
                    curapi = getApiDomain(SelectActivity.this);
                    if (curapi != null) {
                        mCountFail = 0; //请求次数初始为0
                        activate(curapi, cbAuth, "1111111111111111");
                    } else {
                        Toast.makeText(SelectActivity.this, getString(R.string.activate_fail)
                                + " " + datas.info, Toast.LENGTH_LONG).show();
                        dismissLoading(SelectActivity.this);
                    }
                }
            }
        }
    };

    public RegisterTask.RegisterCallback cbReg = new RegisterTask.RegisterCallback() {

        @Override
        public void onRegistered(RegisterResult datas) {
            // A null result returns without closing the loading dialog or retrying.
            if (datas == null) return;
            LogUtils.i("SelectActivity", "code=" + datas.code + " info=" + datas.info);
            int code = Integer.valueOf(datas.code);
            if (code == 0 && datas.code.length() != 0) {
                // Success closes the dialog, opens MainActivity and finishes this screen so it
                // leaves the back stack.
                dismissLoading(SelectActivity.this);
                Toast.makeText(SelectActivity.this, getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                Intent local = new Intent(SelectActivity.this, MainActivity.class);
                startActivity(local);
                SelectActivity.this.finish();
            } else {
                // Uses the same three-attempt rule as activation and reuses the uid field for
                // every retry.
                if (++mCountFail < 3) {
                    LogUtils.w("SelectActivity", "register fail.try again " + "mCountFail=" + mCountFail + " uid=" + uid);
                    register(curapi, cbReg, uid);
                } else {
                    curapi = getApiDomain(SelectActivity.this);
                    if (curapi != null) {
                        mCountFail = 0; //请求次数初始为0
                        register(curapi, cbReg, uid);
                    } else {
                        Toast.makeText(SelectActivity.this, getString(R.string.register_fail)
                                + " " + datas.info, Toast.LENGTH_SHORT).show();
                        dismissLoading(SelectActivity.this);
                        /**
                         * 试用会员失效
                         */
                        if (isTrial && (code == 44 || code == 20001)) {
                            StartApplication.getInstance().preferencesEditor.putString("uid", "").commit();
                            Toast.makeText(SelectActivity.this, getString(R.string.trial_period_tip), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SelectActivity.this, SelectActivity.class);
                            if (m3IP != null) {
                                intent.putStringArrayListExtra("3aips", m3IP);
                            }
                            startActivity(intent);
                            SelectActivity.this.finish();
                        }
                    }
                }
            }
        }
    };

    /**
     * Returns the address at m3AIPPosition and advances the index. An empty list yields the host
     * name only on the first call, and every other case, including a null list, gives null.
     * Example: with an empty list, the first call returns the host name and the second returns
     * null.
     */
    public static String getApiDomain(SelectActivity activity) {
        if (activity.m3IP != null) {
            if (activity.m3IP.size() > 0) {
                if (activity.m3AIPPosition < activity.m3IP.size()) {
                    return activity.m3IP.get(activity.m3AIPPosition++);
                }
            } else {
                if (activity.m3AIPPosition == 0) {
                    //没有解析到IP时，只返回一次域名本身
                    activity.m3AIPPosition++;
                    return "api-host.example";
                }
            }
        }
        return null;
    }

    /**
     * Does nothing when the dialog is null or already hidden, so callbacks can call it more than
     * once.
     */
    public static void dismissLoading(SelectActivity activity) {
        Dialog loadingDialog = activity.loadingDialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
            LogUtils.i("SelectActivity", "hide load");
        }
    }

    public final void activate(String domain, AuthDataTask.AuthDataCallback cb, String mac) {
        //激活
        if (mAuthTask != null && mAuthTask.getStatus() == AsyncTask.Status.RUNNING) {
            mAuthTask.cancel(true);
            mAuthTask = null;
        }
        mAuthTask = new AuthDataTask();
        mAuthTask.callback = cb;
        mAuthTask.domain = domain;
        String millseconds = "1111111111111111";
        // Each interface falls back to the other, so when only one reports an address both
        // arguments carry it.
        String eth0 = MacAddressReader.getEth0MacFromInterfaces();
        eth0 = eth0.isEmpty() ? MacAddressReader.getWlan0MacFromInterfaces() : eth0;
        String wlan0 = MacAddressReader.getWlan0MacFromInterfaces();
        wlan0 = wlan0.isEmpty() ? MacAddressReader.getEth0MacFromInterfaces() : wlan0;
        mAuthTask.execute(millseconds, eth0, wlan0, "api-host.example");
    }

    /**
     * Cancels any running register task first, then starts a new one against domain with the given
     * uid.
     */
    public final void register(String domain, RegisterTask.RegisterCallback cb, String uid) {
        //注册
        if (mRegTask != null && mRegTask.getStatus() == AsyncTask.Status.RUNNING) {
            mRegTask.cancel(true);
            mRegTask = null;
        }
        mRegTask = new RegisterTask();
        mRegTask.callback = cb;
        mRegTask.domain = domain;
        mRegTask.execute(uid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        // The trial flag decides which buttons show: a non-trial user sees only the activate
        // button, which also takes focus.
        isTrial = StartApplication.getInstance().preferences.getBoolean("trial", false);
        // When a restarted SelectActivity passes an address list, the DNS lookup is skipped.
        // curapi then stays as the host name and m3AIPPosition starts at 0, so failover begins
        // from the first listed address.
        m3IP = getIntent().getStringArrayListExtra("3aips");
        if (m3IP == null) {
            m3IP = new ArrayList<>();
            //获取m3ip地址  
            new Thread(runLookIP).start();
        }
        LogUtils.i("SelectActivity", "onCreate ip list:" + m3IP.size());
        for (int i = 0; i < m3IP.size(); i++) {
            LogUtils.i("SelectActivity", "第" + (i + 1) + "个ip：" + m3IP.get(i));
        }

        trialPeriodButton = (TextView) findViewById(R.id.trial_period);
        activePlanButton = (TextView) findViewById(R.id.active_plan);

        if (isTrial) {
            trialPeriodButton.requestFocus();
        } else {
            trialPeriodButton.setVisibility(View.GONE);
            activePlanButton.requestFocus();
        }

        // Focus and click handling go to listener objects, and each one is given this activity.
        trialPeriodButton.setOnFocusChangeListener(new SelectFocusListener(this));
        activePlanButton.setOnFocusChangeListener(new SelectActivityFocusListener(this));
        activePlanButton.setOnClickListener(new SelectActivityActivateClickListener(this));
        trialPeriodButton.setOnClickListener(new SelectActivityTrialClickListener(this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
