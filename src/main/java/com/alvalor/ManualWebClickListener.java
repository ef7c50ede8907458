/*
 * Switches Select_Lamp to its manual panel. It installs a progress client on the web view and
 * loads the bundled manual page only outside direct-connect mode. It then hides both menu bars,
 * the add button and the banner, shows the hint layout and sets the panel title.
 */
package com.alvalor;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

final class ManualWebClickListener
	implements View.OnClickListener
{
    private final AnimationDrawable spinner;
    Select_Lamp lamp;
    
    ManualWebClickListener(final Select_Lamp lamp, final AnimationDrawable spinner) {
        super();
        this.lamp = lamp;
        this.spinner = spinner;
    }
    
    public final void onClick(final View view) {
        this.lamp.webView.setWebChromeClient(new ManualWebChromeClient(this, spinner));
        // In direct-connect mode the web view keeps whatever it already shows and the
        // manual-loaded flag is left unchanged.
        if (!this.lamp.directConnect) {
            this.lamp.webView.loadUrl("file:///android_asset/appmanualweb/ap700_app_menual.html");
            Select_Lamp.setManualLoaded(this.lamp, true);
        }
        // Lamp controls are hidden while the hint
        // layout is shown.
        this.lamp.menuBar2.setVisibility(View.INVISIBLE);
        this.lamp.menuBar1.setVisibility(View.INVISIBLE);
        this.lamp.hintLayout.setVisibility(View.VISIBLE);
        this.lamp.addLampButton.setVisibility(View.INVISIBLE);
        this.lamp.timeTextView.setText(this.lamp.getString(R.string.manual_panel_title));
        this.lamp.bannerHelper.hide();
    }
}
