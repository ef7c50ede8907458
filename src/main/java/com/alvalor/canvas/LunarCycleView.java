/*
 * Overlays a day-long time axis with shading outside each period and a coloured trace that runs
 * along the zero-value line and ramps up to the curve at each period's start and end. Callers pass
 * in the periods and curve points through the setters, and onDraw reads both on every pass,
 * drawing nothing until at least one point is present. "H:M" times become x pixels through
 * EditProgram.timeToPosition against the constructor width, and curve values go through the
 * hosting EditProgram's valueToPixel and pixelToValue, so the context must be an EditProgram. With
 * one point the ramps climb to that point's height; with several, the height at each start and end
 * is interpolated from the neighbouring points, and the point list is treated as circular. A
 * period whose start is later than its end is drawn as crossing midnight.
 */
package com.alvalor.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import com.alvalor.EditProgram;
import com.alvalor.R;
import com.alvalor.model.ProgramPoint;
import com.alvalor.model.LunarCycle;

import java.util.ArrayList;

/**
 * Draws the shaded hours outside each period and the dim ramps into and out of it. Each period
 * gives a token, a start and an end time. Each ProgramPoint gives its x pixel through getSnr and
 * its y pixel through getFrequency.
 */
public final class LunarCycleView extends View {

	/**
	 * Cast to EditProgram in onDraw for every value/pixel conversion, so constructing this view
	 * with any other Context fails at the first draw that has points and periods.
	 */
	private Context context;
	/**
	 * ProgramPoint list, stored by reference; null or empty makes onDraw draw nothing.
	 */
	private ArrayList points = null;
	/**
	 * LunarCycle list; each entry's start and end must parse as "H:M" integers, and its token must
	 * be non-null, or onDraw throws.
	 */
	private ArrayList periods = null;
	private Paint linePaint, fillPaint, textPaint;
	/**
	 * Display density; text size and label baseline are multiplied by it.
	 */
	private double density;
	private String lightType = null;	
	private int padding = 0;
	private int height, width, margin, inset, innerWidth;
	/**
	 * Right edge used for shading, the right-hand flat line and circular wrapping; equals the
	 * constructor width.
	 */
	private int plotRight = 0;
	private int lastIndex= 0;
	private int scrollOffset = 0;	
	private int canvasWidth, canvasHeight;
	private String fontPath = "fonts/droidsans.ttf";
	
	/**
	 * The width and height given here, not the measured canvas size, drive every time and value
	 * conversion in onDraw.
	 */
	public LunarCycleView(Context context, int width, int height, int margin, int inset) {
		super(context);
		
		this.context = context;
		density = this.context.getResources().getDisplayMetrics().density;
		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);		
		fillPaint.setColor(getResources().getColor(R.color.season_shadow_fill));
		// Alpha 250 of 255 keeps the shadow almost opaque over whatever is drawn beneath.
		fillPaint.setAlpha(250);
		
		this.width = width;
		plotRight = this.width;
		this.height = height;
		this.margin = margin;
		this.inset = inset;
		
		// For example, width 1000 and inset 20 give 1000 - 60 = 940.
		innerWidth = this.width - 3 * this.inset;
		
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.BLACK);
		linePaint.setTextSize(20);		
		linePaint.setTypeface(Typeface.MONOSPACE);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2);
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		// Text size in dp: density 2 gives 40 px.
		textPaint.setTextSize((int) (20 * density));
		textPaint.setStrokeWidth(1);
		// Loaded once from the app assets; the file must exist there or construction fails.
		textPaint.setTypeface(Typeface.createFromAsset(this.context.getAssets(), fontPath));
		
		Log.e("CanvasView_LunarCycleShadow", "CanvasView_Background was initialized");
	}
	
	/**
	 * Linear interpolation of y at x on the line through (x0, y0) and (x1, y1); equal x0 and x1
	 * return y0 instead of dividing by zero. Example: x 5 between (0, 10) and (10, 30) gives 10 +
	 * 20*5/10 = 20.
	 */
	private static float interpolate(float x, float x0, float y0, float x1, float y1) {
        if (x1 != x0)
            return y0 + ((y1 - y0) * (x - x0)) / (x1 - x0);
        else
            return y0;
    }
	
	/**
	 * Splits a minute count into hours and minutes joined by a colon, without zero padding: 350
	 * gives "5:50", 485 gives "8:5".
	 */
	private static String formatMinutes(int minutes) {
		String time = String.valueOf(String.valueOf((int)(minutes / 60F)));
		time += ":";
		time += String.valueOf((int)(minutes % 60F));
		return time;
	}
	
	/**
	 * Drops only the points; periods stay, but onDraw draws nothing until points are set again.
	 */
	public final void clear() {
		points = null;
	}
	
	/**
	 * Kept by reference, so later changes to the list show up on the next draw.
	 */
	public final void setPeriods(ArrayList periods)
	{
		this.periods = periods;
	}
	
	/**
	 * Kept by reference; a single point selects the flat-level drawing path, two or more the
	 * interpolating one.
	 */
	public final void setPoints(ArrayList points)
	{
		this.points = points;
	}

	/**
	 * Each period is drawn in list order on top of the previous ones, and linePaint keeps the
	 * colour of the last matching token, so an unknown token reuses the previous period's colour
	 * (black if none matched yet).
	 */
	@Override
	protected final void onDraw(android.graphics.Canvas canvas) {		
		super.onDraw(canvas);	
		String start, end, dimStart, dimEnd;
		int startTime, endTime;
		int startX, endX, dimStartX, dimEndX;
		float dawnX, duskX, dawnWidth, duskWidth;
		int linePixelValue, linePixelX;
		int nextX, nextY, lastX, lastY;
		// Sentinel distance for the nearest-point searches; if every point is at least 10000 px
		// away, index 0 is used.
		int lastSNR = 10000;
		int lastIndex = 0;
		int lastPoint = 0;
		
		if (points != null && points.size() > 0) {
			
			// Exactly one point: the ramps end at that point's stored y pixel instead of an
			// interpolated one.
			if(points.size() <= 1) {
				
				if(periods != null && periods.size() > 0) {	
					
					for(int i=0;i<periods.size();i++) {
						LunarCycle SC = (LunarCycle) periods.get(i);
						lightType = SC.getToken();	
						
						start = SC.getSsid();
						// Start in minutes since midnight, e.g. "6:30" gives 390.
						startTime = Integer.parseInt(start.split(":")[0])*60+Integer.parseInt(start.split(":")[1]);
						startX = EditProgram.timeToPosition(start, width);
						
						end = SC.getPassword();
						endTime = Integer.parseInt(end.split(":")[0])*60+Integer.parseInt(end.split(":")[1]);
						endX = EditProgram.timeToPosition(end, width);
						
						// The ramp begins 10 minutes before the start and ends 10 minutes after
						// the end: start "6:00" (360) gives "5:50" here.
						dimStart = formatMinutes(startTime - 10);
						dimStartX = EditProgram.timeToPosition(dimStart, width);
						
						dimEnd = formatMinutes(endTime + 10);
						dimEndX = EditProgram.timeToPosition(dimEnd, width);
						
						// Start not after end: the period lies within one day, so both ends of the
						// axis outside it are shaded.
						if(startTime <= endTime ) {
							//Fill Shadow
							canvas.drawRect(new Rect(0, 0, startX, height), fillPaint);
							canvas.drawRect(new Rect(endX, 0, plotRight, height), fillPaint);
							
							if(lightType.equals("BlueLight")) {
								linePaint.setColor(getResources().getColor(R.color.blue));
							}else if(lightType.equals("RedLight")){
								linePaint.setColor(getResources().getColor(R.color.RedLight));
							}	
																					
							// y pixel of value 0, the level of every flat segment.
							linePixelValue = ((EditProgram) context).valueToPixel(0, height);
							// Despite its name this holds the single point's y pixel, the height
							// both ramps reach.
							linePixelX = ((ProgramPoint) points.get(0)).getFrequency();
							
							Path line1 = new Path();
							line1.moveTo(0, linePixelValue);
							line1.lineTo(dimStartX, linePixelValue);
							canvas.drawPath(line1, linePaint);
							
							// Ramp from the zero line at the dim start up to the point's height at
							// the period start.
							Path line2 = new Path();
							line2.moveTo(dimStartX, linePixelValue);
							line2.lineTo(startX, linePixelX);
							canvas.drawPath(line2, linePaint);
							
							// Mirrored on the right: flat from the right edge back to the dim end,
							// then a ramp down to the period end.
							line1 = new Path();
							line1.moveTo(plotRight, linePixelValue);
							line1.lineTo(dimEndX, linePixelValue);
							canvas.drawPath(line1, linePaint);
							
							line2 = new Path();
							line2.moveTo(dimEndX, linePixelValue);
							line2.lineTo(endX, linePixelX);
							canvas.drawPath(line2, linePaint);						
							
							// Dawn sits 15 px left of startX but never closer than 15 px to the
							// left edge. Dusk sits 15 px right of endX but never closer than 15 px
							// to the right edge. Both labels use a baseline of 50 dp.
							dawnWidth = textPaint.measureText("Dawn");
							dawnX = startX - dawnWidth - 15;
							if (dawnX < 15) dawnX = 15;
							canvas.drawText("Dawn", dawnX, (float)(50 * density), textPaint);
							
							duskWidth = textPaint.measureText("Dusk");
							duskX = endX + 15;
							// Example: canvas width 1000, label width 60, endX 920: 920 + 30 + 60
							// = 1010 exceeds 1000, so Dusk moves to 1000 - 60 - 15 = 925.
							if ((endX + 30 + duskWidth) > canvas.getWidth()) duskX = canvas.getWidth() - duskWidth - 15;
							canvas.drawText("Dusk", duskX, (float)(50 * density), textPaint);
						}else{
							//Fill Shadow
							canvas.drawRect(new Rect(endX, 0, startX, height), fillPaint);
							
							// Start later than end means the period crosses midnight, so only the
							// band between endX and startX is shaded, and the trace runs inside
							// that band.
							if(lightType.equals("BlueLight")) {
								linePaint.setColor(getResources().getColor(R.color.blue));
							}else if(lightType.equals("RedLight")){
								linePaint.setColor(getResources().getColor(R.color.RedLight));
							}	
							
							linePixelValue = ((EditProgram) context).valueToPixel(0, height);
							linePixelX = ((ProgramPoint) points.get(0)).getFrequency();
							
							// The trace goes from the end height down to the dim end, along zero
							// to the dim start, and then up to the start height.
							Path line2 = new Path();
							line2.moveTo(endX, linePixelX);
							line2.lineTo(dimEndX, linePixelValue);
							canvas.drawPath(line2, linePaint);
							
							Path line1 = new Path();
							line1.moveTo(dimEndX, linePixelValue);
							line1.lineTo(dimStartX, linePixelValue);
							canvas.drawPath(line1, linePaint);
							
							line2 = new Path();
							line2.moveTo(dimStartX, linePixelValue);
							line2.lineTo(startX, linePixelX);
							canvas.drawPath(line2, linePaint);							
							
							dawnWidth = textPaint.measureText("Dawn");
							dawnX = startX - dawnWidth - 15;
							if (dawnX < 15) dawnX = 15;
							canvas.drawText("Dawn", dawnX, (float)(50 * density), textPaint);
							
							duskWidth = textPaint.measureText("Dusk");
							duskX = endX + 15;
							if ((endX + 30 + duskWidth) > canvas.getWidth()) duskX = canvas.getWidth() - duskWidth - 15;
							canvas.drawText("Dusk", duskX, (float)(50 * density), textPaint);
						}
					}
				}
				
			}else{
				
				// Two or more points: the height at the start and end is found from the nearest
				// point and its neighbour.
				if(periods != null && periods.size() > 0) {
					
					for(int i=0;i<periods.size();i++) {
						LunarCycle SC = (LunarCycle) periods.get(i);
						lightType = SC.getToken();
						
						if(lightType.equals("BlueLight")) {
							linePaint.setColor(getResources().getColor(R.color.blue));
						}else if(lightType.equals("RedLight")){
							linePaint.setColor(getResources().getColor(R.color.RedLight));
						}	
						
						// Computed before the branch because the flat segments and all ramp
						// fallbacks use it.
						linePixelValue = ((EditProgram) context).valueToPixel(0, height);
						
						start = SC.getSsid();
						startTime = Integer.parseInt(start.split(":")[0])*60+Integer.parseInt(start.split(":")[1]);
						startX = EditProgram.timeToPosition(start, width);
						
						dimStart = formatMinutes(startTime - 10);
						dimStartX = EditProgram.timeToPosition(dimStart, width);
							
						end = SC.getPassword();
						endTime = Integer.parseInt(end.split(":")[0])*60+Integer.parseInt(end.split(":")[1]);
						endX = EditProgram.timeToPosition(end, width);
						
						dimEnd = formatMinutes(endTime + 10);
						dimEndX = EditProgram.timeToPosition(dimEnd, width);
						
						// Same shading and flat segments as the one-point branch; the ramps are
						// drawn after the height search below.
						if(startTime <= endTime ) {
							//Fill Shadow
							canvas.drawRect(new Rect(0, 0, startX, height), fillPaint);
							canvas.drawRect(new Rect(endX, 0, plotRight, height), fillPaint);
							
							Path line1 = new Path();
							line1.moveTo(0, linePixelValue);
							line1.lineTo(dimStartX, linePixelValue);
							canvas.drawPath(line1, linePaint);
							
							line1 = new Path();
							line1.moveTo(plotRight, linePixelValue);
							line1.lineTo(dimEndX, linePixelValue);
							canvas.drawPath(line1, linePaint);
							
							// Gives linePixelX a value before the three-way comparison below,
							// which the compiler does not treat as exhaustive.
							linePixelX = linePixelValue;
						}else{
							//Fill Shadow
							canvas.drawRect(new Rect(endX, 0, startX, height), fillPaint);
							
							Path line2 = new Path();
							line2.moveTo(dimEndX, linePixelValue);
							line2.lineTo(dimStartX, linePixelValue);
							canvas.drawPath(line2, linePaint);						
							
							linePixelX = linePixelValue;
						}
						
						// Find the curve point nearest to the start position
						lastSNR = 10000;
						// Reset for each period, since the search runs again for each start and
						// each end.
						lastIndex = 0;
						lastPoint = 0;
						
						for(int ii=0;ii<points.size();ii++) {
							lastPoint = ((ProgramPoint) points.get(ii)).getSnr();
							// Strict comparison keeps the earliest index when two points are
							// equally close.
							if(Math.abs(lastPoint - startX) < lastSNR ) {
								lastSNR = Math.abs(lastPoint - startX);
								lastIndex = ii;
							}			
							
						}
						
						ProgramPoint point = (ProgramPoint) points.get(lastIndex);
						lastX = point.getSnr();
						lastY = point.getFrequency();
						String lastTime = EditProgram.pixelToTime(width, lastX);
						// Converting the y pixel to a value and back makes lastY the pixel that
						// valueToPixel gives for that value, the same scale used for the zero
						// line.
						int lastValue = ((EditProgram) context).pixelToValue(height, lastY);
						lastX = point.getSnr();
						lastY = ((EditProgram) context).valueToPixel(lastValue, height);							
							
						// A point exactly at the start gives its own height without interpolation.
						if((lastX - startX) == 0) {
							linePixelX = lastY;
						}else if((lastX - startX) < 0) {
							
							// Nearest point lies left of the start, so the neighbour is the
							// following point, wrapping to the first when the nearest is the last.
							if(lastIndex == points.size() - 1) {
								point = (ProgramPoint) points.get(0);
								
							}else{
								point = (ProgramPoint) points.get(lastIndex + 1);
							}
							
							nextX = point.getSnr();
							nextY = point.getFrequency();
							String nextTime = EditProgram.pixelToTime(width, nextX);
							int nextValue = ((EditProgram) context).pixelToValue(height, nextY);
							nextX = point.getSnr();
							nextY = ((EditProgram) context).valueToPixel(nextValue, height);
							
							// The curve rises from zero toward the next point, so its ramp is
							// taken to begin 10 minutes before that point: "7:00" gives 410
							// minutes, "6:50". A start at or before that position stays on zero;
							// otherwise it is interpolated along the ramp.
							if(lastValue == 0 && nextValue != 0) {
								int nextTimeValue = Integer.parseInt(nextTime.split(":")[0])*60+Integer.parseInt(nextTime.split(":")[1]);
								nextTimeValue -= 10;
								nextTime = formatMinutes(nextTimeValue);
								int dimNextX = EditProgram.timeToPosition(nextTime, width);
								
								// With no following point in the list, the start stays on the zero
								// line.
								if(lastIndex == points.size() - 1) {
									linePixelX = linePixelValue;
								}else{
									if(startX <= dimNextX) {
										linePixelX = linePixelValue;
									}else{
										linePixelX = (int) interpolate(startX, dimNextX, linePixelValue, nextX, nextY);
									}
								}									
								
							}else{
								// When wrapping, the first point is shifted one plot width to the
								// right. Example: plotRight 1000, last point (900, 100), first
								// (50, 300): shifted x 1050, height at 1000 is 233, so startX 950
								// gives 100 + 133*50/100 = 166.
								if(lastIndex == points.size()-1) {
									// Wrap around past the right edge to the first point
									linePixelX = (int) interpolate(startX, lastX, lastY, plotRight, (int) interpolate(plotRight, lastX, lastY, nextX + (Math.abs(plotRight - lastX) + lastX), nextY));
								}else{
									linePixelX = (int) interpolate(startX, lastX, lastY, nextX, nextY);
								}
							}
							
						}else if((lastX - startX) > 0) {
							
							// Nearest point lies right of the start, so the neighbour, still named
							// next, is the preceding point, wrapping to the last when the nearest
							// is the first.
							if(lastIndex == 0) {
								point = (ProgramPoint) points.get(points.size() - 1);
								
							}else{
								point = (ProgramPoint) points.get(lastIndex - 1);
							}
							
							nextX = point.getSnr();
							nextY = point.getFrequency();
							EditProgram.pixelToTime(width, nextX);
							int nextValue = ((EditProgram) context).pixelToValue(height, nextY);
							nextX = point.getSnr();
							nextY = ((EditProgram) context).valueToPixel(nextValue, height);
							
							// The curve rises from zero between the preceding and the nearest
							// point, so the ramp begins 10 minutes before the nearest point's
							// time.
							if(nextValue == 0 && lastValue != 0) {
								int lastTimeValue = Integer.parseInt(lastTime.split(":")[0])*60+Integer.parseInt(lastTime.split(":")[1]);
								lastTimeValue -= 10;
								lastTime = formatMinutes(lastTimeValue);
								int dimLastX = EditProgram.timeToPosition(lastTime, width);
								if(startX <= dimLastX) {
									linePixelX = linePixelValue;
								}else{
									linePixelX = (int) interpolate(startX, dimLastX, linePixelValue, lastX, lastY);
								}
								
							}else {
								// When wrapping, the last point is shifted left of 0. Example:
								// plotRight 1000, last (950, 300), first (50, 100): shifted x -50,
								// height at 0 is 200, so startX 20 gives 200 - 100*20/50 = 160.
								if(lastIndex == 0) {
									// Wrap around past the left edge to the last point
									linePixelX = (int) interpolate(startX, 0, (int) interpolate(0, (lastX - Math.abs(lastX) - Math.abs(plotRight - nextX)), nextY, lastX, lastY), lastX, lastY);
								}else{
									linePixelX = (int) interpolate(startX, nextX, nextY, lastX, lastY);
								}
							}
						}
						
						// Ramp from the zero line at the dim start to the height found for the
						// start.
						Path line2 = new Path();
						line2.moveTo(dimStartX, linePixelValue);
						line2.lineTo(startX, linePixelX);
						canvas.drawPath(line2, linePaint);
						
						// Find the curve point nearest to the end position
						lastSNR = 10000;
						// The same nearest-point search and neighbour interpolation, repeated for
						// the period end.
						lastIndex = 0;
						lastPoint = 0;
						
						for(int ii=0;ii<points.size();ii++) {
							lastPoint = ((ProgramPoint) points.get(ii)).getSnr();
							if(Math.abs(lastPoint - endX) < lastSNR ) {
								lastSNR = Math.abs(lastPoint - endX);
								lastIndex = ii;
							}			
							
						}
						
						point = (ProgramPoint) points.get(lastIndex);
						lastX = point.getSnr();
						lastY = point.getFrequency();
						lastTime = EditProgram.pixelToTime(width, lastX);
						lastValue = ((EditProgram) context).pixelToValue(height, lastY);
						lastX = point.getSnr();
						lastY = ((EditProgram) context).valueToPixel(lastValue, height);							
							
						// Cases mirror the start search, with endX in place of startX.
						if((lastX - endX) == 0) {
							linePixelX = lastY;
						}else if((lastX - endX) < 0) {
							
							if(lastIndex == points.size() - 1) {
								point = (ProgramPoint) points.get(0);
								
							}else{
								point = (ProgramPoint) points.get(lastIndex + 1);
							}
							
							nextX = point.getSnr();
							nextY = point.getFrequency();
							String nextTime = EditProgram.pixelToTime(width, nextX);
							int nextValue = ((EditProgram) context).pixelToValue(height, nextY);
							nextX = point.getSnr();
							nextY = ((EditProgram) context).valueToPixel(nextValue, height);
							
							// Rising from zero toward the following point; an end at or before its
							// dim position stays on zero.
							if(lastValue == 0 && nextValue != 0) {
								int nextTimeValue = Integer.parseInt(nextTime.split(":")[0])*60+Integer.parseInt(nextTime.split(":")[1]);
								nextTimeValue -= 10;
								nextTime = formatMinutes(nextTimeValue);
								int dimNextX = EditProgram.timeToPosition(nextTime, width);
								
								if(lastIndex == points.size() - 1) {
									linePixelX = linePixelValue;
								}else{
									if(endX <= dimNextX) {
										linePixelX = linePixelValue;
									}else{										 
										linePixelX = (int) interpolate(endX, dimNextX, linePixelValue, nextX, nextY);
									}
								}									
								
							}else{
								// Same right-edge wrap as for the start, with endX as the query
								// position.
								if(lastIndex == points.size()-1) {
									// Wrap around past the right edge to the first point
									linePixelX = (int) interpolate(endX, lastX, lastY, plotRight, (int) interpolate(plotRight, lastX, lastY, nextX + (Math.abs(plotRight - lastX) + lastX), nextY));
								}else{
									linePixelX = (int) interpolate(endX, lastX, lastY, nextX, nextY);
								}
							}
							
						}else if((lastX - endX) > 0) {
							
							if(lastIndex == 0) {
								point = (ProgramPoint) points.get(points.size() - 1);
								
							}else{
								point = (ProgramPoint) points.get(lastIndex - 1);
							}
							
							nextX = point.getSnr();
							nextY = point.getFrequency();
							EditProgram.pixelToTime(width, nextX);
							int nextValue = ((EditProgram) context).pixelToValue(height, nextY);
							nextX = point.getSnr();
							nextY = ((EditProgram) context).valueToPixel(nextValue, height);
							
							// Rising from zero before the nearest point; the ramp starts 10
							// minutes ahead of that point's time.
							if(nextValue == 0 && lastValue != 0) {
								int lastTimeValue = Integer.parseInt(lastTime.split(":")[0])*60+Integer.parseInt(lastTime.split(":")[1]);
								lastTimeValue -= 10;
								lastTime = formatMinutes(lastTimeValue);
								int dimLastX = EditProgram.timeToPosition(lastTime, width);
								if(endX <= dimLastX) {
									linePixelX = linePixelValue;
								}else{
									linePixelX = (int) interpolate(endX, dimLastX, linePixelValue, lastX, lastY);
								}
								
							}else {
								// Same left-edge wrap as for the start, with endX as the query
								// position.
								if(lastIndex == 0) {
									// Wrap around past the left edge to the last point
									linePixelX = (int) interpolate(endX, 0, (int) interpolate(0, (lastX - Math.abs(lastX) - Math.abs(plotRight - nextX)), nextY, lastX, lastY), lastX, lastY);
								}else{
									linePixelX = (int) interpolate(endX, nextX, nextY, lastX, lastY);
								}
							}
						}
						
						// Ramp from the zero line at the dim end to the height found for the end.
						line2 = new Path();
						line2.moveTo(dimEndX, linePixelValue);
						line2.lineTo(endX, linePixelX);
						canvas.drawPath(line2, linePaint);
						
						// Labels are placed as in the one-point branch, once for each period.
						dawnWidth = textPaint.measureText("Dawn");
						dawnX = startX - dawnWidth - 15;
						if (dawnX < 15) dawnX = 15;
						canvas.drawText("Dawn", dawnX, (float)(50 * density), textPaint);
						
						duskWidth = textPaint.measureText("Dusk");
						duskX = endX + 15;
						if ((endX + 30 + duskWidth) > canvas.getWidth()) duskX = canvas.getWidth() - duskWidth - 15;
						canvas.drawText("Dusk", duskX, (float)(50 * density), textPaint);
					}					
				}				
			}
		}
		
		Log.e("CanvasView_LunarCycleShadow", "Canvas onDraw() was called");
	}

	/**
	 * Records the measured size and logs it; drawing positions still come from the constructor
	 * dimensions.
	 */
	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		canvasWidth = w;
		canvasHeight = h;		
		super.onSizeChanged(w, h, oldw, oldh);
		Log.e("CanvasView_LunarCycleShadow", "Canvas Width:" + canvasWidth + ", Canvas Height:" + canvasHeight);
		Log.e("CanvasView_LunarCycleShadow", "Canvas onSizeChanged() was called");
	}

}
