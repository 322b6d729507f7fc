/*
 * Builds a TableLayout from column and row specs decoded from two encoded layout properties, plus
 * the horizontal and vertical gaps. It also turns form constraints into TableLayoutConstraints.
 * The decoded specs are kept in fields so that constraint conversion can fill in the default
 * alignment of a component's column or row. createLayoutManager therefore has to run before
 * createLayoutConstraints on the same creator.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.LayoutManager;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

/**
 * Layout creator for TableLayout.
 * <p>
 * Layout properties: "$columnSpecs", "$rowSpecs" ({@link TableSpec}: default
 * alignment and size of each column/row), "hGap", "vGap".
 * Constraints properties ({@link TableConstraints}): "gridX", "gridY" (0-based),
 * "gridWidth", "gridHeight", "hAlign", "vAlign" (-1 = default alignment of the
 * column/row spec).
 */
class TableLayoutCreator
	extends AbstractLayoutCreator
{
	/**
	 * These hold the specs of the most recent createLayoutManager call, shared with
	 * createLayoutConstraints.
	 */
	private TableSpec[] columnSpecs;
	private TableSpec[] rowSpecs;

	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layoutManager ) {
		columnSpecs = TableSpec.decodeSpecs( layoutManager.getPropertyString( "$columnSpecs" ) );
		rowSpecs = TableSpec.decodeSpecs( layoutManager.getPropertyString( "$rowSpecs" ) );

		TableLayout layout = new TableLayout( sizes( columnSpecs ), sizes( rowSpecs ) );
		layout.setHGap( layoutManager.getPropertyInt( "hGap", 0 ) );
		layout.setVGap( layoutManager.getPropertyInt( "vGap", 0 ) );
		return layout;
	}

	/**
	 * Each spec contributes only its size to TableLayout. For example, "fill, pref, LEFT:80.0"
	 * gives -1, -2 and 80.
	 */
	private static double[] sizes( TableSpec[] specs ) {
		double[] sizes = new double[specs.length];
		for( int i = 0; i < specs.length; i++ )
			sizes[i] = specs[i].getSize();
		return sizes;
	}

	@Override
	public Object createLayoutConstraints( FormLayoutConstraints formConstraints ) {
		if( formConstraints == null )
			return new TableLayoutConstraints();

		int x = formConstraints.getPropertyInt( "gridX", 0 );
		int y = formConstraints.getPropertyInt( "gridY", 0 );
		int width = formConstraints.getPropertyInt( "gridWidth", 1 );
		int height = formConstraints.getPropertyInt( "gridHeight", 1 );
		int hAlign = formConstraints.getPropertyInt( "hAlign", -1 );
		int vAlign = formConstraints.getPropertyInt( "vAlign", -1 );
		if( hAlign == -1 )
			hAlign = defaultAlignment( columnSpecs, x );
		if( vAlign == -1 )
			vAlign = defaultAlignment( rowSpecs, y );

		// Grid width and height become inclusive end cells, so gridX 1 with gridWidth 3 spans
		// columns 1 to 3.
		return new TableLayoutConstraints( x, y, x + width - 1, y + height - 1,
			tableAlignment( hAlign ), tableAlignment( vAlign ) );
	}

	private static int defaultAlignment( TableSpec[] specs, int index ) {
		// A cell outside the decoded specs falls back to FILL, which tableAlignment turns into
		// FULL.
		return (index >= 0 && index < specs.length) ? specs[index].getDefaultAlignment() : GridBagSpec.FILL;
	}

	/**
	 * Converts an alignment (values of GridBagSpec) to a TableLayout alignment.
	 */
	private static int tableAlignment( int alignment ) {
		// Left and top both map to TableLayout.LEFT, and right and bottom to TableLayout.RIGHT.
		// FILL and any other value give FULL.
		switch( alignment ) {
			case GridBagSpec.LEFT:
			case GridBagSpec.TOP:		return TableLayout.LEFT;
			case GridBagSpec.CENTER:	return TableLayout.CENTER;
			case GridBagSpec.RIGHT:
			case GridBagSpec.BOTTOM:	return TableLayout.RIGHT;
			default:					return TableLayout.FULL;
		}
	}
}
