/*
 * An AsyncTask that, in the background, connects to host on port 8899 up to retryCount times,
 * writes the request and reads a reply into a 64-byte buffer. A reply that starts with the header
 * byte is handed to BitmapRenderer. It is then routed by its byte 4 to app-wide observers: a
 * HostInfo to the store, a StatusFrame to the scanner, or a FlagByte to radio. The first such
 * reply sets retries to zero and ends the loop. The device name comes from the application's
 * shared cache or ArpLookup. The task's result is always null.
 */
package com.alvalor.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alvalor.MyApp;
import com.alvalor.model.FlagByte;
import com.alvalor.model.HostInfo;
import com.alvalor.model.StatusFrame;
import com.alvalor.scan.BitmapRenderer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Hashtable;

public final class DeviceSocketTask extends AsyncTask {
  private String deviceName;
  private BufferedInputStream input;
  private BufferedOutputStream output;
  private int retries = 3;
  private Context ctx;
  private byte[] request;
  private String host;
  private int port;
  private Socket socket;
  private byte[] response;
  private Hashtable nameCache;
  private ArpLookup resolver;
  private BitmapRenderer codec;
  private InetSocketAddress socketAddress;

  /**
   * The port argument is ignored in favour of 8899. socketAddress is built once here and reused by
   * every pass. A retryCount of zero or less makes connectWithRetry skip its loop entirely.
   */
  public DeviceSocketTask(Context context, String host, int port, byte[] request, int retryCount) {
    this.ctx = context;
    this.host = host;
    this.port = 8899;
    this.request = request;
    // Each read fills this buffer from index 0, so bytes past the latest read keep data from
    // earlier reads.
    response = new byte[64];
    nameCache = ((MyApp) context.getApplicationContext()).cache;
    socketAddress = new InetSocketAddress(this.host, this.port);
    resolver = new ArpLookup();
    codec = new BitmapRenderer(context);
    this.retries = retryCount;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    // connectWithRetry returns null on every path, so results reach the app only through the
    // observers notified in exchange.
    String response = connectWithRetry();
    return response;
  }

  private String connectWithRetry() {
    // The loop stops when retries reaches zero, either by counting down or because exchange zeroed
    // it. With retryCount 3 and no valid reply, there are three passes, each costing up to 700 ms
    // to connect, 2000 ms per blocked read, and 500 ms of sleep.
    while (this.retries > 0) {
      --this.retries;
      // A fresh socket for each pass, closed when the pass ends.
      this.socket = new Socket();
      try {
        this.socket.connect(this.socketAddress, 700);
        if (this.socket.isConnected()) {
          // Makes a blocked read throw SocketTimeoutException after 2000 ms, which exchange
          // catches. The pass then ends without a reply and retries stays unchanged.
          this.socket.setSoTimeout(2000);
          this.input = new BufferedInputStream(this.socket.getInputStream());
          this.output = new BufferedOutputStream(this.socket.getOutputStream());
          exchange(this.request);
          Log.d("go", this.host + " connect success");
        }
      } catch (IOException e) {
        e.printStackTrace();
        Log.d("go", this.host + " connect fail");
      } finally {
        try {
          this.socket.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      
      try {
        // The pause also follows a successful pass, before the loop sees retries at zero and
        // exits.
        Thread.sleep(500L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  private void exchange(byte[] request) {
    try {
      this.output.write(request);
      this.output.flush();
      // Wait for a frame longer than 6 bytes that starts with the 0xA9 header
      int bytesRead;
      while (true) {
        bytesRead = this.input.read(this.response);
        // End of stream returns without zeroing retries, so connectWithRetry tries again.
        if (bytesRead < 0) {
          return;
        }
        if (bytesRead > 6 && this.response[0] == -87) {
          break;
        }
      }
      BitmapRenderer.handleFrame(this.response);
      // Zeroing here, before routing, ends the retry loop even if the steps below throw.
      this.retries = 0;
      if (this.nameCache.containsKey(this.host)) {
        this.deviceName = (String) this.nameCache.get(this.host);
      } else {
        // Same rule as the sender: the looked-up name is cached under the host unless that name is
        // already a key. If the lookup returns null, deviceName keeps its previous value, which is
        // null on the first pass.
        String deviceName = ArpLookup.lookupMacAddress(this.host);
        if (deviceName != null) {
          if (!this.nameCache.containsKey(deviceName)) {
            this.nameCache.put(this.host, deviceName);
          }
          this.deviceName = deviceName;
        }
      }

      // Byte 4 selects the frame type. Byte 1 is compared as a length, e.g. response[1] = 20 needs
      // at least 23 bytes read.
      if (this.response[0] == -87) {
        // response.length is always 64, so each length test here passes, and byte 4 alone picks
        // the branch.
        if (this.response.length > 6 && this.response[4] == 9) {
          if (bytesRead >= 3 + this.response[1]) {
            HostInfo hostInfo = new HostInfo();
            hostInfo.host = this.deviceName;
            hostInfo.address = BitmapRenderer.extractAddress(this.response);
            ((MyApp) this.ctx.getApplicationContext()).store.notifyState(hostInfo);
          }
        } else if (this.response.length > 6 && this.response[4] == 41) {
          if (bytesRead >= 3 + this.response[1]) {
            StatusFrame statusFrame = new StatusFrame(this.response, this.deviceName);
            // label is set to the host address, and deviceName travels in through the constructor.
            statusFrame.connected = true;
            statusFrame.label = this.host;
            // Held while setting and publishing, so a reply from another lamp cannot take its place.
            synchronized (((MyApp) this.ctx.getApplicationContext()).getScanner()) {
              ((MyApp) this.ctx.getApplicationContext()).getScanner().setProgress(statusFrame);
              ((MyApp) this.ctx.getApplicationContext()).getScanner().publish();
            }
          }
        } else if (this.response.length > 6 && this.response[4] == 9) {
          HostInfo hostInfo = new HostInfo();
          hostInfo.address = BitmapRenderer.extractAddress(this.response);
          hostInfo.host = this.deviceName;
          ((MyApp) this.ctx.getApplicationContext()).store.notifyState(hostInfo);
        } else if (this.response.length > 6 && this.response[4] == 114) {
          // Codes 114, 121, 123, 124, 113 and 126 each wrap byte 4 in a FlagByte and send it to
          // radio.notifyError.
          FlagByte flag = new FlagByte();
          flag.value = this.response[4];
          ((MyApp) this.ctx.getApplicationContext()).radio.notifyError(flag);
        } else if (this.response.length > 6 && this.response[4] == 121) {
          FlagByte flag = new FlagByte();
          flag.value = this.response[4];
          ((MyApp) this.ctx.getApplicationContext()).radio.notifyError(flag);
        } else if (this.response.length > 6 && this.response[4] == 123) {
          FlagByte flag = new FlagByte();
          flag.value = this.response[4];
          ((MyApp) this.ctx.getApplicationContext()).radio.notifyError(flag);
        } else if (this.response.length > 6 && this.response[4] == 124) {
          FlagByte flag = new FlagByte();
          flag.value = this.response[4];
          ((MyApp) this.ctx.getApplicationContext()).radio.notifyError(flag);
        } else if ((this.response.length > 6 && this.response[4] == 113) || this.response[4] == 126) {
          FlagByte flag = new FlagByte();
          flag.value = this.response[4];
          ((MyApp) this.ctx.getApplicationContext()).radio.notifyError(flag);
        } else if (this.response.length > 6 && this.response[4] == 109) {
          StringBuffer buffer = new StringBuffer();
          for (byte value : this.response) {
            // Logs all 64 buffer bytes as unsigned decimals separated by spaces, including stale
            // bytes past bytesRead. value & 255 maps -87 to 169.
            buffer.append(new StringBuilder(String.valueOf(value & 255)).append(" ").toString());
          }
          Log.d("go", buffer.toString());
        }
      }
    } catch (SocketTimeoutException e) {
      // Every exception is only printed and logged. retries is untouched unless it was already
      // zeroed, so a failure before that point leads to another pass.
      e.printStackTrace();
      Log.d("go", this.host + " read timeout");
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
