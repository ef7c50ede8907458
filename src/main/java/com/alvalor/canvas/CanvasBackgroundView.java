/*
 * Draws the background of a program editor: a row of vertical bars, then, when data is flagged, a
 * curve through the points given to setPoints, either as a plain polyline or as a gradient-filled
 * area closed at a zero baseline. onDraw turns each pair of neighbouring points into vertices in a
 * Hashtable keyed "x_y". It adds corner vertices where a segment rises from zero and where the
 * last point wraps past the right edge back to the first. drawPoints sorts them by x for
 * drawPolyline or drawFilledArea. The Context must be an EditProgram, which converts pixels, times
 * and values.
 */
package com.alvalor.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import com.alvalor.EditProgram;
import com.alvalor.R;
import com.alvalor.model.ProgramPoint;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

public final class CanvasBackgroundView extends View {
    private int barCount;
    private int barGap;
    private Paint barPaint;
    private int barWidth;
    private int canvasHeight;
    private int canvasWidth;
    private Context context;
    /**
     * Curve vertices keyed "x_y", so a vertex added by two neighbouring segments is stored once;
     * replaced with a new table on every onDraw that has two or more points.
     */
    private Hashtable<String, int[]> dps;
    private Path fillPath;
    /**
     * Must be true, together with a non-empty pointList, before any curve is drawn; the bars are
     * drawn whatever its value.
     */
    private Boolean hasData = false;
    /**
     * Chooses the gradient-filled area (true) or the plain line (false), both for a single point
     * and for several.
     */
    private Boolean isHistory;
    private Paint linePaint;
    /**
     * Right edge used when the curve is closed across the view's edges; the constructor sets it to
     * the given width.
     */
    private int maxX;
    private Paint paintTime;
    private Paint paintValue;
    /**
     * Each point gives its x pixel through getSnr and its y pixel through getFrequency; the list
     * is held by reference.
     */
    private ArrayList<ProgramPoint> pointList;
    private int totalHeight;
    private int totalWidth;
    private int usableWidth;

    public CanvasBackgroundView(Context context2, int width, int maxHeight, int barCount2, int barGap2) {
        super(context2);
        this.isHistory = false;
        this.pointList = null;
        this.maxX = 0;
        this.fillPath = new Path();
        this.context = context2;
        this.barPaint = new Paint();
        this.barPaint.setAntiAlias(true);
        // bar colour resource
        this.barPaint.setColor(getResources().getColor(R.color.canvas_bar));
        this.totalWidth = width;
        this.maxX = this.totalWidth;
        this.totalHeight = maxHeight;
        this.barCount = barCount2;
        this.barGap = barGap2;
        // Example: width 1000, gap 10 and 4 bars give a usable width of 970 and bars 242 wide,
        // starting at 0, 252, 504 and 756, the last ending at 998.
        this.usableWidth = this.totalWidth - (this.barGap * 3);
        // Integer division, so any remainder is left unused; a barCount of 0 throws
        // ArithmeticException here.
        this.barWidth = this.usableWidth / this.barCount;
        this.paintTime = new Paint();
        this.paintTime.setAntiAlias(true);
        this.paintTime.setColor(-16777216);
        this.paintTime.setTextSize(20.0f);
        this.paintTime.setTypeface(Typeface.MONOSPACE);
        this.paintTime.setStyle(Paint.Style.STROKE);
        this.paintTime.setStrokeWidth(2.0f);
        this.paintValue = new Paint();
        this.paintValue.setAntiAlias(true);
        this.paintValue.setColor(-1);
        this.paintValue.setTextSize(30.0f);
        this.paintValue.setTypeface(Typeface.MONOSPACE);
        this.paintValue.setStyle(Paint.Style.STROKE);
        this.paintValue.setStrokeWidth(1.0f);
        Log.e("CanvasView_Background", "CanvasView_Background was initialized");
        // Casting context2 to EditProgram below throws ClassCastException for any other Context;
        // the callback runs only after every field above is set.
        density = (double) getResources().getDisplayMetrics().density;
        ((EditProgram) context2).onBackgroundViewCreated();
    }

    public final void setIndex(int index) {
    }

    /**
     * This setter and the ones below only store their value and never call invalidate, so a change
     * shows on the next redraw triggered elsewhere.
     */
    public final void setHasData(Boolean hasData2) {
        this.hasData = hasData2;
    }

    public final void setPoints(ArrayList<ProgramPoint> newPoints) {
        this.pointList = newPoints;
    }

    public final void setOffset(int offsetX) {
    }

    public final void clearPoints() {
        this.pointList = null;
    }

    public final void setVisible(Boolean visible) {
    }

    public final void setIsHistory(boolean history) {
        this.isHistory = history;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bars start at the left edge and each spans the full totalHeight.
        int rectX = 0 - 0;
        int maxHeight2 = this.totalHeight;
        int barX2 = rectX;
        for (int i = 0; i < this.barCount; i++) {
            int barRight = barX2 + this.barWidth;
            canvas.drawRect(new Rect(barX2, 0, barRight, maxHeight2), this.barPaint);
            barX2 = barRight + this.barGap;
        }
        // Nothing beyond the bars is drawn unless hasData is true and there is at least one point.
        if (this.hasData.booleanValue() && this.pointList != null && this.pointList.size() > 0) {
            // With one point the getter results here are discarded and dps is left as it was; the
            // single-point drawing further down does not use it.
            if (this.pointList.size() <= 1) {
                this.pointList.get(0).getFrequency();
                this.pointList.get(0).getSnr();
                this.pointList.get(0).getSnr();
                this.pointList.get(0).getFrequency();
            } else {
                this.dps = new Hashtable<>();
                int i2 = 0;
                while (true) {
                    int sizeY = i2;
                    if (sizeY >= this.pointList.size()) {
                        break;
                    }
                    Log.d("go", "soure: " + this.pointList.get(sizeY).getSnr() + " " + this.pointList.get(sizeY).getFrequency());
                    // Each index from 1 onward pairs its point with the previous one; index 0 only
                    // contributes as the left end of the first pair.
                    if (sizeY > 0) {
                        ProgramPoint point = this.pointList.get(sizeY - 1);
                        ProgramPoint point2 = this.pointList.get(sizeY);
                        int x1 = point.getSnr();
                        int x2 = point2.getSnr();
                        int y1 = point.getFrequency();
                        int y2 = point2.getFrequency();
                        // The time string is split on ":" below as hours then minutes.
                        String s1 = EditProgram.pixelToTime(this.totalWidth, x1);
                        String s2 = EditProgram.pixelToTime(this.totalWidth, x2);
                        int v1 = ((EditProgram) this.context).pixelToValue(this.totalHeight, y1);
                        int v2 = ((EditProgram) this.context).pixelToValue(this.totalHeight, y2);
                        int x12 = point.getSnr();
                        int x22 = point2.getSnr();
                        // A value of 0 from pixelToValue on the left end and non-zero on the right
                        // end selects the stepped shape; every other pair is joined directly.
                        if (v1 == 0 && v2 != 0) {
                            // rising from zero: hold the previous level until ten minutes before the next point
                            int sp1x = x12;
                            int sp1y = y1;
                            String[] sp = s2.split(":");
                            int sp0x = Integer.parseInt(sp[0]);
                            int sp0y = Integer.parseInt(sp[1]);
                            // Example: s2 of "8:30" gives t = 30 + 8*60 - 10 = 500 minutes, which
                            // formatedHour turns into "8:20" before it is mapped back to an x
                            // position.
                            int t = (sp0y + (sp0x * 60)) - 10;
                            int sp2x = EditProgram.timeToPosition(formatedHour(t), this.totalWidth);
                            int sp2y = y2;
                            // Adds the vertices (x1, y1), (sp2x, y1) and (x2, y2): level at y1 up
                            // to sp2x, then a slope to the next point.
                            if (!this.dps.containsKey(String.format("%d_%s", new Object[]{Integer.valueOf(sp1x), Integer.valueOf(sp1y)}))) {
                                this.dps.put(String.format("%d_%s", new Object[]{Integer.valueOf(sp1x), Integer.valueOf(sp1y)}), new int[]{sp1x, sp1y});
                            }
                            if (!this.dps.containsKey(String.format("%d_%s", new Object[]{Integer.valueOf(sp2x), Integer.valueOf(sp1y)}))) {
                                this.dps.put(String.format("%d_%s", new Object[]{Integer.valueOf(sp2x), Integer.valueOf(sp1y)}), new int[]{sp2x, sp1y});
                            }
                            if (!this.dps.containsKey(String.format("%d_%s", new Object[]{Integer.valueOf(sp2x), Integer.valueOf(sp1y)}))) {
                                this.dps.put(String.format("%d_%s", new Object[]{Integer.valueOf(sp2x), Integer.valueOf(sp1y)}), new int[]{sp2x, sp1y});
                            }
                            if (!this.dps.containsKey(String.format("%d_%s", new Object[]{Integer.valueOf(x22), Integer.valueOf(sp2y)}))) {
                                this.dps.put(String.format("%d_%s", new Object[]{Integer.valueOf(x22), Integer.valueOf(sp2y)}), new int[]{x22, sp2y});
                            }
                        } else {
                            // Both ends go in; an endpoint shared with the previous pair has the
                            // same key and is skipped.
                            if (!this.dps.containsKey(String.format("%d_%s", new Object[]{Integer.valueOf(x12), Integer.valueOf(y1)}))) {
                                this.dps.put(String.format("%d_%s", new Object[]{Integer.valueOf(x12), Integer.valueOf(y1)}), new int[]{x12, y1});
                            }
                            if (!this.dps.containsKey(String.format("%d_%s", new Object[]{Integer.valueOf(x22), Integer.valueOf(y2)}))) {
                                this.dps.put(String.format("%d_%s", new Object[]{Integer.valueOf(x22), Integer.valueOf(y2)}), new int[]{x22, y2});
                            }
                        }
                        // last point: close the curve across the view's right and left edges to the first point
                        if (sizeY == this.pointList.size() - 1) {
                            ProgramPoint point2last = this.pointList.get(sizeY);
                            ProgramPoint point2first = this.pointList.get(0);
                            int x2last = point2last.getSnr();
                            int x2first = point2first.getSnr();
                            int y2last = point2last.getFrequency();
                            int y2first = point2first.getFrequency();
                            String s2last = EditProgram.pixelToTime(this.totalWidth, x2last);
                            String s2first = EditProgram.pixelToTime(this.totalWidth, x2first);
                            int v2last = ((EditProgram) this.context).pixelToValue(this.totalHeight, y2last);
                            int v2first = ((EditProgram) this.context).pixelToValue(this.totalHeight, y2first);
                            int xl2 = point2last.getSnr();
                            int xf2 = point2first.getSnr();
                            // Last point at zero, first not: the level y2last runs to maxX,
                            // restarts at x 0, continues to ten minutes before the first point's
                            // time, then slopes to the first point.
                            if (v2last == 0 && v2first != 0) {
                                int sp2xt = x2last;
                                int sp2yt = y2last;
                                int sp2xe = this.maxX;
                                int sp2ye = y2last;
                                if (!this.dps.containsKey(String.format("%d_%s", new Object[]{Integer.valueOf(sp2xt), Integer.valueOf(sp2yt)}))) {
                                    this.dps.put(String.format("%d_%s", new Object[]{Integer.valueOf(sp2xt), Integer.valueOf(sp2yt)}), new int[]{sp2xt, sp2yt});
                                }
                                int sp1ze = sp2ye;
                                if (!this.dps.containsKey(String.format("%d_%s", new Object[]{Integer.valueOf(sp2xe), Integer.valueOf(sp1ze)}))) {
                                    this.dps.put(String.format("%d_%s", new Object[]{Integer.valueOf(sp2xe), Integer.valueOf(sp1ze)}), new int[]{sp2xe, sp1ze});
                                }
                                String[] sp2Values = s2first.split(":");
                                int sp2xe2 = Integer.parseInt(sp2Values[0]);
                                int sp2xf = Integer.parseInt(sp2Values[1]);
                                // Same ten-minute offset as the rising case, taken from the first
                                // point's time; a first point before 0:10 gives a negative sp2.
                                int sp2 = (sp2xf + (sp2xe2 * 60)) - 10;
                                int p2sfx = EditProgram.timeToPosition(formatedHour(sp2), this.totalWidth);
                                int sp2f2x = 0;
                                int sp2f2y = y2last;
                                if (!this.dps.containsKey(String.format("%d_%s", new Object[]{Integer.valueOf(sp2f2x), Integer.valueOf(sp2f2y)}))) {
                                    this.dps.put(String.format("%d_%s", new Object[]{Integer.valueOf(sp2f2x), Integer.valueOf(sp2f2y)}), new int[]{sp2f2x, sp2f2y});
                                }
                                int sp2f2y2 = y2last;
                                if (!this.dps.containsKey(String.format("%d_%s", new Object[]{Integer.valueOf(p2sfx), Integer.valueOf(sp2f2y2)}))) {
                                    this.dps.put(String.format("%d_%s", new Object[]{Integer.valueOf(p2sfx), Integer.valueOf(sp2f2y2)}), new int[]{p2sfx, sp2f2y2});
                                }
                                int sp2f2y3 = y2last;
                                if (!this.dps.containsKey(String.format("%d_%s", new Object[]{Integer.valueOf(p2sfx), Integer.valueOf(sp2f2y3)}))) {
                                    this.dps.put(String.format("%d_%s", new Object[]{Integer.valueOf(p2sfx), Integer.valueOf(sp2f2y3)}), new int[]{p2sfx, sp2f2y3});
                                }
                                int sp2f2y4 = y2first;
                                if (!this.dps.containsKey(String.format("%d_%s", new Object[]{Integer.valueOf(xf2), Integer.valueOf(sp2f2y4)}))) {
                                    this.dps.put(String.format("%d_%s", new Object[]{Integer.valueOf(xf2), Integer.valueOf(sp2f2y4)}), new int[]{xf2, sp2f2y4});
                                }
                            } else {
                                int sp2xe22 = xl2;
                                int sp2yt2 = y2last;
                                int sp2xe3 = this.maxX;
                                // Distance from the last point to the right edge.
                                int sp2ze2 = sp2xe3 - sp2xe22;
                                // When the last x is not beyond maxX this equals xf2 + maxX, i.e.
                                // the first point moved one full width to the right.
                                int sp2zf = xf2 + sp2xe22 + Math.abs(sp2ze2);
                                // Value at the right edge on the line from the last point to the
                                // shifted first point; example: maxX 1000, last (900, 200), first
                                // (100, 400) gives sp2zf 1100 and 200 + 200*100/200 = 300.
                                int sp2ye2 = (int) interpolate((float) sp2xe3, (float) sp2xe22, (float) y2last, (float) sp2zf, (float) y2first);
                                if (!this.dps.containsKey(String.format("%d_%s", new Object[]{Integer.valueOf(sp2xe22), Integer.valueOf(sp2yt2)}))) {
                                    this.dps.put(String.format("%d_%s", new Object[]{Integer.valueOf(sp2xe22), Integer.valueOf(sp2yt2)}), new int[]{sp2xe22, sp2yt2});
                                }
                                if (!this.dps.containsKey(String.format("%d_%s", new Object[]{Integer.valueOf(sp2xe3), Integer.valueOf(sp2ye2)}))) {
                                    this.dps.put(String.format("%d_%s", new Object[]{Integer.valueOf(sp2xe3), Integer.valueOf(sp2ye2)}), new int[]{sp2xe3, sp2ye2});
                                }
                                // For a non-negative xf2 the left anchor is x = -sp2ze2, so with
                                // the same numbers interpolate(0, -100, 200, 100, 400) also gives
                                // 300 and the curve meets itself across the edges.
                                int sp2first = (int) interpolate(0.0f, (float) ((xf2 - Math.abs(xf2)) - Math.abs(sp2ze2)), (float) y2last, (float) xf2, (float) y2first);
                                if (!this.dps.containsKey(String.format("%d_%s", new Object[]{0, Integer.valueOf(sp2first)}))) {
                                    this.dps.put(String.format("%d_%s", new Object[]{0, Integer.valueOf(sp2first)}), new int[]{0, sp2first});
                                }
                                int sp2xtf2 = xf2;
                                int sp2ytf2 = y2first;
                                if (!this.dps.containsKey(String.format("%d_%s", new Object[]{Integer.valueOf(sp2xtf2), Integer.valueOf(sp2ytf2)}))) {
                                    this.dps.put(String.format("%d_%s", new Object[]{Integer.valueOf(xf2), Integer.valueOf(y2first)}), new int[]{xf2, y2first});
                                }
                            }
                        }
                    } else {
                        this.pointList.get(sizeY).getSnr();
                        this.pointList.get(sizeY).getFrequency();
                    }
                    i2 = sizeY + 1;
                }
            }
            // Pixel row of value 0; the fill shapes close at three pixels below it.
            this.baseline = ((EditProgram) this.context).valueToPixel(0, this.totalHeight);
            EditProgram.timeToPosition("0:00", this.totalWidth);
            // dps is rebuilt only in the branch for more than one point, which is also the only
            // case that reads it.
            if (this.pointList.size() > 1) {
                drawPoints(canvas, this.dps, this.isHistory.booleanValue());
            } else if (this.pointList.size() == 1) {
                // The single point as {x, y}.
                int[] point2 = {this.pointList.get(0).getSnr(), this.pointList.get(0).getFrequency()};
                if (this.isHistory.booleanValue()) {
                    if (this.linePaint == null) {
                        Paint paint2 = new Paint(3);
                        this.linePaint = paint2;
                    }
                    int argb = Color.argb(255, 0, 0, 255);
                    int argb2 = Color.argb(77, 255, 255, 255);
                    this.linePaint.setDither(true);
                    this.fillPath.reset();
                    // Band across the full width at the point's height, closed along baseline + 3;
                    // the point's x lies on the top edge and adds no corner.
                    this.fillPath.moveTo(0.0f, (float) (this.baseline + 3));
                    this.fillPath.lineTo(0.0f, (float) point2[1]);
                    this.fillPath.lineTo((float) point2[0], (float) point2[1]);
                    this.fillPath.lineTo((float) this.totalWidth, (float) point2[1]);
                    this.fillPath.lineTo((float) this.totalWidth, (float) (this.baseline + 3));
                    this.fillPath.lineTo(0.0f, (float) (this.baseline + 3));
                    // Gradient from the point's row down to totalHeight: opaque blue at the start
                    // when the point is above the baseline, otherwise translucent white
                    // throughout.
                    this.linePaint.setShader(new LinearGradient(0.0f, (float) point2[1], 0.0f, (float) this.totalHeight, new int[]{point2[1] < this.baseline ? argb : argb2, argb2}, new float[]{0.2f, 0.7f}, Shader.TileMode.CLAMP));
                    canvas.drawPath(this.fillPath, this.linePaint);
                } else {
                    if (this.linePaint == null) {
                        Paint paint3 = new Paint(3);
                        this.linePaint = paint3;
                    }
                    this.linePaint.setColor(-16777216);
                    // Horizontal line across the full width at the point's height.
                    canvas.drawLine(0.0f, (float) point2[1], (float) this.maxX, (float) point2[1], this.linePaint);
                }
            }
        }
        Log.e("CanvasView_Background", "Canvas onDraw() was called");
    }

    /**
     * Hashtable enumeration order is unspecified, so the vertices are collected and sorted by x
     * before any path is built.
     */
    private void drawPoints(Canvas c, Hashtable<String, int[]> dps2, boolean filled) {
        ArrayList<int[]> pointsList = new ArrayList<>();
        Enumeration<String> ePoints = dps2.keys();
        while (ePoints.hasMoreElements()) {
            pointsList.add(dps2.get(ePoints.nextElement().toString()));
        }
        // Creates an int[n][2] whose rows are then replaced by the arrays stored in the table.
        int[][] pointsArray2 = (int[][]) Array.newInstance(Integer.TYPE, new int[]{pointsList.size(), 2});
        // Ascending x; vertices sharing an x, such as the two at x 0 in the wrap case, keep no
        // defined order between them.
        Collections.sort(pointsList, new PointComparator());
        // Guards the pointsArray2[0] reads in drawFilledArea.
        if (pointsList.size() > 0) {
            for (int i = 0; i < pointsList.size(); i++) {
                pointsArray2[i] = pointsList.get(i);
            }
            if (filled) {
                drawFilledArea(c, pointsArray2);
            } else {
                drawPolyline(c, pointsArray2);
            }
        }
    }

    /**
     * Joins each sorted vertex to the next with a segment; fewer than two vertices draw nothing.
     */
    private void drawPolyline(Canvas c, int[][] pointsArray2) {
        if (this.linePaint == null) {
            Paint paint2 = new Paint(3);
            this.linePaint = paint2;
            this.linePaint.setFlags(1);
        }
        for (int i = 0; i < pointsArray2.length - 1; i++) {
            c.drawLine((float) pointsArray2[i][0], (float) pointsArray2[i][1], (float) pointsArray2[i + 1][0], (float) pointsArray2[i + 1][1], this.linePaint);
            Log.d("go", "point x:" + pointsArray2[i][0] + " point Y:" + pointsArray2[i][1]);
        }
    }

    /**
     * The paint is shared with the other drawing paths, so the alpha and shader set here remain on
     * it afterwards.
     */
    private void drawFilledArea(Canvas c, int[][] pointsArray2) {
        if (this.linePaint == null) {
            this.linePaint = new Paint(3);
        }
        int argb = Color.argb(255, 0, 0, 255);
        int argb2 = Color.argb(77, 255, 255, 255);
        this.linePaint.setDither(true);
        this.linePaint.setAlpha(180);
        this.fillPath.reset();
        // Tracks the smallest y, the highest vertex on screen, which becomes the top of the
        // gradient.
        int minYValue = pointsArray2[0][1];
        for (int i = 0; i < pointsArray2.length; i++) {
            // After reset there is no moveTo, so the first segment starts at the path's origin (0,
            // 0).
            this.fillPath.lineTo((float) pointsArray2[i][0], (float) pointsArray2[i][1]);
            minYValue = minYValue > pointsArray2[i][1] ? pointsArray2[i][1] : minYValue;
        }
        // Closes the shape down to baseline + 3 under the last vertex, back along it to under the
        // first, and up to the first vertex.
        this.fillPath.lineTo((float) pointsArray2[pointsArray2.length - 1][0], (float) (this.baseline + 3));
        this.fillPath.lineTo((float) pointsArray2[0][0], (float) (this.baseline + 3));
        this.fillPath.lineTo((float) pointsArray2[0][0], (float) pointsArray2[0][1]);
        // Opaque blue at the top only when the highest vertex lies above the baseline; the colour
        // changes between 20% and 70% of the span and is clamped beyond it.
        this.linePaint.setShader(new LinearGradient(0.0f, (float) minYValue, 0.0f, (float) this.totalHeight, new int[]{((float) minYValue) < ((float) this.baseline) ? argb : argb2, argb2}, new float[]{0.2f, 0.7f}, Shader.TileMode.CLAMP));
        c.drawPath(this.fillPath, this.linePaint);
    }

    /**
     * Linear interpolation of y at max_x on the line through (x1, y1) and (x2, y2); equal x values
     * return y1 instead of dividing by zero. Example: (10, 0, 100, 20, 200) gives 150.
     */
    private static float interpolate(float max_x, float x1, float y1, float x2, float y2) {
        return x2 != x1 ? y1 + (((y2 - y1) * (max_x - x1)) / (x2 - x1)) : y1;
    }

    /**
     * Hours and minutes with no zero padding: 500 gives "8:20", 65 gives "1:5"; the float division
     * truncates toward zero, so -5 gives "0:-5".
     */
    private static String formatedHour(int timeInMinutes) {
        return String.valueOf(String.valueOf((int) (((float) timeInMinutes) / 60.0f))) + ":" + String.valueOf((int) (((float) timeInMinutes) % 60.0f));
    }

    private double density;
    /**
     * Set in onDraw before drawFilledArea reads it.
     */
    private int baseline = 0;

    /**
     * Records and logs the new size; drawing uses the constructor's width and height, not these
     * values.
     */
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.canvasWidth = w;
        this.canvasHeight = h;
        Log.e("CanvasView_Background", "Canvas Width:" + this.canvasWidth + ", Canvas Height:" + this.canvasHeight);
        Log.e("CanvasView_Background", "Canvas onSizeChanged() was called");
    }
}
