package com.garvodor;

/**
 * Gives access to the design context and the ActionGroup model.
 */
public interface DesignerHost {
	/**
	 * Sets the design context.
	 * 
	 * @param newContext  the new context to set
	 */
	void setContext(DesignContext newContext);

	/**
	 * Returns the model.
	 * 
	 * @return the model
	 */
	ActionGroup getModel();
}
