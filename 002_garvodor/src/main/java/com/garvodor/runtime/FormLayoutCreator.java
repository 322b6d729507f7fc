/*
 * Builds a JGoodies FormLayout and its CellConstraints from the string and object properties of
 * the form model. createLayoutManager turns the comma- or space-separated column and row spec
 * strings into spec arrays through FormSpecCoder, then applies optional column and row groups.
 * createLayoutConstraints copies grid position, span, alignments and insets onto a new
 * CellConstraints.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Container;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.StringTokenizer;

/**
 * Layout creator for JGoodies FormLayout.
 * <p>
 * Layout properties: "$columnSpecs", "$rowSpecs" (specs separated by commas, see
 * {@link FormSpecCoder}), "$columnGroupIds", "$rowGroupIds" (group id of each
 * column/row, 0 = none).
 * Constraints properties: "gridX", "gridY" (1-based), "gridWidth", "gridHeight",
 * "hAlign", "vAlign" (CellConstraints.Alignment), "insets".
 */
class FormLayoutCreator
	extends AbstractLayoutCreator
{
	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layoutManager ) {
		// A missing property yields "", which the tokenizer splits into zero tokens, so the layout
		// starts with no columns or rows.
		ColumnSpec[] columnSpecs = decodeColumnSpecs( layoutManager.getPropertyString( "$columnSpecs", "" ) );
		RowSpec[] rowSpecs = decodeRowSpecs( layoutManager.getPropertyString( "$rowSpecs", "" ) );
		FormLayout layout = new FormLayout( columnSpecs, rowSpecs );

		// The per-column group ids are converted to group index arrays; a null result leaves the
		// layout without column groups.
		int[][] columnGroups = FormSpecCoder.groupIds2Indices(
			FormSpecCoder.decodeIntArray( layoutManager.getPropertyString( "$columnGroupIds" ) ) );
		if( columnGroups != null )
			layout.setColumnGroups( columnGroups );
		int[][] rowGroups = FormSpecCoder.groupIds2Indices(
			FormSpecCoder.decodeIntArray( layoutManager.getPropertyString( "$rowGroupIds" ) ) );
		if( rowGroups != null )
			layout.setRowGroups( rowGroups );
		return layout;
	}

	private static ColumnSpec[] decodeColumnSpecs( String specs ) {
		// Both comma and space act as delimiters and empty tokens are skipped, so "a, b" and "a,b"
		// each give two specs.
		StringTokenizer st = new StringTokenizer( specs, ", " );
		ColumnSpec[] result = new ColumnSpec[st.countTokens()];
		for( int i = 0; i < result.length; i++ )
			result[i] = FormSpecCoder.decodeColumnSpec( st.nextToken() );
		return result;
	}

	private static RowSpec[] decodeRowSpecs( String specs ) {
		StringTokenizer st = new StringTokenizer( specs, ", " );
		RowSpec[] result = new RowSpec[st.countTokens()];
		for( int i = 0; i < result.length; i++ )
			result[i] = FormSpecCoder.decodeRowSpec( st.nextToken() );
		return result;
	}

	@Override
	public Object createLayoutConstraints( FormLayoutConstraints formConstraints ) {
		// With null constraints the plain CellConstraints is returned unchanged, keeping its own
		// defaults.
		CellConstraints c = new CellConstraints();
		if( formConstraints != null ) {
			c.gridX = formConstraints.getPropertyInt( "gridX", 1 );
			c.gridY = formConstraints.getPropertyInt( "gridY", 1 );
			c.gridWidth = formConstraints.getPropertyInt( "gridWidth", 1 );
			c.gridHeight = formConstraints.getPropertyInt( "gridHeight", 1 );
			Object hAlign = formConstraints.getProperty( "hAlign" );
			// A value of any other type is ignored, so the CellConstraints default alignment stays
			// in effect.
			if( hAlign instanceof CellConstraints.Alignment )
				c.hAlign = (CellConstraints.Alignment) hAlign;
			Object vAlign = formConstraints.getProperty( "vAlign" );
			if( vAlign instanceof CellConstraints.Alignment )
				c.vAlign = (CellConstraints.Alignment) vAlign;
			Object insets = formConstraints.getProperty( "insets" );
			if( insets instanceof Insets )
				c.insets = (Insets) insets;
		}
		return c;
	}
}
