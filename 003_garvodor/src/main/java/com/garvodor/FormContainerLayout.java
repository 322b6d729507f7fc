package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;
import java.awt.Container;

/**
 * This layout is used for the container contents in the designer.
 * It wraps a FormLayout built from the designer's column and row entries.
 */
public class FormContainerLayout
	extends DelegatingLayoutManager
{
	private final Container container;
	private FormLayout.LayoutInfo layoutInfo;
	private CellGrid grid;
	private boolean[] columnFlags;
	private boolean[] rowFlags;

	final FormLayoutDesigner owner;

	FormContainerLayout( FormLayoutDesigner designer, Container container ) {
		// The layout model is set right after; buildLayout does not read container.
		super( null );
		this.owner = designer;
		setDelegate( buildLayout() );
		this.container = container;
	}

	FormLayout getFormLayout() {
		return (FormLayout) getDelegate();
	}

	private FormLayout buildLayout() {
		ConstantSize minColumnSize = owner.formModel.getMinimumColumnSize();
		ConstantSize minRowSize = owner.formModel.getMinimumRowSize();

		// create column specs
		int colCount = owner.columnEntries.size();

		ColumnSpec[] columnSpecs = new ColumnSpec[colCount];
		int[] columnGroups = new int[colCount];
		columnFlags = new boolean[colCount];

		for( int i = 0; i < colCount; i++ ) {
			ComponentItem entry = owner.columnEntries.get( i );
			ColumnSpec spec = (ColumnSpec) entry.getValue();

			// Specs that cannot be grouped are wrapped in AlternativeSize, so a nearly empty
			// column still gets the minimum column size.
			if( owner.canGroupColumn( spec ) )
				columnSpecs[i] = spec;
			else {
				// create more specialized column spec which allows very small sizes
				columnSpecs[i] = new ColumnSpec( spec.getDefaultAlignment(),
												 new AlternativeSize( spec.getSize(), minColumnSize ),
												 spec.getResizeWeight() );
			}

			columnGroups[i] = FormLayoutDesigner.groupIndexOf( entry );
			// Gap flags go to CellGrid in getGrid and must stay the same length as the
			// specs.
			columnFlags[i] = entry.isFlag();
		}

		// create row specs
		int rowCount = owner.rowEntries.size();
		RowSpec[] rowSpecs = new RowSpec[rowCount];
		int[] rowGroups = new int[rowCount];
		rowFlags = new boolean[rowCount];

		for( int i = 0; i < rowSpecs.length; i++ ) {
			ComponentItem entry = owner.rowEntries.get( i );
			RowSpec spec = (RowSpec) entry.getValue();

			if( owner.canGroupRow( spec ) )
				rowSpecs[i] = spec;
			else {
				// create more specialized row spec which allows very small sizes
				rowSpecs[i] = new RowSpec( spec.getDefaultAlignment(),
										   new AlternativeSize( spec.getSize(), minRowSize ),
										   spec.getResizeWeight() );
			}

			rowGroups[i] = FormLayoutDesigner.groupIndexOf( entry );
			rowFlags[i] = entry.isFlag();
		}

		// construct FormLayout
		FormLayout layout = new FormLayout( columnSpecs, rowSpecs );

		// add column groups
		int[][] colGroups = FormSpecCoder.groupIds2Indices( columnGroups );
		// Groups are set only when the encoder returns any.
		if( colGroups != null )
			layout.setColumnGroups( colGroups );

		// add row groups
		int[][] rGroups = FormSpecCoder.groupIds2Indices( rowGroups );
		if( rGroups != null )
			layout.setRowGroups( rGroups );

		return layout;
	}

	/**
	 * Re-apply the columns and rows to this layout.
	 */
	void rebuild() {
		FormLayout oldLayout = getFormLayout();
		FormLayout newLayout = buildLayout();

		// transfer the constraints from the old layout to the new one
		for( Component comp : container.getComponents() )
			newLayout.addLayoutComponent( comp, oldLayout.getConstraints( comp ) );

		// set the new layout
		setDelegate( newLayout );

		// reset cached values
		layoutInfo = null;
		grid = null;

		// update icons in headers
		if( owner.rowHeader != null )
			owner.rowHeader.updateIcons();
		if( owner.columnHeader != null )
			owner.columnHeader.updateIcons();
	}

	@Override
	public void layoutContainer( Container parent ) {
		// Cleared before laying out, so getGrid recomputes from the new positions.
		layoutInfo = null;
		grid = null;
		try {
			super.layoutContainer( parent );
		} catch( Throwable ex ) {
			// Errors are reported instead of thrown, and refreshLayout still runs after a failure.
			owner.getDesigner().getDesigner().reportError( owner.getContainer().getName(), "layoutContainer", ex ); // NOI18N
		}
		owner.refreshLayout();
	}

	@Override
	public void invalidateLayout( Container parent ) {
		layoutInfo = null;
		grid = null;
		super.invalidateLayout( parent );
	}

	/**
	 * Returns null on failure. layoutInfo then stays null, so the next call tries again.
	 */
	private FormLayout.LayoutInfo getLayoutInfo2() {
		// get/refresh layout info (column sizes, row sizes, gap sizes)
		if( layoutInfo == null ) {
			// activate the look and feel while computing the layout info
			Object oldLookAndFeel = LookAndFeelSupport.swapDefaults( owner.getDesigner().getDesigner().getLookAndFeel() );
			try {
				layoutInfo = getFormLayout().getLayoutInfo( container );
			} catch( Throwable ex ) {
				owner.getDesigner().getDesigner().reportError( owner.getContainer().getName(), "getLayoutInfo", ex ); // NOI18N
				return null;
			} finally {
				// restore look and feel
				LookAndFeelSupport.restoreDefaults( oldLookAndFeel );
			}
		}

		return layoutInfo;
	}

	/**
	 * Gives the layout information and grid coordinates
	 * @return the layout information and grid coordinates
	 */
	CellGrid getGrid() {
		if( grid == null ) {
			int[] columnIndexes;
			int[] rowIndexes;

			FormLayout.LayoutInfo info2 = getLayoutInfo2();
			if( info2 != null ) {
				columnIndexes = CellGrid.expandWithGap( info2.columnOrigins, 0 );
				rowIndexes = CellGrid.expandWithGap( info2.rowOrigins, 0 );
			} else {
				FormLayout layout = getFormLayout();
				// Without layout info the indexes are zero-filled with two slots per column or
				// row, at least 1: 3 columns give 6, and 0 give 1.
				columnIndexes = new int[Math.max( layout.getColumnCount() * 2, 1 )];
				rowIndexes = new int[Math.max( layout.getRowCount() * 2, 1 )];
			}

			grid = new CellGrid( 1, columnIndexes, rowIndexes, columnFlags, rowFlags, true, true );
		}
		return grid;
	}
}
