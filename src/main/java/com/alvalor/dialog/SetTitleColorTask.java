/*
 * Runnable that MessagePopup.setTitleColor posts to set the title's text colour on the handler's
 * thread.
 */
package com.alvalor.dialog;

final class SetTitleColorTask implements java.lang.Runnable {

    SetTitleColorTask(MessagePopup popup, int i) {
        owner = popup;
        color = i;
    }

    public final void run() {
        owner.titleView.setTextColor(color);
    }

    private MessagePopup owner;
    private final int color;
}
