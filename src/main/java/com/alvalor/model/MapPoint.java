/*
 * Public-field holder for a coordinate with a label and three integer sizes, all set by its
 * constructor.
 */
package com.alvalor.model;

public final class MapPoint {
    public double latitude;
    public double longitude;
    public String label;
    public int radius;
    public int width;
    public int height;

    public MapPoint(double latitude, double longitude, String label, int radius, int model_height, int height) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.label = label;
        this.radius = radius;
        // The fifth constructor argument, named model_height, is stored as width, and the sixth is
        // stored as height.
        this.width = model_height;
        this.height = height;
    }
}
