/*
 * Converts a MigLayout form container into a GridModel of column and row specs plus cell
 * placements, and writes a GridModel back as a new FormLayoutManager with layout, column, row and
 * per-component constraints. Reading parses the constraint strings and places components from
 * LayoutGridBuilder bounds. It then pads missing axis specs by repeating the last one, appends a
 * row for each unmanaged component, and wraps the grid in extra rows and columns for docked ones.
 * Writing builds DimConstraints per axis and folds gap-kind slots into the gapBefore/gapAfter of
 * their neighbours, shifting the GridModel's cells in place. Each component's CC is then built
 * from those adjusted cells.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LC;
import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.layout.UnitValue;
import net.miginfocom.swing.MigLayout;
import net.miginfocom.swing.SwingContainerWrapper;

/**
 * Converts between form models (FormContainer with mig-specific CC/LC)
 * and GridModel (the designer's grid abstraction).
 *
 * Alignment codes: -1 none, 0 center, 1 top, 2 left, 3 bottom, 4 right, 5 fill, 6 baseline.
 * Column/row kinds: 1 gap in pixels, 2 related gap, 3 unrelated gap, 4 paragraph gap, 5 button.
 */
public class FormMigConverter {

	// ===== Form model → GridModel =====

	public static GridModel fromFormContainer( FormContainer formContainer,
		DesignContext componentLookup )
	{
		// Only components found in the component index are placed from their real bounds. The rest
		// are unmanaged or docked and are placed after the grid is sized.
		FormLayoutManager layout = formContainer.getLayout();
		// Wraps the live Swing container looked up for this form container. The lookup must return
		// a ContainerNode whose component is a java.awt.Container. Every unit value below is
		// converted to pixels against this wrapper.
		SwingContainerWrapper cw = new SwingContainerWrapper(
			(Container) ((ContainerNode) componentLookup.getComponentNode( formContainer )).getComponent() );

		// parse LC
		LC lc = ConstraintParser.parseLayoutConstraint(
			ConstraintParser.prepare( layout.getPropertyString( "$layoutConstraints" ) ) );

		// parse column/rows constraints (AC)
		ArrayList<GridAxisCell> colList = new ArrayList<>(
			Arrays.asList( parseAxisSpecs( layout.getPropertyString( "$columnConstraints", "" ), true, cw ) ) );
		// Both axis lists are copied into ArrayLists because later steps append and insert specs,
		// which the fixed-size list from Arrays.asList would reject.
		ArrayList<GridAxisCell> rowList = new ArrayList<>(
			Arrays.asList( parseAxisSpecs( layout.getPropertyString( "$rowConstraints", "" ), false, cw ) ) );

		// parse grid gaps
		int gridGapX = ConstraintUtils.getPreferredPixels(
			(lc.getGridGapX() != null ? lc.getGridGapX() : PlatformDefaults.getGridGapX()), cw );
		// A gap left unset in LC falls back to the platform default, and only its preferred size
		// in pixels is kept.
		int gridGapY = ConstraintUtils.getPreferredPixels(
			(lc.getGridGapY() != null ? lc.getGridGapY() : PlatformDefaults.getGridGapY()), cw );

		// partition components: grid-placed vs docked vs unmanaged
		FormComponent[] components = formContainer.getComponents();
		// grid_list and grid_cells are parallel: entry i of one belongs with entry i of the other,
		// so they are always added to together.
		ArrayList<FormComponent> grid_list = new ArrayList<>( components.length );
		ArrayList<CellLayoutData> grid_cells = new ArrayList<>( components.length );
		ArrayList<FormComponent> dock_list = new ArrayList<>();
		ArrayList<FormComponent> unmanaged_list = new ArrayList<>();

		// These hold the highest column + span and row + span of the placed cells, which is how
		// many specs each axis needs.
		int maxWidth = 0;
		int maxHeight = 0;

		// Gives each component's actual grid bounds in the laid-out container; a null result marks
		// a component that has no grid position.
		LayoutGridBuilder componentIndex = new LayoutGridBuilder( formContainer );

		// handle all grid components
		for( FormComponent component : components ) {
			// collect unmanaged components
			GridBounds componentBounds = componentIndex.getComponentBounds( component );
			if( componentBounds == null ) {
				unmanaged_list.add( component );
				continue;
			}

			// Bounds beyond ±30000 in x are taken as a docked component, not a grid cell.
			boolean docked = componentBounds.x < -30000 || componentBounds.x > 30000;
			if( docked ) {
				dock_list.add( component );
				continue;
			}

			// handle grid components
			CellLayoutData cell = fromConstraints( component.getConstraints(), componentIndex, cw );

			grid_list.add( component );
			grid_cells.add( cell );

			// Example: a cell at column 2 spanning 3 needs 5 columns. If only 3 specs were parsed,
			// the loop below appends two copies of the last spec.
			maxWidth = Math.max( cell.column + cell.columnSpan, maxWidth );
			maxHeight = Math.max( cell.row + cell.rowSpan, maxHeight );
		}

		// add missing column specs for grid components
		for( int i = colList.size(); i < maxWidth; i++ )
			colList.add( colList.get( i - 1 ) );

		// add missing row specs for grid components
		for( int i = rowList.size(); i < maxHeight; i++ )
			rowList.add( rowList.get( i - 1 ) );

		// add unmanaged component
		for( FormComponent component : unmanaged_list ) {
			// Each unmanaged component gets a fresh row below the grid at column 0. rowList.size()
			// is read before the add, so it is the new row's index.
			grid_list.add( component );
			grid_cells.add( new CellLayoutData( 0, rowList.size(), 1, 1 ) );
			rowList.add( new GridAxisCell() );
		}

		// handle docked components
		if( !dock_list.isEmpty() ) {
			// Counts docked components per side, since each one takes a whole row or column of its
			// own.
			int dockTop = 0;
			int dockBottom = 0;
			int dockLeft = 0;
			int dockRight = 0;

			// determine number of columns/rows for docked components
			// dock sides: 0 top, 1 left, 2 bottom, 3 right
			for( FormComponent component : dock_list ) {
				CC cc = FormLayoutConstraintUtils.getComponentConstraints( component.getConstraints() );
				switch( cc.getDockSide() ) {
					case 0:
						dockTop++;
						break;
					case 2:
						dockBottom++;
						break;
					case 1:
						dockLeft++;
						break;
					case 3:
						dockRight++;
						break;
				}
			}

			// move grid components to right and bottom
			if( dockTop > 0 || dockLeft > 0 ) {
				// Makes room for the rows and columns inserted at index 0. Unmanaged cells are
				// already in grid_cells, so they shift too.
				for( CellLayoutData cell : grid_cells ) {
					cell.column += dockLeft;
					cell.row += dockTop;
				}
			}

			// add docked column/row specs to the grid layout
			for( int i = 0; i < dockTop; i++ )
				rowList.add( i, new GridAxisCell() );
			// Top and left specs are inserted at the front; bottom and right specs are appended at
			// the end.
			for( int i = 0; i < dockBottom; i++ )
				rowList.add( new GridAxisCell() );
			for( int i = 0; i < dockLeft; i++ )
				colList.add( i, new GridAxisCell() );
			for( int i = 0; i < dockRight; i++ )
				colList.add( new GridAxisCell() );

			// translate docked constraints to component constraints
			int rowIdx = 0;
			// colStart, rowIdx, colSpan and rowSpan describe the rectangle still free. Each docked
			// component, in list order, takes one strip off one side of it. Example: a 3×3 grid
			// with one top and one left component becomes 4×4. Top gets (0,0,4,1), and left then
			// gets (0,1,1,3), leaving columns 1–3 and rows 1–3 for the shifted grid.
			int colStart = 0;
			int colSpan = colList.size();
			int rowSpan = rowList.size();

			for( FormComponent component : dock_list ) {
				CC cc = FormLayoutConstraintUtils.getComponentConstraints( component.getConstraints() );
				CellLayoutData cell;

				switch( cc.getDockSide() ) {
					case 0:
						// A top component takes the full current width at rowIdx, and the free
						// area then starts one row lower.
						cell = new CellLayoutData( colStart, rowIdx++, colSpan, 1 );
						rowSpan--;

						break;
					case 2:
						// A bottom component takes the last row of the free area; only its height
						// shrinks.
						cell = new CellLayoutData( colStart, rowIdx + (rowSpan - 1), colSpan, 1 );
						rowSpan--;
						break;
					case 1:
						// A left component takes the first free column, and colStart moves right
						// past it.
						cell = new CellLayoutData( colStart++, rowIdx, 1, rowSpan );
						colSpan--;
						break;
					case 3:
						// A right component takes the last column of the free area.
						cell = new CellLayoutData( colStart + (colSpan - 1), rowIdx, 1, rowSpan );
						colSpan--;
						break;
					default:
						// Components with any other dock side are left out of the model entirely.
						continue;
				}

				grid_list.add( component );
				grid_cells.add( cell );
			}
		}

		// The component and cell arrays stay index-aligned in the order grid, unmanaged, docked.
		return new GridModel(
			colList.toArray( new GridAxisCell[colList.size()] ),
			rowList.toArray( new GridAxisCell[rowList.size()] ),
			gridGapX, gridGapY,
			grid_list.toArray( new FormComponent[grid_list.size()] ),
			grid_cells.toArray( new CellLayoutData[grid_cells.size()] ) );
	}

	// ===== GridModel → Form model =====

	public static void applyGridModel( GridModel grid, FormContainer formContainer )
	{
		// check if columns/rows have gaps
		//   if there are no gaps, then use grid gaps in $layoutConstraints
		//   if there are gaps, then remove grid gap in $layoutConstraints
		//     and convert gap columns/rows to gaps of neighbor columns/rows
		boolean hasGaps = hasGapUnits( grid.columns ) || hasGapUnits( grid.rows );

		// Layout constraints are built from scratch, so settings in the container's previous
		// $layoutConstraints are not carried over.
		LC lc = new LC();
		lc.insets( "0" );
		lc.hideMode( 3 );

		// set layout constraints
		if( !hasGaps && (grid.columns.length > 1 || grid.rows.length > 1) ) {
			// Grid gaps are written only when no axis has gap slots and there is more than one
			// column or row. When gap slots exist, stripGapSlots clears the grid gap instead.
			lc.setGridGapX( UnitValueConverter.toBoundSize( grid.hGap, true ) );
			lc.setGridGapY( UnitValueConverter.toBoundSize( grid.vGap, false ) );
		}

		// generate $columnConstraints and $rowConstraints
		DimConstraint[] colCC = toDimConstraints( grid.columns, true );
		DimConstraint[] rowCC = toDimConstraints( grid.rows, false );

		// if there are gaps, strip columns/rows with gap units and replace
		// them by gapBefore and gapAfter to neighbor columns/rows
		if( hasGaps ) {
			// This modifies the cell states in grid.cellStates, shifting indices past removed gap slots.
			// It must run before the loop below, which builds constraints from those indices.
			colCC = stripGapSlots( lc, colCC, grid.columns, grid.cellStates, true );
			rowCC = stripGapSlots( lc, rowCC, grid.rows, grid.cellStates, false );
		}

		// generate FormLayoutManager & component constraints
		FormLayoutManager layoutManager = new FormLayoutManager( MigLayout.class );
		// All three axis and layout constraints are stored as strings, the same properties
		// fromFormContainer reads.
		layoutManager.setProperty( "$layoutConstraints", IDEUtil.getConstraintString( lc, false ) );
		layoutManager.setProperty( "$columnConstraints", ConstraintUtils.toConstraintString( colCC, true ) );
		layoutManager.setProperty( "$rowConstraints", ConstraintUtils.toConstraintString( rowCC, false ) );

		// Passing colCC/rowCC lets buildConstraints skip growX/growY for cells that start in a
		// fill column or row. cellStates already carry the indices shifted by stripGapSlots.
		for( int i = 0; i < grid.components.length; i++ )
			layoutManager.setConstraints( grid.components[i],
				buildConstraints( grid.cellStates[i], colCC, rowCC ) );

		// set layout manager in form model
		formContainer.setLayout( layoutManager );
	}

	/**
	 * Only gap kinds 1 to 4 count as gap slots; the button kind 5 remains a real column or row.
	 */
	private static boolean hasGapUnits( GridAxisCell[] specs ) {
		for( GridAxisCell spec : specs ) {
			switch( spec.gapKind ) {
				case 1:
				case 2:
				case 3:
				case 4:
					return true;
			}
		}
		return false;
	}

	/**
	 * Removes gap slots from the DimConstraint list and mutates cells through shiftSpans. It
	 * returns a shorter array whose indices match the shifted cells.
	 */
	private static DimConstraint[] stripGapSlots( LC lc, DimConstraint[] colCC,
		GridAxisCell[] columns, CellLayoutData[] cells, boolean horizontal )
	{
		// colCC and columns must be index-aligned, because the loop reads columns[i] while editing
		// dimCCList. The check only runs with assertions enabled.
		assert colCC.length == columns.length;

		// remove gaps in [layout]
		if( horizontal )
			lc.setGridGapX( null );
		else
			lc.setGridGapY( null );

		// gap sizes used for neighbor columns/rows
		BoundSize defaultGap = UnitValueConverter.toBoundSize( 0, horizontal );
		// A zero gap goes between two adjacent real slots, so no implicit gap appears where the
		// grid had none.
		BoundSize relatedGap = ConstraintParser.parseBoundSize( "rel", true, horizontal );
		BoundSize unrelatedGap = ConstraintParser.parseBoundSize( "unrel", true, horizontal );
		BoundSize paragraphGap = ConstraintParser.parseBoundSize( "para", true, horizontal );

		// create ArrayList with columns/rows CC so that we can remove gap columns/rows
		ArrayList<DimConstraint> dimCCList = new ArrayList<>( colCC.length );
		for( int i = 0; i < colCC.length; i++ )
			dimCCList.add( colCC[i] );

		// replace gap columns/rows by gapBefore and gapAfter to neighbor columns/rows
		// iterate in reverse order to avoid problem with shifting columns
		for( int i = dimCCList.size() - 1; i >= 0; i-- ) {
			// isGap is set only for kinds 1 to 4; any other kind takes the else branch.
			BoundSize gap = null;
			boolean isGap = false;
			switch( columns[i].gapKind ) {
				case 1:
					// A pixel gap slot uses its own preferredSize as the gap size.
					gap = UnitValueConverter.toBoundSize( columns[i].preferredSize, horizontal );
					isGap = true;
					break;
				case 2:
					gap = relatedGap;
					isGap = true;
					break;
				case 3:
					gap = unrelatedGap;
					isGap = true;
					break;
				case 4:
					gap = paragraphGap;
					isGap = true;
					break;
			}
			if( isGap ) {
				// remove gap column/row

				if( i == 0 ) {
					// A leading gap slot has no predecessor, so only the next slot receives it, as
					// gapBefore.
					dimCCList.get( i + 1 ).setGapBefore( gap );
				} else if( i == dimCCList.size() - 1 ) {
					dimCCList.get( i - 1 ).setGapAfter( gap );
				} else {
					// Between two neighbours both sides receive the gap, except that a related gap
					// is written as null. Example: [A, rel gap, B] leaves A.gapAfter and
					// B.gapBefore null, then drops the slot, giving [A, B].
					if( gap == relatedGap )
						gap = null;
					dimCCList.get( i - 1 ).setGapAfter( gap );
					dimCCList.get( i + 1 ).setGapBefore( gap );
				}
				// Reverse iteration means indices below i stay valid after the removal. shiftSpans
				// then moves cells so they index into the shortened list.
				dimCCList.remove( i );
				shiftSpans( cells, i, horizontal );
			} else {
				// add gap of 0 between non-gap columns/rows

				if( i > 0 ) {
					// If slot i - 1 turns out to be a gap slot, processing it next overwrites this
					// gapBefore with the real gap. The gapAfter set here is then discarded along
					// with the removed slot.
					dimCCList.get( i ).setGapBefore( defaultGap );
					dimCCList.get( i - 1 ).setGapAfter( defaultGap );
				}
			}
		}

		return dimCCList.toArray( new DimConstraint[dimCCList.size()] );
	}

	/**
	 * Cells starting after the removed index move back by one, and cells whose span covers it lose
	 * one span. Example with the gap at 1: column 3 span 1 becomes column 2; column 0 span 3
	 * becomes span 2.
	 */
	private static void shiftSpans( CellLayoutData[] cells, int gapIndex, boolean horizontal ) {
		for( int i = 0; i < cells.length; i++ ) {
			CellLayoutData cell = cells[i];

			if( horizontal ) {
				if( cell.column > gapIndex )
					cell.column--;
				else if( gapIndex < (cell.column + cell.columnSpan) )
					cell.columnSpan--;
			} else {
				if( cell.row > gapIndex )
					cell.row--;
				else if( gapIndex < (cell.row + cell.rowSpan) )
					cell.rowSpan--;
			}
		}
	}

	/**
	 * Parses column/rows constraints (DimConstraint[]) and converts it
	 * into grid model specs.
	 */
	public static GridAxisCell[] parseAxisSpecs( String allSpecs, boolean horizontal, ContainerWrapper cw ) {
		// One sizeGroups list is shared across all specs of this axis, so equal group names get
		// the same groupIndex.
		ArrayList<String> sizeGroups = new ArrayList<>();
		DimConstraint[] dimCCs = ConstraintUtils.parseConstraints( allSpecs, horizontal );
		GridAxisCell[] columns = new GridAxisCell[dimCCs.length];
		for( int i = 0; i < dimCCs.length; i++ )
			columns[i] = fromDimConstraint( dimCCs[i], horizontal, cw, sizeGroups );
		return columns;
	}

	public static DimConstraint[] toDimConstraints( GridAxisCell[] specs, boolean horizontal ) {
		DimConstraint[] ccs = new DimConstraint[specs.length];
		for( int i = 0; i < specs.length; i++ )
			ccs[i] = toDimConstraint( specs[i], horizontal );
		return ccs;
	}

	private static GridAxisCell fromDimConstraint( DimConstraint dimCC, boolean horizontal,
		ContainerWrapper cw, ArrayList<String> sizeGroups )
	{
		// Maps one DimConstraint onto a spec: the alignment code, sizes in pixels plus the
		// original unit, grow as a weight, and the size group as a 1-based index.
		GridAxisCell spec = new GridAxisCell();

		// align
		if( dimCC.isFill() ) {
			// Fill sets code 5 whatever alignment is also present.
			spec.defaultAlignment = 5;
		} else {
			// Leading and label collapse to left (or top), and trailing to right (or bottom). A
			// value matching none of them leaves defaultAlignment unchanged.
			UnitValue al = dimCC.getAlignOrDefault( horizontal );
			if( horizontal ) {
				if( al == IDEUtil.LEFT || al == IDEUtil.LEADING || al == IDEUtil.LABEL )
					spec.defaultAlignment = 2;
				else if( al == IDEUtil.CENTER )
					spec.defaultAlignment = 0;
				else if( al == IDEUtil.RIGHT || al == IDEUtil.TRAILING )
					spec.defaultAlignment = 4;
			} else {
				if( al == IDEUtil.TOP || al == IDEUtil.LEADING )
					spec.defaultAlignment = 1;
				else if( al == IDEUtil.CENTER )
					spec.defaultAlignment = 0;
				else if( al == IDEUtil.BOTTOM || al == IDEUtil.TRAILING )
					spec.defaultAlignment = 3;
				else if( al == IDEUtil.BASELINE_IDENTITY )
					spec.defaultAlignment = 6;
			}
		}

		// -1: default size, -2: "min" size
		spec.preferredSize = -1;

		// Without a size only preferredSize = -1 is set, and the min and max fields keep their
		// defaults.
		BoundSize size = dimCC.getSize();
		if( size != null ) {
			UnitValue min = size.getMin();
			UnitValue pref = size.getPreferred();
			UnitValue max = size.getMax();

			// min size
			if( min != null ) {
				// Pixels are resolved with a reference value of 0 against the container wrapper.
				// The unit spec is kept so toUnitValue can write the original unit back, and it is
				// null for units unitSpecOf does not map.
				spec.minimumSize = min.getPixels( 0, cw, null );
				spec.minimumUnit = unitSpecOf( min );
			}

			// pref size (unit 13 is the "min" keyword)
			if( pref != null ) {
				// The "min" keyword is stored as -2 with no unit spec.
				spec.preferredSize = pref.getUnit() == 13 ? -2 : pref.getPixels( 0, cw, null );
				if( spec.preferredSize != -2 )
					spec.preferredUnit = unitSpecOf( pref );
			}

			// max size
			if( max != null ) {
				spec.maximumSize = max.getPixels( 0, cw, null );
				spec.maximumUnit = unitSpecOf( max );
			}
		}

		// resize
		Float resize = dimCC.getGrow();
		// Grow is divided by 100 for the weight, e.g. grow 50 gives 0.5; toDimConstraint
		// multiplies it back.
		spec.resizeWeight = resize != null ? resize.doubleValue() / 100 : 0;

		// size group
		String group = dimCC.getSizeGroup();
		if( group != null ) {
			int index = sizeGroups.indexOf( group );
			if( index < 0 ) {
				index = sizeGroups.size();
				sizeGroups.add( group );
			}
			// groupIndex is 1-based, leaving 0 for no group. Example: names "a", "b", "a" give 1,
			// 2, 1.
			spec.groupIndex = index + 1;
		}

		return spec;
	}

	private static DimConstraint toDimConstraint( GridAxisCell spec, boolean horizontal )
	{
		// Inverse of fromDimConstraint. Group names come back as their index numbers, and a
		// preferred, minimum or maximum size of 0 or less is treated as unset.
		DimConstraint cc = new DimConstraint();

		// align
		UnitValue al = null;
		boolean fill = false;
		if( horizontal ) {
			// Any code other than 2, 0 or 4 (including -1 and 5) becomes fill on the horizontal
			// axis.
			switch( spec.defaultAlignment ) {
				case 2:
					al = IDEUtil.LEFT;
					break;
				case 0:
					al = IDEUtil.CENTER;
					break;
				case 4:
					al = IDEUtil.RIGHT;
					break;
				default:
					fill = true;
					break;
			}
		} else {
			// Any vertical code other than 1, 0, 3 or 6 becomes fill.
			switch( spec.defaultAlignment ) {
				case 1:
					al = IDEUtil.TOP;
					break;
				case 0:
					al = IDEUtil.CENTER;
					break;
				case 3:
					al = IDEUtil.BOTTOM;
					break;
				case 6:
					al = IDEUtil.BASELINE_IDENTITY;
					break;
				default:
					fill = true;
					break;
			}
		}
		cc.setAlign( al );
		cc.setFill( fill );

		// size
		if( spec.gapKind == 5 ) {
			// Button slots take the "button" bound size and ignore their min, preferred and max
			// fields.
			cc.setSize( ConstraintParser.parseBoundSize( "button", false, horizontal ) );
		} else {
			UnitValue minVal = null;
			UnitValue prefVal = null;
			UnitValue maxVal = null;

			// get pref value from specs
			if( spec.preferredSize == -1 )
				prefVal = null;
			else if( spec.preferredSize == -2 )
				prefVal = ConstraintParser.parseUnitValue( "min", horizontal );
			else if( spec.preferredSize > 0 )
				prefVal = toUnitValue( spec.preferredSize, spec.preferredUnit, horizontal );

			// get min value from specs
			if( spec.minimumSize > 0 )
				minVal = toUnitValue( spec.minimumSize, spec.minimumUnit, horizontal );

			// get max value from specs
			if( spec.maximumSize > 0 )
				maxVal = toUnitValue( spec.maximumSize, spec.maximumUnit, horizontal );

			// A size is set only when at least one bound exists, so an all-default spec writes no
			// size.
			if( minVal != null || prefVal != null || maxVal != null )
				cc.setSize( ConstraintUtils.createBoundSize( minVal, prefVal, maxVal ) );
		}

		// resize
		if( spec.resizeWeight != 0 )
			cc.setGrow( Float.valueOf( (float) (spec.resizeWeight * 100) ) );

		// size group
		if( spec.groupIndex > 0 )
			cc.setSizeGroup( Integer.toString( spec.groupIndex ) );

		return cc;
	}

	/**
	 * Maps unit codes to LengthUnit; codes 1 and 2 both become LPIXEL. Unmapped codes return null,
	 * and the slot then falls back to plain pixels on output.
	 */
	private static UnitValue2 unitSpecOf( UnitValue uv ) {
		float value = uv.getValue();
		LengthUnit unitType;
		switch( uv.getUnit() ) {
			case 1:
			case 2:
				unitType = LengthUnit.LPIXEL;
				break;
			case 3:
				unitType = LengthUnit.MM;
				break;
			case 4:
				unitType = LengthUnit.CM;
				break;
			case 5:
				unitType = LengthUnit.INCH;
				break;
			case 7:
				unitType = LengthUnit.POINT;
				break;
			default:
				return null; // not supported
		}
		return new UnitValue2( value, unitType );
	}

	/**
	 * Rebuilds the value in its original unit when one was recorded. Without a unit spec, or for
	 * units not handled here, it uses lpixelValue through UnitValueConverter.
	 */
	private static UnitValue toUnitValue( int lpixelValue, UnitValue2 unitSpec, boolean horizontal ) {

		if( unitSpec == null )
			return UnitValueConverter.toUnitValue( lpixelValue, horizontal );

		String unitStr;
		double value = unitSpec.value;
		switch( unitSpec.unit ) {
			case PIXEL:
				unitStr = "px";
				break;
			case LPIXEL:
				unitStr = "";
				break;
			case POINT:
				unitStr = "pt";
				break;
			case MM:
				unitStr = "mm";
				break;
			case CM:
				unitStr = "cm";
				break;
			case INCH:
				unitStr = "in";
				break;
			case DLU:
				unitStr = "";
				// DLU writes the pixel value with no unit suffix, not the stored unit value.
				value = lpixelValue;
				break;
			default:
				return UnitValueConverter.toUnitValue( lpixelValue, horizontal );
		}

		// The value followed by its unit suffix is parsed back by ConstraintParser; LPIXEL and DLU
		// get no suffix.
		String str = StringUtils.removeTrailing( Double.toString( value ), ".0" ) + unitStr;
		return ConstraintParser.parseUnitValue( str, horizontal );
	}

	// ===== CellLayoutData ↔ FormLayoutConstraints =====

	public static CellLayoutData fromFormConstraints( FormLayoutConstraints formCC ) {
		// With no component index the cell comes from the CC's own cell and span values, and gaps
		// are resolved against a null container.
		return fromConstraints( formCC, null, null );
	}

	private static CellLayoutData fromConstraints( FormLayoutConstraints formCC,
		LayoutGridBuilder componentIndex, ContainerWrapper cw )
	{
		CC cc = FormLayoutConstraintUtils.getComponentConstraints( formCC );
		DimConstraint horCC = cc.getHorizontal();
		DimConstraint verCC = cc.getVertical();

		CellLayoutData cell = new CellLayoutData();

		// get cell bounds from component index if available, otherwise from cc
		GridBounds cb = (componentIndex != null) ? componentIndex.getComponentBounds( formCC.getComponent() ) : null;
		// Index bounds take priority over the CC cell values. CC cell coordinates below 0 are
		// clamped to 0.
		if( cb != null ) {
			cell.column = cb.x;
			cell.row = cb.y;
			cell.columnSpan = cb.width;
			cell.rowSpan = cb.height;
		} else {
			cell.column = Math.max( cc.getCellX(), 0 );
			cell.row = Math.max( cc.getCellY(), 0 );
			cell.columnSpan = cc.getSpanX();
			cell.rowSpan = cc.getSpanY();
		}

		// The spans flag lets a grown spanning cell read back as -1 instead of fill.
		cell.hAlign = alignmentToCode( horCC.getAlign(), horCC.getGrow(),
			cell.columnSpan > 1, true );
		cell.vAlign = alignmentToCode( verCC.getAlign(), verCC.getGrow(),
			cell.rowSpan > 1, false );

		int top = ConstraintUtils.getPreferredPixels( verCC.getGapBefore(), cw );
		int bot = ConstraintUtils.getPreferredPixels( verCC.getGapAfter(), cw );
		int lft = ConstraintUtils.getPreferredPixels( horCC.getGapBefore(), cw );
		int rgt = ConstraintUtils.getPreferredPixels( horCC.getGapAfter(), cw );
		// padding stays null when all four sides are 0, and buildConstraints skips null padding.
		if( top != 0 || bot != 0 || lft != 0 || rgt != 0 )
			cell.padding = new Insets( top, lft, bot, rgt );

		return cell;
	}

	public static FormLayoutConstraints toFormConstraints( CellLayoutData cell ) {
		return buildConstraints( cell, null, null );
	}

	private static FormLayoutConstraints buildConstraints( CellLayoutData cell,
		DimConstraint[] colCC, DimConstraint[] rowCC )
	{
		// horCC and verCC are the CC's own dimension constraints, so later changes to them land in
		// cc.
		CC cc = new CC();
		DimConstraint horCC = cc.getHorizontal();
		DimConstraint verCC = cc.getVertical();

		cc.cell( cell.column, cell.row, cell.columnSpan, cell.rowSpan );

		FormLayoutConstraintUtils.setAlignOrGrow( cc, true, alignmentToObject( cell.hAlign, true ) );
		FormLayoutConstraintUtils.setAlignOrGrow( cc, false, alignmentToObject( cell.vAlign, false ) );

		// grow spanning cells if neither alignment nor fill
		if( horCC.getAlign() == null && cell.columnSpan > 1 &&
			(colCC == null || !colCC[cell.column].isFill()) )
			cc.growX();
		// A spanning cell with no alignment gets growX/growY, matching alignmentToCode's -1 for
		// grown spanning cells. The exception is when the column or row at its start is fill; with
		// null colCC/rowCC, as from toFormConstraints, that check is skipped.
		if( verCC.getAlign() == null && cell.rowSpan > 1 &&
			(rowCC == null || !rowCC[cell.row].isFill()) )
			cc.growY();

		// gaps
		if( cell.padding != null ) {
			// Only non-zero sides are written, so a zero side keeps the CC default gap.
			if( cell.padding.top != 0 )
				verCC.setGapBefore( UnitValueConverter.toBoundSize( cell.padding.top, false ) );
			if( cell.padding.left != 0 )
				horCC.setGapBefore( UnitValueConverter.toBoundSize( cell.padding.left, true ) );
			if( cell.padding.bottom != 0 )
				verCC.setGapAfter( UnitValueConverter.toBoundSize( cell.padding.bottom, false ) );
			if( cell.padding.right != 0 )
				horCC.setGapAfter( UnitValueConverter.toBoundSize( cell.padding.right, true ) );
		}

		// The CC is stored in a form constraints object typed for the CC class.
		FormLayoutConstraints formCC = new FormLayoutConstraints( CC.class );
		FormLayoutConstraintUtils.setComponentConstraints( formCC, cc );
		return formCC;
	}

	/**
	 * Code 6 (baseline) has no horizontal meaning and becomes center on that axis; unknown codes
	 * give no alignment.
	 */
	private static Object alignmentToObject( int code, boolean horizontal ) {
		switch( code ) {
			case -1:
				return null;
			case 0:
				return IDEUtil.CENTER;
			case 1:
				return IDEUtil.TOP;
			case 2:
				return IDEUtil.LEFT;
			case 3:
				return IDEUtil.BOTTOM;
			case 4:
				return IDEUtil.RIGHT;
			case 5:
				return FormLayoutConstraintUtils.FILL_MARKER;
			case 6:
				return horizontal ? IDEUtil.CENTER : IDEUtil.BASELINE_IDENTITY;
			default:
				return null;
		}
	}

	/**
	 * A non-zero grow takes priority: 5 for a single cell, -1 for a spanning one. Leading and
	 * trailing resolve per axis, label resolves to left, and anything unmatched gives -1.
	 */
	private static int alignmentToCode( UnitValue al, Float grow, boolean spans, boolean horizontal ) {
		if( grow != null && grow.floatValue() != 0 )
			return spans ? -1 : 5;

		if( al == IDEUtil.CENTER )
			return 0;
		else if( al == IDEUtil.TOP )
			return 1;
		else if( al == IDEUtil.LEFT )
			return 2;
		else if( al == IDEUtil.BOTTOM )
			return 3;
		else if( al == IDEUtil.RIGHT )
			return 4;
		else if( al == IDEUtil.BASELINE_IDENTITY )
			return horizontal ? 0 : 6;
		else if( al == IDEUtil.LEADING )
			return horizontal ? 2 : 1;
		else if( al == IDEUtil.TRAILING )
			return horizontal ? 4 : 3;
		else if( al == IDEUtil.LABEL )
			return 2;

		return -1;
	}
}
