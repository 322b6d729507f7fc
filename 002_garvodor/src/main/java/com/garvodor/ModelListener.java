/*
 * Callbacks for value changes, added or removed items, and whole-model changes.
 */
package com.garvodor;

public interface ModelListener {
	void onValueChanged( Backdrop event, Object value );

	void onItemAdded( Backdrop event );

	void onItemRemoved( Backdrop event );

	void onModelChanged();
}
