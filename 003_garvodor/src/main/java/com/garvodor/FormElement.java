package com.garvodor;

/**
 * The figure of a form that an edge panel ({@link AbstractDesignPanel}) holds in the handle
 * layer of its canvas; the panel hands it that canvas with {@link #setController}.
 */
abstract class FormElement
	extends InteractiveFigure
{
	void setController( DesignCanvas controller ) {
		setSurface( controller );
	}
}
