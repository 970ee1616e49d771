/*
 * Holds one feedback row: what the member wrote and when it was sent, plus the handling result and
 * its time. Every field is a String, so the times stay millisecond text until a screen formats
 * them.
 */
package com.brinonex.bean;

/**
 * One feedback entry and its handling (rows of suggAdapter); the times are ms as text.
 */
public class sugg_item_bean {

	private String content;
	private String handleTime;
	private String handleResult;
	private String feedbackTime;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHandleTime() {
		return handleTime;
	}

	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}

	public String getHandleResult() {
		return handleResult;
	}

	public void setHandleResult(String handleResult) {
		this.handleResult = handleResult;
	}

	public String getFeedbackTime() {
		return feedbackTime;
	}

	public void setFeedbackTime(String feedbackTime) {
		this.feedbackTime = feedbackTime;
	}
}
