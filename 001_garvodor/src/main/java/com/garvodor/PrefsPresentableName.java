package com.garvodor;

import com.intellij.openapi.components.State;

/**
 * Supplies the name under which the IDE shows the stored designer settings.
 */
public class PrefsPresentableName
	extends State.NameGetter
{
	@Override
	public String get() {
		return "JFormDesigner Settings";
	}
}
