package com.garvodor;

import com.garvodor.model.FormLayoutManager;

/**
 * Listener that is notified when a layout manager should be applied.
 */
public interface FormLayoutListener
{
	/**
	 * force is passed on unchanged from whoever notifies the listener.
	 */
	public void applyLayout( FormLayoutManager newLayout, boolean force );
}
