/*
 * Plain holder for three byte fields named red, green and blue.
 */
package com.alvalor.model;

public class WifiSecurity {
    public byte red;
    public byte green;
    public byte blue;
}
