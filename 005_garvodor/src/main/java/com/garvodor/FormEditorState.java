/*
 * Keeps three designer pane sizes and stores each as an integer attribute of a JDOM element, with
 * -1 meaning unset: a missing attribute reads as -1, and writing a value of -1 removes the
 * attribute. For example, propertiesWidth 250 is written as propertiesWidth="250", while -1 leaves
 * no attribute.
 */
package com.garvodor;

import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileEditor.FileEditorStateLevel;

import org.jdom.Element;

class FormEditorState
	implements FileEditorState
{
	int paletteWidth;
	int propertiesWidth;
	int structureHeight;

	/**
	 * Leaves all three sizes at 0, not -1, so writeTo stores them as attributes.
	 */
	FormEditorState()
	{
	}

	FormEditorState( Element sourceElement )
	{
		paletteWidth = readInt( sourceElement, "paletteWidth", -1 );
		propertiesWidth = readInt( sourceElement, "propertiesWidth", -1 );
		structureHeight = readInt( sourceElement, "structureHeight", -1 );
	}

	void writeTo( Element targetElement )
	{
		writeInt( targetElement, "paletteWidth", paletteWidth, -1 );
		writeInt( targetElement, "propertiesWidth", propertiesWidth, -1 );
		writeInt( targetElement, "structureHeight", structureHeight, -1 );
	}

	private int readInt( Element element, String attrName, int defaultValue )
	{
		String value = element.getAttributeValue( attrName );
		if( value == null )
			return defaultValue;

		// A non-numeric value makes parseInt throw NumberFormatException to the caller.
		return Integer.parseInt( value );
	}

	private void writeInt( Element element, String attrName, int value, int defaultValue )
	{
		if( value != defaultValue )
			element.setAttribute( attrName, Integer.toString( value ) );
		else
			element.removeAttribute( attrName );
	}

	@Override
	public boolean canBeMergedWith( FileEditorState otherState, FileEditorStateLevel level )
	{
		return otherState instanceof FormEditorState;
	}

	@Override
	public String toString()
	{
		return getClass().getName() +
			": paletteWidth=" + paletteWidth +
			", propertiesWidth=" + propertiesWidth +
			", structureHeight=" + structureHeight;
	}
}
