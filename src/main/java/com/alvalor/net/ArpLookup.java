package com.alvalor.net;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class ArpLookup {
    /**
     * returns the hardware-address column of the ARP table row (file named by lamp.arp.table,
     * default /proc/net/arp) whose first column equals the
     * given IP; null for null input, no match, a read error or an address not shaped like six
     * colon-separated pairs
     */
    public static String lookupMacAddress(String paramString) {
        String mac = null;
        if (paramString != null) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(
                        new FileReader(System.getProperty("lamp.arp.table", "/proc/net/arp")));
                do {
                    String line = reader.readLine();
                    if (line == null) break;
                    // columns are padded with runs of spaces
                    String[] fields = line.split(" +");
                    if ((fields != null) && (fields.length >= 4)
                            && (paramString.equals(fields[0]))) {
                        mac = fields[3];
                        // the first matching row decides; a malformed address ends the search
                        // without trying later rows
                        if (!mac.matches("..:..:..:..:..:..")) {
                            break;
                        }
                        return mac;
                    }
                } while (reader != null);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (reader != null) {
                    try {
                        reader.close();
                    }
                    catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
            }
            return null;
        }
        return null;
    }
}
