/*
 * Wraps the underlying IOException so callers of HttpRequest catch a single checked type.
 */
package com.renraro.cynanjingmba.http;

/**
 * Thrown by HttpRequest when the server cannot be reached or answers with a non-2xx status.
 */
public class RequestException extends Exception {

	public RequestException(Throwable cause) {
		super(cause);
	}
}
