/*
 * Makes up to three attempts to reach a lamp on port 8899, each with a fresh socket, sending one
 * command and waiting for a reply that starts with 'A'. A valid reply sets retries to zero, which
 * ends the loop after the current attempt. When the IP is not yet cached and the ARP lookup finds
 * one, it records the lamp's hardware address in the application's shared name cache. For an
 * "AT+W" reply, it hands a WifiScanList to the application's sender. Each attempt is followed by a
 * 500 ms pause, including the last one.
 */
package com.alvalor.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alvalor.MyApp;
import com.alvalor.model.WifiScanList;
import com.alvalor.scan.BitmapRenderer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Hashtable;

public final class ConnectTask
        extends AsyncTask<Void, Integer, String> {
    private Context context;
    private Socket socket;
    private InetSocketAddress address;
    /**
     * Attempts left, decremented before each attempt. With no valid reply the attempts run with 2,
     * 1 and 0 left, and then the loop ends.
     */
    private int retries = 3;
    private byte[] buffer;
    private BufferedInputStream input;
    private BufferedOutputStream output;
    private byte[] command;
    private Hashtable nameCache;
    private ArpLookup arpLookup;
    private String ip;
    private int port;

    public ConnectTask(Context paramContext, String paramString, int _int1,
                       byte[] paramArrayOfByte, int _int2) {
        this.context = paramContext;
        this.ip = paramString;
        // The port is fixed at 8899 whatever int arguments are given.
        this.port = 8899;
        this.command = paramArrayOfByte;
        this.buffer = new byte[16000];
        this.nameCache = ((MyApp) this.context.getApplicationContext())
                .cache;
        this.address = new InetSocketAddress(this.ip, this.port);
        this.arpLookup = new ArpLookup();
        new BitmapRenderer(paramContext);
        this.retries = 3;
    }

    @Override
    protected final String doInBackground(Void... paramVarArgs) {
        while (this.retries > 0) {
            this.retries -= 1;
            // a fresh socket for each attempt, closed when the attempt ends
            this.socket = new Socket();
            try {
                this.socket.connect(this.address, 700);
                if (this.socket.isConnected()) {
                    this.socket.setSoTimeout(20000);
                    this.input = new BufferedInputStream(this.socket.getInputStream());
                    this.output = new BufferedOutputStream(this.socket.getOutputStream());
                    sendAndReadReply(this.command);
                    // This is logged after sendAndReadReply returns even if it gave up on a read
                    // timeout, because that method catches its own exceptions. Only connect or
                    // stream-setup errors reach the fail branch.
                    Log.d("go", new StringBuilder(String.valueOf(this.ip)).append(" connect success").toString());
                }
            }
            catch (IOException e1) {
                Log.d("go", new StringBuilder(String.valueOf(this.ip)).append(" connect fail").toString());
            }
            finally {
                try {
                    this.socket.close();
                }
                catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    private void sendAndReadReply(byte[] paramArrayOfByte) {
        try {
            this.output.write(paramArrayOfByte);
            this.output.flush();
            // reads of 6 bytes or fewer, or not starting with 'A' (65), are discarded; only the
            // end of the stream, the read timeout or an error ends the wait
            int count;
            while (((count = this.input.read(this.buffer)) <= 6) ||
                    (this.buffer[0] != 65)) {
                if (count < 0) {
                    return;
                }
            }
            this.retries = 0;
            // A cached IP ends the lookup. Only an uncached IP triggers an ARP read, and the MAC
            // is stored under the IP only when the MAC is not itself already a key.
            if (this.nameCache.containsKey(this.ip)) {
                this.nameCache.get(this.ip);
            }
            else {
                String str = arpLookup.lookupMacAddress(this.ip);
                if ((str != null) && (!this.nameCache.containsKey(str))) {
                    this.nameCache.put(this.ip, str);
                }
            }
            if ((this.buffer[0] == 65) &&
                    (this.buffer[1] == 84) && (this.buffer[2] == 43) &&
                    (this.buffer[3] == 87)) {
                // The String is built from the whole 16000-byte buffer with the platform charset,
                // not just from the bytes read.
                String localObject = new String(this.buffer);
                Log.d("go", "wifi_scan");
                WifiScanList localWifiScanList = new WifiScanList(
                        localObject);
                ((MyApp) this.context.getApplicationContext()).sender
                        .notifyRequest(localWifiScanList);
            }
        }
        catch (SocketTimeoutException e1) {
            // After 20 s without a valid reply, retries is left unchanged, so another attempt
            // follows if any remain.
            e1.printStackTrace();
            Log.d("go", new StringBuilder(String.valueOf(this.ip))
                    .append(" read timeout").toString());
        }
        catch (IOException e2) {
            e2.printStackTrace();
        }
        catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
