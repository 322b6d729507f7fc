package com.garvodor;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * TableLayout subclass that records, per column and row, the size each sizing pass computed before
 * this class raises too-small sizes to a minimum.
 */
class FormTableLayout2
	extends TableLayout
{
	private static final int MIN_SIZE_LIMIT = 3;
	private static final int MIN_GAP_SIZE = 3;

	final TableLayoutHandler owner;
	private final Container container;

	// [0]=column; [1]=row
	private final int[][] absoluteSizes = new int[][] { null, null };

	private CellGrid cachedLayoutInfo;

	FormTableLayout2( TableLayoutHandler owner, Container container, double[] hGaps, double[] vGaps ) {
		super( hGaps, vGaps );
		this.owner = owner;
		this.container = container;
	}

	int[] getColumnOffsets() {
		// Before the first layout crOffset is null, so a zero-filled array is returned with two
		// edges per column and at least one element, e.g. 3 columns give 6 zeros.
		return crOffset[0] == null ? new int[Math.max( owner.getColumnCount() * 2, 1 )] : CellGrid.expandWithGap( crOffset[0], hGap );
	}

	int[] getRowOffsets() {
		return crOffset[1] == null ? new int[Math.max( owner.getRowCount() * 2, 1 )] : CellGrid.expandWithGap( crOffset[1], vGap );
	}

	int getColumnAbsoluteSize( int columnIndex ) {
		return absoluteSizes[0][columnIndex];
	}

	int getRowAbsoluteSize( int rowIndex ) {
		return absoluteSizes[1][rowIndex];
	}

	/**
	 * Order matters: sizes must be set before constraints are converted, components laid out
	 * before the handlers run so they see the new offsets, and the cache cleared so getLayoutInfo
	 * recomputes.
	 */
	void relayout() {
		// apply column and row sizes
		setColumn( owner.toSizes( owner.columnSpecs ) );
		setRow( owner.toSizes( owner.rowSpecs ) );

		cachedLayoutInfo = null;

		// apply constraints
		applyConstraints();

		// layout components
		super.layoutContainer( container );

		// notify column and row headers
		owner.refreshLayout();
	}

	private void applyConstraints() {
		Component[] components = container.getComponents();
		for( Component child : components ) {
			Object oldConstraints = owner.constraintsMap.get( child );
			if( oldConstraints != null )
				setConstraints( child, (TableLayoutConstraints) owner.toTableConstraints( child, oldConstraints ) );
		}
	}

	@Override
	public void layoutContainer( Container parent ) {
		cachedLayoutInfo = null;

		// Any failure is logged instead of propagated, and layoutDone still runs afterwards.
		try {
			super.layoutContainer( parent );
		} catch( Throwable ex ) {
			owner.getDesigner().getDesigner().reportError( owner.getContainer().getName(), "layoutContainer", ex );
		}

		owner.refreshLayout();
	}

	@Override
	public void invalidateLayout( Container target ) {
		cachedLayoutInfo = null;
		super.invalidateLayout( target );
	}

	/**
	 * Returns the layout info, computing it if necessary.
	 */
	CellGrid getLayoutInfo() {
		if( cachedLayoutInfo != null )
			return cachedLayoutInfo;

		// get column and row edges
		int[] columnSizes = getColumnOffsets();
		int[] rowSizes = getRowOffsets();

		// mirror columns for right-to-left orientation
		boolean ltr = container.getComponentOrientation().isLeftToRight();
		// Edges are mirrored across the container width, corrected by the difference between left
		// and right insets of the designer's look and feel.
		if( !ltr ) {
			Insets tableInsets = ComponentUtils.getInsetsWith( container, owner.getDesigner().getDesigner().getLookAndFeel() );
			columnSizes = CellGrid.reverseOffsets( columnSizes, container.getWidth()
			    + tableInsets.left - tableInsets.right );
		}

		// cache result
		cachedLayoutInfo = new CellGrid( 0, columnSizes, rowSizes, null, null, ltr, true );
		return cachedLayoutInfo;
	}

	/**
	 * Resets the absolute sizes before calculating the size.
	 */
	@Override
	protected void calculateSize( Container parent ) {
		// Fresh arrays each pass, so entries from an earlier pass never survive.
		absoluteSizes[0] = new int[crSpec[0].length]; // column
		absoluteSizes[1] = new int[crSpec[1].length]; // row

		super.calculateSize( parent );
	}

	/**
	 * Similar to super implementation, but ensures that absolute sizes array has correct size.
	 */
	@Override
	protected int calculateLayoutSize( Container parent, int sizeConst, double sSize, TableLayout.Entry[] entries, Dimension[] sizes ) {
		// ensure that absolute sizes array has correct size
		if( absoluteSizes[sizeConst] == null || absoluteSizes[sizeConst].length != crSpec[sizeConst].length )
			absoluteSizes[sizeConst] = new int[crSpec[sizeConst].length];

		return super.calculateLayoutSize( parent, sizeConst, sSize, entries, sizes );
	}

	@Override
	protected int assignAbsoluteSize( int sizeConst, int freeSize ) {
		// get size
		freeSize = super.assignAbsoluteSize( sizeConst, freeSize );

		// remember sizes
		for( int i = 0; i < crSpec[sizeConst].length; i++ ) {
			// TableLayout specs of 1 or more are pixel sizes and 0 is a zero size; these get a
			// minimum gap size so they stay visible.
			if( crSpec[sizeConst][i] >= 1 || crSpec[sizeConst][i] == 0 ) {
				// Records the computed size before the minimum is applied.
				absoluteSizes[sizeConst][i] = crSize[sizeConst][i];

				// ensure minimum size
				if( crSize[sizeConst][i] < UIScaler.scale2( MIN_GAP_SIZE ) ) {
					crSize[sizeConst][i] = UIScaler.scale2( MIN_GAP_SIZE );

					// subtract the added size from the free size
					freeSize += absoluteSizes[sizeConst][i] - UIScaler.scale2( MIN_GAP_SIZE );
				}
			}
		}

		return freeSize;
	}

	@Override
	protected int assignPrefMinSize( int sizeConst, int freeSize, double sSize ) {
		// get size
		freeSize = super.assignPrefMinSize( sizeConst, freeSize, sSize );

		// remember sizes
		for( int i = 0; i < crSpec[sizeConst].length; i++ ) {
			// sSize is the preferred or minimum spec constant, so only rows or columns of that
			// kind are handled here.
			if( crSpec[sizeConst][i] == sSize ) {
				absoluteSizes[sizeConst][i] = crSize[sizeConst][i];

				// ensure minimum size
				if( crSize[sizeConst][i] < UIScaler.scale2( 5 ) ) {
					crSize[sizeConst][i] = UIScaler.scale2( 20 );

					// subtract the added size from the free size
					freeSize += absoluteSizes[sizeConst][i] - UIScaler.scale2( 20 );
				}
			}
		}

		return freeSize;
	}

	@Override
	protected int assignRelativeSize( int sizeConst, int freeSize ) {
		// get size
		freeSize = super.assignRelativeSize( sizeConst, freeSize );

		// remember sizes
		for( int i = 0; i < crSpec[sizeConst].length; i++ ) {
			// Specs strictly between 0 and 1 are fractions of the free space.
			if( crSpec[sizeConst][i] > 0 && crSpec[sizeConst][i] < 1 ) {
				absoluteSizes[sizeConst][i] = crSize[sizeConst][i];

				// ensure minimum size
				if( crSize[sizeConst][i] < UIScaler.scale2( 5 ) ) {
					crSize[sizeConst][i] = UIScaler.scale2( 20 );

					// subtract the added size from the free size
					freeSize += absoluteSizes[sizeConst][i] - UIScaler.scale2( 20 );
				}
			}
		}

		return freeSize;
	}

	/**
	 * Last step of the pass, so free space is no longer tracked and enlarged fill sizes are not
	 * subtracted.
	 */
	@Override
	protected void assignFillSize( int sizeConst, int freeSize ) {
		// get size
		super.assignFillSize( sizeConst, freeSize );

		// remember sizes of fill columns/rows
		for( int i = 0; i < crSpec[sizeConst].length; i++ ) {
			if( crSpec[sizeConst][i] == -1 ) {
				absoluteSizes[sizeConst][i] = crSize[sizeConst][i];

				// ensure minimum size
				if( crSize[sizeConst][i] < UIScaler.scale2( 5 ) )
					crSize[sizeConst][i] = UIScaler.scale2( 20 );
			}
		}
	}
}
