/*
 * One recorded bundle change: originalKey is set only for renames, and a null value removes the
 * key.
 */
package com.garvodor;

class PendingEdit2 {

	String originalKey; // for renaming key in bundle
	String key;
	String value;
	I18nSettings target;

	PendingEdit2(String originalKey, String key, String value, I18nSettings target) {
		this.originalKey = originalKey;
		this.key = key;
		this.value = value;
		this.target = target;
	}
}
