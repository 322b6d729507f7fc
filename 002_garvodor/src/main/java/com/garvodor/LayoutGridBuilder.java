/*
 * Rebuilds a MigLayout grid for a form container from its constraints and keeps each child's
 * resulting cell position. Both constructors end in buildGrid, so positions are ready once
 * construction returns. One constructor parses the layout's stored constraint strings; the other
 * takes constraints already parsed.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.util.HashMap;
import java.util.Map;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.Grid;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LayoutUtil;

/**
 * Builds a MigLayout grid that matches the layout of a given container
 * and that can be used to map the positions of the children to the grid.
 */
class LayoutGridBuilder
{
	private final FormContainer container;
	private final net.miginfocom.layout.LC layoutConstraints;
	private final net.miginfocom.layout.AC columnConstraints;
	private final net.miginfocom.layout.AC rowConstraints;
	private Grid grid;
	private Map<Object,int[]> gridPositions;

	LayoutGridBuilder( final FormContainer container ) {
		this.container = container;

		FormLayoutManager layout = container.getLayout();
		String lc = layout.getPropertyString( "$layoutConstraints" );
		// Column and row constraints default to empty strings when unset. The layout constraint
		// has no default.
		String ac1 = layout.getPropertyString( "$columnConstraints", "" );
		String ac2 = layout.getPropertyString( "$rowConstraints", "" );

		layoutConstraints = ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( lc ) );
		columnConstraints = ConstraintParser.parseColumnConstraints( ConstraintParser.prepare( ac1 ) );
		rowConstraints = ConstraintParser.parseRowConstraints( ConstraintParser.prepare( ac2 ) );

		buildGrid();
	}

	LayoutGridBuilder( FormContainer container, net.miginfocom.layout.LC layoutConstraints, net.miginfocom.layout.AC columnConstraints, net.miginfocom.layout.AC rowConstraints ) {
		this.container = container;
		this.layoutConstraints = layoutConstraints;
		this.columnConstraints = columnConstraints;
		this.rowConstraints = rowConstraints;

		buildGrid();
	}

	private void buildGrid() {
		Map<ComponentWrapperBase,net.miginfocom.layout.CC> componentConstraintMap = new HashMap<>();

		final FormContainerWrapper parent = new FormContainerWrapper( container );

		// Each child's "value" constraint string is parsed and paired with a wrapper around that
		// child.
		for( FormComponent comp : container.getComponents() ) {
			String cc = comp.getConstraints().getPropertyString( "value" );
			net.miginfocom.layout.CC componentConstraints = ConstraintParser.parseComponentConstraint( ConstraintParser.prepare( cc ) );
			componentConstraintMap.put( new ComponentWrapperBase( comp ), componentConstraints );
		}

		// Design-time mode is turned on before the Grid is created, and positions are read only
		// after the grid exists.
		LayoutUtil.setDesignTime( parent, true );
		// Grid takes row constraints before column constraints, the reverse of the field order
		// here.
		grid = new Grid( parent, layoutConstraints, rowConstraints, columnConstraints, componentConstraintMap, null );

		gridPositions = IDEUtil.getGridPositions( container );
	}

	Map<Object,int[]> getGridPositions() {
		return gridPositions;
	}

	GridBounds getComponentBounds( FormComponent comp ) {
		int[] b = gridPositions.get( comp );
		// The four ints go to GridBounds in stored order. A child with no recorded position gives
		// null.
		return (b != null) ? new GridBounds( b[0], b[1], b[2], b[3] ) : null;
	}
}
