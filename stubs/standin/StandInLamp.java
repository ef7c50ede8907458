package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a real lamp's WiFi module, a device that is not rebuilt: a TCP server on port 8899
 * of one 127.0.0.x address, with the state of one lamp. It reads the app's frames
 * ({@code A9, L, payload (L bytes), sum high, sum low}; payload {@code 01 00 cmd args...}) and
 * answers from its state: status (0x29), serial (0x09), colour table slot (0x03), the setup commands
 * echoed, the WiFi scan (0x82) as AT text, program upload frames echoed. Every other command is
 * applied to the state without a reply. Each frame and each change of state is printed.
 */
public class StandInLamp {

    public static final int PORT = 8899;

    public final String address;
    public final String mac;
    public final String serial;
    /** Status byte 0. */
    public volatile boolean power = true;
    /** Status byte 1: below 3 is manual mode, else the program slot plus 3. */
    public volatile int mode = 0;
    /** Status byte 2: preset 30..33 of manual mode, 0 for none. */
    public volatile int preset = 0;
    /** Status byte 3: 0..255. */
    public volatile int brightness = 255;
    /** Colour last sent, 12 channel values 0..4095. */
    public final int[] colour = new int[12];
    /** 66 slots of 12 channel values 0..4095. */
    public final int[][] colourTable = new int[66][12];
    /** Time of the last time sync, "yyyy-MM-dd HH:mm:ss", null before the first. */
    public volatile String clock;
    /** Program upload frames (0x15, 0x16, 0x19) as received, payloads. */
    public final List<byte[]> program = new ArrayList<byte[]>();
    /** "AP" (its own access point) or "STA" (joined to a router). */
    public volatile String wifiMode = "AP";
    public volatile String ssid;
    public volatile String key = "";
    /** Setup values given by 0x72, 0x79/0x71, 0x7B, 0x7C, 0x7E; taken into use at the reboot 0x78. */
    public volatile int setMode = -1;
    public volatile String setSsid;
    public volatile String setKey;
    public volatile String setAddress;
    public volatile int reboots = 0;
    /** WiFi scan rows, "ch,SSID,BSSID,Security,Indicator". */
    public final List<String> networks = new ArrayList<String>();
    /** Applies the frames it gets but answers none (a lamp that does not echo). */
    public volatile boolean silent = false;
    /** Command code of the next frame that the lamp drops, closing the connection unanswered (-1 none). */
    public volatile int hangUpOn = -1;

    private ServerSocket server;
    private final List<Socket> clients = new ArrayList<Socket>();

    StandInLamp(String address, String serial) {
        this.address = address;
        this.serial = serial;
        this.ssid = "AP-" + serial;
        int last = Integer.parseInt(address.substring(address.lastIndexOf('.') + 1));
        this.mac = String.format("ac:cf:23:00:00:%02x", last);
        for (int slot = 0; slot < 66; slot++) {
            for (int channel = 0; channel < 12; channel++) {
                colourTable[slot][channel] = (slot * 12 + channel) * 4095 / (66 * 12 - 1);
            }
        }
        Arrays.fill(colour, 2048);
    }

    /** Starts a lamp listening on address:8899. */
    public static StandInLamp start(String address, String serial) throws IOException {
        StandInLamp lamp = new StandInLamp(address, serial);
        lamp.server = new ServerSocket();
        lamp.server.setReuseAddress(true);
        try {
            lamp.server.bind(new InetSocketAddress(InetAddress.getByName(address), PORT));
        } catch (IOException e) {
            lamp.server.close();
            throw e;
        }
        Thread accept = new Thread(lamp::acceptLoop, "lamp " + address);
        accept.setDaemon(true);
        accept.start();
        lamp.log("listening on " + address + ":" + PORT + ", serial " + serial + ", mac " + lamp.mac);
        return lamp;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
        synchronized (clients) {
            for (Socket s : clients) {
                try {
                    s.close();
                } catch (IOException e) {
                    // already closed
                }
            }
            clients.clear();
        }
        log("stopped");
    }

    /** Connections the lamp holds open. */
    public int connections() {
        synchronized (clients) {
            return clients.size();
        }
    }

    /** Sets the networks the WiFi scan reports; each is "SSID" or "SSID,Security". */
    public void setNetworks(String... entries) {
        synchronized (networks) {
            networks.clear();
            for (int i = 0; i < entries.length; i++) {
                String[] parts = entries[i].split(",", 2);
                String security = parts.length > 1 ? parts[1] : "WPA2PSK/AES";
                networks.add(String.format("%d,%s,00:11:22:33:44:%02x,%s,%d",
                        1 + i % 11, parts[0], i, security, 90 - i * 5));
            }
        }
    }

    /** Writes a file in the layout of /proc/net/arp mapping each lamp's address to its mac. */
    public static void writeArpTable(File file, StandInLamp... lamps) throws IOException {
        try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
            out.println("IP address       HW type     Flags       HW address            Mask     Device");
            for (StandInLamp lamp : lamps) {
                out.println(String.format("%-16s 0x1         0x2         %s     *        wlan0",
                        lamp.address, lamp.mac));
            }
        }
    }

    // ---- connections -------------------------------------------------------------------------

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                synchronized (clients) {
                    clients.add(client);
                }
                Thread t = new Thread(() -> serve(client), "lamp " + address + " client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket client) {
        try {
            client.setSoTimeout(30000);
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            byte[] pending = new byte[0];
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                pending = concat(pending, Arrays.copyOf(chunk, n));
                int start = 0;
                while (true) {
                    while (start < pending.length && pending[start] != (byte) 0xA9) {
                        start++;
                    }
                    if (start + 2 > pending.length) {
                        break;
                    }
                    int total = (pending[start + 1] & 0xFF) + 4;
                    if (start + total > pending.length) {
                        break;
                    }
                    byte[] frame = Arrays.copyOfRange(pending, start, start + total);
                    start += total;
                    if (frame.length > 4 && (frame[4] & 0xFF) == hangUpOn) {
                        hangUpOn = -1;
                        log("<- " + hex(frame) + "  dropped, connection closed");
                        return;
                    }
                    byte[] reply = handle(frame);
                    if (reply != null && !silent) {
                        out.write(reply);
                        out.flush();
                    }
                }
                pending = Arrays.copyOfRange(pending, Math.min(start, pending.length), pending.length);
            }
        } catch (IOException e) {
            // the app closed the connection or the read timed out
        } finally {
            synchronized (clients) {
                clients.remove(client);
            }
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    // ---- frames --------------------------------------------------------------------------------

    static byte[] encode(byte[] payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) 0xA9;
        frame[1] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 2, payload.length);
        int sum = sum(payload);
        frame[frame.length - 2] = (byte) (sum >> 8);
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }

    static int sum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        return sum & 0xFFFF;
    }

    /** Applies one wire frame to the state; returns the reply to write, or null. */
    synchronized byte[] handle(byte[] frame) {
        byte[] p = Arrays.copyOfRange(frame, 2, frame.length - 2);
        int check = ((frame[frame.length - 2] & 0xFF) << 8) | (frame[frame.length - 1] & 0xFF);
        int cmd = p.length > 2 ? p[2] & 0xFF : -1;
        log("<- " + hex(frame) + "  " + meaning(cmd));
        if (check != sum(p)) {
            log("   bad check sum, frame dropped");
            return null;
        }
        switch (cmd) {
            case 0x29:
                return encode(statusPayload());
            case 0x09: {
                byte[] sn = serial.getBytes(StandardCharsets.UTF_8);
                return encode(concat(new byte[]{1, 0, 9}, sn));
            }
            case 0x03:
                if (p.length >= 4 && p[3] >= 1 && p[3] <= 66) {
                    return colourTableReply(p[3]);
                }
                return null;
            case 0x82:
                return scanReply();
            case 0x10:
                if (p.length >= 9) {
                    set("clock", String.format("%04d-%02d-%02d %02d:%02d:%02d",
                            2000 + (p[3] & 0xFF), p[4], p[5], p[6], p[7], p[8]));
                }
                return null;
            case 0x11:
                if (p.length >= 4) {
                    set("power", p[3] != 0);
                }
                return null;
            case 0x01:
                if (p.length >= 33) {
                    for (int i = 0; i < 12; i++) {
                        colour[i] = ((p[3 + 2 * i] & 0xFF) << 8) | (p[4 + 2 * i] & 0xFF);
                    }
                    log("   colour = " + Arrays.toString(colour));
                    // the level byte ends the frame (CommandFrames.buildBlockWithTail)
                    set("brightness", p[32] & 0xFF);
                    set("mode", 0);
                }
                return null;
            case 0x18:
                if (p.length >= 4) {
                    int v = p[3] & 0xFF;
                    if (v >= 30 && v <= 33) {
                        set("mode", 0);
                        set("preset", v);
                    } else if (v == 99) {
                        set("mode", 0);
                        set("preset", 0);
                    } else if (v >= 1) {
                        // program slot v - 1, reported as slot + 3
                        set("mode", v + 2);
                    }
                }
                return null;
            case 0x1a:
                if (p.length >= 4) {
                    // delete user program id (id - 2 on the wire, as in the upload frames); a
                    // running one falls back to program 0 (status id + 3)
                    if (!program.isEmpty() && program.get(0)[3] == p[3]) {
                        program.clear();
                        log("   program frames kept: 0");
                    }
                    if (mode == p[3] + 5) {
                        set("mode", 3);
                    }
                }
                return null;
            case 0x15:
            case 0x16:
            case 0x19:
                if (cmd == 0x15) {
                    program.clear();
                }
                program.add(p);
                log("   program frames kept: " + program.size());
                return frame;
            case 0x72:
                if (p.length >= 4) {
                    set("setMode", (int) p[3]);
                }
                return frame;
            case 0x79:
            case 0x71:
                if (p.length >= 4) {
                    set("setSsid", text(p, 4, p[3] & 0xFF));
                }
                return frame;
            case 0x7b:
                if (p.length >= 9) {
                    set("setKey", text(p, 9, p[8] & 0xFF));
                }
                return frame;
            case 0x7c:
                if (p.length >= 4) {
                    set("setAddress", text(p, 4, p[3] & 0xFF));
                }
                return frame;
            case 0x7e:
                log("   network settings " + text(p, 4, p.length - 4).replace('\r', ' ').trim());
                return frame;
            case 0x78:
                reboot();
                return frame;
            default:
                log("   not known, ignored");
                return null;
        }
    }

    private byte[] statusPayload() {
        byte[] p = new byte[3 + 22];
        p[0] = 1;
        p[2] = 0x29;
        // body bytes as StatusFrame reads them (wire bytes 5..26)
        p[3] = (byte) (power ? 1 : 0);
        p[3 + 1] = (byte) mode;
        p[3 + 2] = (byte) preset;
        p[3 + 3] = (byte) brightness;
        return p;
    }

    /** One slot (1..66) of the colour table, the frame the app asks for slot by slot. */
    private byte[] colourTableReply(int slot) {
        byte[] p = new byte[4 + 24];
        p[0] = 1;
        p[2] = 3;
        p[3] = (byte) slot;
        for (int i = 0; i < 12; i++) {
            p[4 + 2 * i] = (byte) (colourTable[slot - 1][i] >> 8);
            p[5 + 2 * i] = (byte) colourTable[slot - 1][i];
        }
        return encode(p);
    }

    private byte[] scanReply() {
        StringBuilder text = new StringBuilder("AT+WSCAN\n+ok=\nCh,SSID,BSSID,Security,Indicator\n");
        synchronized (networks) {
            for (String row : networks) {
                text.append(row).append('\n');
            }
        }
        text.append('\n');
        log("-> scan list, " + networks.size() + " networks");
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void reboot() {
        reboots++;
        log("   reboot");
        if (setMode == 0 && setSsid != null) {
            set("wifiMode", "STA");
            set("ssid", setSsid);
            set("key", setKey == null ? "" : setKey);
        } else if (setMode == 1) {
            set("wifiMode", "AP");
            if (setSsid != null) {
                set("ssid", setSsid);
            }
            if (setKey != null) {
                set("key", setKey);
            }
        }
    }

    /** Sets a public field by name and prints the change. */
    private void set(String field, Object value) {
        try {
            java.lang.reflect.Field f = StandInLamp.class.getField(field);
            Object old = f.get(this);
            f.set(this, value);
            if (old == null ? value != null : !old.equals(value)) {
                log("   " + field + ": " + old + " -> " + value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(byte[] p, int from, int count) {
        int end = Math.min(p.length, from + count);
        return from >= end ? "" : new String(p, from, end - from, StandardCharsets.UTF_8);
    }

    private static String meaning(int cmd) {
        switch (cmd) {
            case 0x29: return "status request";
            case 0x09: return "serial request";
            case 0x03: return "colour table request";
            case 0x82: return "WiFi scan";
            case 0x10: return "time sync";
            case 0x11: return "power";
            case 0x01: return "colour";
            case 0x18: return "level / preset / program";
            case 0x1a: return "program delete";
            case 0x15: return "program settings";
            case 0x16: return "program effect";
            case 0x19: return "program point";
            case 0x72: return "set WiFi mode";
            case 0x79: return "set router SSID";
            case 0x71: return "set AP SSID";
            case 0x7b: return "set key";
            case 0x7c: return "set address";
            case 0x7e: return "set network port and host";
            case 0x78: return "reboot";
            default: return "command " + cmd;
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x ", b & 0xFF));
        }
        return sb.toString().trim();
    }

    private void log(String line) {
        System.out.println("[lamp " + address + "] " + line);
    }
}
