/*
 * Descriptor pairing a class name with a simple name plus display and description texts. After
 * construction, only the owner link and the cached byte arrays change.
 */
package com.garvodor;

import java.nio.charset.StandardCharsets;

/**
 * Holds a class name and a simple name; their UTF-8 bytes are created lazily.
 */
public class NameKey
{
	public final boolean visible;

	/** class name */
	public final String className;

	public final String simpleName;

	/** display name; defaults to the class name */
	public final String displayName;

	public final String description;

	public final Delegator type;

	final int hash;
	SourceBundle owner;

	private byte[] classNameBytes;
	private byte[] simpleNameBytes;

	public NameKey( boolean visible,
					String className, String simpleName,
					String displayName, String description,
					Delegator delegatorType )
	{
		this.visible = visible;
		this.className = className;
		this.simpleName = simpleName;
		// A null display name falls back to the class name.
		this.displayName = (displayName != null) ? displayName : className;
		this.description = description;
		type = delegatorType;

		// The hash comes from the two name lengths only: "a.B" and "B" give 3*31+1 = 94. A null
		// className or simpleName throws NullPointerException here.
		this.hash = className.length() * 31 + simpleName.length();
	}

	byte[] getClassNameBytes() {
		// Computed on the first call and then returned as the same array, so callers must not
		// modify it; getSimpleNameBytes works the same way.
		if( classNameBytes == null )
			classNameBytes = className.getBytes( StandardCharsets.UTF_8 );
		return classNameBytes;
	}

	byte[] getSimpleNameBytes() {
		if( simpleNameBytes == null )
			simpleNameBytes = simpleName.getBytes( StandardCharsets.UTF_8 );
		return simpleNameBytes;
	}
}
