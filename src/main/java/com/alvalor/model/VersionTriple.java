/*
 * Plain holder for major, minor and patch integers.
 */
package com.alvalor.model;

public final class VersionTriple {
    public int major;
    public int minor;
    public int patch;
}
