/*
 * Sends a list of packets to one lamp over a single TCP connection on port 8899 and, for each
 * packet, waits until the device echoes it back. doInBackground connects once, opens buffered
 * streams and walks the packets in order. It calls sendAndWaitEcho up to twice per packet and then
 * moves on whatever the outcome. sendAndWaitEcho writes the packet, reads replies into a shared
 * 64-byte buffer, decodes them with the BitmapRenderer and compares the decoded bytes with what
 * was sent. The socket is closed in the finally block, whether the loop finishes or connecting
 * fails.
 */
package com.alvalor.net;

import android.content.Context;
import android.os.AsyncTask;

import com.alvalor.scan.BitmapRenderer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public final class AckSendTask
        extends AsyncTask<Void, Integer, String> {
    private Socket socket;
    private InetSocketAddress address;
    /**
     * Receive buffer of 64 bytes, reused for every read; decodeFrame is given the whole array, not
     * just the bytes the last read returned.
     */
    private byte[] buffer;
    private BufferedInputStream input;
    private BufferedOutputStream output;
    private byte[][] packets;
    private String ip;
    private int port;
    private BitmapRenderer codec;
    /**
     * Last decoded reply; it survives across reads and packets, so a read that returns zero bytes
     * is compared against the previously decoded reply.
     */
    private byte[] response;

    public AckSendTask(Context paramContext, byte[][] paramArrayOfByte,
                       String paramString, int paramInt) {
        this.packets = paramArrayOfByte;
        this.ip = paramString;
        // The port is fixed at 8899 whatever int is passed in.
        this.port = 8899;
        this.codec = new BitmapRenderer(paramContext);
        this.socket = new Socket();
        this.buffer = new byte[64];
        this.address = new InetSocketAddress(this.ip, this.port);
    }

    @Override
    protected final String doInBackground(Void... paramVarArgs) {
        try {
            // Connecting gives up after 100 ms; a failure throws, is printed, and the finally
            // block still closes the socket.
            this.socket.connect(this.address, 100);
            if (this.socket.isConnected()) {
                // 1 s read timeout; this is what ends an echo wait that never matches while the
                // connection stays open
                this.socket.setSoTimeout(1000);
                this.input = new BufferedInputStream(this.socket.getInputStream());
                this.output = new BufferedOutputStream(this.socket.getOutputStream());
                int i = 0;
                while (i < packets.length) {
                    // A packet with no matching echo is sent once more, and the second result is
                    // not checked. For example, with two packets where the first times out both
                    // times, the second packet is still sent.
                    if (!sendAndWaitEcho(packets[i])) {
                        sendAndWaitEcho(packets[i]);
                    }
                    i++;
                }
                // Returns null whether or not echoes arrived, so the caller gets no success
                // indication.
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

    private boolean sendAndWaitEcho(byte[] paramArrayOfByte) {
        boolean echoReceived = false;
        try {
            this.output.write(paramArrayOfByte);
            this.output.flush();
            // Pauses 10 ms after flushing, before the first read.
            Thread.sleep(10L);
            boolean matched;
            // the loop leaves only on a match, the end of the stream, a read timeout or an I/O
            // error
            do {
                int count = this.input.read(this.buffer);
                if (count < 0) {
                    return echoReceived;
                }
                if (count > 0) {
                    this.response = this.codec.decodeFrame(this.buffer);
                }
                // the decoded reply has to echo the sent packet byte for byte
                byte[] reply = this.response;
                if (paramArrayOfByte != null && reply != null
                        && paramArrayOfByte.length == reply.length) {
                    matched = true;
                    for (int k = 0; k < reply.length; k++) {
                        if (reply[k] != paramArrayOfByte[k]) {
                            matched = false;
                        }
                    }
                }
                else {
                    matched = false;
                }
            } while (!matched);
            // On a match, all 64 raw buffer bytes are printed to standard output as tab-separated
            // signed values, not only the bytes just read.
            byte[] arrayOfByte = this.buffer;
            int i = arrayOfByte.length;
            for (int j = 0; j < i; j++) {
                byte b = arrayOfByte[j];
                System.out.print(new StringBuilder(String.valueOf(b)).append("\t").toString());
            }
            System.out.println();
            return true;
        }
        catch (SocketTimeoutException e1) {
            // No matching echo within the 1 s read timeout is reported as false.
            return echoReceived;
        }
        catch (IOException e2) {
            e2.printStackTrace();
            return echoReceived;
        }
        catch (InterruptedException e3) {
            e3.printStackTrace();
        }
        return echoReceived;
    }
}
