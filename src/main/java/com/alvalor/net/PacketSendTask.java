/*
 * Sends a list of packets to one lamp over a single TCP connection on port 8899. Each reply is
 * turned into a RadioConfig and published through the application's connector. sendPackets
 * connects once with a 100 ms limit, sets a 500 ms read timeout and calls sendPacket for each
 * packet in list order. A packet whose reply does not arrive in time is skipped silently. The
 * lamp's name comes from the application's shared cache, or else from an ARP lookup of its
 * hardware address.
 */
package com.alvalor.net;

import android.content.Context;
import android.os.AsyncTask;

import com.alvalor.MyApp;
import com.alvalor.model.RadioConfig;
import com.alvalor.scan.BitmapRenderer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Hashtable;
import java.util.List;

public final class PacketSendTask
        extends AsyncTask<Void, Integer, String> {
    private Context context;
    private Socket socket;
    private InetSocketAddress address;
    private byte[] buffer;
    private BufferedInputStream input;
    private BufferedOutputStream output;
    /**
     * Raw list whose elements must each be a byte[] of at least six bytes, since sendPacket casts
     * each one and its finally block reads index 5.
     */
    private List packets;
    private Hashtable nameCache;
    /**
     * Kept between packets, so when a lookup fails the previous packet's name is used, or null for
     * the first packet.
     */
    private String deviceName;
    private ArpLookup arpLookup;
    private String ip;
    private int port;
    private boolean ackReceived = false;

    public PacketSendTask(Context paramContext, List paramList,
                          String paramString, int paramInt) {
        this.context = paramContext;
        this.packets = paramList;
        this.ip = paramString;
        this.port = 8899;
        new BitmapRenderer(paramContext);
        this.socket = new Socket();
        // Reply buffer of 100 bytes, reused for every packet; decodeValues reads the whole array,
        // so bytes beyond a short reply are left over from earlier replies.
        this.buffer = new byte[100];
        this.nameCache = ((MyApp) this.context.getApplicationContext())
                .cache;
        this.address = new InetSocketAddress(this.ip, this.port);
        this.arpLookup = new ArpLookup();
    }

    private String sendPackets() {
        try {
            this.socket.connect(this.address, 100);
            if (this.socket.isConnected()) {
                this.socket.setSoTimeout(500);
                this.input = new BufferedInputStream(this.socket.getInputStream());
                this.output = new BufferedOutputStream(this.socket.getOutputStream());
                for (int i = 0; i < packets.size(); i++) {
                    sendPacket((byte[]) this.packets.get(i));
                }
                // Returns null in every case; the published configs are the only output.
                return null;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                this.socket.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void sendPacket(byte[] paramArrayOfByte) {
        try {
            this.output.write(paramArrayOfByte);
            this.output.flush();
            // waits for a read that returns at least one byte; the socket timeout or the end of the
            // stream ends the wait
            int count;
            while ((count = this.input.read(this.buffer)) <= 0) {
                if (count < 0) {
                    return;
                }
            }
            RadioConfig localRadioConfig = new RadioConfig();
            localRadioConfig.ready = true;
            // The sixth reply byte becomes the signal value.
            localRadioConfig.signal = this.buffer[5];
            localRadioConfig.decodeValues(this.buffer);
            if (this.nameCache.containsKey(this.ip)) {
                this.deviceName = ((String) this.nameCache.get(this.ip));
            }
            else {
                String str = this.arpLookup.lookupMacAddress(this.ip);
                if (str != null) {
                    // The MAC is cached under the IP only when the MAC is not already a key, but
                    // it becomes the device name either way.
                    if (!this.nameCache.containsKey(str)) {
                        this.nameCache.put(this.ip, str);
                    }
                    this.deviceName = str;
                }
            }
            localRadioConfig.ssid = this.deviceName;
            // held while setting and publishing, so a reply from another lamp cannot take its place
            synchronized (((MyApp) this.context.getApplicationContext()).getConnector()) {
                ((MyApp) this.context.getApplicationContext())
                        .getConnector().setCommand(localRadioConfig);
                ((MyApp) this.context.getApplicationContext())
                        .getConnector().publish();
            }
        }
        catch (SocketTimeoutException e1) {
        }
        catch (IOException e2) {
            e2.printStackTrace();
        }
        finally {
            // Runs whether or not a reply came: the first sent packet whose sixth byte is 66 sets
            // ackReceived.
            if ((paramArrayOfByte[5] == 66) && (!this.ackReceived)) {
                this.ackReceived = true;
            }
        }
    }

    @Override
    protected final String doInBackground(Void... paramVarArgs) {
        return sendPackets();
    }
}
