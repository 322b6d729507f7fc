package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.IDEUtil;

/**
 * MigLayout component constraints in the form model: a {@link CC} constraints object whose "value"
 * is MigLayout's constraints string.
 */
class MigConstraints
{
	private MigConstraints() {
	}

	/**
	 * The constraints that put a component into the cell ("cell column row", with the spans when
	 * they are not 1).
	 */
	static FormLayoutConstraints fromCellState( CellLayoutData cell ) {
		CC cc = new CC().cell( cell.column, cell.row, cell.columnSpan, cell.rowSpan );
		return new FormLayoutConstraints( CC.class, IDEUtil.getConstraintString( cc, false ) );
	}
}
