package com.garvodor;

/**
 * Hears the transitions of an animating layout (FormDesigner).
 */
public interface LayoutListener
{
	void onTransitionLayoutEvent( TransitionEvent e );
}
