/*
 * Startup screen that authenticates the device before opening MainActivity. onCreate shows a
 * loading dialog and starts retryRunnable on a worker thread. That thread resolves the current
 * entry of hosts to IPv4 addresses, then either activates, when no uid is stored, or registers
 * with the stored uid, each through a new AsyncTask. The callbacks retry the same address once,
 * then move to the next address via nextHost, then to the next host name by rerunning
 * retryRunnable, and finally show an ErrorDialog. hosts, hostIndex, ipAddresses, ipIndex,
 * currentHost and failCount are shared by that thread and the callbacks, while a connectivity
 * receiver shows a network dialog with exit and settings actions when the network is down.
 */
package com.dorravik.live.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.LogUtils;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;

import app.ui.dialog.ErrorDialog;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.NetworkMenuDialog;

import auth.ActivateResult;
import auth.AuthDataTask;
import auth.RegisterResult;
import auth.RegisterTask;

import net.jalsalio.MacAddresses;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class WelcomeActivity extends AppCompatActivity {
	public static final int INITIAL_CODE = 0;
	private static final String TAG = "WelcomeActivity";
	/**
	 * Held so a request still running can be cancelled when the next one starts, and when the
	 * activity is destroyed.
	 */
	public RegisterTask registerTask = null;
	public AuthDataTask activateTask = null;
	/**
	 * Failures in a row on the current address; the callbacks allow two attempts per address
	 * before moving on.
	 */
	public int failCount = 0;
	/**
	 * Filled in onCreate; an empty value sends retryRunnable down the activation path instead of
	 * registration.
	 */
	public String uid = "";
	public LoadingDialog loadingDialog;
	/**
	 * Filled by resolveIps and handed out by nextHost, with ipIndex as the next position to
	 * return.
	 */
	public ArrayList<String> ipAddresses = new ArrayList<String>();
    public int ipIndex = 0;
    /**
     * Address or host name the current request goes to; null once nextHost has nothing left for
     * this host.
     */
    public String currentHost = "first-host.example";
	/**
	 * Built on the first network loss and reused after that, until the settings action clears it.
	 */
	public NetworkMenuDialog networkDialog = null;
	// 存放域名的集合
	public ArrayList<String> hosts = new ArrayList<String>();
	// 当前使用的域名位置
	public int hostIndex = 0;

	/**
	 * Hands out resolved IPv4 addresses in order, advancing ipIndex. When resolution found none,
	 * the current host name itself is returned once (ipIndex 0 to 1). null means this host is used
	 * up. Example with two addresses: A, then B, then null.
	 */
	public static String nextHost(WelcomeActivity activity) {
        if(activity.ipAddresses.size()>0){
            if( activity.ipIndex<activity.ipAddresses.size() ) {
				String host = activity.ipAddresses.get(activity.ipIndex);
				activity.ipIndex++;
				return host;
			}
		}else if(activity.ipIndex==0) {
				activity.ipIndex++;
				return activity.hosts.get(activity.hostIndex);
		}
        return null;
	}

    /**
     * 激活
     */
    public void activate(String domain, AuthDataTask.AuthDataCallback callback, String uid) {
        // Only a running task is cancelled; one that has finished is just replaced.
        if (activateTask != null) {
			if (activateTask.getStatus() == AsyncTask.Status.RUNNING) {
				activateTask.cancel(true);
				activateTask = null;
			}
		}
		// An AsyncTask can be executed only once, so every attempt builds a new one.
		activateTask = new AuthDataTask();


        activateTask.callback = callback;
        activateTask.domain = domain;
        String actsn = "1111111111111111";
        String s1 = MacAddresses.getMacAddress();
        String mac ;
        if(!MacAddresses.isValidMac("")){
            mac = MacAddresses.getWlan0MacFromInterfaces();
        }else{
            mac = "";
            if(!MacAddresses.isValidMac(""))
                mac = MacAddresses.getLocalMacFromIp();
            // Each later source is tried only while isValidMac still rejects the value so far,
            // ending with the eth0 file.
            if(!MacAddresses.isValidMac(mac))
                mac = MacAddresses.getWifiMac(StartApplication.getInstance());
            if(!MacAddresses.isValidMac(mac))
                mac = MacAddresses.readEth0MacFileStripped();
            if(!MacAddresses.isValidMac(mac))
                mac = MacAddresses.getMacFromConnectivity(StartApplication.getInstance());
            if(!MacAddresses.isValidMac(mac))
                mac = MacAddresses.getMacFromSystemProperties(StartApplication.getInstance());
            if(!MacAddresses.isValidMac(mac))
                mac = MacAddresses.readEth0MacFile();
        }
        String s2 = mac;
		// The task gets the fixed actsn string, the MAC from getMacAddress, the MAC chosen above
		// and the current host name, while domain, possibly a resolved IP, is set separately.
		activateTask.execute(actsn,s1,s2,hosts.get(hostIndex));
	}

    /**
     * 验证
     */
    public void register(String domain, RegisterTask.RegisterCallback callback, String uid) {
        if (registerTask != null) {
			if (registerTask.getStatus() == AsyncTask.Status.RUNNING) {
				registerTask.cancel(true);
				registerTask = null;
			}
		}
		registerTask = new RegisterTask();
		registerTask.callback = callback;
		registerTask.domain = domain;
		// secondaryDomain keeps the host name even when domain is one of its resolved IPs.
		registerTask.secondaryDomain = hosts.get(hostIndex);
		registerTask.execute(uid);
	}

	/**
	 * 启动页
	 * 
	 * @param savedInstanceState
	 *            保存运行状态
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.i(TAG,"onCreate now:"+System.currentTimeMillis());

		// Order matters: hostIndex moves to the second name only after every address of the first
		// has failed.
		hosts.add("first-host.example");
        hosts.add("second-host.example");
		// 启动界面
		setContentView(R.layout.activity_welcome);
		// CONNECTIVITY_ACTION is a sticky broadcast, so the receiver gets the current state right
		// after registering and can show the network dialog at once when offline; it is
		// unregistered in onDestroy.
		registerReceiver(networkReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		StartApplication instance = StartApplication.getInstance();
		// One-time reset: while the clear4 flag is missing or true, the stored uid is blanked and
		// the flag set false, so later launches skip it.
		if (instance.preferences.getBoolean("clear4", true)) {
			instance.preferences.edit().putString("uid", "").commit();
			instance.preferences.edit().putBoolean("clear4", false).commit();
		}
		uid = LogUtils.decode(instance.preferences.getString("uid", ""));
        TextView tvVersion = (TextView) this.findViewById(R.id.tv_version);
		String packageName = getPackageName();
		try {
            if (!TextUtils.isEmpty(packageName)) {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                String versionName = packageInfo.versionName;
                String text = "Mac:"+MacAddresses.getMacAddress();
                // The label shows the version name and the MAC on two lines, and is left unset
                // when versionName is null.
                if(versionName != null) {
                    tvVersion.setText("V:"+versionName+"\n"+text);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		if (loadingDialog != null) {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
				LogUtils.i(TAG,"show load");
			}
		}
		// The lookup and requests start off the UI thread, since Android forbids network access
		// such as InetAddress.getAllByName on the main thread.
		new Thread(retryRunnable).start();
	}
	@Override
	public void onDestroy() {
		// The dialog is dismissed, the receiver unregistered and the requests cancelled before
		// super.onDestroy, so none outlives the activity.
		hideLoading();
		if (activateTask != null) activateTask.cancel(true);
		if (registerTask != null) registerTask.cancel(true);
		unregisterReceiver(networkReceiver);
        networkReceiver = null;
		loadingDialog = null;
        TextView errorMsg = ((TextView) this.findViewById(R.id.error_msg));
		super.onDestroy();
	}

    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
				if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					NetworkInfo networkInfo = ((ConnectivityManager) getApplicationContext().
							getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
					// A restored network only dismisses the dialog; it does not restart the login
					// attempt.
					if (networkInfo != null && networkInfo.isAvailable()) {
						LogUtils.i(TAG,"NET UP  network is ok.");
                        if (networkDialog != null) {
                            if (networkDialog.isShowing()) {
                                networkDialog.dismiss();
                            }
                        }
					} else {
						// On loss the loading dialog is hidden and the single network dialog is
						// shown, built on first use.
						hideLoading(); LogUtils.e(TAG,"NET DOWN");
						if (networkDialog == null) {
							LogUtils.e(TAG,"mDlg == null NET DOWN");
							networkDialog = new NetworkMenuDialog(WelcomeActivity.this);
							networkDialog.exitAction = exitListener;
							networkDialog.settingAction = settingsListener;
							networkDialog.show();
						} else {
							LogUtils.e(TAG,"mDlg != null NET DOWN");
							networkDialog.show();
						}
					}
				}
			}catch (Exception e){
				// Any failure while reading the network state is only logged.
				LogUtils.e(TAG,"error");
			}
        }
    };
	/**
	 * 关闭对话框并退出
	 */
	public NetworkMenuDialog.OnMenuActionListener exitListener = new NetworkMenuDialog.OnMenuActionListener() {
		@Override
		public void onAction() {
			if (networkDialog != null) {
				networkDialog.dismiss();
                finish();
			}
		}
	};
	/**
	 * 设置组件的点击事件
	 */
	public NetworkMenuDialog.OnMenuActionListener settingsListener = new NetworkMenuDialog.OnMenuActionListener() {
		@Override
		public void onAction() {
			Intent intent = new Intent();
			// Opens the system Settings app by explicit component name.
			intent.setClassName("com.android.settings","com.android.settings.Settings");
			startActivity(intent);
			if (networkDialog != null) {
				networkDialog.dismiss();
				// Clearing the field makes the next network loss build a fresh dialog with both
				// actions wired again.
				networkDialog = null;
			}
		}
	};


    public Runnable retryRunnable =new Runnable(){
        @Override
        public void run() {
	        // 获得ip地址
	        ipAddresses.clear();
	        ipIndex =0;
	        // Every run starts a fresh lookup for the current host name, so entries from an
	        // earlier host never mix in.
	        if(hostIndex<hosts.size()){
		        resolveIps( WelcomeActivity.this,hosts.get(hostIndex) );
	        }
	        currentHost = nextHost(WelcomeActivity.this);
	        LogUtils.i(TAG,"m3AIPPosition="+ipIndex);
	        failCount = 0;
	        // Activation restarts nextHost from ipIndex 0, so it too begins at the first address.
	        if(uid.equals("")){
		        hideLoading();  LogUtils.i(TAG,"no uid,check had activated?");
		        ipIndex = 0;
		        currentHost = nextHost(WelcomeActivity.this);
		        if(currentHost!=null){
		        	// 重新验证
			        activate(currentHost, activateCallback ,"1111111111111111");
		        }else{
		        	// 切换域名
			        ipAddresses.clear();
			        ipIndex = 0;
			        hostIndex++;
			        // Past the last host name the only outcome is a network error toast, posted
			        // with runOnUiThread because this code runs on the worker thread.
			        if(hostIndex<hosts.size()){
				        // 获得ip地址
				        resolveIps( WelcomeActivity.this,hosts.get(hostIndex) );
			        }else{
				        runOnUiThread(new Runnable() {
					        @Override
					        public void run() {
						        Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.msg_neterror), Toast.LENGTH_SHORT).show();
					        }
				        });
			        }

		        }
	        }else{
		        // With a stored uid the request goes straight to registration on currentHost.
		        register(currentHost, registerCallback, uid);
	        }
        }
    };
    /**
     * 激活回调
     */
    public AuthDataTask.AuthDataCallback activateCallback = new AuthDataTask.AuthDataCallback() {
        @Override
        public void onAuthDataLoaded(ActivateResult result) {
			hideLoading();
            // A request that the retry thread started after the screen closed shows nothing.
            if (result == null || isDestroyed()) {
                return;
            }
            LogUtils.i(TAG,"code="+result.code+" info="+result.info);
			// Success needs the code to parse as 0, and it is followed by registration with an
			// empty uid rather than the stored one.
			if (Integer.valueOf(result.code) == 0 && result.code.length() != 0) {
				// 激活成功后去验证
				Toast.makeText(WelcomeActivity.this, getString(R.string.activate_login), Toast.LENGTH_SHORT).show();
				failCount = 0;
                register(currentHost, registerCallback, "");
			} else {
				// 失败 重试
				failCount++;
				// Code 44 skips every retry and goes straight to the error dialog.
				if (Integer.valueOf(result.code) != 44) {
					// Two attempts per address: the first failure makes failCount 1 and retries
					// here, the second makes it 2 and moves on.
					if (failCount < 2) {
						LogUtils.w(TAG, "activate fail.try again mCountFail=" + failCount+" code=1111111111111111" );
						activate(currentHost, activateCallback ,"1111111111111111");
						return;
					}
					currentHost = nextHost(WelcomeActivity.this);
					if(currentHost!=null) {
                        failCount = 0;
                        activate(currentHost, activateCallback, "1111111111111111");
                        return;
                    }
					// 切换域名
					hostIndex++;
					// The next host name needs a new DNS lookup, so retryRunnable is started on a
					// fresh thread rather than run here.
					if(hostIndex<hosts.size()){
						new Thread(retryRunnable).start();
						return;
					}
                    hideLoading();
				}
				String errorMsg = null;
				// The code is passed as extra detail only when it starts with '9' and every
				// character is a digit: "9012" is passed, "9a1" gives null. The loop checks
				// characters from last to first.
				if (result.code.charAt(0) == '9') {
					String str = result.code;
					int strlen = str.length();
					boolean okFlag = true;
					while (--strlen >= 0) {
						if (!Character.isDigit(str.charAt(strlen))) {
							okFlag = false;
							break;
						}
					}
					if (okFlag) {
						errorMsg = result.code;
					}
				}
				new ErrorDialog(WelcomeActivity.this, getString(R.string.activate_fail)+result.code,errorMsg).show();
			}
        }
    };
    /**
     * 登录验证回调
     */
    public RegisterTask.RegisterCallback registerCallback = new RegisterTask.RegisterCallback() {

        @Override
        public void onRegistered(RegisterResult result) {
			hideLoading();
            // A request that the retry thread started after the screen closed shows nothing.
            if (result == null || isDestroyed()) {
                return;
            }
            LogUtils.i(TAG,"code="+result.code+" info="+result.info);

			// On success MainActivity opens and this activity finishes, so it is not left behind
			// on the back stack.
			if (Integer.valueOf(result.code) == 0 && result.code.length() != 0) {
				// 成功
				LogUtils.i(TAG,"Login Success :"+System.currentTimeMillis());
				Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			} else {
				failCount++;
				// 失败
                if (Integer.valueOf(result.code) == 44)
                {
                    // Code 44 stops all retries and shows the trial_error message instead of an
                    // error dialog.
                    hideLoading();
                    Toast.makeText(WelcomeActivity.this, WelcomeActivity.this.getString(R.string.trial_error), Toast.LENGTH_LONG).show();
                } else if(failCount >= 2) {
                    // Same two-attempt rule as activation: failCount 2 moves to the next address,
                    // then to the next host name.
                    currentHost = nextHost(WelcomeActivity.this);
                    if(currentHost!=null){
                        failCount = 0;
                        register(currentHost, registerCallback, uid);
                    }else{
                        // 切换域名
                        hostIndex++;
                        if(hostIndex<hosts.size()){
                            new Thread(retryRunnable).start();
                        }else {
                            // All hosts are used up; ipIndex is reset and the error dialog applies
                            // the same '9'-plus-digits rule for its detail.
                            hideLoading(); ipIndex = 0;
                            String errorMsg = null;
                            if (result.code.charAt(0) == '9') {
                                String str = result.code;
                                int strlen = str.length();
                                boolean okFlag = true;
                                while (--strlen >= 0) {
                                    if (!Character.isDigit(str.charAt(strlen))) {
                                        okFlag = false;
                                        break;
                                    }
                                }
                                if (okFlag) {
                                    errorMsg = result.code;
                                }
                            }
                            new ErrorDialog(WelcomeActivity.this, getString(R.string.register_fail)+result.code,errorMsg).show();
                        }
                    }

                } else {
                    // A first failure retries the same address with the same uid.
                    LogUtils.w(TAG, "register fail.try again mCountFail=" + failCount+" uid="+uid );
                    register(currentHost, registerCallback, uid);
                }

			}
        }
    };

    /**
     * get resolve ip address
     *
     * @param hostname
     */
    public static void resolveIps(WelcomeActivity activity, String hostname) {
        try {
            LogUtils.i(TAG, "使用InetAddress类的方法获取网站"
                    + hostname + "的IP地址,now:"+System.currentTimeMillis());

            // Blocks until the lookup ends, so it must run on a worker thread.
            InetAddress[] addresses = InetAddress.getAllByName(hostname);

            for (int i = 0; i < addresses.length; i++)
            {
				LogUtils.i(TAG, "第" + (i+1) + "个ip："+addresses[i].getHostAddress());
                // Only 4-byte IPv4 addresses are kept, so a lookup returning one IPv4 and one IPv6
                // address adds a single entry. Entries are appended, so callers clear the list
                // first.
                if(addresses[i].getHostAddress()!=null&&addresses[i].getAddress().length==4){
                    activity.ipAddresses.add(addresses[i].getHostAddress());
                }
            }

            StartApplication startApp = StartApplication.getInstance();
            LogUtils.i(TAG, "总共ip个数："+addresses.length+" now:"+System.currentTimeMillis());
        } catch (UnknownHostException e) {
            // On lookup failure the list stays as the caller left it, normally empty. nextHost
            // then falls back to the current host name.
            LogUtils.i(TAG, "获取" + hostname + "的IP地址失败！没有对应的IP！");

        }

    }
    /**
     * Dismisses only a showing dialog, so it can be called repeatedly, as the callbacks and
     * onDestroy do.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                LogUtils.i(TAG,"hide load");
            }
        }
    }
}
