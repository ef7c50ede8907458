/*
 * Result holder with a numeric code, success flag, message and byte payload, filled through
 * setters or the three-argument constructor.
 */
package com.alvalor.model;

public final class Program {
   /**
    * Starts at 9999 with success false; the no-argument constructor keeps both defaults.
    */
   private int code = 9999;
   private boolean success = false;
   private String message;
   private byte[] data;

   public Program(){}

    /**
     * Sets code, message and data but never success, which stays false until setSuccess is called.
     */
    public Program(int code, String msg, byte[] data) {
        this.code = code;
        this.message = msg;
        this.data = data;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMessage(String msg) {
        this.message = msg;
    }

    public final void setSuccess(boolean success){
       this.success = success;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    public final byte[] getData(){
        return data;
    }
}
