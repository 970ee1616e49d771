package com.brinonex.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 gesture pattern. Points are numbered 0..8 row by row; each is in one of the states of
 * {@link Constants} (NORMAL grey, SELECTED blue, WRONG red). Dragging a finger selects the points it
 * passes; lifting it hands the pattern, e.g. "0,1,2,5", to onPatternDrawn.
 */
public class GestureLockView extends View {

	/** Told of each finished pattern. */
	public interface OnPatternListener {
		void onPatternDrawn(String pattern);
	}

	private static final int COLOR_NORMAL = Color.parseColor("#B0B0B0");
	private static final int COLOR_SELECTED = Color.parseColor("#2E7BE6");
	private static final int COLOR_WRONG = Color.parseColor("#E53935");

	private final int[] states = new int[9];
	private final List<Integer> selected = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;
	private float touchX, touchY;
	private boolean drawing;

	public GestureLockView(Context context) {
		super(context);
	}

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	/** The state of point index (0..8): Constants.NORMAL, SELECTED or WRONG. */
	public int getPointState(int index) {
		return states[index];
	}

	/** Gives every selected point the state. */
	public void setSelectedState(int state) {
		for (int index : selected) {
			states[index] = state;
		}
		invalidate();
	}

	/** Back to no selection, every point NORMAL. */
	public void clearPattern() {
		selected.clear();
		for (int i = 0; i < states.length; i++) {
			states[i] = Constants.NORMAL;
		}
		drawing = false;
		invalidate();
	}

	/** A pattern was drawn ("0,1,2,5"): its points show SELECTED and the listener is told. */
	public void onPatternDrawn(String pattern) {
		clearPattern();
		for (String part : pattern.split(",")) {
			if (part.trim().length() > 0) {
				selectPoint(Integer.parseInt(part.trim()));
			}
		}
		invalidate();
		if (listener != null) {
			listener.onPatternDrawn(pattern);
		}
	}

	private void selectPoint(int index) {
		if (index >= 0 && index < 9 && !selected.contains(index)) {
			selected.add(index);
			states[index] = Constants.SELECTED;
		}
	}

	private float cell() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int index) {
		return (getWidth() - cell() * 3) / 2 + cell() * (index % 3 + 0.5f);
	}

	private float centerY(int index) {
		return (getHeight() - cell() * 3) / 2 + cell() * (index / 3 + 0.5f);
	}

	/** The point whose circle holds (x, y), or -1. */
	private int pointAt(float x, float y) {
		float radius = cell() / 3;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i);
			float dy = y - centerY(i);
			if (dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				clearPattern();
				drawing = true;
				selectPoint(pointAt(touchX, touchY));
				break;
			case MotionEvent.ACTION_MOVE:
				selectPoint(pointAt(touchX, touchY));
				break;
			case MotionEvent.ACTION_UP:
				drawing = false;
				if (!selected.isEmpty()) {
					StringBuilder sb = new StringBuilder();
					for (int index : selected) {
						if (sb.length() > 0) {
							sb.append(',');
						}
						sb.append(index);
					}
					onPatternDrawn(sb.toString());
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				clearPattern();
				break;
		}
		invalidate();
		return true;
	}

	private int colorOf(int state) {
		if (state == Constants.WRONG) {
			return COLOR_WRONG;
		} else if (state == Constants.SELECTED) {
			return COLOR_SELECTED;
		}
		return COLOR_NORMAL;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = cell() / 4;
		// the lines between the selected points, and from the last one to the finger
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius / 4);
		for (int i = 0; i < selected.size(); i++) {
			int index = selected.get(i);
			paint.setColor(colorOf(states[index]));
			if (i + 1 < selected.size()) {
				int next = selected.get(i + 1);
				canvas.drawLine(centerX(index), centerY(index), centerX(next), centerY(next), paint);
			} else if (drawing) {
				canvas.drawLine(centerX(index), centerY(index), touchX, touchY, paint);
			}
		}
		// the points: a ring, filled in the middle once selected
		for (int i = 0; i < 9; i++) {
			paint.setColor(colorOf(states[i]));
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(centerX(i), centerY(i), radius, paint);
			if (states[i] != Constants.NORMAL) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX(i), centerY(i), radius / 3, paint);
			}
		}
	}
}
