package com.intellij.openapi.actionSystem;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: marks actions that have a selected state.
 */
public interface Toggleable
{
	String SELECTED_PROPERTY = "selected";

	static boolean isSelected( Presentation presentation ) {
		return Boolean.TRUE.equals( presentation.getClientProperty( SELECTED_PROPERTY ) );
	}

	static void setSelected( Presentation presentation, boolean selected ) {
		presentation.putClientProperty( SELECTED_PROPERTY, selected );
	}
}
