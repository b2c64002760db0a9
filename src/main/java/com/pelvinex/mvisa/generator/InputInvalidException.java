package com.pelvinex.mvisa.generator;

import java.util.List;

/**
 * Thrown by QrCodeDataGenerator when validation finds errors; carries the numeric error codes in
 * the order they were found.
 */
public class InputInvalidException extends Exception {

	private final List<Integer> errorCode;

	public InputInvalidException(List<Integer> errorCode) {
		super("Invalid QR input, error codes " + errorCode);
		this.errorCode = errorCode;
	}

	public List<Integer> getErrorCode() {
		return errorCode;
	}
}
