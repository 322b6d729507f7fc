package com.garvodor;

/**
 * Listens to updates
 */
public interface UpdateListener {

	/** Invoked before an update */
    void beforeUpdate();

	/** Invoked after an update */
	void afterUpdate();
}
