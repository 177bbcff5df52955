// Stand-in for iflytek SpeechError.
package com.iflytek.cloud;

public class SpeechError {

	private final String description;

	public SpeechError(String description) {
		this.description = description;
	}

	/**
	 * withCode is ignored in this stub, which always returns the bare description; the iflytek SDK
	 * appends the error code when withCode is true.
	 */
	public String getPlainDescription(boolean withCode) {
		return description;
	}
}
