package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.GridBagSpec;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

/**
 * Converts GridBagLayout constraints and properties of imported forms.
 */
class GridBagLayoutConverter
{
	static final int UNSET = -1;
	static final int INDEX_0 = 0;
	static final int INDEX_1 = 1;
	static final int INDEX_2 = 2;
	static final int INDEX_3 = 3;
	static final int INDEX_4 = 4;
	static final int INDEX_5 = 5;

	private static final String CONSTRAINT_GRIDX = "gridx";
	private static final String CONSTRAINT_GRIDY = "gridy";
	private static final String CONSTRAINT_GRIDWIDTH = "gridwidth";
	private static final String CONSTRAINT_GRIDHEIGHT = "gridheight";

	/**
	 * Converts all GridBagLayout's in the given container tree.
	 * After converting a container, all components of the container are also converted.
	 */
	static void convertContainer( FormContainer container ) {
		FormLayoutManager layout = container.getLayout();
		if( layout != null && layout.getLayoutClass() == GridBagLayout.class )
			convertGridBag( container );

		FormComponent[] children = container.getComponents();
		for( FormComponent child : children ) {
			if( child instanceof FormContainer )
				convertContainer( (FormContainer) child );
		}
	}

	/**
	 * Converts the GridBagConstraints of a component of an imported form
	 * (anchor and fill become the alignments in the column and row).
	 */
	static FormLayoutConstraints convertConstraints( GridBagConstraints gbc ) {
		FormLayoutConstraints c = new FormLayoutConstraints( GridBagConstraintsEx.class );
		c.setPropertyInt( CONSTRAINT_GRIDX, gbc.gridx, 0 );
		c.setPropertyInt( CONSTRAINT_GRIDY, gbc.gridy, 0 );
		c.setPropertyInt( CONSTRAINT_GRIDWIDTH, gbc.gridwidth, 1 );
		c.setPropertyInt( CONSTRAINT_GRIDHEIGHT, gbc.gridheight, 1 );
		c.setPropertyInt( "hAlign", getColumnAlignment( gbc.anchor, gbc.fill ), UNSET );
		c.setPropertyInt( "vAlign", getRowAlignment( gbc.anchor, gbc.fill ), UNSET );
		c.setPropertyInt( "ipadx", gbc.ipadx, 0 );
		c.setPropertyInt( "ipady", gbc.ipady, 0 );
		if( gbc.insets != null && !gbc.insets.equals( new Insets( 0, 0, 0, 0 ) ) )
			c.setProperty( "insets", gbc.insets.clone() );
		if( gbc.weightx != 0 )
			c.setProperty( "weightx", gbc.weightx );
		if( gbc.weighty != 0 )
			c.setProperty( "weighty", gbc.weighty );
		return c;
	}

	/**
	 * Returns the alignment of a component in a column
	 * for the given GridBagLayout anchor and fill values,
	 * or UNSET if the component fills horizontally or the anchor is not mapped.
	 */
	static int getColumnAlignment( int anchor, int fill ) {
		if( fill == GridBagConstraints.HORIZONTAL || fill == GridBagConstraints.BOTH )
			return UNSET;

		// anchor horizontal part
		switch( anchor ) {
			case GridBagConstraints.WEST:
			case GridBagConstraints.NORTHWEST:
			case GridBagConstraints.SOUTHWEST:
				return INDEX_2;

			case GridBagConstraints.EAST:
			case GridBagConstraints.NORTHEAST:
			case GridBagConstraints.SOUTHEAST:
				return INDEX_4;

			case GridBagConstraints.CENTER:
			case GridBagConstraints.NORTH:
			case GridBagConstraints.SOUTH:
				return INDEX_0;

			default: // other anchors are not mapped
				return UNSET;
		}
	}

	/**
	 * Returns the alignment of a component in a row
	 * for the given GridBagLayout anchor and fill values,
	 * or UNSET if the component fills vertically or the anchor is not mapped.
	 */
	static int getRowAlignment( int anchor, int fill ) {
		if( fill == GridBagConstraints.VERTICAL || fill == GridBagConstraints.BOTH )
			return UNSET;

		// anchor vertical part
		switch( anchor ) {
			case GridBagConstraints.NORTHWEST:
			case GridBagConstraints.NORTH:
			case GridBagConstraints.NORTHEAST:
				return INDEX_1;

			case GridBagConstraints.EAST:
			case GridBagConstraints.WEST:
			case GridBagConstraints.CENTER:
				return INDEX_0;

			case GridBagConstraints.SOUTHWEST:
			case GridBagConstraints.SOUTH:
			case GridBagConstraints.SOUTHEAST:
				return INDEX_3;

			default: // other anchors are not mapped
				return UNSET;
		}
	}

	/**
	 * Converts the GridBagLayout in the given container into column and row specs.
	 * By default constraints and spec sizes are converted as 1:1,
	 * but constraints cells and spec sizes are compacted if possible.
	 */
	static void convertGridBag( FormContainer container ) {
		// assign grid cells
		assignGridCells( container );

		// create grid column and row specs
		createGridSpecs( container );

		// compact gaps between columns or rows
		compactGaps( container );
	}

	private static void assignGridCells( FormContainer container ) {
		FormComponent[] components = container.getComponents();

		// assign cells if not set
		int columnCount = 0;
		int rowCount = 0;
		int startX = UNSET;
		int startY = UNSET;
		int[] rowXs = new int[512]; // max grid size is 512
		int[] columnYs = new int[512];
		for( FormComponent component : components ) {
			GridBounds cb = readCellConstraints( component.getConstraints() );
			int gridx = cb.x;
			int gridy = cb.y;
			int gridwidth = cb.width > 0 ? cb.width : 1;
			int gridheight = cb.height > 0 ? cb.height : 1;

			if( gridx < 0 && gridy < 0 ) {
				if( startY >= 0 ) {
					// continue in row startY
					gridy = startY;
				} else if( startX >= 0 ) {
					// continue in column startX
					gridx = startX;
				} else {
					// start in first row
					gridy = 0;
				}
			}

			// compute x and y
			if( gridx < 0 ) {
				// relative: place behind the ends of the spanned rows
				int maxX = 0;
				for( int i = gridy; i < gridy + gridheight; i++ )
					maxX = Math.max( maxX, rowXs[i] );
				gridx = maxX - gridx - 1;
				if( gridx < 0 )
					gridx = 0;
			} else if( gridy < 0 ) {
				// relative: place below the ends of the spanned columns
				int maxY = 0;
				for( int i = gridx; i < gridx + gridwidth; i++ )
					maxY = Math.max( maxY, columnYs[i] );
				gridy = maxY - gridy - 1;
				if( gridy < 0 )
					gridy = 0;
			}

			// expand number of rows and columns if necessary
			int newColumnCount = gridx + gridwidth;
			for( int i = columnCount; i < newColumnCount; i++ )
				columnCount++;
			int newRowCount = gridy + gridheight;
			for( int i = rowCount; i < newRowCount; i++ )
				rowCount++;

			// update row and column ends
			for( int j = gridx; j < gridx + gridwidth; j++ )
				columnYs[j] = newRowCount;
			for( int j = gridy; j < gridy + gridheight; j++ ) {
				rowXs[j] = newColumnCount;
			}

			// remember where following components without cell position start
			if( cb.height == 0 && cb.width == 0 ) {
				startX = UNSET;
				startY = UNSET;
			}
			if( cb.height == 0 && startY < 0 )
				startX = gridx + gridwidth;
			else if( cb.width == 0 && startX < 0 )
				startY = gridy + gridheight;
		}

		// complete missing cells and propagate column and row ends
		startX = UNSET;
		startY = UNSET;
		rowXs = new int[512];
		columnYs = new int[512];
		for( FormComponent component : components ) {
			FormLayoutConstraints fbc = component.getConstraints();
			GridBounds cb = readCellConstraints( fbc );
			int gridx = cb.x;
			int gridy = cb.y;
			int gridwidth = cb.width;
			int gridheight = cb.height;

			if( gridx < 0 && gridy < 0 ) {
				if( startY >= 0 ) {
					// continue in row startY
					gridy = startY;
				} else if( startX >= 0 ) {
					// continue in column startX
					gridx = startX;
				} else {
					// start in first row
					gridy = 0;
				}
			}

			// compute x and y
			if( gridx < 0 ) {
				// relative: place behind the ends of the spanned rows
				if( gridheight <= 0 ) {
					gridheight += rowCount - gridy;
					if( gridheight < 1 )
						gridheight = 1;
				}
				int maxX = 0;
				for( int i = gridy; i < gridy + gridheight; i++ )
					maxX = Math.max( maxX, rowXs[i] );
				gridx = maxX - gridx - 1;
				if( gridx < 0 )
					gridx = 0;
			} else if( gridy < 0 ) {
				// relative: place below the ends of the spanned columns
				if( gridwidth <= 0 ) {
					gridwidth += columnCount - gridx;
					if( gridwidth < 1 )
						gridwidth = 1;
				}
				int maxY = 0;
				for( int i = gridx; i < gridx + gridwidth; i++ )
					maxY = Math.max( maxY, columnYs[i] );
				gridy = maxY - gridy - 1;
				if( gridy < 0 )
					gridy = 0;
			}

			// complete missing width and height
			if( gridwidth <= 0 ) {
				gridwidth += columnCount - gridx;
				if( gridwidth < 1 )
					gridwidth = 1;
			}
			if( gridheight <= 0 ) {
				gridheight += rowCount - gridy;
				if( gridheight < 1 )
					gridheight = 1;
			}

			// compute new cell ends
			int newColumnCount = gridx + gridwidth;
			int newRowCount = gridy + gridheight;

			// update row and column ends
			for( int j = gridx; j < gridx + gridwidth; j++ )
				columnYs[j] = newRowCount;
			for( int j = gridy; j < gridy + gridheight; j++ ) {
				rowXs[j] = newColumnCount;
			}

			// remember where following components without cell position start
			if( cb.height == 0 && cb.width == 0 ) {
				startX = UNSET;
				startY = UNSET;
			}
			if( cb.height == 0 && startY < 0 )
				startX = gridx + gridwidth;
			else if( cb.width == 0 && startX < 0 )
				startY = gridy + gridheight;

			// set cell constraints with computed values
			if( gridx != cb.x ) fbc.setPropertyInt( CONSTRAINT_GRIDX, gridx, INDEX_0 );
			if( gridy != cb.y ) fbc.setPropertyInt( CONSTRAINT_GRIDY, gridy, INDEX_0 );
			if( gridwidth != cb.width ) fbc.setPropertyInt( CONSTRAINT_GRIDWIDTH, gridwidth, INDEX_1 );
			if( gridheight != cb.height ) fbc.setPropertyInt( CONSTRAINT_GRIDHEIGHT, gridheight, INDEX_1 );
		}
	}

	static void createGridSpecs( FormContainer container ) {
		FormLayoutManager layout = container.getLayout();

		// determine number of rows and columns
		int columnCount = 0;
		int rowCount = 0;
		FormComponent[] components = container.getComponents();
		for( FormComponent component : components ) {
			GridBounds cb = readCellConstraints( component.getConstraints() );
			columnCount = Math.max( cb.x + cb.width, columnCount );
			rowCount = Math.max( cb.y + cb.height, rowCount );
		}

		// built columns and rows from property values
		int[] columnWidths = (int[]) layout.getProperty( "$columnWidths", new int[0] );
		int[] rowHeights = (int[]) layout.getProperty( "$rowHeights", new int[0] );
		double[] columnWeights = (double[]) layout.getProperty( "$columnWeights", new double[0] );
		double[] rowWeights = (double[]) layout.getProperty( "$rowWeights", new double[0] );
		layout.setProperty( "$columnWidths", null );
		layout.setProperty( "$rowHeights", null );
		layout.setProperty( "$columnWeights", null );
		layout.setProperty( "$rowWeights", null );

		// consider specs property values
		columnCount = Math.max( columnWidths.length, columnCount );
		rowCount = Math.max( rowHeights.length, rowCount );
		columnCount = Math.max( columnWeights.length, columnCount );
		rowCount = Math.max( rowWeights.length, rowCount );

		// create spec arrays
		GridBagSpec[] columnSpecs = new GridBagSpec[columnCount];
		GridBagSpec[] rowSpecs = new GridBagSpec[rowCount];
		// default alignment used for all columns and rows
		int anchor = GridBagSpec.DEFAULT.getDefaultAlignment();

		// create columns specs
		for( int i = 0; i < columnCount; i++ ) {
			int width = i < columnWidths.length ? columnWidths[i] : 0;
			double weight = i < columnWeights.length ? columnWeights[i] : 0;
			columnSpecs[i] = new GridBagSpec( anchor, width, weight );
		}

		// create row specs
		for( int i = 0; i < rowCount; i++ ) {
			int height = i < rowHeights.length ? rowHeights[i] : 0;
			double weight = i < rowWeights.length ? rowWeights[i] : 0;
			rowSpecs[i] = new GridBagSpec( anchor, height, weight );
		}

		layout.setProperty( "$columnSpecs", GridBagSpec.encodeSpecs( columnSpecs ) );
		layout.setProperty( "$rowSpecs", GridBagSpec.encodeSpecs( rowSpecs ) );
	}

	/**
	 * Changes odd columns or rows into gaps if possible.
	 */
	static void compactGaps( FormContainer container ) {
		compactSpecs( container, "$columnSpecs", "$hGap",
			GridBagLayoutConverter.CONSTRAINT_GRIDX, GridBagLayoutConverter.CONSTRAINT_GRIDWIDTH );
		compactSpecs( container, "$rowSpecs", "$vGap",
			GridBagLayoutConverter.CONSTRAINT_GRIDY, GridBagLayoutConverter.CONSTRAINT_GRIDHEIGHT );
	}

	static void compactSpecs( FormContainer container, String specsName, String gapPropertyName,
							  String startPropertyName, String sizePropertyName )
	{
		FormLayoutManager layout = container.getLayout();

		// skip compaction if gap spec is already set
		if( layout.getProperty( gapPropertyName ) != null )
			return;

		// decode specs
		GridBagSpec[] specs = GridBagSpec.decodeSpecs( layout.getPropertyString( specsName ) );
		if( specs.length < 3 || (specs.length % 2) != 1 )
			return; // only an odd number of at least 3 columns/rows

		int gridAlign = GridBagSpec.DEFAULT.getDefaultAlignment();

		// check whether all gap rows/columns have no weight and alignment == default grid alignment
		for( int i = 1; i < specs.length; i += 2 ) {
			if( specs[i].getDefaultAlignment() != gridAlign || specs[i].getResizeWeight() != 0 )
				return;
		}

		// all odd rows/columns must have same minimum gap size
		int specSize = specs[1].getMinimumSize();
		for( int i = 3; i < specs.length; i += 2 ) {
			if( specs[i].getMinimumSize() != specSize )
				return;
		}

		// check component grid cells for compatibility
		FormComponent[] components = container.getComponents();
		for( FormComponent component : components ) {
			FormLayoutConstraints constraint = layout.getConstraints( component );
			int start = constraint.getPropertyInt( startPropertyName, 0 );
			int size = constraint.getPropertyInt( sizePropertyName, 1 );
			if( (start % 2) != 0 || (size % 2) != 1 )
				return; // components must start on even index and span an odd number of entries
		}

		// set gap size
		layout.setPropertyInt( gapPropertyName, specSize );

		// update component grid cells
		for( FormComponent component : container.getComponents() ) {
			FormLayoutConstraints constraint = layout.getConstraints( component );
			int start = constraint.getPropertyInt( startPropertyName, 0 );
			int size = constraint.getPropertyInt( sizePropertyName, 1 );
			constraint.setPropertyInt( startPropertyName, start / 2, 0 );
			constraint.setPropertyInt( sizePropertyName, ((size - 1) / 2) + 1, 1 );
		}

		// update specs
		GridBagSpec[] newSpecs = new GridBagSpec[(((specs.length - 1) / 2) + 1)];
		for( int i = 0, j = 0; i < newSpecs.length; i++, j += 2 )
			newSpecs[i] = specs[j];
		layout.setProperty( specsName, GridBagSpec.encodeSpecs( newSpecs ) );
	}

	private static GridBounds readCellConstraints( FormLayoutConstraints fbc ) {
		int x = fbc.getPropertyInt( CONSTRAINT_GRIDX, 0 );
		int y = fbc.getPropertyInt( CONSTRAINT_GRIDY, 0 );
		int width = fbc.getPropertyInt( CONSTRAINT_GRIDWIDTH, 1 );
		int height = fbc.getPropertyInt( CONSTRAINT_GRIDHEIGHT, 1 );
		return new GridBounds( x, y, width, height );
	}

	private static final ColumnSpec[] STANDARD_COLSPECS = new ColumnSpec[] {
		FormSpecs.MIN_COLSPEC,
		FormSpecs.PREF_COLSPEC,
		FormSpecs.DEFAULT_COLSPEC,
		FormSpecs.GLUE_COLSPEC,
		FormSpecs.RELATED_GAP_COLSPEC,
		FormSpecs.UNRELATED_GAP_COLSPEC,
		FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
		FormSpecs.BUTTON_COLSPEC,
		FormSpecs.GROWING_BUTTON_COLSPEC,
	};
	private static final RowSpec[] STANDARD_ROWSPECS = new RowSpec[] {
		FormSpecs.MIN_ROWSPEC,
		FormSpecs.PREF_ROWSPEC,
		FormSpecs.DEFAULT_ROWSPEC,
		FormSpecs.GLUE_ROWSPEC,
		FormSpecs.RELATED_GAP_ROWSPEC,
		FormSpecs.UNRELATED_GAP_ROWSPEC,
		FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
		FormSpecs.NARROW_LINE_GAP_ROWSPEC,
		FormSpecs.LINE_GAP_ROWSPEC,
		FormSpecs.PARAGRAPH_GAP_ROWSPEC,
	};

	static ColumnSpec findStandardColumnSpec( ColumnSpec spec ) {
		for( ColumnSpec colSpec : STANDARD_COLSPECS ) {
			if( sameSpec( spec, colSpec ) )
				return colSpec;
		}
		return spec;
	}

	static RowSpec findStandardRowSpec( RowSpec spec ) {
		for( RowSpec rowSpec : STANDARD_ROWSPECS ) {
			if( sameSpec( spec, rowSpec ) )
				return rowSpec;
		}
		return spec;
	}

	private static boolean sameSpec( FormSpec spec1, FormSpec spec2 ) {
		return spec1.getDefaultAlignment() == spec2.getDefaultAlignment() &&
			spec1.getSize().equals( spec2.getSize() ) &&
			spec1.getResizeWeight() == spec2.getResizeWeight();
	}

	/**
	 * Formats groups (arrays of one-based column/row indices) into a comma separated list
	 * that holds for each of the given number of columns/rows its group number (starting at 1),
	 * or 0 if it is in no group (e.g. "1, 1, 2, 0, 2" for [[1,2],[3,5]] and count 5).
	 */
	static String formatGroups( int[][] grid, int count ) {
		if( grid == null || grid.length == 0 )
			return null;

		int[] indexGroup = new int[count];
		for( int i = 0; i < grid.length; i++ ) {
			int groupIndex = i + 1; // group numbers start at 1
			for( int j = 0; j < grid[i].length; j++ ) {
				indexGroup[grid[i][j] - 1] = groupIndex; // fill entry with group number
			}
		}
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < indexGroup.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( indexGroup[i] );
		}
		return buf.toString();
	}

	/**
	 * Removes the generated package prefix from component names.
	 */
	static void renameComponents( FormModel formModel, FormProject context ) {
		String prefix = CodeGenOptions.getGeneratedPackage( context );
		if( prefix == null || prefix.length() == 0 )
			return;

		boolean lowerCaseNames = Character.isLowerCase( prefix.charAt( prefix.length() - 1 ) );
		HashMap renamedNames = new HashMap();
		ComponentRenamer cr = new ComponentRenamer( prefix, lowerCaseNames, formModel, renamedNames );
		formModel.accept( cr );

		// apply renamed names to the group layouts of the component tree
		formModel.getRoot().accept( new GroupLayoutVisitor( renamedNames ) );
	}
}
