package com.garvodor;

/**
 * A utility class to listen for model changes.
 */
class ModelChangeHandler implements ModelListener {
	final DesignCache owner;

	ModelChangeHandler( DesignCache cache ) {
		owner = cache;
	}

	/**
	 * Handles any changes made to the underlying design model.
	 */
	@Override
	public void handleChange( ModelEvent evt ) {
		int type = evt.getType();
		// clear all caches, except for event types 7 and 13
		if( (type != 7) && (type != 13) ) {
			// Every event except types 7 and 13 clears all caches; the second and fourth caches
			// may be null.
			owner.firstCache.clear();
			if( owner.secondCache != null )
				owner.secondCache.clear();
			owner.thirdCache.clear();
			if( owner.fourthCache != null )
				owner.fourthCache.clear();
		}
	}
}
