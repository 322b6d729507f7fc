/*
 * Holds three editor panel sizes and persists them as attributes of a JDOM element, with -1
 * meaning "not set". Reading a missing attribute gives -1, and writing -1 removes the attribute,
 * so values round-trip through the element.
 */
package com.garvodor;

import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileEditor.FileEditorStateLevel;

import org.jdom.Element;

class EditorState
	implements FileEditorState
{
	int paletteWidth;
	int propertiesWidth;
	int structureHeight;

	/**
	 * Fields start at 0 here, not -1, so writeAttributes on a fresh instance stores 0 values.
	 */
	EditorState() {
	}

	/**
	 * A missing attribute yields -1; a present but non-numeric one makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	EditorState( Element element ) {
		paletteWidth = readAttribute( element, "paletteWidth", -1 );
		propertiesWidth = readAttribute( element, "propertiesWidth", -1 );
		structureHeight = readAttribute( element, "structureHeight", -1 );
	}

	void writeAttributes( Element element ) {
		writeAttribute( element, "paletteWidth", paletteWidth, -1 );
		writeAttribute( element, "propertiesWidth", propertiesWidth, -1 );
		writeAttribute( element, "structureHeight", structureHeight, -1 );
	}

	private int readAttribute( Element element, String name, int defaultValue ) {
		String value = element.getAttributeValue( name );
		return (value == null)
			? defaultValue
			: Integer.parseInt( value );
	}

	/**
	 * Removing the attribute for the default clears any value left from an earlier write, so a
	 * later read returns -1 again.
	 */
	private void writeAttribute( Element element, String name, int value, int defaultValue ) {
		if( value != defaultValue )
			element.setAttribute( name, Integer.toString( value ) );
		else
			element.removeAttribute( name );
	}

	@Override
	public boolean canBeMergedWith( FileEditorState otherState, FileEditorStateLevel level ) {
		// Any two EditorState instances merge, whatever the level.
		return (otherState instanceof EditorState);
	}

	@Override
	public String toString() {
		return getClass().getName() + ": "
			+ "paletteWidth=" + paletteWidth
			+ ", propertiesWidth=" + propertiesWidth
			+ ", structureHeight=" + structureHeight;
	}
}
