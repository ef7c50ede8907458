/*
 * Declares an empty final class in the config package; it has no members and no behaviour.
 */
package com.alvalor.config;

public final class Client {
}
