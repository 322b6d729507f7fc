/*
 * CharacterEditor for primitive char, whose literal is never wrapped in new Character(...).
 */
package com.garvodor;

public class PrimitiveCharacterEditor
	extends CharacterEditor
{
	public PrimitiveCharacterEditor()
	{
		super( true );
	}
}
