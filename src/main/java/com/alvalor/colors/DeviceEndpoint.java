/*
 * Declares an empty final class with no fields or methods, so instances carry no state.
 */
package com.alvalor.colors;

public final class DeviceEndpoint {
}
