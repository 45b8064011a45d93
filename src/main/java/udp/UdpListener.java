/*
 * Binds a datagram socket to the loopback address on the given port. When run on its own thread,
 * it loops, receiving each packet into one reused buffer, decoding it as UTF-8, trimming it and
 * broadcasting it through the held Context. A failed bind leaves socket null, so run then returns
 * at once.
 */
package udp;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * Receives the proxy's UDP messages on the player's port (on this machine) and broadcasts each as
 * the "udp_message" extra of com.branenor.ukingmodule.udpmessage. Setting stopped and closing the
 * socket ends it.
 */
public class UdpListener implements Runnable {
    public Context context;
    public volatile boolean stopped = false;
    public DatagramSocket socket;

    public UdpListener(Context context, int port) {
        this.context = context;
        try {
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        } catch (SocketException e) {
            LogUtils.e("UdpHelper", "cannot listen on " + port + ": " + e);
        }
    }

    @Override
    public void run() {
        // One buffer serves every packet, and DatagramSocket drops the bytes of any datagram
        // beyond 1024.
        byte[] buffer = new byte[1024];
        while (socket != null && !stopped) {
            try {
                // A fresh packet on each pass resets the receive length to the whole buffer.
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                Intent intent = new Intent("com.branenor.ukingmodule.udpmessage");
                // Decoding only getLength bytes leaves out bytes of an earlier, longer message
                // still sitting in the shared buffer.
                intent.putExtra("udp_message", new String(packet.getData(), 0, packet.getLength(), "UTF-8").trim());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                // A receive interrupted by closing the socket after stopped is set is expected, so
                // it is not logged.
                if (!stopped) {
                    LogUtils.e("UdpHelper", "receive failed: " + e);
                }
                // Only a closed socket ends the loop, so other failures are logged and listening
                // goes on.
                if (socket.isClosed()) {
                    break;
                }
            }
        }
    }
}
