/*
 * Draws one filled, anti-aliased circle of the set radius and colour at the centre of its canvas;
 * setPoint only records and logs a position that drawing does not use.
 */
package com.alvalor.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

public final class CircleView extends View {
    private Paint circlePaint;
    private int color;
    private int height;
    private int pointX;
    private int pointY;
    private int radius;
    private int width;

    public CircleView(Context context) {
        super(context);
        Log.e("CanvasView_Circle", "CanvasView_Circle was initialized");
    }

    /**
     * Neither setter calls invalidate, so a new radius or colour shows on the next redraw.
     */
    public final void setRadius(int radius2) {
        this.radius = radius2;
    }

    public final void setPoint(int x, int y) {
        this.pointX = x;
        this.pointY = y;
        Log.e("CanvasView_Circle", "Set Point X:" + this.pointX + ", Point Y:" + this.pointY);
    }

    public final void setColor(int color2) {
        this.color = color2;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new paint each draw picks up the colour current at draw time.
        this.circlePaint = new Paint();
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setColor(this.color);
        canvas.drawCircle(((float) canvas.getWidth()) / 2.0f, ((float) canvas.getHeight()) / 2.0f, (float) this.radius, this.circlePaint);
    }

    /**
     * Records and logs the size; the circle's centre comes from the canvas instead.
     */
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        Log.e("CanvasView_Circle", "Canvas Width:" + this.width + ", Canvas Height:" + this.height);
        Log.e("CanvasView_Circle", "Canvas onSizeChanged() was called");
    }
}
