package com.alvalor.model;

/**
 * Plain holder; value starts null. A stored config with a non-null value means the phone's
 * network has saved credentials.
 */
public final class SavedConfig {
    public String value;
}
