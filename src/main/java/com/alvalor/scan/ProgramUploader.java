/*
 * Turns one stored program into a list of encoded frames and sends it to a set of lamps. upload
 * reads the program's points, effects, acclimation and lunar-cycle rows from ProgramDatabase,
 * using defaults for missing rows. It builds a settings frame, one frame per point and the effect
 * frames, encodes each with BitmapRenderer, prints them and starts one AckSendTask per address on
 * the app executor. A Timer then runs UploadProgressTask, which writes progress and finished, the
 * fields getProgress and isFinished read. send issues the switch frame through CommandTask, and
 * getStatusLabel maps a result code to text.
 */
package com.alvalor.scan;

import android.content.Context;
import android.os.Handler;

import com.alvalor.EditProgram;
import com.alvalor.MyApp;
import com.alvalor.colors.ColorTable;
import com.alvalor.command.CommandFrames;
import com.alvalor.database.DatabaseManager;
import com.alvalor.database.ProgramDatabase;
import com.alvalor.model.ProgramEffect;
import com.alvalor.model.Acclimation;
import com.alvalor.model.DeviceWidget;
import com.alvalor.model.RadioConfig;
import com.alvalor.model.Program;
import com.alvalor.model.ProgramPoint;
import com.alvalor.model.LunarCycle;
import com.alvalor.net.AckSendTask;
import com.alvalor.net.CommandTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Timer;

public final class ProgramUploader {
    private BitmapRenderer codec;
    private Context context;
    private Hashtable deviceCache;
    private CommandFrames encoder;
    /**
     * Set to true by UploadProgressTask on the timer thread once no send task is running.
     */
    boolean finished = false;
    /**
     * Frames of the latest upload: settings at 0, then points, then effects; every AckSendTask
     * gets this same array.
     */
    private byte[][] packets;
    /**
     * Percent of send tasks no longer running, 0 to 100, written by UploadProgressTask.
     */
    int progress = 0;

    public ProgramUploader(Context context2) {
        new Handler();
        this.context = context2;
        this.encoder = new CommandFrames();
        this.codec = new BitmapRenderer(context2);
        this.deviceCache = new Hashtable<>();
        new ColorTable();
        this.deviceCache = ColorTable.populate(this.deviceCache);
    }

    /**
     * "07:45" gives 7. A string without exactly one colon, a non-number, or a null string (split
     * throws and is caught) gives 0.
     */
    private static int parseHour(String hhmm) {
        try {
            String[] parts = hhmm.split(":");
            if (parts.length == 2) {
                return Integer.parseInt(parts[0]);
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same fallbacks as parseHour: "07:45" gives 45, "7" gives 0.
     */
    private static int parseMinute(String hhmm) {
        try {
            String[] parts = hhmm.split(":");
            if (parts.length == 2) {
                return Integer.parseInt(parts[1]);
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public final int getProgress() {
        return this.progress;
    }

    /**
     * Codes 0, 1 and 2 map to fixed string resources. Any other code is matched against getCode of
     * every stored program, and the first match's message is returned. An empty string comes back
     * when nothing matches or that message is null. The database is closed after the scan.
     */
    public final String getStatusLabel(int result, String message) {
        switch (result) {
            case 0:
                return this.context.getString(2131296415);
            case 1:
                return this.context.getString(2131296416);
            case 2:
                return this.context.getString(2131296414);
            default:
                Context context2 = this.context;
                String label = "";
                Iterator it = new ProgramDatabase().loadAllPrograms().iterator();
                while (it.hasNext()) {
                    Program response = (Program) it.next();
                    if (response != null && response.getCode() == result) {
                        if (response.getMessage() != null) {
                            label = response.getMessage();
                        }
                        break;
                    }
                }
                DatabaseManager.getInstance().closeDatabase();
                return label;
        }
    }

    /**
     * editor must be an EditProgram, which converts each point's snr and frequency through qset
     * and hue into a time and a percent. Only the first four bytes of each addresses entry are
     * read, as an IPv4 address.
     */
    public final void upload(Context editor, String title, int id, boolean isActive, int qset, int hue, String address, byte[][] addresses, boolean multicast) {
        ProgramDatabase programDatabase = new ProgramDatabase();
        programDatabase.loadAllPrograms();
        ArrayList loadPoints = programDatabase.loadPoints(id);
        // Sorting by snr, the value later converted to a time, makes point frame i4 + 1 follow the
        // program's time order.
        Collections.sort(loadPoints, new ProgramTimeComparator(this));
        ArrayList loadEffects = programDatabase.loadEffects(id);
        ArrayList loadAcclimations = programDatabase.loadAcclimations(id);
        Acclimation settings;
        // Without a stored acclimation row a default with rank 14 and limit 20 is used; these fill
        // bytes 10 and 9 of every point frame.
        if (loadAcclimations != null && loadAcclimations.size() > 0) {
            settings = (Acclimation) loadAcclimations.get(0);
        } else {
            settings = new Acclimation(id, 1, isActive ? 1 : 0);
            settings.setRank(14);
            settings.setLimit(20);
        }
        // One settings frame, one frame per point and at least one effect frame
        this.packets = new byte[(loadEffects.size() > 0 ? loadEffects.size() : 1) + (loadPoints.size() + 1)][];
        ArrayList loadLunarCycles = programDatabase.loadLunarCycles(id);
        LunarCycle lunarCycle;
        if (loadLunarCycles != null && loadLunarCycles.size() > 0) {
            lunarCycle = (LunarCycle) loadLunarCycles.get(0);
        } else {
            lunarCycle = new LunarCycle(id, 1, multicast ? 1 : 0);
            lunarCycle.setSsid("0:0");
            lunarCycle.setSsid("0:0");
            lunarCycle.setKey("1st Quarter");
            lunarCycle.setToken("BlueLight");
        }
        int parseHour = parseHour(lunarCycle.getSsid());
        int parseMinute = parseMinute(lunarCycle.getSsid());
        int parseHour2 = parseHour(lunarCycle.getPassword());
        int parseMinute2 = parseMinute(lunarCycle.getPassword());
        // Token "BlueLight" gives 0 and anything else 1; the three listed phase names give 0 to 2,
        // and any other name gives 3.
        int i2 = lunarCycle.getToken().equals("BlueLight") ? 0 : 1;
        int i3 = lunarCycle.getKey().equals("New Moon") ? 0 : lunarCycle.getKey().equals("1st Quarter") ? 1 : lunarCycle.getKey().equals("Full Moon") ? 2 : 3;
        // Twelve bytes: header 1, 0, 21, program byte id - 2, multicast flag, phase, password hour
        // and minute, ssid hour and minute, token flag and a closing 2.
        byte[] settingsFrame = {1, 0, 21, (byte) (id - 2), (byte) (multicast ? 1 : 0), (byte) i3, (byte) parseHour2, (byte) parseMinute2, (byte) parseHour, (byte) parseMinute, (byte) i2, 2};
        this.packets[0] = this.codec.encodeFrame(settingsFrame);
        Hashtable hashtable = ((MyApp) this.context.getApplicationContext()).devicesByAddress;
        ((MyApp) this.context.getApplicationContext()).devicesByAddress.keys();
        // If one point throws, the stack trace is printed and the loop moves on to the next point.
        for (int i4 = 0; i4 < loadPoints.size(); i4++) {
            try {
                ProgramPoint point = (ProgramPoint) loadPoints.get(i4);
                String timeText = EditProgram.pixelToTime(qset, point.getSnr());
                int parseHour3 = parseHour(timeText);
                int parseMinute3 = parseMinute(timeText);
                int score = (int) point.getScore();
                // The percent is capped at 100 before percentToLevel turns it into the intensity
                // also written at byte 36.
                int min = Math.min(((EditProgram) editor).pixelToValue(hue, point.getFrequency()), 100);
                int intensity = BitmapRenderer.percentToLevel(min);
                String[] quadrant = BitmapRenderer.angleLabel((double) score);
                // A device missing from the table has no slots of its own, so the app-wide
                // timings stand in, as they do for slots not yet loaded.
                DeviceWidget device = (DeviceWidget) hashtable.get(address);
                RadioConfig[] radioConfigArr = device == null ? null : device.slots;
                int[] levels;
                // Angles 90 through 270 inclusive use the static builder with the first label; all
                // others use the angle-aware builder with both labels.
                if (score >= 90 && score <= 270) {
                    levels = BitmapRenderer.buildLampIds(this.context, intensity, this.deviceCache, quadrant[0], radioConfigArr);
                } else {
                    levels = this.codec.buildLampIdsWithAngle(this.context, score, intensity, this.deviceCache, quadrant[0], quadrant[1], radioConfigArr);
                }
                byte limit = (byte) settings.getLimit();
                byte rank = (byte) settings.getRank();
                byte[] levelBytes = BitmapRenderer.toBytes(levels);
                // 38 bytes: header 1, 0, 25, program byte, active flag, point count, 1-based
                // index, hour, minute, limit, rank, a zero, level bytes from offset 12, intensity
                // at 36 and a final zero.
                byte[] frame = new byte[38];
                frame[0] = 1;
                frame[1] = 0;
                frame[2] = 25;
                frame[3] = (byte) (id - 2);
                frame[4] = (byte) (isActive ? 1 : 0);
                frame[5] = (byte) loadPoints.size();
                frame[6] = (byte) (i4 + 1);
                frame[7] = (byte) parseHour3;
                frame[8] = (byte) parseMinute3;
                frame[9] = limit;
                frame[10] = rank;
                frame[11] = 0;
                System.arraycopy(levelBytes, 0, frame, 12, levelBytes.length);
                frame[36] = (byte) intensity;
                frame[37] = 0;
                // The raw frame is stored first, then replaced in the same slot by its encoded
                // form.
                this.packets[i4 + 1] = frame;
                this.packets[i4 + 1] = this.codec.encodeFrame(this.packets[i4 + 1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (int i6 = 0; i6 < loadEffects.size(); i6++) {
            ProgramEffect effect = (ProgramEffect) loadEffects.get(i6);
            String d2 = EditProgram.pixelToTime(qset, effect.getIndex());
            int parseHour4 = parseHour(d2);
            int parseMinute4 = parseMinute(d2);
            int count = effect.getCount();
            // Durations 30, 60, 90 and 120 become codes 0 to 3; any other value passes through
            // unchanged.
            switch (count) {
                case 30:
                    count = 0;
                    break;
                case 60:
                    count = 1;
                    break;
                case 90:
                    count = 2;
                    break;
                case 120:
                    count = 3;
                    break;
                default:
                    break;
            }
            String address2 = effect.getAddress();
            // Storm, Rainbow and Aurora map to 0, 1 and 2; any other name maps to 3.
            int i7 = address2.equals("Storm") ? 0 : address2.equals("Rainbow") ? 1 : address2.equals("Aurora") ? 2 : 3;
            // Effect frames follow the points, so effect i6 lands at loadPoints.size() + 1 + i6.
            this.packets[loadPoints.size() + 1 + i6] = CommandFrames.buildEightByte((byte) (id - 2), (byte) 1, (byte) loadEffects.size(), (byte) (i6 + 1), (byte) parseHour4, (byte) parseMinute4, (byte) count, (byte) i7);
            this.packets[loadPoints.size() + 1 + i6] = this.codec.encodeFrame(this.packets[loadPoints.size() + 1 + i6]);
        }
        // With no stored effects, the single reserved slot gets a fixed frame whose second
        // argument is 0 where stored effects pass 1.
        if (loadEffects.size() == 0) {
            this.packets[loadPoints.size() + 1] = CommandFrames.buildEightByte((byte) (id - 2), (byte) 0, (byte) 1, (byte) 1, (byte) 10, (byte) 16, (byte) 1, (byte) 1);
            this.packets[loadPoints.size() + 1] = this.codec.encodeFrame(this.packets[loadPoints.size() + 1]);
        }
        // Writes each packet to standard output as unsigned decimals, for example
        // data[0]={1,0,21,...};, dropping the trailing comma.
        StringBuilder sb = new StringBuilder();
        for (int i8 = 0; i8 < this.packets.length; i8++) {
            sb.append(String.format("data[%d]={", Integer.valueOf(i8)));
            byte[] bArr = this.packets[i8];
            for (byte b : bArr) {
                sb.append(String.format("%d,", Integer.valueOf(b & 0xff)));
            }
            sb.setLength(sb.length() - 1);
            sb.append(String.format("};\n"));
        }
        System.out.println(sb.toString());
        AckSendTask[] ackSendTaskArr = new AckSendTask[addresses.length];
        for (int i9 = 0; i9 < ackSendTaskArr.length; i9++) {
            // The first four bytes form a dotted IPv4 host; every task sends the same packets to
            // port 8899.
            String host = String.format("%d.%d.%d.%d", Integer.valueOf(addresses[i9][0] & 0xff), Integer.valueOf(addresses[i9][1] & 0xff), Integer.valueOf(addresses[i9][2] & 0xff), Integer.valueOf(addresses[i9][3] & 0xff));
            ackSendTaskArr[i9] = new AckSendTask(this.context, this.packets, host, 8899);
            ackSendTaskArr[i9].executeOnExecutor(((MyApp) this.context.getApplicationContext()).executor);
        }
        Timer timer = new Timer();
        // Polling starts after 50 ms and repeats every 200 ms until UploadProgressTask cancels the
        // timer.
        timer.schedule(new UploadProgressTask(this, ackSendTaskArr, timer), 50L, 200L);
    }

    /**
     * Sends the encoded switch frame (delete program id on the lamp) to each four-byte address in
     * frames, each on its own CommandTask. Null or empty frames send nothing.
     */
    public final void send(byte[][] frames, int id) {
        if (frames != null && frames.length > 0) {
            byte[] switchCommand = CommandFrames.buildSwitch((byte) (id - 2));
            byte[] encodedSwitch = this.codec.encodeFrame(switchCommand);
            StringBuilder sb = new StringBuilder();
            for (byte b : encodedSwitch) {
                sb.append(new StringBuilder(String.valueOf(b & 0xff)).append(" ").toString());
            }
            CommandTask[] commandTaskArr = new CommandTask[frames.length];
            for (int i = 0; i < commandTaskArr.length; i++) {
                commandTaskArr[i] = new CommandTask(this.context);
                // Each task receives three frames: the encoded switch frame twice, then frames[i].
                commandTaskArr[i].executeOnExecutor(((MyApp) this.context.getApplicationContext()).executor, new byte[][]{encodedSwitch, encodedSwitch, frames[i]});
            }
        }
    }

    public final boolean isFinished() {
        return this.finished;
    }
}
