/*
 * Plain holder pairing a text label with an integer weight.
 */
package com.alvalor.model;

public final class LabelPair {
    public String label;
    public int weight;
}
