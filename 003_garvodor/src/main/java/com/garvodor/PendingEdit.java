package com.garvodor;

/**
 * A change of a {@link LocalizedBundle} entry that is not yet written into the bundle file:
 * set (oldKey null) or rename (oldKey to key) with the value (null removes the key).
 */
class PendingEdit
{
	final String oldKey;
	final String key;
	final String value;
	final I18nManager owner;

	PendingEdit( String oldKey, String key, String value, I18nManager owner ) {
		this.oldKey = oldKey;
		this.key = key;
		this.value = value;
		this.owner = owner;
	}
}
