/*
 * Public-field holder for raw-typed lists of channels, SSIDs, MACs and RSSIs, plus a byte payload
 * and raw text.
 */
package com.alvalor.model;

import java.util.ArrayList;

public final class ScanBundle {
    public ArrayList channels;
    public ArrayList ssids;
    public ArrayList macs;
    public ArrayList rssis;
    public byte[] payload;
    public String rawText;
}
