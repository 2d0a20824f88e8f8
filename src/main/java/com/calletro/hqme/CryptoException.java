package com.calletro.hqme;

/**
 * A failure to set up a cipher, wrapping its cause.
 */
public class CryptoException extends Exception {

	public CryptoException(Throwable cause) {
		super(cause);
	}
}
