package com.garvodor.model;

//---- class FormMessageArray -------------------------------------------------

/**
 * A localized string array property value: the base name of the resource bundle,
 * the key and the length; element i is stored under {@link #buildKey(String, int)}.
 */
public class FormMessageArray
	implements IFormMessage
{
	private final String baseName;
	private final String key;
	private final int length;

	public FormMessageArray( String baseName, String key, int length ) {
		this.baseName = baseName;
		this.key = key;
		this.length = length;
	}

	@Override
	public String getBaseName() {
		return baseName;
	}

	@Override
	public String getKey() {
		return key;
	}

	public int getLength() {
		return length;
	}

	/**
	 * Returns the key of the element at the given index.
	 */
	public String buildKey( int index ) {
		return buildKey( key, index );
	}

	/**
	 * Returns the key of an array element: the key, a dot and the one-based index.
	 */
	public static String buildKey( String key, int index ) {
		return key + "." + (index + 1);
	}

	/**
	 * Returns the message of the element at the given index.
	 */
	public FormMessage getMessage( int index ) {
		return new FormMessage( baseName, buildKey( index ) );
	}

	@Override
	public boolean equals( Object obj ) {
		if( obj == this )
			return true;
		if( !(obj instanceof FormMessageArray) )
			return false;
		FormMessageArray array = (FormMessageArray) obj;
		return FormMessage.equals( baseName, array.baseName ) &&
			FormMessage.equals( key, array.key ) &&
			length == array.length;
	}

	@Override
	public int hashCode() {
		return (((baseName != null) ? baseName.hashCode() : 0) * 31 +
			((key != null) ? key.hashCode() : 0)) * 31 + length;
	}
}
