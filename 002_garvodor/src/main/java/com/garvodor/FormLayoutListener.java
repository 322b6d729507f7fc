package com.garvodor;

import com.garvodor.model.FormLayoutManager;

/**
 * Listener that is notified when a layout manager should be applied.
 */
public interface FormLayoutListener
	extends LayoutSaver
{
	/**
	 * force is passed on unchanged from whoever notifies the listener.
	 */
	public void applyLayout( FormLayoutManager newLayout, boolean force );

	/**
	 * The layout chooser stores the options as the listener applies them.
	 */
	@Override
	default void save( FormLayoutManager layoutManager, boolean fillDefaults ) {
		applyLayout( layoutManager, fillDefaults );
	}
}
