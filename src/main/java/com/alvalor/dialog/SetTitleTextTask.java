/*
 * Runnable that MessagePopup.setTitle posts to set the title text on the handler's thread.
 */
package com.alvalor.dialog;

final class SetTitleTextTask implements java.lang.Runnable {

    SetTitleTextTask(MessagePopup popup, String s) {
        owner = popup;
        text = s;
    }

    public final void run() {
        owner.titleView.setText(text);
    }

    private MessagePopup owner;
    private final String text;
}
