/*
 * Plain holder for a username and password pair.
 */
package com.alvalor.model;

public final class LoginInfo {
    public String username;
    public String password;
}
