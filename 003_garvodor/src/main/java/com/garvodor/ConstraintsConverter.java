package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.runtime.GridBagConstraintsEx;

import com.jgoodies.forms.layout.CellConstraints;

/**
 * Reads the cell (0-based column and row, spans) of a component's constraints in a grid layout
 * (GridBagLayout, FormLayout), so that a component keeps its place when it comes into a container
 * of another grid layout.
 */
class ConstraintsConverter
{
	private ConstraintsConverter() {
	}

	/**
	 * The cell of the constraints, or null if they are none of a grid layout.
	 */
	static CellLayoutData toCellState( FormLayoutConstraints constraints ) {
		Class<?> constraintsClass = constraints.getConstraintsClass();
		if( constraintsClass == GridBagConstraintsEx.class ) {
			return new CellLayoutData( constraints.getPropertyInt( "gridx", 0 ), constraints.getPropertyInt( "gridy", 0 ),
				constraints.getPropertyInt( "gridwidth", 1 ), constraints.getPropertyInt( "gridheight", 1 ) );
		} else if( constraintsClass == CellConstraints.class ) {
			// FormLayout counts from 1
			return new CellLayoutData( constraints.getPropertyInt( "gridX", 1 ) - 1, constraints.getPropertyInt( "gridY", 1 ) - 1,
				constraints.getPropertyInt( "gridWidth", 1 ), constraints.getPropertyInt( "gridHeight", 1 ) );
		}
		return null;
	}
}
