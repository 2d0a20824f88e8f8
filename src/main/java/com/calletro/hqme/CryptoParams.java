package com.calletro.hqme;

/**
 * The key (token) and identifier that CryptoUtil.initCipher needs for a cipher.
 */
public class CryptoParams {

	private final String key;
	private final String identifier;

	public CryptoParams(String key, String identifier) {
		this.key = key;
		this.identifier = identifier;
	}

	public String getKey() {
		return key;
	}

	public String getIdentifier() {
		return identifier;
	}
}
