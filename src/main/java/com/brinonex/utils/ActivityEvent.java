package com.brinonex.utils;

/**
 * EventBus event between screens: 15 and 17 open the calculator, 27 tells that the login state changed.
 */
public class ActivityEvent {
	private int text;

	public ActivityEvent(int text) {
		this.text = text;
	}

	public int getText() {
		return text;
	}
}
