/*
 * Plain holder pairing an address string with a host string.
 */
package com.alvalor.model;

public final class HostInfo {
    public String address;
    public String host;
}
