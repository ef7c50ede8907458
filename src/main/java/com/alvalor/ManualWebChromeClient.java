/*
 * Shows page-load progress for the manual web view. On each report it makes the lamp image and
 * status text visible, starts the spinner and shows the percentage; at 100 it stops the spinner
 * and hides both views.
 */
package com.alvalor;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ManualWebChromeClient extends WebChromeClient{
    private ManualWebClickListener parent;
    private final AnimationDrawable spinner;
    
    ManualWebChromeClient(final ManualWebClickListener listener, final AnimationDrawable spinner) {
        super();
        this.parent = listener;
        this.spinner = spinner;
    }
    
    public final void onProgressChanged(final WebView webView, final int progress) {
        this.parent.lamp.lampImageView.setVisibility(View.VISIBLE);
        this.parent.lamp.statusTextView.setVisibility(View.VISIBLE);
        this.spinner.start();
        this.parent.lamp.statusTextView.setText(String.valueOf(progress) + "%");
        // Only an exact 100 hides the views; any lower report, even one after a 100, shows them
        // again.
        if (progress == 100) {
            this.spinner.stop();
            this.parent.lamp.lampImageView.setVisibility(View.INVISIBLE);
            this.parent.lamp.statusTextView.setVisibility(View.INVISIBLE);
        }
    }
}
