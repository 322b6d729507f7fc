/*
 * Callback receiving a selected state, an index and a finish notice.
 */
package com.garvodor;

public interface StateListener {
	void setSelected( boolean state );

	void setIndex( int index );

	void finish();
}
