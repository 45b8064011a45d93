/*
 * Singleton Java side of a native proxy library. Its methods forward authorization, module,
 * download and content-closing requests to native functions, adding the app's files directory as a
 * path where the native call takes one. newModule passes this object to native code, which later
 * hands it back as weakThiz in postEventFromNative. That callback logs each event, then uses the
 * listener, which must be a VideoPlayer.BranenorCallback, to start playback of a received URL. For
 * events 4 and 5 it instead sends a one-byte UDP datagram to a local port.
 */
package com.branenor.ukingmodule;

import android.support.design.widget.LogUtils;

import com.dorravik.live.app.StartApplication;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import app.video.VideoPlayer;

public class ukingjnic {
	/**
	 * volatile makes the double-checked locking in getInstance work, so a thread never sees a
	 * partially constructed instance.
	 */
	public static volatile ukingjnic instance;
	public MonitorListener listener;

	static {
		// Runs once, when the class is initialized, so the libraries are loaded before any native
		// method below is called; the C++ runtime library is loaded first.
		System.loadLibrary("c++_shared");
		System.loadLibrary("BraneNor_STBProxy");
	}

	public interface MonitorListener {
	}

	public static ukingjnic getInstance() {
		if (instance == null) {
			synchronized (ukingjnic.class) {
				if (instance == null) {
					instance = new ukingjnic();
				}
			}
		}
		return instance;
	}

	/***
	 * 功能 释放模块
	 */
	public void releaseModule() {
		// Always releases module ID 2, whatever modelId was passed to startDownload.
		native_releasemodule(2);
	}

	/***
	 * 功能激活授权
	 */
	public String activateAuth(String userName, String password,String key,
                               String areaId, String version, String flag,int err) {
		// IDCode is always empty and useKimi always 0; the native result string is returned
		// unchanged.
		String result = native_activateauth(userName, password,key,areaId,version,flag,"",0,err);
		return result;
	}

	/***
	 * 功能创建模块
	 */
	public String newModule(int cbMsg, int typeData, int flags) {
		// Passing this lets native callbacks reach this instance and its listener.
		return native_newmodule(this, cbMsg, typeData, flags);
	}

	/***
	 * 功能 注册终端用户信息
	 */
	public String registerAuth(String userName, String password,
                               String deviceID, String key,int err) {
		// The keyPath argument is the app's internal files directory and certificateType is fixed
		// at 0.
		String result = native_registerauth(userName, password, deviceID,
				StartApplication.getInstance().getFilesDir().getAbsolutePath(), key, 0,err);
		return result;
	}

	/***
	 * 功能开始下载 @modelId摸块ID
	 */
	public String startDownload(int modelId, String sourceIp) {
		// The download path handed to native code is the app's files directory.
		return native_startdownload(modelId, sourceIp,
				StartApplication.getInstance().getFilesDir().getAbsolutePath());
	}

	/***
	 * 功能关闭内容
	 */
	public String closeContent(int modelId, String sourceIp) {
		return native_closecontent(modelId, sourceIp);
	}

	///////////////////////////////////////////////////////////////////////////////////////
	// / Native
	// ///////////////////////////////////////////////////////////////////////////////////////
	private native String native_activateauth(String userName,
                                              String password,
                                              String key,
                                              String areaId,
                                              String version,
                                              String appId,
                                              String IDCode,
                                              int useKimi,
                                              int err);

	private native String native_codeauthentication(int ModelID, String Code);

	private native String native_closecontent(int ModelID, String SourceIP);

	private native String native_getplayurl(int ModelID, String logArgument,
                                            String type);

	private native String native_newmodule(Object weakThiz, int cbMsg,
                                           int typeData, int flags);

	private native String native_startdownload(int ModelID, String SourceIP,
                                               String DownPath);

	private native String native_releasemodule(int ModelID);

	private native String native_registerauth(String userName,
                                              String password, String deviceID, String keyPath,
                                              String deviceType, int certificateType,int err);

	// ///////////////////////////////////////////////////////////////////////////////////////
	// / Callback
	// ///////////////////////////////////////////////////////////////////////////////////////
	public static void postEventFromNative(Object weakThiz, int what,
                                            String msg) {
		LogUtils.w("ukingjnic", "msgWhat=" + what + ",msgContent=" + msg);
		final ukingjnic module = (ukingjnic) weakThiz;
		// A null weakThiz or listener ends the callback after logging, so events that arrive
		// before a listener is set are dropped.
		if (module == null) {
			LogUtils.w("ukingjnic", "mp is null");
			return;
		}
		if (module.listener == null) {
			LogUtils.w("ukingjnic", "monStateChangeLisenser is null");
			return;
		}
		// Any listener that is not a BranenorCallback makes this cast throw ClassCastException.
		VideoPlayer.BranenorCallback callback = (VideoPlayer.BranenorCallback) module.listener;
		LogUtils.w("c",
				"############################\u5f97\u5230\u4e2d\u95f4\u4ef6\u6d88\u606f$$$$$$$$$$$$$$$$$$$$$$$$$$"
				+ what + "msgContent:" + msg);
		switch (what) {
		   case 1:
			   // Message format: CODE=<media code>INFO=<play url>
			   int codeIndex = msg.indexOf("CODE=");
			   int infoIndex = msg.indexOf("INFO=");
			   if (codeIndex != -1 && infoIndex != -1) {
				   String mediaCode = msg.substring(codeIndex + 5, infoIndex);
				   String playUrl = msg.substring(infoIndex + 5);
				   LogUtils.w("c",
						   "############################media_code:" + mediaCode + "play_url:" + playUrl
						   + "$$$$$$$$$$$$$$$$$$$$$$$$$$" + what + "msgContent:" + msg);
				   VideoPlayer player = callback.player;
				   player.playUrl = playUrl;
				   player.startPlay();
			   } else {
				   LogUtils.w("c",
						   "############################\u5f97\u5230\u4e2d\u95f4\u4ef6\u6d88\u606f,\u4f46\u662f\u534f\u8bae\u9519\u8bef$$$$$$$$$$$$$$$$$$$$$$$$$$"
						   + what + "msgContent:" + msg);
			   }
			   break;
			case 4:
				try {
					// Signals event 4 as the single-byte datagram "4" to port 9997 on the loopback
					// address, so only a listener on this device receives it. Any failure is
					// printed and swallowed, so the native caller never sees an exception.
					int port = 9997;
					InetAddress local = InetAddress.getByName("127.0.0.1");
					// "4" is one character, so the packet length is 1, which covers the single
					// byte getBytes produces for an ASCII digit.
					int length = "4".length();
					byte[] message = "4".getBytes();
					DatagramSocket socket = new DatagramSocket();
					DatagramPacket packet = new DatagramPacket(message, length,
							local, port);
					socket.send(packet);
					socket.close();

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case 5:
				try {
					// Same as event 4, but the datagram carries "5".
					int port = 9997;
					InetAddress local = InetAddress.getByName("127.0.0.1");
					int length = "5".length();
					byte[] message = "5".getBytes();
					DatagramSocket socket = new DatagramSocket();
					DatagramPacket packet = new DatagramPacket(message, length,
							local, port);
					socket.send(packet);
					socket.close();

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			break;
		// Other event codes are only logged.
		default:
		}
	}

}
