/*
 * Subclasses JFormFileType and exposes one shared instance created when the class loads.
 */
package com.garvodor.idea;

import com.garvodor.JFormFileType;

public class FormFileType extends JFormFileType
{
	public static final FormFileType INSTANCE = new FormFileType();
}
