package com.alvalor;

import android.view.View;

/**
 * Returns the lamp selection screen to its first panel.
 */
final class SelectLampBackListener implements View.OnClickListener {

    /** The activity. */
    private Select_Lamp activity;

    /**
     * Instantiates a new select lamp back listener.
     *
     * @param target the target
     */
    SelectLampBackListener(Select_Lamp target) {
        activity = target;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Panel 1 and the add button are shown, panel 2 and the hint are hidden, the tip text is
        // restored and the banner is reset.
        activity.menuBar1.setVisibility(View.VISIBLE);
        activity.menuBar2.setVisibility(View.INVISIBLE);
        activity.hintLayout.setVisibility(View.INVISIBLE);
        activity.addLampButton.setVisibility(View.VISIBLE);
        activity.timeTextView.setText(activity.getString(R.string.tip_deviceinfo));
        activity.bannerHelper.reset();
    }
}
