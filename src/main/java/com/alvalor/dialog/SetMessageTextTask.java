/*
 * Runnable that MessagePopup.setMessage posts so the message text is set on the handler's thread.
 */
package com.alvalor.dialog;

final class SetMessageTextTask implements java.lang.Runnable {

    SetMessageTextTask(MessagePopup popup, String s) {
        owner = popup;
        text = s;
    }

    @Override
    public final void run() {

        owner.messageView.setText(text);
    }

    private MessagePopup owner;
    private final String text;
}
