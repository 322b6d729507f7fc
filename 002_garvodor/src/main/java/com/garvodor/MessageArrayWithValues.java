/*
 * A FormMessageArray that also carries its values and a tag, with its length fixed to the number
 * of values.
 */
package com.garvodor;

import com.garvodor.model.FormMessageArray;

import java.util.Arrays;

public class MessageArrayWithValues
	extends FormMessageArray
{
	private final String[] values;
	private final String tag;

	public MessageArrayWithValues(FormMessageArray array, String[] values, String tag) {
		super( array.getBaseName(), array.getKey(), values.length );
		this.values = values;
		this.tag = tag;
	}

	/**
	 * Takes base name, key and tag from another instance but uses new values, so the length
	 * follows the new array.
	 */
	public MessageArrayWithValues(MessageArrayWithValues array, String[] values) {
		super( array.getBaseName(), array.getKey(), values.length );
		this.values = values;
		this.tag = array.tag;
	}

	public String[] getValues() {
		return values;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * Equal only to another MessageArrayWithValues with matching base name, key, length,
	 * element-wise values and tag; nulls compare through safeEquals.
	 */
	@Override
	public boolean equals(Object o) {
		if( o == this )
			return true;
		if( !(o instanceof MessageArrayWithValues) )
			return false;

		MessageArrayWithValues other = (MessageArrayWithValues) o;
		return StringUtils2.safeEquals( getBaseName(), other.getBaseName() ) &&
			StringUtils2.safeEquals( getKey(), other.getKey() ) &&
			getLength() == other.getLength() &&
			Arrays.equals( getValues(), other.getValues() ) &&
			StringUtils2.safeEquals( getTag(), other.getTag() );
	}
}
