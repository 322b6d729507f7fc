/*
 * Subclasses TableLayout, passing the column and row arrays through unchanged.
 */
package com.garvodor;

import info.clearthought.layout.TableLayout;

class FormTableLayout
	extends TableLayout
{
	FormTableLayout( double[] cols, double[] rows ) {
		super( cols, rows );
	}
}
