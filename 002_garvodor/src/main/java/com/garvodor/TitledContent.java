package com.garvodor;

/**
 * The content of a {@link CollapsiblePanel}: it sets the panel's title and icon
 * and gives the actions of the panel's tool bar.
 */
public interface TitledContent
{
	void configureDialog( CollapsiblePanel panel );

	/**
	 * The actions of the panel's tool bar, or null for no tool bar.
	 */
	ActionGroup createActionGroup();
}
