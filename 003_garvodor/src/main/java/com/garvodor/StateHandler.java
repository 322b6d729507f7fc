package com.garvodor;

/**
 * Swaps a state in around the painting and layout of a StatefulComponent: saveState returns
 * the state to hand back to restoreState.
 */
public interface StateHandler
{
	Object saveState( StatefulComponent source );
	void restoreState( StatefulComponent source, Object state );
}
