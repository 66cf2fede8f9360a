/*
 * Shows the whole minutes left until a target time, refreshed every 10 seconds by a main-looper
 * Handler message 0, switching to an overdue count prefixed with "超" in red once more than a
 * minute past the target. Detaching removes pending ticks and remembers whether one was queued;
 * attaching resumes them, and stop() makes the next tick hide the view and schedule nothing more.
 */
package com.dorvono.merchant.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TimeTextView extends TextView {
	private long Time;
	private long target;
	private boolean paused;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (paused) {
			paused = false;
			handler.removeMessages(0);
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		paused = handler.hasMessages(0);
		handler.removeMessages(0);
	}

	@SuppressLint("NewApi")
	public void setTimes(long mT) {
		target = mT;
		run = true;
		setVisibility(View.VISIBLE);
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
	}

	private boolean run = true;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (run) {
					// Division truncates toward zero: 150,000 ms left shows "2" in green, -30,000
					// shows "0" in green, and -150,000 shows "超2" in red.
					Time = target - System.currentTimeMillis();
					long mTime = Time;
					if (mTime < -60000) {
						setTextColor(0xfff74343);
					} else {
						setTextColor(0xff45c704);
					}
					if (mTime > -60000) {
						setText(String.valueOf(Time / 60000));
						handler.sendEmptyMessageDelayed(0, 1000 * 10);
					} else {
						setText("超" + String.valueOf(Math.abs(Time / 60000)));
						handler.sendEmptyMessageDelayed(0, 1000 * 10);
					}
				} else {
					setVisibility(View.GONE);
				}
				break;
			}
		};
	};

	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void stop() {
		run = false;
	}
}
