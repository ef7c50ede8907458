/*
 * Draws one straight stroke, 10 pixels wide and anti-aliased, from the start to the stop point set
 * through the setters, using a paint configured once in the constructor.
 */
package com.alvalor.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

public final class LineView extends View {
    private Paint linePaint = new Paint();
    private int startX;
    private int startY;
    private int stopX;
    private int stopY;

    public LineView(Context context) {
        super(context);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setColor(-65536);
        this.linePaint.setTextSize(20.0f);
        this.linePaint.setTypeface(Typeface.MONOSPACE);
        this.linePaint.setStyle(Paint.Style.STROKE);
        // Stroke style and width decide the line's thickness; the text size and typeface play no
        // part in drawLine.
        this.linePaint.setStrokeWidth(10.0f);
        Log.e("CanvasView_Background", "CanvasView_Line was initialized");
    }

    /**
     * Both setters only store and log; neither calls invalidate, and until they are called every
     * coordinate is 0, which gives a zero-length line at the origin.
     */
    public final void setLineStart(int startX2, int startY2) {
        this.startX = startX2;
        this.startY = startY2;
        Log.e("CanvasView_Background", "Set Line Start X:" + this.startX + ", Line Start Y:" + this.startY);
    }

    public final void setLineStop(int stopX2, int stopY2) {
        this.stopX = stopX2;
        this.stopY = stopY2;
        Log.e("CanvasView_Background", "Set Line Stop X:" + this.stopX + ", Line Stop Y:" + this.stopY);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws with whatever coordinates are current.
        canvas.drawLine((float) this.startX, (float) this.startY, (float) this.stopX, (float) this.stopY, this.linePaint);
        Log.e("CanvasView_Background", "CanvasView_Line onDraw() was called");
    }

    /**
     * Records and logs the size; the line's endpoints are independent of it.
     */
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        Log.e("CanvasView_Background", "Canvas Width:" + this.width + ", Canvas Height:" + this.height);
        Log.e("CanvasView_Background", "Canvas onSizeChanged() was called");
    }

    private int width;
    private int height;
}
