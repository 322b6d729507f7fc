/*
 * Marker type whose instances print as "(default)"; FormPropertyEditor.DEFAULT_VALUE is one.
 */
package com.garvodor;

final class DefaultValueMarker {
	
	@Override
	public String toString(){
		return "(default)";
	}
}
