package com.garvodor.model;

//---- class FormMessage ------------------------------------------------------

/**
 * A localized string property value: the base name of the resource bundle
 * (null for the form's bundle) and the key of the string.
 */
public class FormMessage
	implements IFormMessage
{
	private final String baseName;
	private final String key;

	public FormMessage( String baseName, String key ) {
		this.baseName = baseName;
		this.key = key;
	}

	@Override
	public String getBaseName() {
		return baseName;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public boolean equals( Object obj ) {
		if( obj == this )
			return true;
		if( !(obj instanceof FormMessage) )
			return false;
		FormMessage message = (FormMessage) obj;
		return equals( baseName, message.baseName ) && equals( key, message.key );
	}

	static boolean equals( String s1, String s2 ) {
		return (s1 != null) ? s1.equals( s2 ) : (s2 == null);
	}

	@Override
	public int hashCode() {
		return ((baseName != null) ? baseName.hashCode() : 0) * 31 + ((key != null) ? key.hashCode() : 0);
	}
}
