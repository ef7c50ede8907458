/*
 * Writes request bytes to a device over TCP on port 8899. send connects, writes and closes.
 * sendAndListen and sendWithTimeout leave the socket open and run a ResponseReader on the calling
 * thread. sendWithTimeout also resolves a device name through the application's shared cache or
 * ArpLookup, and reports a failed connection to the app's cache watcher. The socket and output
 * fields are replaced on each call and released by close.
 */
package com.alvalor.net;

import android.content.Context;
import android.util.Log;

import com.alvalor.MyApp;
import com.alvalor.R;
import com.alvalor.model.LoginInfo;
import com.alvalor.observers.ResultObservable;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Hashtable;

public final class DeviceSender
{
  /**
   * Read from a system property when the object is built. The three-argument constructor
   * overwrites it with its ipAddress.
   */
  private String ip = System.getProperty("lamp.ap.address", "10.10.100.254");
  private int port = 8899;
  private Socket socket;
  private BufferedOutputStream output;
  private ArpLookup resolver;
  private Hashtable nameCache;
  private InetSocketAddress remoteAddress;
  private Context context;
  /**
   * Both timeouts are in milliseconds, the unit Socket.connect takes. sendWithTimeout overwrites
   * readTimeout, so later sendAndListen calls pass that last timeout on to the reader.
   */
  private int connectTimeout = 1000;
  private int readTimeout = 5000;

  /**
   * Leaves context and nameCache null. send needs neither, but sendWithTimeout reads both.
   */
  public DeviceSender() {}

  /**
   * legacyPort is ignored and the port stays 8899. The application context must be a MyApp, or the
   * cast throws ClassCastException.
   */
  public DeviceSender(Context context, String ipAddress, int legacyPort) {
    this.context = context;
    this.ip = ipAddress;
    this.port = 8899;
    this.resolver = new ArpLookup();
    this.nameCache = ((MyApp) context.getApplicationContext()).cache;
  }

  /**
   * Calls run directly instead of starting a thread, so the send method that called this blocks
   * until the reader returns.
   */
  private void startListening(byte command, String deviceName) {
    (new ResponseReader(command, this.readTimeout, this, deviceName, this.context)).run();
  }

  public final String getIp() { return this.ip; }

  public final void send(byte[] request) {
    this.remoteAddress = new InetSocketAddress(this.ip, this.port);
    this.socket = new Socket();

    try {
      this.socket.connect(this.remoteAddress, this.connectTimeout);
      BufferedOutputStream outputStream = new BufferedOutputStream(this.socket.getOutputStream());
      outputStream.write(request);
      outputStream.flush();
      outputStream.close();
      this.socket.close();
      this.socket = null;
    } catch (IOException e) {
      // A failed connect or write ends here, and close releases the socket created above.
      close();
    }

  }

  public final void sendAndListen(byte[] request, byte[] sourcePacket, String ipAddress) {
    this.remoteAddress = new InetSocketAddress(this.ip, this.port);
    this.socket = new Socket();

    try {
      this.socket.connect(this.remoteAddress, this.connectTimeout);
      this.output = new BufferedOutputStream(this.socket.getOutputStream());
      this.output.write(request);
      this.output.flush();
      Log.d("go", "start listen");
      // sourcePacket[4] is passed as the command byte, so sourcePacket needs at least five bytes.
      startListening(sourcePacket[4], ipAddress);
    } catch (IOException e) {
      close();
    }
    
  }

  public final void sendWithTimeout(byte[] request, byte[] sourcePacket, String ipAddress, int timeout) {
    String ipAddr;
    this.remoteAddress = new InetSocketAddress(this.ip, this.port);
    this.socket = new Socket();

    try {
      this.socket.connect(this.remoteAddress, timeout);
      this.output = new BufferedOutputStream(this.socket.getOutputStream());
      this.output.write(request);
      this.output.flush();
      // A cached name for this ip wins. Otherwise ArpLookup's result is used and cached under the
      // ip, unless that name is itself already a key. A null lookup falls back to the caller's
      // ipAddress.
      if (this.nameCache.containsKey(this.ip)) {
        ipAddr = (String) this.nameCache.get(this.ip);
      } else {
        String deviceName = ArpLookup.lookupMacAddress(this.ip);
        if (deviceName != null) {
          if (!this.nameCache.containsKey(deviceName)) {
            this.nameCache.put(this.ip, deviceName);
          }
          ipAddr = deviceName;
        } else {
          ipAddr = ipAddress;
        }
      }

      // The same timeout bounds the connect above and the reader's wait.
      this.readTimeout = timeout;
      startListening(sourcePacket[4], ipAddr);
    } catch (IOException e) {
      ResultObservable observable = ((MyApp) this.context.getApplicationContext()).getCacheWatcher();
      LoginInfo authInfo = new LoginInfo();
      authInfo.username = this.context.getString(R.string.invalid_username_char);
      authInfo.password = ipAddress;
      this.context.getString(R.string.field_contains_invalid_char);
      // The notice carries a resource string as username and the caller's ipAddress as password.
      observable.notifyResult(authInfo);
      Log.d("go", "check " + this.ip + " faile");
      close();
    }
  }

  /**
   * Closes output if set, then closes the socket in finally, so the socket is closed even when
   * closing output throws. socket must be non-null here.
   */
  public final void close() {
    try {
      if (this.output != null) {
        this.output.close();
      }
      this.output = null;
    } catch (IOException ioException) {
      ioException.printStackTrace();
    } finally {
      try {
        this.socket.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      
      this.socket = null;
    }

  }

  public final Socket getSocket() { return this.socket; }
}
