package com.alvalor.init;

/**
 * Created by the lamp list on start; it holds nothing.
 */
public final class Initializer {
}
