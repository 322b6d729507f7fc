package com.garvodor.runtime;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout creator for GridBagLayout.
 * <p>
 * Layout properties: "$columnSpecs" and "$rowSpecs" ({@link GridBagSpec}: default
 * alignment, minimum size and resize weight of each column/row), "$hGap" and
 * "$vGap" (gaps between the columns/rows, added to the right/bottom insets of
 * the components that do not end in the last column/row) and "$alignLeft" and
 * "$alignTop" (an extra column/row that takes the free space, so the grid is
 * aligned to the left/top).
 * Constraints properties: "gridx", "gridy", "gridwidth", "gridheight", "hAlign",
 * "vAlign" (-1 = default alignment of the column/row spec), "weightx", "weighty",
 * "insets", "ipadx", "ipady".
 */
public class GridBagLayoutCreator
	extends AbstractLayoutCreator
{
	private GridBagSpec[] columnSpecs;
	private GridBagSpec[] rowSpecs;
	private int hGap;
	private int vGap;

	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layoutManager ) {
		columnSpecs = GridBagSpec.decodeSpecs( layoutManager.getPropertyString( "$columnSpecs" ) );
		rowSpecs = GridBagSpec.decodeSpecs( layoutManager.getPropertyString( "$rowSpecs" ) );
		hGap = layoutManager.getPropertyInt( "$hGap", 0 );
		vGap = layoutManager.getPropertyInt( "$vGap", 0 );
		boolean alignLeft = layoutManager.getPropertyBoolean( "$alignLeft", false );
		boolean alignTop = layoutManager.getPropertyBoolean( "$alignTop", false );

		GridBagLayout layout = new GridBagLayout();
		layout.columnWidths = computeMinSize( columnSpecs, hGap, alignLeft );
		layout.rowHeights = computeMinSize( rowSpecs, vGap, alignTop );
		layout.columnWeights = computeWeights( columnSpecs, alignLeft );
		layout.rowWeights = computeWeights( rowSpecs, alignTop );
		return layout;
	}

	@Override
	public Object createLayoutConstraints( FormLayoutConstraints formConstraints ) {
		GridBagConstraintsEx c = new GridBagConstraintsEx();
		if( formConstraints != null ) {
			c.gridx = formConstraints.getPropertyInt( "gridx", 0 );
			c.gridy = formConstraints.getPropertyInt( "gridy", 0 );
			c.gridwidth = formConstraints.getPropertyInt( "gridwidth", 1 );
			c.gridheight = formConstraints.getPropertyInt( "gridheight", 1 );
			c.setHAlign( formConstraints.getPropertyInt( "hAlign", GridBagConstraintsEx.DEFAULT ) );
			c.setVAlign( formConstraints.getPropertyInt( "vAlign", GridBagConstraintsEx.DEFAULT ) );
			c.weightx = formConstraints.getPropertyDouble( "weightx", 0.0 );
			c.weighty = formConstraints.getPropertyDouble( "weighty", 0.0 );
			Object insets = formConstraints.getProperty( "insets" );
			if( insets instanceof Insets )
				c.insets = (Insets) ((Insets)insets).clone();
			c.ipadx = formConstraints.getPropertyInt( "ipadx", 0 );
			c.ipady = formConstraints.getPropertyInt( "ipady", 0 );
		}
		return updateConstraints( c, columnSpecs, rowSpecs, hGap, vGap );
	}

	/**
	 * Returns a copy of the constraints (a GridBagConstraintsEx) with the default
	 * alignments (-1) replaced by the alignments of the column/row specs, the gaps
	 * added to the insets and anchor and fill set from the alignments.
	 */
	public static Object updateConstraints( Object constraints, GridBagSpec[] columnSpecs, GridBagSpec[] rowSpecs, int hGap, int vGap ) {
		GridBagConstraintsEx c = (GridBagConstraintsEx) ((GridBagConstraintsEx)constraints).clone();
		if( columnSpecs == null )
			columnSpecs = new GridBagSpec[0];
		if( rowSpecs == null )
			rowSpecs = new GridBagSpec[0];

		if( c.getHAlign() == GridBagConstraintsEx.DEFAULT )
			c.setHAlign( spec( columnSpecs, c.gridx ).getDefaultAlignment() );
		if( c.getVAlign() == GridBagConstraintsEx.DEFAULT )
			c.setVAlign( spec( rowSpecs, c.gridy ).getDefaultAlignment() );

		if( hGap != 0 && c.gridx >= 0 && c.gridwidth > 0 && c.gridx + c.gridwidth < columnSpecs.length ) {
			c.insets = (Insets) c.insets.clone();
			c.insets.right += hGap;
		}
		if( vGap != 0 && c.gridy >= 0 && c.gridheight > 0 && c.gridy + c.gridheight < rowSpecs.length ) {
			c.insets = (Insets) c.insets.clone();
			c.insets.bottom += vGap;
		}

		c.updateAnchorFill();
		return c;
	}

	private static GridBagSpec spec( GridBagSpec[] specs, int index ) {
		return (index >= 0 && index < specs.length) ? specs[index] : GridBagSpec.DEFAULT;
	}

	/**
	 * Returns the minimum column widths (row heights) for GridBagLayout: the minimum
	 * size of each spec plus the gap (except for the last), and 0 for the extra
	 * column/row if align is true. Returns null if not needed (all 0).
	 */
	public static int[] computeMinSize( GridBagSpec[] specs, int gap, boolean align ) {
		int[] sizes = new int[specs.length + (align ? 1 : 0)];
		boolean needed = align;
		for( int i = 0; i < specs.length; i++ ) {
			sizes[i] = specs[i].getMinimumSize();
			if( sizes[i] > 0 && i < specs.length - 1 )
				sizes[i] += gap;
			if( sizes[i] != 0 )
				needed = true;
		}
		return needed ? sizes : null;
	}

	/**
	 * Returns the column (row) weights for GridBagLayout: the resize weight of each
	 * spec, and a tiny weight for the extra column/row if align is true (it takes the
	 * free space only if no other column/row grows). Returns null if not needed (all 0).
	 */
	public static double[] computeWeights( GridBagSpec[] specs, boolean align ) {
		double[] weights = new double[specs.length + (align ? 1 : 0)];
		boolean needed = align;
		for( int i = 0; i < specs.length; i++ ) {
			weights[i] = specs[i].getResizeWeight();
			if( weights[i] != 0 )
				needed = true;
		}
		if( align )
			weights[specs.length] = 1.0E-4;
		return needed ? weights : null;
	}
}
