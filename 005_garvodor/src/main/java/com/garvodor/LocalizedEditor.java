package com.garvodor;

/**
 * A custom property editor component whose dialog shows a help button;
 * {@link MessageDialog} takes the help topic from it.
 */
public interface LocalizedEditor
{
	/** Returns the help topic of the editor, e.g. "ui.property_editors.font". */
	String getHelpTopic();
}
