/*
 * Pairs a form component with a grid row and column.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class GridCell
{
	int row;
	int column;
	FormComponent component;
}
