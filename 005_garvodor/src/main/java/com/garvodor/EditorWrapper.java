package com.garvodor;

import java.beans.PropertyEditor;

/**
 * A property editor that cannot be created with a public no-arg constructor creates
 * the copy that a property table cell edits.
 */
public interface EditorWrapper
{
	PropertyEditor createEditor();
}
