/*
 * Unchecked wrapper that lets IOExceptions and setup errors end a call without throws clauses;
 * raise always throws, so code after it never runs.
 */
package com.peldelia.emp.client.core.component.exception;

/** The client's unchecked exception. */
public class AppException extends RuntimeException {

	public AppException(String message) {
		super(message);
	}

	public AppException(Throwable cause) {
		super(cause);
	}

	public static void raise(Throwable cause) {
		throw new AppException(cause);
	}

	public static void raise(String message) {
		throw new AppException(message);
	}
}
