/*
 * Runs one command send on a background thread and picks the target and the DeviceSender call from
 * how many byte arrays are passed. One array uses a default DeviceSender, two address the access
 * point, and three or four build an IP from the third array. params[0] is the payload in every
 * case, and with two or four arrays params[1] holds a device name as bytes. Any other count does
 * nothing, and every path returns null.
 */
package com.alvalor.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alvalor.colors.Placeholder;
import com.alvalor.scan.BitmapRenderer;

public final class CommandTask
        extends AsyncTask<byte[], Void, String> {
    private Placeholder frameHelper;
    private Context context;
    private BitmapRenderer codec = new BitmapRenderer();

    public CommandTask() {
        this.frameHelper = new Placeholder();
    }

    public CommandTask(Context paramContext) {
        this();
        this.context = paramContext;
    }

    @Override
    protected final String doInBackground(byte[]... paramVarArgs) {
        byte[][] params = paramVarArgs;
        DeviceSender conn;
        if (params.length == 2) {
            String deviceName = new String(params[1]);
            conn = new DeviceSender(context, System.getProperty("lamp.ap.address", "10.10.100.254"), 8899);
            conn.sendAndListen(params[0], params[0], deviceName);
        } else if (params.length == 3) {
            if (params[2] != null) {
                String ip = String.format("%d.%d.%d.%d", new Object[]{
                        params[2][0] & 0xFF, params[2][1] & 0xFF,
                        params[2][2] & 0xFF, params[2][3] & 0xFF});
                conn = new DeviceSender(context, ip, 8899);
                conn.send(params[0]);
            }
        } else if (params.length == 4) {
            String deviceName = new String(params[1]);
            // Little-endian 16-bit timeout: {0xE8, 0x03} gives 3 << 8 | 232 = 1000.
            int timeout = params[3][1] << 8 | params[3][0] & 0xFF;
            String ip = String.format("%d.%d.%d.%d", new Object[]{
                    params[2][0] & 0xFF, params[2][1] & 0xFF,
                    params[2][2] & 0xFF, params[2][3] & 0xFF});
            conn = new DeviceSender(context, ip, 8899);
            // Logs the fifth payload byte, so the payload needs at least five bytes.
            Log.d("go", "init" + ip + " " + (params[0][4] & 0xFF));
            conn.sendWithTimeout(params[0], params[0], deviceName, timeout);
            Log.d("go", "sent" + ip + " " + (params[0][4] & 0xFF));
        } else if (params.length == 1) {
            conn = new DeviceSender();
            conn.send(params[0]);
        }
        return null;
    }
}
