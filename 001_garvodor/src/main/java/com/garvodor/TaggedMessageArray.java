package com.garvodor;

import com.garvodor.model.FormMessageArray;

import java.util.Arrays;

/**
 * A {@link FormMessageArray} that also stores its values and a tag.
 *
 */
public class TaggedMessageArray
	extends FormMessageArray
{
	private final String[] values;
	private final String tag;

	/**
	 * The length is taken from values.length; the values array is kept as given, not copied.
	 */
	public TaggedMessageArray( FormMessageArray messageArray, String[] values, String tag ) {
		// create message array with the same base name and key as source array
		super( messageArray.getBaseName(), messageArray.getKey(), values.length );

		this.values = values;
		this.tag = tag;
	}

	public TaggedMessageArray( TaggedMessageArray taggedMessageArray, String[] values ) {
		// create message array with the same base name, key and tag
		//   but with the given values
		super( taggedMessageArray.getBaseName(), taggedMessageArray.getKey(), values.length );

		this.values = values;
		// The tag always comes from the source array, only the values are replaced.
		this.tag = taggedMessageArray.tag;
	}

	public String[] getValues() {
		return values;
	}

	public String getTag() {
		return tag;
	}

	@Override
	public boolean equals( Object obj ) {
		if( obj == this )
			return true;
		if( !(obj instanceof TaggedMessageArray) )
			return false;

		TaggedMessageArray other = (TaggedMessageArray) obj;
		// Equality covers base name, key, length, tag and values by content; any object that is
		// not a TaggedMessageArray is never equal.
		return (StringUtils.safeEquals( getBaseName(), other.getBaseName() ) &&
				StringUtils.safeEquals( getKey(), other.getKey() ) &&
				getLength() == other.getLength() &&
				Arrays.equals( getValues(), other.getValues() ) &&
				StringUtils.safeEquals( getTag(), other.getTag() ));
	}
}
