/*
 * Waits on a DeviceSender's socket for the lamp's answer to one command, classifies each reply by
 * its fifth byte and publishes the result to an application-held observer. run polls every 50 ms
 * until a handled reply arrives, the deadline given in the constructor passes, or a read fails.
 * Replies that are not "AT+W" text are first decoded with BitmapRenderer. Each recognized code
 * goes to a different MyApp object: scanner, connector, sender, connectionState, radio or store. A
 * failed wait triggers a follow-up notice only for command type 3, and the stream and connection
 * are closed at the end either way.
 */
package com.alvalor.net;

import android.content.Context;
import android.util.Log;

import com.alvalor.MyApp;
import com.alvalor.model.FlagByte;
import com.alvalor.model.HostInfo;
import com.alvalor.model.LoginInfo;
import com.alvalor.model.Placeholder;
import com.alvalor.model.RadioConfig;
import com.alvalor.model.StatusFrame;
import com.alvalor.model.WifiScanList;
import com.alvalor.observers.ResultObservable;
import com.alvalor.scan.BitmapRenderer;

import java.io.BufferedInputStream;
import java.io.IOException;

public final class ResponseReader
        implements Runnable {
    private RadioConfig scanResult;
    private StatusFrame deviceInfo;
    private DeviceSender connection;
    /**
     * Overall wait in milliseconds, counted from the start of run.
     */
    private long timeoutMs;
    private String deviceName;
    private Context context;
    private BufferedInputStream input;
    /**
     * The command this reader answers; it is consulted only after a failed wait, to choose the
     * follow-up.
     */
    private byte commandType;
    private BitmapRenderer codec;

    public ResponseReader(byte paramByte, long paramLong,
                          DeviceSender paramDeviceSender,
                          String paramString, Context paramContext) {
        this.commandType = paramByte;
        this.timeoutMs = paramLong;
        this.connection = paramDeviceSender;
        this.deviceName = paramString;
        this.context = paramContext;
        this.codec = new BitmapRenderer(paramContext);
        // The stream is opened at construction, so the DeviceSender's socket must already be
        // connected, or getInputStream throws and input stays null.
        try {
            this.input = new BufferedInputStream(this.connection.getSocket()
                    .getInputStream());
        }
        catch (IOException e) {
            e.printStackTrace();
            Log.d("go", "check " + this.connection.getIp() + " faile in");
            // Thread.interrupted() clears the current thread's interrupt flag; it does not stop
            // the thread.
            Thread.interrupted();
        }
    }

    @Override
    public final void run() {
        // Set to 1 by each branch that handles a reply. If it is still 0 after the loop, the
        // deadline passed, a read failed, or a code-3 reply yielded no frames.
        int mSuccessFlag = 0;
        byte[] receivedData = new byte[1024];
        BufferedInputStream inputStream = this.input;
        long startTime = System.currentTimeMillis();
        // The loop exits only through break: handled replies break with success, and the check at
        // the top breaks on the deadline or a missing stream.
        for (; ; ) {
            // the deadline is checked only between reads; a read that blocks is not cut short by
            // it. Without an input stream the wait ends at once, as a failure
            if (inputStream == null || System.currentTimeMillis() >= startTime + this.timeoutMs) {
                break;
            }
            try {
                // The sleep comes before each read, so an interrupt during it ends the wait
                // through the InterruptedException branch.
                Thread.sleep(50L);
                int bytesRead = inputStream.read(receivedData);
                // Reads of 6 bytes or fewer are ignored, including -1 at the end of the stream,
                // and the loop keeps polling until the deadline.
                if (bytesRead > 6) {
                    // replies starting with "AT+W" are used as they are
                    if ((receivedData[0] != 65) || (receivedData[1] != 84)
                            || (receivedData[2] != 43) ||
                            (receivedData[3] != 87)) {
                        // receivedData now refers to the decoded array, so its length and the
                        // buffer for the next read both come from decodeFrame.
                        receivedData = this.codec.decodeFrame(receivedData);
                    }
                    // The decoded frame must still be longer than 6 bytes; a shorter one is
                    // skipped and reading continues.
                    if (receivedData.length > 6) {
                        if (receivedData.length > 4) {
                            Log.d("go", new StringBuilder(
                                    String.valueOf(bytesRead)).append(
                                    "command  type : ").append(receivedData[4])
                                    .append(" ").append(deviceName).append(" ")
                                    .toString());
                        }
                        // Code 41: the reply becomes a status frame, marked connected and labelled
                        // with the connection's IP, then published to the scanner.
                        if (receivedData[4] == 41) {
                            Log.d("go", " check success " + deviceName);
                            deviceInfo = new StatusFrame(receivedData,
                                                          deviceName);
                            deviceInfo.connected = true;
                            deviceInfo.label = connection.getIp();
                            ((MyApp) this.context.getApplicationContext())
                                    .getScanner().setProgress(deviceInfo);
                            ((MyApp) this.context.getApplicationContext())
                                    .getScanner().publish();
                            mSuccessFlag = 1;
                            break;
                        }
                        if (receivedData[4] == 3) {
                            if (receivedData.length >= 32) {
                                // A split frame is published only if its sixth byte is between 1
                                // and 66. The wait counts as successful whenever at least one
                                // frame was split, even if none fell in that range.
                                byte[][] parsedFrames = this.codec.splitFrames(
                                        receivedData);
                                for (int i = 0; i < parsedFrames.length; i++) {
                                    scanResult = new RadioConfig();
                                    scanResult.signal = parsedFrames[i][5];
                                    if ((scanResult.signal > 0) &&
                                            (scanResult.signal < 67)) {
                                        scanResult.ssid = deviceName;
                                        scanResult.ready = true;
                                        scanResult.decodeValues(parsedFrames[i]);
                                        ((MyApp) this.context
                                                .getApplicationContext())
                                                .getConnector().setCommand(scanResult);
                                        ((MyApp) this.context
                                                .getApplicationContext())
                                                .getConnector().publish();
                                    }
                                }
                                if (parsedFrames.length > 0) {
                                    mSuccessFlag = 1;
                                    break;
                                }
                            }
                            // a status reply without frames ends the wait unsuccessfully
                            break;
                        }
                        else if ((receivedData[0] == 65) &&
                                (receivedData[1] == 84) &&
                                (receivedData[2] == 43) &&
                                (receivedData[3] == 87)) {
                            String wifiDataStr = new String(receivedData);
                            Log.d("go", "wifi_scan");
                            WifiScanList scanList =
                                    new WifiScanList(wifiDataStr);
                            ((MyApp) this.context.getApplicationContext())
                                    .sender.notifyRequest(scanList);
                            mSuccessFlag = 1;
                            break;
                        }
                        else {
                            // Code 130, masked because it exceeds the signed byte range, is only
                            // logged, and the loop keeps reading.
                            if ((receivedData[4] & 0xFF) == 130) {
                                Log.d("go", "scan wifi");
                            }
                            else if (receivedData[4] == 120) {
                                // Code 120 publishes a newly constructed Placeholder to
                                // connectionState; nothing from the reply is copied into it.
                                Placeholder statusFrame =
                                        new Placeholder();
                                String str1 = this.deviceName;
                                ((MyApp) this.context.getApplicationContext())
                                        .connectionState.setConfig(statusFrame);
                                ((MyApp) this.context.getApplicationContext())
                                        .connectionState.publish();
                                mSuccessFlag = 1;
                                break;
                            }
                            else {
                                // Code 131, and any code not matched below, is passed over, and
                                // the wait continues until the deadline.
                                if ((receivedData[4] & 0xFF) == 131) {
                                    continue;
                                }
                                // for 114, 121, 123, 124, 113 and 126 the command byte itself is
                                // stored and passed to radio.notifyError
                                if (receivedData[4] == 114) {
                                    FlagByte deviceStatus = new FlagByte();
                                    deviceStatus.value = receivedData[4];
                                    ((MyApp) this.context.getApplicationContext())
                                            .radio.notifyError(deviceStatus);
                                    mSuccessFlag = 1;
                                    break;
                                }
                                if (receivedData[4] == 121) {
                                    FlagByte resultFlag = new FlagByte();
                                    resultFlag.value = receivedData[4];
                                    ((MyApp) this.context.getApplicationContext())
                                            .radio.notifyError(resultFlag);
                                    mSuccessFlag = 1;
                                    break;
                                }
                                if (receivedData[4] == 123) {
                                    FlagByte resultFlag = new FlagByte();
                                    resultFlag.value = receivedData[4];
                                    ((MyApp) this.context.getApplicationContext())
                                            .radio.notifyError(resultFlag);
                                    mSuccessFlag = 1;
                                    break;
                                }
                                if (receivedData[4] == 124) {
                                    FlagByte deviceInnerFlag = new FlagByte();
                                    deviceInnerFlag.value = receivedData[4];
                                    ((MyApp) this.context
                                            .getApplicationContext()).radio
                                            .notifyError(deviceInnerFlag);
                                    mSuccessFlag = 1;
                                    break;
                                }
                                if ((receivedData[4] == 113) ||
                                        (receivedData[4] == 126)) {
                                    FlagByte uploadFlag = new FlagByte();
                                    uploadFlag.value = receivedData[4];
                                    ((MyApp) this.context.getApplicationContext())
                                            .radio.notifyError(uploadFlag);
                                    mSuccessFlag = 1;
                                    break;
                                }
                                // Code 9: the address is taken from the reply by
                                // BitmapRenderer.extractAddress, paired with the device name, and
                                // sent to store.
                                if (receivedData[4] == 9) {
                                    HostInfo deviceAddress = new HostInfo();
                                    deviceAddress.address =
                                            BitmapRenderer.extractAddress(receivedData);
                                    deviceAddress.host = this.deviceName;
                                    ((MyApp) this.context.getApplicationContext())
                                            .store.notifyState(deviceAddress);
                                    mSuccessFlag = 1;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            catch (InterruptedException e) {
                e.printStackTrace();
                Log.d("go", "check " + this.connection.getIp() +
                        " faile in1");
                break;
            }
            catch (IOException e) {
                e.printStackTrace();
                Log.d("go", "check " + this.connection.getIp() +
                        " faile in2");
                break;
            }
        }
        // After a failed wait for command type 3, a LoginInfo is sent to the cache watcher with
        // the device name as username and a string resource as password. Types 41, 121 and 123 are
        // only logged, and other types get nothing.
        if (mSuccessFlag == 0) {
            if (this.commandType == 3) {
                ResultObservable responseWatcher =
                        ((MyApp) this.context.getApplicationContext())
                                .getCacheWatcher();
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.password = this.context.getString(2131296309);
                loginInfo.username = this.deviceName;
                this.context.getString(2131296308);
                responseWatcher.notifyResult(loginInfo);
            }
            else if (this.commandType == 41) {
                Log.d("go", "check " + this.connection.getIp() +
                        " faile in3");
            }
            else if ((this.commandType == 121) ||
                    (this.commandType == 123)) {
                Log.d("go", "timout -> " + this.commandType);
            }
        }
        // Runs after success and failure alike: it closes the input stream and the connection,
        // then clears the running thread's interrupt flag.
        try {
            if (this.input != null) {
                this.input.close();
            }
            this.connection.close();
            Thread.interrupted();
        }
        catch (Exception e) {
            Log.d("go", "check " + this.deviceName +
                    " Thread close fail");
        }
    }
}
