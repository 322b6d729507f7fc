/*
 * Connects a visual form designer to the JGoodies FormLayout. Column and row specs are stored on a
 * FormLayoutManager as encoded strings, with optional group-id lists. They are parsed into two
 * in-memory lists of ComponentItem entries, edited through 1-based grid methods, and written back
 * after each spec edit. The settings, spec registry and spec parser come from project settings
 * loaded in setSupport and reloaded in valueChanged2; a registry change reparses strings that
 * contain "id." and rebuilds the live layout. Drag-resizing turns pixel distances into
 * ConstantSize or BoundedSize values, and static helpers convert between FormLayout data and a
 * GridModel with 0-based cells and optional gap lines.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.BoundedSize;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Size;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * FormLayout layout designer.
 */
public class FormLayoutDesigner extends AbstractLayoutDesigner implements ValueListener, ChangeListener {

	/**
	 * Property names under which a component's CellConstraints location and span are kept.
	 */
	static final String gridXKey = "gridX";
	static final String gridYKey = "gridY";
	static final String gridWidthKey = "gridWidth";
	static final String gridHeightKey = "gridHeight";
	/**
	 * Value assumed when any of the four grid properties is missing, for positions as well as
	 * spans, since grid indices start at 1.
	 */
	static final int defaultSpan = 1;

	/**
	 * Layout-manager property names for the encoded column and row spec strings and their
	 * comma-separated group-id lists.
	 */
	static final String columnSpecsKey = "$columnSpecs";	//NON-NLS
	static final String rowSpecsKey = "$rowSpecs";			//NON-NLS
	static final String columnGroupIdsKey = "$columnGroupIds";	//NON-NLS
	static final String rowGroupIdsKey = "$rowGroupIds";	//NON-NLS

	/**
	 * Static descriptors pairing the position key with the span key for each axis, shared by all
	 * instances and returned by getColumnProperty and getRowProperty.
	 */
	private static final ColumnPropertyKind columnGridInfo =
		new ColumnPropertyInfo( gridXKey, gridWidthKey, defaultSpan );
	private static final ColumnPropertyKind rowGridInfo =
		new ColumnPropertyInfo( gridYKey, gridHeightKey, defaultSpan );


	private PropertyDescriptor[] specPropertyDescriptors;
	/**
	 * Built on the first call of getConstraintPropertyDescriptors and returned by later calls.
	 */
	private PropertyDescriptor[] gridPropertyDescriptors;

	static final String customTypeKey = "custom";	//NON-NLS

	/**
	 * One entry per column (row) spec in grid order, so list index 0 is grid index 1. Each entry
	 * holds the spec, the isRetained flag and, as its extra, an Integer group id or null when
	 * ungrouped. Both lists are refilled by parseColumnSpecs/parseRowSpecs and written back by
	 * storeColumnSpecs/storeRowSpecs.
	 */
	final java.util.ArrayList<ComponentItem> columnEntries;
	final java.util.ArrayList<ComponentItem> rowEntries;
	private final GridAxis columnAxis;
	private final GridAxis rowAxis;
	/**
	 * Project settings and the two objects taken from them; initModels replaces all three
	 * together, so they are only usable once setSupport has run.
	 */
	FormLayoutSettings formModel;
	FormSpecRegistry specCoder;
	SpecCoder specFormatter;
	/**
	 * Converts pixel drag distances to size units; it is created from the current view in
	 * onPrepareMeasure, or on first need in computeSizeInfo, and kept afterwards.
	 */
	private SizeUnitConverter measurer;

	/**
	 * Alignment values in a fixed order, paired by position with hAlignIndices/vAlignIndices to
	 * translate CellConstraints alignments to and from the integer codes of CellLayoutData.
	 */
	private static CellConstraints.Alignment[] hAlignValues = {
			CellConstraints.DEFAULT,
			CellConstraints.LEFT,
			CellConstraints.CENTER,
			CellConstraints.RIGHT,
			CellConstraints.FILL,
	};
	private static CellConstraints.Alignment[] vAlignValues = {
			CellConstraints.DEFAULT,
			CellConstraints.TOP,
			CellConstraints.CENTER,
			CellConstraints.BOTTOM,
			CellConstraints.FILL,
	};
	/**
	 * Integer codes for the same positions in hAlignValues/vAlignValues. For example
	 * CellConstraints.LEFT at position 1 maps to 2, and DEFAULT at position 0 maps to -1, which is
	 * also the fallback for values that match no position.
	 */
	private static int[] hAlignIndices = { -1, 2, 0, 4, 5 };
	private static int[] vAlignIndices = { -1, 1, 0, 3, 5 };

	/**
	 * Triples of display name, alignment value and code text. They serve as the enumeration values
	 * of the hAlign/vAlign property editors and the choices of the alignment popup groups, and
	 * describeConstraints uses them for name lookup.
	 */
	static final Object[] hAlignChoices = {
		"DEFAULT", CellConstraints.DEFAULT, "CellConstraints.DEFAULT",	//NON-NLS
		"LEFT", CellConstraints.LEFT, "CellConstraints.LEFT",			//NON-NLS
		"CENTER", CellConstraints.CENTER, "CellConstraints.CENTER",		//NON-NLS
		"RIGHT", CellConstraints.RIGHT, "CellConstraints.RIGHT",		//NON-NLS
		"FILL", CellConstraints.FILL, "CellConstraints.FILL",			//NON-NLS
	};
	static final Object[] vAlignChoices = {
		"DEFAULT", CellConstraints.DEFAULT, "CellConstraints.DEFAULT",	//NON-NLS
		"TOP", CellConstraints.TOP, "CellConstraints.TOP",				//NON-NLS
		"CENTER", CellConstraints.CENTER, "CellConstraints.CENTER",		//NON-NLS
		"BOTTOM", CellConstraints.BOTTOM, "CellConstraints.BOTTOM",		//NON-NLS
		"FILL", CellConstraints.FILL, "CellConstraints.FILL",			//NON-NLS
	};

	/**
	 * Icon resources passed along with hAlignChoices to the horizontal alignment action group;
	 * there are five entries, as there are five choices, and the first is null.
	 */
	private static final String[] columnHeaderIcons = {
		null,
		"com/garvodor/designer/resources/header/columns_large.png#0_9x11",	//NON-NLS
		"com/garvodor/designer/resources/header/columns_large.png#2_13x11",	//NON-NLS
		"com/garvodor/designer/resources/header/columns_large.png#1_9x11",	//NON-NLS
		"com/garvodor/designer/resources/header/columns_large.png#3_12x11",	//NON-NLS
	};
	private static final String[] rowHeaderIcons = {
		null,
		"com/garvodor/designer/resources/header/rows_large.png#0_11x9",	//NON-NLS
		"com/garvodor/designer/resources/header/rows_large.png#2_11x13",	//NON-NLS
		"com/garvodor/designer/resources/header/rows_large.png#1_11x9",	//NON-NLS
		"com/garvodor/designer/resources/header/rows_large.png#3_11x12",	//NON-NLS
	};

	/**
	 * Name, value and code-text triples for the default alignment of column and row specs; unlike
	 * the cell choices they have no DEFAULT entry.
	 */
	static final Object[] columnAlignChoices = {
		"LEFT", ColumnSpec.LEFT, "ColumnSpec.LEFT",				//NON-NLS
		"CENTER", ColumnSpec.CENTER, "ColumnSpec.CENTER",		//NON-NLS
		"RIGHT", ColumnSpec.RIGHT, "ColumnSpec.RIGHT",			//NON-NLS
		"FILL", ColumnSpec.FILL, "ColumnSpec.FILL",				//NON-NLS
	};
	static final Object[] rowAlignChoices = {
		"TOP", RowSpec.TOP, "RowSpec.TOP",				//NON-NLS
		"CENTER", RowSpec.CENTER, "RowSpec.CENTER",		//NON-NLS
		"BOTTOM", RowSpec.BOTTOM, "RowSpec.BOTTOM",		//NON-NLS
		"FILL", RowSpec.FILL, "RowSpec.FILL",			//NON-NLS
	};

	public static final String insertRowsActionName = "FormLayout.insertRows";

 	public FormLayoutDesigner() {
		super();

		// grid indices are 1-based
		indexBase = 1;
		// The entry lists start empty and are filled when createLayoutNode or a spec property
		// change parses the stored strings.
		columnEntries = new ArrayList<ComponentItem>();
		rowEntries = new ArrayList<ComponentItem>();
		// Each axis helper receives this designer and a flag telling whether it serves columns
		// (true) or rows (false).
		columnAxis = new GridAxis( this, true );
		rowAxis = new GridAxis( this, false );
	}

	@Override
	public Class<?> getLayoutClass() {
		return FormLayout.class;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return CellConstraints.class;
	}

	@Override
	public LayoutNode createLayoutNode( ContainerNode container, FormLayoutManager manager ) {
		// Missing spec strings read as empty, which gives zero entries; missing group lists stay
		// null and are passed to decodeIntArray as such.
		String columnSpecs = manager.getPropertyString( columnSpecsKey, "" );	//NON-NLS
		String rowSpecs = manager.getPropertyString( rowSpecsKey, "" );			//NON-NLS
		String columnGroups = manager.getPropertyString( columnGroupIdsKey, null );
		String rowGroups = manager.getPropertyString( rowGroupIdsKey, null );

		// Both entry lists are filled before the layout state is created, and the new
		// FormContainerLayout receives this designer.
		parseColumnSpecs( columnSpecs, columnGroups );
		parseRowSpecs( rowSpecs, rowGroups );

		// create layout state
		return NodeFactory.wrapLayout( new FormContainerLayout( this, NodeFactory.unwrapContainer( container ) ) );
	}

	@Override
	public void setSupport( DesignContext2 context ) {
		// initModels reaches the project through getDesigner(), so the models are loaded only
		// after the superclass has taken the context; FormLayoutSettings.putFor then registers
		// this designer, and release undoes that.
		super.setSupport( context );

		initModels();

		FormLayoutSettings.putFor( this );
	}

	private void initModels() {
		formModel = loadSettings( getDesigner().getProject() );
		specCoder = formModel.getCustomTypeRegistry();
		specFormatter = formModel.getSpecParser();
	}

	@Override
	public void initContainer( ContainerNode container, FormContainer formContainer, LayoutNode lodeLayout ) {
		super.initContainer( container, formContainer, lodeLayout );

		// Registers for spec-registry changes so stateChanged can reparse specs that refer to
		// registry entries; release removes the listener again.
		FormSpecRegistry.addChangeListener( this );
	}

	@Override
	public void release() {
		// The registrations made in setSupport and initContainer are dropped before the superclass
		// releases its own state.
		FormLayoutSettings.removeFor( this );
		FormSpecRegistry.removeChangeListener( this );

		super.release();
	}

	// invoked when model changed
	@Override
	public void valueChanged2( ValueEvent e ) {
		// Replaces formModel, specCoder and specFormatter together; the existing entry lists are
		// not reparsed here.
		initModels();
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		// invoked when SpecCoder changed

		FormLayoutManager manager = getLayoutManager();
		String columnSpecs = manager.getPropertyString( columnSpecsKey, "" );	//NON-NLS
		String rowSpecs = manager.getPropertyString( rowSpecsKey, "" );			//NON-NLS

		// The reparse and rebuild run only if either spec string contains "id."; otherwise the
		// registry event is ignored for this container.
		if( !columnSpecs.contains( "id." ) && !rowSpecs.contains( "id." ) )		//NON-NLS
			return;

		String columnGroups = manager.getPropertyString( columnGroupIdsKey, null );
		String rowGroups = manager.getPropertyString( rowGroupIdsKey, null );

		// Group ids are reparsed together with the specs so each entry keeps its group.
		parseColumnSpecs( columnSpecs, columnGroups );
		parseRowSpecs( rowSpecs, rowGroups );

		// update layout
		syncLayout();

		// repaint
		Container container = NodeFactory.unwrapContainer( getView() );
		// A JComponent schedules its new layout through revalidate; other AWT containers are
		// invalidated and validated at once.
		if( container instanceof JComponent )
			((JComponent)container).revalidate();
		else {
			container.invalidate();
			container.validate();
		}
	}

	/**
	 * Encodes each column spec with specFormatter and joins the parts with ", ", so three entries
	 * give "a, b, c" in encoded form. An empty list gives null, and storeColumnSpecs writes that
	 * null as the property value.
	 */
	private String buildColumnSpecString() {
		int columnCount = columnEntries.size();
		if( columnCount == 0 )
			return null;

		StringBuilder buf = new StringBuilder();

		for( int i = 0; i < columnCount; i++ ) {
			if( i > 0 )
				buf.append( ", " );	//NON-NLS

			ComponentItem entry = columnEntries.get( i );
			buf.append( specFormatter.encodeColumnSpec( (ColumnSpec) entry.getValue() ) );
		}

		return buf.toString();
	}

	/**
	 * Row counterpart of buildColumnSpecString, using encodeRowSpec.
	 */
	private String buildRowSpecString() {
		int rowCount = rowEntries.size();
		if( rowCount == 0 )
			return null;

		StringBuilder buf = new StringBuilder();

		for( int i = 0; i < rowCount; i++ ) {
			if( i > 0 )
				buf.append( ", " );	//NON-NLS

			ComponentItem entry = rowEntries.get( i );
			buf.append( specFormatter.encodeRowSpec( (RowSpec) entry.getValue() ) );
		}

		return buf.toString();
	}

	private String buildColumnGroupIds() {
		return joinGroupIds( columnEntries );
	}

	private String buildRowGroupIds() {
		return joinGroupIds( rowEntries );
	}

	/**
	 * Produces one group id per entry, with 0 for ungrouped entries, or null when the list is
	 * empty or no entry has a group. For example extras null, 3, null give "0, 3, 0".
	 */
	private String joinGroupIds( java.util.ArrayList<ComponentItem> entries ) {
		int count = entries.size();
		if( count == 0 )
			return null;

		// check whether any group is used
		boolean anyGroup = false;
		for( ComponentItem entry : entries ) {
			if( entry.getExtra() != null ) {
				anyGroup = true;
				break;
			}
		}
		if( !anyGroup )
			return null;

		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < count; i++ ) {
			if( i > 0 )
				buf.append( ", " );	//NON-NLS

			ComponentItem entry = entries.get( i );
			buf.append( groupIndexOf( entry ) );
		}
		return buf.toString();
	}

	/**
	 * Rebuilds columnEntries from the encoded specs and group list. A null spec string counts as
	 * empty, a group list shorter than the specs is padded with 0, and surplus group ids are
	 * ignored. A group id of 0 or below is stored as a null extra, so three specs with groups "1,
	 * 0" get extras 1, null, null.
	 */
	private void parseColumnSpecs( String columnSpecs, String columnGroups ) {
		if( columnSpecs == null )
			columnSpecs = "";

		ColumnSpec[] specArray = specFormatter.parseColumnSpecs( columnSpecs );
		int[] groupArray = FormSpecCoder.decodeIntArray( columnGroups );

		columnEntries.clear();
		columnEntries.ensureCapacity( specArray.length );

		for( int i = 0; i < specArray.length; i++ ) {
			ColumnSpec spec = specArray[i];

			boolean resizable = canGroupColumn( spec );
			int groupIndex = (i < groupArray.length)
				? groupArray[i]
				: 0;

			columnEntries.add( new ComponentItem(
				spec,
				resizable,
				(groupIndex > 0) ? Integer.valueOf( groupIndex ) : null ) );
		}
	}

	/**
	 * Row counterpart of parseColumnSpecs, with the same null, padding and group rules.
	 */
	private void parseRowSpecs( String rowSpecs, String rowGroups ) {
		if( rowSpecs == null )
			rowSpecs = "";

		RowSpec[] specArray = specFormatter.parseRowSpecs( rowSpecs );
		int[] groupArray = FormSpecCoder.decodeIntArray( rowGroups );

		rowEntries.clear();
		rowEntries.ensureCapacity( specArray.length );

		for( int i = 0; i < specArray.length; i++ ) {
			RowSpec spec = specArray[i];

			boolean resizable = canGroupRow( spec );
			int groupIndex = (i < groupArray.length)
				? groupArray[i]
				: 0;

			rowEntries.add( new ComponentItem(
				spec,
				resizable,
				(groupIndex > 0) ? Integer.valueOf( groupIndex ) : null ) );
		}
	}

	@Override
	public int[] getColumnGroupIndices() {
		int[] indices = new int[columnEntries.size()];
		for( int i = 0; i < indices.length; i++ )
			indices[i] = groupIndexOf( columnEntries.get( i ) );
		return indices;
	}

	@Override
	public int[] getRowGroupIndices() {
		int[] indices = new int[rowEntries.size()];
		for( int i = 0; i < indices.length; i++ )
			indices[i] = groupIndexOf( rowEntries.get( i ) );
		return indices;
	}

	/**
	 * Reads the Integer extra of an entry and maps null to 0, the value used for ungrouped lines
	 * throughout this class.
	 */
	static int groupIndexOf( ComponentItem entry ) {
		Object groupIndex = entry.getExtra();
		return (groupIndex != null) ? ((Integer)groupIndex).intValue() : 0;
	}

	/**
	 * The flag stored in each entry comes from whether the spec registry retains the spec; the
	 * menus read it back later with isFlag.
	 */
	boolean canGroupColumn( ColumnSpec spec ) {
		return specCoder.isRetained( spec );
	}

	boolean canGroupRow( RowSpec spec ) {
		return specCoder.isRetained( spec );
	}

	/**
	 * Writes the current entries back to the layout manager. setColumnSpec, insertColumnSpecs and
	 * removeColumns all call it, so the stored strings follow each of these changes; an empty list
	 * writes null for both properties.
	 */
	private void storeColumnSpecs() {
		String columnSpecs = buildColumnSpecString();
		String columnGroups = buildColumnGroupIds();
		getLayoutManager().setPropertyString( columnSpecsKey, columnSpecs );
		getLayoutManager().setPropertyString( columnGroupIdsKey, columnGroups );
	}

	private void storeRowSpecs() {
		String rowSpecs = buildRowSpecString();
		String rowGroups = buildRowGroupIds();
		getLayoutManager().setPropertyString( rowSpecsKey, rowSpecs );
		getLayoutManager().setPropertyString( rowGroupIdsKey, rowGroups );
	}

	/**
	 * Takes a 1-based column index and returns the registry's name for that column's spec.
	 */
	String columnSpecText( int column ) {
		ColumnSpec spec = (ColumnSpec) getColumnSpec( column ).getValue();
		return specCoder.getName( spec );
	}

	String rowSpecText( int row ) {
		RowSpec spec = (RowSpec) getRowSpec( row ).getValue();
		return specCoder.getName( spec );
	}

	/**
	 * The FormLayout settings of the project (or the global ones).
	 */
	static FormLayoutSettings loadSettings( FormProject project ) {
		return FormLayoutSettings.getInstance( AbstractEditorPanel.createDataSource( project ) );
	}

	/**
	 * Static, so it works without a designer instance: it loads the project's settings and hands
	 * the layout, the two counts and the flag to FormLayoutOptionsPanel.setSpecs.
	 */
	public static void applyGridAction( FormLayoutManager formLayout, int qc, int qr, boolean setColumnSpecs, FormProject project ) {
		FormLayoutSettings formSettings = loadSettings( project );
		FormLayoutOptionsPanel.setSpecs( formLayout, qc, qr, setColumnSpecs, formSettings );
	}

	/**
	 * The constraints properties of the columns (rows).
	 */
	ColumnPropertyKind getEntries( boolean columns ) {
		return columns ? getColumnProperty() : getRowProperty();
	}

	//---- extension methods -------------------------------

	@Override
	public Object getConstraints( ComponentNode node ) {
		// Asks the live FormLayout for the component's constraints; a NullPointerException or
		// IllegalStateException from the lookup yields null instead of propagating.
		FormLayout layoutManager = ((FormContainerLayout)getLayoutNode()).getFormLayout();
		try {
			return layoutManager.getConstraints( NodeFactory.unwrapComponent( node ) );
		} catch( NullPointerException ex ) {
			return null;
		} catch( IllegalStateException ex ) {
			return null;
		}
	}

	@Override
	public void setLayoutProperty( String key, Object value ) {
		// Only the two spec keys are handled. After the new specs are parsed, the group lists are
		// rewritten to match them.
		switch( key ) {
			case columnSpecsKey: {
				String columnGroups = getLayoutManager().getPropertyString( columnGroupIdsKey, null );
				parseColumnSpecs( (String) value, columnGroups );
				syncLayout();

				// fit group ids to given column specs
				String newColumnGroups = buildColumnGroupIds();
				// The regenerated list has one id per new spec, so old groups "1, 0, 1, 0" with
				// three new specs become "1, 0, 1". The property is rewritten only when the text
				// differs, and it becomes null when no group remains.
				if( !StringUtils.equals( newColumnGroups, columnGroups ) )
					getLayoutManager().setPropertyString( columnGroupIdsKey, newColumnGroups );
				break;
			}

			case rowSpecsKey: {
				String rowGroups = getLayoutManager().getPropertyString( rowGroupIdsKey, null );
				parseRowSpecs( (String) value, rowGroups );
				syncLayout();

				// fit group ids to given row specs
				String newRowGroups = buildRowGroupIds();
				if( !StringUtils.equals( newRowGroups, rowGroups ) )
					getLayoutManager().setPropertyString( rowGroupIdsKey, newRowGroups );
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Asks the FormContainerLayout created in createLayoutNode to rebuild; callers refresh the
	 * entry lists first.
	 */
	private void syncLayout() {
		((FormContainerLayout)getLayoutNode()).rebuild();
	}

	//---- SpecAccess --------------------------------------

	@Override
	public int getColumnCount() {
		return columnEntries.size();
	}

	@Override
	public int getRowCount() {
		return rowEntries.size();
	}

	@Override
	public int getStartIndex() {
		return 1;
	}

	@Override
	public ComponentItem getColumnSpec( int column ) {
		return columnEntries.get( column-1 );
	}

	@Override
	public void setColumnSpec( int column, ComponentItem entry ) {
		columnEntries.set( column-1, entry );
		storeColumnSpecs();
	}

	@Override
	public ComponentItem getRowSpec( int row ) {
		return rowEntries.get( row-1 );
	}

	@Override
	public void setRowSpec( int row, ComponentItem entry ) {
		rowEntries.set( row-1, entry );
		storeRowSpecs();
	}

	@Override
	public void insertColumnSpecs( int column, ComponentItem[] entries ) {
		for( int i = 0; i < entries.length; i++ )
			columnEntries.add( column + i - 1, entries[i] );
		storeColumnSpecs();
	}

	@Override
	public void insertRowSpecs( int row, ComponentItem[] entries ) {
		for( int i = 0; i < entries.length; i++ )
			rowEntries.add( row + i - 1, entries[i] );
		storeRowSpecs();
	}

	@Override
	public void removeColumns( int column, int qc ) {
		for( int i = 0; i < qc; i++ )
			columnEntries.remove( column-1 );
		storeColumnSpecs();
	}

	@Override
	public void removeRows( int row, int qr ) {
		for( int i = 0; i < qr; i++ )
			rowEntries.remove( row-1 );
		storeRowSpecs();
	}

	@Override
	public ComponentItem getDefaultColumnSpec() {
		return new ComponentItem( formModel.getDefaultColumnSpec() );
	}

	@Override
	public ComponentItem getDefaultRowSpec() {
		return new ComponentItem( formModel.getDefaultRowSpec() );
	}

	@Override
	public ComponentItem getColumnPlaceholder() {
		return new ComponentItem( formModel.getDefaultGapColumnSpec(), true, null );
	}

	@Override
	public ComponentItem getRowPlaceholder() {
		return new ComponentItem( formModel.getDefaultGapRowSpec(), true, null );
	}

	@Override
	public CellGrid getCellMatrix() {
		return ((FormContainerLayout)getLayoutNode()).getGrid();
	}

	@Override
	public GridBounds getGridBounds( FormLayoutConstraints constraints ) {
		// Missing properties read as 1, so a component without grid properties sits at column 1,
		// row 1 and spans one cell.
		return new GridBounds(
			constraints.getPropertyInt( gridXKey, defaultSpan ),
			constraints.getPropertyInt( gridYKey, defaultSpan ),
			constraints.getPropertyInt( gridWidthKey, defaultSpan ),
			constraints.getPropertyInt( gridHeightKey, defaultSpan ) );
	}

	@Override
	public void setGridBounds( FormLayoutConstraints constraints, GridBounds bounds ) {
		constraints.setPropertyInt( gridXKey, bounds.x, defaultSpan );
		constraints.setPropertyInt( gridYKey, bounds.y, defaultSpan );
		constraints.setPropertyInt( gridWidthKey, bounds.width, defaultSpan );
		constraints.setPropertyInt( gridHeightKey, bounds.height, defaultSpan );
	}

	@Override
	public ColumnPropertyKind getColumnProperty() {
		return columnGridInfo;
	}

	@Override
	public ColumnPropertyKind getRowProperty() {
		return rowGridInfo;
	}

	@Override
	public boolean hasValidModel() {
		// Reports the intelligap setting; getGridSize returns an empty size when it is off.
		return formModel.isIntelligapEnabled();
	}

	public GridAxis getColumnAxis() {
		return columnAxis;
	}

	public GridAxis getRowAxis() {
		return rowAxis;
	}

	//---- resize ------------------------------------------

	@Override
	public boolean isGridBased() {
		return true;
	}

	/**
	 * Recreates the converter before a measurement so it reflects the current view and look and
	 * feel.
	 */
	protected void onPrepareMeasure() {
		createMeasurer();
	}

	private void createMeasurer() {
		// The designer's look-and-feel defaults are swapped in while the converter is created, and
		// the finally block restores them even when construction throws.
		Object exHandler = LookAndFeelSupport.swapDefaults( getDesigner().getDesigner().getLookAndFeel() );
		try {
			measurer = new SizeUnitConverter( NodeFactory.unwrapContainer( getView() ) );
		} finally {
			LookAndFeelSupport.restoreDefaults( exHandler );
		}
	}

	@Override
	protected void resizeColumn( int col, int cx, int anchor ) {
		ColumnSpec oldSpec = (ColumnSpec) getColumnSpec( col ).getValue();
		Size newSize = computeSizeInfo( true, oldSpec.getSize(), cx, anchor, null, null, null );
		setColumnSize( col, newSize );
	}

	@Override
	protected void resizeRow( int row, int cy, int anchor ) {
		RowSpec oldSpec = (RowSpec) getRowSpec( row ).getValue();
		Size newSize = computeSizeInfo( false, oldSpec.getSize(), cy, anchor, null, null, null );
		setRowSize( row, newSize );
	}

	@Override
	protected void resetColumnSize( int col, int anchor ) {
		setColumnSize( col, Sizes.DEFAULT );
	}

	@Override
	protected void resetRowSize( int row, int anchor ) {
		setRowSize( row, Sizes.DEFAULT );
	}

	/**
	 * Builds a new ColumnSpec with the old alignment and resize weight and the given size, wraps
	 * it in an item made from the old one, and stores it through setColumnSpec, which writes the
	 * spec string.
	 */
	private void setColumnSize( int col, Size size ) {
		ComponentItem cell = getColumnSpec( col );
		ColumnSpec colSpec = (ColumnSpec) cell.getValue();
		ColumnSpec newColSpec = new ColumnSpec( colSpec.getDefaultAlignment(), size, colSpec.getResizeWeight() );
		setColumnSpec( col, new ComponentItem( cell, newColSpec ) );
	}

	private void setRowSize( int row, Size size ) {
		ComponentItem cell = getRowSpec( row );
		RowSpec rowSpec = (RowSpec) cell.getValue();
		RowSpec newRowSpec = new RowSpec( rowSpec.getDefaultAlignment(), size, rowSpec.getResizeWeight() );
		setRowSpec( row, new ComponentItem( cell, newRowSpec ) );
	}

	@Override
	protected String describeMinimumSize( boolean isColumn, int modOffset, int size, int mods, int line, int charCount ) {
		ComponentItem cell = isColumn ? getColumnSpec( modOffset ) : getRowSpec( modOffset );
		Size sizeSpec = ((FormSpec)cell.getValue()).getSize();
		ObjectHolder<ConstantSize> resultSpec = new ObjectHolder<>();
		ObjectHolder<ConstantSize> hintDelta = new ObjectHolder<>();
		StringHolder hintFormat = new StringHolder();

		computeSizeInfo( isColumn, sizeSpec, size, mods, resultSpec, hintDelta, hintFormat );
		StringBuilder buf = new StringBuilder();
		buf.append( isColumn ? "width " : "height " );	//NON-NLS
		buf.append( FormSpecCoder.encodeSize( resultSpec.value, true ) );
		if( hintDelta.value != null ) {
			String deltaStr = FormSpecCoder.encodeSize( hintDelta.value, true );
			buf.append( " (" );	//NON-NLS
			if( hintDelta.value.getValue() > 0 )
				buf.append( '+' );
			buf.append( deltaStr );
			buf.append( ')' );
		}
		String tip = buf.toString();

		String format = hintFormat.value;
		if( format != null ) {
			// Text inserted into an HTML format is escaped first so characters in the size text
			// are not read as markup.
			if( format.startsWith( "<html>" ) )
				tip = StringUtils.escapeHtml( tip );
			tip = MessageFormat.format( format, tip );
		}

		return tip;
	}

	/**
	 * Derives the new Size for a drag of modOffset pixels and, through the optional holders, the
	 * constant to display, the change against the old constant and a tooltip format. Bit 2 of mods
	 * chooses between two edits per kind of size. A constant becomes the new constant, or with the
	 * bit set a minimum bound over DEFAULT. A constant lower or upper bound is moved, or with the
	 * bit replaced by a constant. Any other size becomes a constant, or with the bit gets a
	 * minimum bound.
	 */
	private Size computeSizeInfo( boolean isColumn, Size size, int modOffset, int mods, final ObjectHolder<ConstantSize> resultOut, final ObjectHolder<ConstantSize> hintDeltaOut, final StringHolder hintFormatOut ) {
		// Ctrl modifier
		boolean minimum = (mods & 2) != 0;
		boolean directReturnValue = false;
		double oldSize = 0;
		double newSize = 0;

		// determine unit
		ConstantSize.Unit unit = isColumn ? ConstantSize.DLUX : ConstantSize.DLUY;

		String hintFormat = null; // compute hint text
		ConstantSize newSizeSpec = null;
		Size newSize_ = null;
		// resizeColumn and resizeRow can run before onPrepareMeasure, so the converter is created
		// on demand.
		if( measurer == null )
			createMeasurer();

		if( size instanceof ConstantSize ) {
			// constant size
			unit = ((ConstantSize)size).getUnit();
			oldSize = ((ConstantSize)size).getValue();
			directReturnValue = true;

			if( !minimum ) {
				// set constant
				hintFormat = "<html>{0}<br><b>Hint</b>: Press <b color=\"#0099FF\">Ctrl</b> to set <u>minimum</u> size</html>";
			} else {
				// set as minimum
				hintFormat = "minimum {0}";
				newSize = measurer.convert( modOffset, unit );
				newSizeSpec = new ConstantSize( newSize, unit );
				newSize_ = new BoundedSize( Sizes.DEFAULT, newSizeSpec, null );
			}
		} else if( size instanceof BoundedSize ) {
			BoundedSize boundedSize = (BoundedSize) size;
			// A constant lower bound takes precedence; the upper bound is edited only when the
			// lower bound is not a constant.
			if( boundedSize.getLowerBound() instanceof ConstantSize ) {
				// have lower bound
				ConstantSize lowerBound = (ConstantSize) boundedSize.getLowerBound();
				unit = lowerBound.getUnit();
				oldSize = lowerBound.getValue();
				directReturnValue = true;

				if( !minimum ) {
					// update lower bound
					hintFormat = "<html>minimum {0}<br><b>Hint</b>: Press <b color=\"#0099FF\">Ctrl</b> to set <u>constant</u> size</html>";
					newSize = measurer.convert( modOffset, unit );
					newSizeSpec = new ConstantSize( newSize, unit );
					newSize_ = new BoundedSize( boundedSize.getBasis(), newSizeSpec, boundedSize.getUpperBound() );
				}
			} else if( boundedSize.getUpperBound() instanceof ConstantSize ) {
				// have upper bound
				ConstantSize upperBound = (ConstantSize) boundedSize.getUpperBound();
				unit = upperBound.getUnit();
				oldSize = upperBound.getValue();
				directReturnValue = true;

				if( !minimum ) {
					// update upper bound
					hintFormat = "<html>maximum {0}<br><b>Hint</b>: Press <b color=\"#0099FF\">Ctrl</b> to set <u>constant</u> size</html>";
					newSize = measurer.convert( modOffset, unit );
					newSizeSpec = new ConstantSize( newSize, unit );
					newSize_ = new BoundedSize( boundedSize.getBasis(), boundedSize.getLowerBound(), newSizeSpec );
				}
			}
		} else {
			// non-constant size
			if( !minimum ) {
				// set as constant
				hintFormat = "<html> {0}<br><b>Hint</b>: Press <b color=\"#0099FF\">Ctrl</b> to set <u>minimum</u> size</html>";
			} else {
				// set as minimum
				hintFormat = "minimum {0}";
				newSize = measurer.convert( modOffset, unit );
				newSizeSpec = new ConstantSize( newSize, unit );
				newSize_ = new BoundedSize( size, newSizeSpec, null );
			}
		}

		// Every branch that built no size ends here with a plain constant in the current unit.
		// This covers the bit set on a constant bound and a bounded size with no constant bound.
		if( newSize_ == null ) {
			newSize = measurer.convert( modOffset, unit );
			newSizeSpec = new ConstantSize( newSize, unit );
			newSize_ = newSizeSpec;
		}

		if( resultOut != null )
			resultOut.value = newSizeSpec;

		if( hintDeltaOut != null && directReturnValue ) {
			// The change is rounded to two decimals, so an old size of 50 and a converted size of
			// 57.236 give a delta of 7.24 in the same unit. No delta is reported when the old size
			// was not a constant, because oldSize is then still 0.
			double delta = Math.round( (newSize - oldSize) * 100 ) / 100.;
			hintDeltaOut.value = new ConstantSize( delta, unit );
		}

		if( hintFormatOut != null )
			hintFormatOut.value = hintFormat;

		return newSize_;
	}

	//---- grid methods ------------------------------------

	@Override
	public DropResult createDropLocation( DragEvent event ) {
		// Computes where a dragged component would land. This covers its grid cell, its span
		// (taken from the dragged constraints, 1 by 1 by default), the highlight rectangle and the
		// line counts from the axis helpers; the result also carries the location in a constraints
		// copy.
		Point p_ = event.getPoint();

		GridGeometry view = getGeometry();
		GridPoint location = view.locatePoint( p_.x, p_.y );

		int qc = 1;
		int qr = 1;
		// A copy is requested so the location and span can be written without changing the dragged
		// component's own constraints. Constraints of another class are converted, and missing or
		// unconvertible ones are replaced by fresh CellConstraints-based constraints.
		FormLayoutConstraints constraints = getCellConstraints( event.getConstraints(), true );
		if( constraints != null ) {
			qc = constraints.getPropertyInt( gridWidthKey, defaultSpan );
			qr = constraints.getPropertyInt( gridHeightKey, defaultSpan );
		} else
			constraints = new FormLayoutConstraints( getConstraintsClass() );

		// axis indices at the drop point (negative if none)
		int hitc = view.getGrid().columnIndexOf( location.x, p_.x );
		int hitr = view.getGrid().rowIndexOf( location.y, p_.y );

		int qgc = 1;
		int qgr = 1;

		if( hitc >= 0 ) {
			int columnIndex = columnAxis.getAdjustedIndex( hitc );
			if( hitc > location.x || columnIndex < 0 )
				location.x++;

			// snap to [n+1] column
			if( hitc == getColumnCount()+1 )
				location.x++;

			// The number of lines the axis helper returns for the hit line is passed on to the
			// selection bounds and the drop location.
			qgc = columnAxis.getCellOrder( hitc, null, null ).length;
		}
		if( hitr >= 0 ) {
			int rowIndex = rowAxis.getAdjustedIndex( hitr );
			if( hitr > location.y || rowIndex < 0 )
				location.y++;

			// snap to [n+1] row
			if( hitr == getRowCount()+1 )
				location.y++;

			qgr = rowAxis.getCellOrder( hitr, null, null ).length;
		}

		// compute boundary
		Rectangle bounds = view.getSelectionBounds(
				location.x, location.y, qc, qr,
				hitc, hitr, qgc, qgr );

		// store location in constraints
		constraints.setPropertyInt( gridXKey, location.x );
		constraints.setPropertyInt( gridYKey, location.y );
		constraints.setPropertyInt( gridWidthKey, qc, defaultSpan );
		constraints.setPropertyInt( gridHeightKey, qr, defaultSpan );

		return new GridDropLocation( this, constraints, -1, location, bounds, hitc, hitr, qgc, qgr );
	}

	//---- grid model translation -----------------------

 	/**
	 * Read grid state from a target component container.
	 *
	 * The target component container is never modified.
	 */
	static GridModel readGrid( FormContainer container, GridConversionContext gridH ) {
		FormLayoutManager formLayout = container.getLayout();
		FormLayoutSettings formSettings = loadSettings( gridH.getProject() );
		// Specs are decoded with the given project's parser and registry rather than a designer's
		// models, since this static method works on any container.
		SpecCoder coder = formSettings.getSpecParser();
		FormSpecRegistry customTypeList = formSettings.getCustomTypeRegistry();

		// read axis specs
		String columnSpecString = formLayout.getPropertyString( columnSpecsKey, "" );	//NON-NLS
		String rowSpecString = formLayout.getPropertyString( rowSpecsKey, "" );			//NON-NLS
		GridAxisCell[] columnSpecs = decodeSpecs( columnSpecString, true, coder, customTypeList );
		GridAxisCell[] rowSpecs = decodeSpecs( rowSpecString, false, coder, customTypeList );

		// read group ids
		String columnGroupIds = formLayout.getPropertyString( columnGroupIdsKey );
		String rowGroupIds = formLayout.getPropertyString( rowGroupIdsKey );
		// Group lists are applied position by position; specs beyond the list are left as created
		// and surplus ids are ignored.
		int[] columnGroups = FormSpecCoder.decodeIntArray( columnGroupIds );
		int[] rowGroups = FormSpecCoder.decodeIntArray( rowGroupIds );

		applyGroupIds( columnSpecs, columnGroups );
		applyGroupIds( rowSpecs, rowGroups );

		// read components
		FormComponent[] components = container.getComponents();
		// Each component's constraints become a 0-based CellLayoutData in the same order as the
		// components array; the model is created with both gaps 0.
		CellLayoutData[] componentBounds = new CellLayoutData[components.length];
		for( int i = 0; i < components.length; i++ )
			componentBounds[i] = toCellState( components[i].getConstraints() );

		return new GridModel( columnSpecs, rowSpecs, 0, 0, components, componentBounds );
	}

	private static void applyGroupIds( GridAxisCell[] specs, int[] groupIds ) {
		for( int i = 0; i < specs.length && i < groupIds.length; i++ )
			specs[i].groupIndex = groupIds[i];
	}

	/**
	 * Write grid state to a target component container.
	 */
	static void writeGrid( GridModel grid, FormContainer container, GridConversionContext gridH ) {
 		// Builds a fresh FormLayoutManager and installs it on the container, replacing its layout.
 		// With a positive gap the encoded specs get a gap line between each pair, and the
 		// component cells are moved and widened to skip those lines, which changes grid.cellStates
 		// in place.
 		SpecCoder coder = loadSettings( gridH.getProject() ).getSpecParser();

		// create form layout
		FormLayoutManager layout = new FormLayoutManager( FormLayout.class );
		layout.setProperty( columnSpecsKey, encodeSpecs( grid.columns, true, grid.hGap, coder ) );
		layout.setProperty( rowSpecsKey, encodeSpecs( grid.rows, false, grid.vGap, coder ) );
		layout.setProperty( columnGroupIdsKey, buildSpecGroupIds( grid.columns ) );
		layout.setProperty( rowGroupIdsKey, buildSpecGroupIds( grid.rows ) );

		// adjust cell spans
		if( grid.hGap > 0 )
			adjustCellSpans( grid.cellStates, true );
		if( grid.vGap > 0 )
			adjustCellSpans( grid.cellStates, false );

		// set constraints
		for( int i = 0; i < grid.components.length; i++ ) {
			FormLayoutConstraints constraints = toCellConstraints( grid.cellStates[i] );
			layout.setConstraints( grid.components[i], constraints );
		}

		// set layout in target container
		container.setLayout( layout );
	}

	/**
	 * Returns null when no spec has a positive group, otherwise the group of each spec in order,
	 * for example "0, 2, 2".
	 */
	private static String buildSpecGroupIds( GridAxisCell[] specs ) {
		boolean anyGroup = false;
		for( GridAxisCell spec : specs ) {
			if( spec.groupIndex > 0 ) {
				anyGroup = true;
				break;
			}
		}
		if( !anyGroup )
			return null;

		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < specs.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );	//NON-NLS
			buf.append( specs[i].groupIndex );
		}
		return buf.toString();
	}

	/**
	 * Maps 0-based cells of a grid without gaps onto one with a gap line after each original line:
	 * position p becomes 2p and span s becomes 2s-1. For example column 2 with span 3 becomes
	 * column 4 with span 5, covering original columns 2 to 4 and the two gaps between them.
	 */
	private static void adjustCellSpans( CellLayoutData[] bounds, boolean isColumns ) {
		for( CellLayoutData cb : bounds ) {
			if( isColumns ) {
				// handle column specs with gap
				cb.column  = cb.column  + cb.column;
				cb.columnSpan = cb.columnSpan + (cb.columnSpan - 1);
			} else {
				// handle row specs with gap
				cb.row  = cb.row  + cb.row;
				cb.rowSpan = cb.rowSpan + (cb.rowSpan - 1);
			}
		}
	}

	/**
	 * Parses the encoded string for one axis and converts each FormSpec in order into a
	 * GridAxisCell, giving one cell per parsed spec.
	 */
	static GridAxisCell[] decodeSpecs( String specs, boolean isColumn, SpecCoder coder, FormSpecRegistry customTypeList ) {
		FormSpec[] decodedSpecs = isColumn
			? coder.parseColumnSpecs( specs )
			: coder.parseRowSpecs( specs );

		GridAxisCell[] newSpecs = new GridAxisCell[decodedSpecs.length];
		for( int i = 0; i < decodedSpecs.length; i++ ) {
			FormSpec spec = decodedSpecs[i];
			newSpecs[i] = toSpecState( spec, isColumn, customTypeList );
		}

		return newSpecs;
	}

	/**
	 * Converts cells back to FormSpecs and encodes them; only the sign of qgr matters. With a
	 * positive gap a fixed gap spec goes between neighbours: label-component gap for columns, line
	 * gap for rows. So 3 cells give 5 specs, with gaps at positions 1 and 3, and no cells give an
	 * empty string.
	 */
	static String encodeSpecs( GridAxisCell[] specs, boolean isColumns, int qgr, SpecCoder coder ) {
		if( specs.length == 0 )
			return "";

		int qc = specs.length;
		if( qgr > 0 )
			qc += specs.length - 1;

		FormSpec[] specs_;
		if( isColumns ) {
			specs_ = new ColumnSpec[qc];
		} else {
			specs_ = new RowSpec[qc];
		}

		int index = 0;
		for( int i = 0; i < specs.length; i++ ) {
			// add gap between specs
			if( qgr > 0 && i > 0 ) {
				specs_[index++] = isColumns
					? FormSpecs.LABEL_COMPONENT_GAP_COLSPEC
					: FormSpecs.LINE_GAP_ROWSPEC;
			}

			FormSpec spec = toFormSpec( specs[i], isColumns );
			specs_[index++] = spec;
		}

		return isColumns
			? coder.encodeColumnSpecs( (ColumnSpec[]) specs_ )
			: coder.encodeRowSpecs( (RowSpec[]) specs_ );
	}

	/**
	 * Translates one FormSpec into the cell form. For columns LEFT, CENTER and RIGHT become 2, 0
	 * and 4; for rows TOP, CENTER and BOTTOM become 1, 0 and 3; FILL leaves the field as created.
	 * A BoundedSize contributes its constant bounds as pixel minimum and maximum plus their units,
	 * and its basis is then mapped on its own.
	 */
	static GridAxisCell toSpecState( FormSpec formSpec, boolean isColumn, FormSpecRegistry customTypeList ) {
		GridAxisCell cell = new GridAxisCell();

		// map alignment
		FormSpec.DefaultAlignment formAlign = formSpec.getDefaultAlignment();
		if( isColumn ) {
			if( formAlign == ColumnSpec.LEFT )
				cell.defaultAlignment = 2;
			else if( formAlign == ColumnSpec.CENTER )
				cell.defaultAlignment = 0;
			else if( formAlign == ColumnSpec.RIGHT )
				cell.defaultAlignment = 4;
		} else {
			if( formAlign == RowSpec.TOP )
				cell.defaultAlignment = 1;
			else if( formAlign == RowSpec.CENTER )
				cell.defaultAlignment = 0;
			else if( formAlign == RowSpec.BOTTOM )
				cell.defaultAlignment = 3;
		}

		// map size
		Size formSize = formSpec.getSize();
		if( formSize instanceof BoundedSize ) {
			BoundedSize boundedSize = (BoundedSize) formSize;
			formSize = boundedSize.getBasis();

			Size lower = boundedSize.getLowerBound();
			if( lower instanceof ConstantSize ) {
				cell.minimumSize = ((ConstantSize)lower).getPixelSize( null );
				cell.minimumUnit = toUnitValue( (ConstantSize) lower );
			}
			Size upper = boundedSize.getUpperBound();
			if( upper instanceof ConstantSize ) {
				cell.maximumSize = ((ConstantSize)upper).getPixelSize( null );
				cell.maximumUnit = toUnitValue( (ConstantSize) upper );
			}
		}

		// DEFAULT and PREFERRED both become -1 and MINIMUM becomes -2. toFormSpec turns -1 back
		// into PREFERRED, so a DEFAULT size comes back as PREFERRED. A constant keeps its pixel
		// value and its unit, and other sizes leave preferredSize as created.
		if( formSize == Sizes.DEFAULT || formSize == Sizes.PREFERRED )
			cell.preferredSize = -1;
		else if( formSize == Sizes.MINIMUM )
			cell.preferredSize = -2;
		else if( formSize instanceof ConstantSize ) {
			cell.preferredSize = ((ConstantSize)formSize).getPixelSize( null );
			cell.preferredUnit = toUnitValue( (ConstantSize) formSize );
		}

		cell.resizeWeight = formSpec.getResizeWeight();

		// Kinds are chosen by identity (==) against the FormSpecs constants, checked in order. A
		// spec that matches none gets kind 1 when the registry retains it, and otherwise keeps the
		// value it was created with.
		if( isColumn ) {
			// handle column spec
			if( formSpec == FormSpecs.RELATED_GAP_COLSPEC ||
			    formSpec == FormSpecs.LABEL_COMPONENT_GAP_COLSPEC )
				cell.gapKind = 2;
			else if( formSpec == FormSpecs.UNRELATED_GAP_COLSPEC )
				cell.gapKind = 3;
			else if( formSpec == FormSpecs.BUTTON_COLSPEC ||
				 formSpec == FormSpecs.GROWING_BUTTON_COLSPEC )
				cell.gapKind = 5;
			else if( formSpec == FormSpecs.GLUE_COLSPEC )
				cell.gapKind = 6;
			else if( customTypeList.isRetained( formSpec ) )
				cell.gapKind = 1;
		} else {
			// handle row spec
			if( formSpec == FormSpecs.RELATED_GAP_ROWSPEC ||
			    formSpec == FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC ||
			    formSpec == FormSpecs.LINE_GAP_ROWSPEC )
				cell.gapKind = 2;
			else if( formSpec == FormSpecs.UNRELATED_GAP_ROWSPEC )
				cell.gapKind = 3;
			else if( formSpec == FormSpecs.PARAGRAPH_GAP_ROWSPEC )
				cell.gapKind = 4;
			else if( formSpec == FormSpecs.GLUE_ROWSPEC )
				cell.gapKind = 6;
			else if( customTypeList.isRetained( formSpec ) )
				cell.gapKind = 1;
		}

		return cell;
	}

	/**
	 * Inverse of toSpecState. Alignment codes 0 and 6 give CENTER, the axis-specific side codes
	 * give their side, and any other code gives FILL.
	 */
	static FormSpec toFormSpec( GridAxisCell cell, boolean isColumn ) {
		// map alignment
		FormSpec.DefaultAlignment formAlign;
		if( isColumn ) {
			switch( cell.defaultAlignment ) {
				case 0:
				case 6:     formAlign = ColumnSpec.CENTER;   break;
				case 2:     formAlign = ColumnSpec.LEFT;     break;
				case 4:     formAlign = ColumnSpec.RIGHT;    break;
				default:    formAlign = ColumnSpec.FILL;     break;
			}
		} else {
			switch( cell.defaultAlignment ) {
				case 0:
				case 6:     formAlign = RowSpec.CENTER;      break;
				case 1:     formAlign = RowSpec.TOP;         break;
				case 3:     formAlign = RowSpec.BOTTOM;      break;
				default:    formAlign = RowSpec.FILL;        break;
			}
		}

		// map size
		Size formSize;
		// preferredSize -1 gives PREFERRED and -2 gives MINIMUM. A positive value gives a constant
		// in its stored unit, or in pixels when the unit is null; 0 and other negatives give
		// DEFAULT.
		if( cell.preferredSize == -1 )
			formSize = Sizes.PREFERRED;
		else if( cell.preferredSize == -2 )
			formSize = Sizes.MINIMUM;
		else if( cell.preferredSize > 0 )
			formSize = toConstantSize( cell.preferredSize, cell.preferredUnit, isColumn );
		else
			formSize = Sizes.DEFAULT;

		// Bounds are built only from positive pixel sizes, so minimumSize 20 with a null unit
		// gives a 20-pixel lower bound.
		ConstantSize lowerBound =
			(cell.minimumSize > 0)
			? toConstantSize( cell.minimumSize, cell.minimumUnit, isColumn )
			: null;
		ConstantSize upperBound =
			(cell.maximumSize > 0)
			? toConstantSize( cell.maximumSize, cell.maximumUnit, isColumn )
			: null;

		// Bounds are wrapped only around sizes that are not constants; when the preferred size is
		// a constant, the bounds are not applied.
		if( (lowerBound != null || upperBound != null) && !(formSize instanceof ConstantSize) )
			formSize = Sizes.bounded( formSize, lowerBound, upperBound );

		return isColumn
			? new ColumnSpec( formAlign, formSize, cell.resizeWeight )
			: new RowSpec( formAlign, formSize, cell.resizeWeight );
	}

	/**
	 * Returns null for pixels and for units it does not map; toConstantSize then falls back to a
	 * pixel size from the integer pixel count. Both dialog-unit axes map to the single DLU unit,
	 * and toConstantSize restores the axis from isColumn.
	 */
	private static UnitValue2 toUnitValue( ConstantSize size ) {
		double value = size.getValue();

		ConstantSize.Unit unit = size.getUnit();
		if( unit == ConstantSize.PIXEL )
			return null;

		LengthUnit lengthUnit;
		if( unit == ConstantSize.DIALOG_UNITS_X || unit == ConstantSize.DIALOG_UNITS_Y )
			lengthUnit = LengthUnit.DLU;
		else if( unit == ConstantSize.POINT )
			lengthUnit = LengthUnit.POINT;
		else if( unit == ConstantSize.MILLIMETER )
			lengthUnit = LengthUnit.MM;
		else if( unit == ConstantSize.CENTIMETER )
			lengthUnit = LengthUnit.CM;
		else if( unit == ConstantSize.INCH )
			lengthUnit = LengthUnit.INCH;
		else
			return null;

		return new UnitValue2( value, lengthUnit );
	}

	/**
	 * Rebuilds a ConstantSize from the stored unit value, preferring it over the pixel count.
	 * LPIXEL values are converted to the axis's dialog units with a converter made without a
	 * component, and DLU takes the axis's dialog unit; unmapped units fall back to pixels.
	 */
	private static ConstantSize toConstantSize( int pixels, UnitValue2 unitValue, boolean isColumn ) {
		if( unitValue == null )
			return Sizes.pixel( pixels );

		double value = unitValue.value;
		ConstantSize.Unit unit;
		switch( unitValue.unit ) {
			case LPIXEL:
				// convert pixels to DLU
				SizeUnitConverter converter = new SizeUnitConverter( null );
				value = isColumn
					? converter.pixelsToDluX( (int) value )
					: converter.pixelsToDluY( (int) value );
				unit = isColumn
					? ConstantSize.DIALOG_UNITS_X
					: ConstantSize.DIALOG_UNITS_Y;
				break;
			case DLU:	unit = isColumn ? ConstantSize.DIALOG_UNITS_X : ConstantSize.DIALOG_UNITS_Y; break;
			case POINT:	unit = ConstantSize.POINT; break;
			case MM:	unit = ConstantSize.MILLIMETER; break;
			case CM:	unit = ConstantSize.CENTIMETER; break;
			case INCH:	unit = ConstantSize.INCH; break;
			default:	return Sizes.pixel( pixels );
		}

		return new ConstantSize( value, unit );
	}

	@Override
	public FormLayoutConstraints createConstraintsFromBounds( GridBounds bounds, FormLayoutConstraints currentConstraints ) {
		// get current cell constraints
		FormLayoutConstraints cellConstraints = getCellConstraints( currentConstraints, true );
		if( cellConstraints == null )
			cellConstraints = new FormLayoutConstraints( getConstraintsClass() );

		// replace location and span
		setGridBounds( cellConstraints, bounds );

		return cellConstraints;
	}

	/**
	 * With copy set, CellConstraints-based constraints are cloned so callers can change the result
	 * without touching the original. Other constraint classes are converted through a CellLayoutData,
	 * or give null if that fails.
	 */
	private static FormLayoutConstraints getCellConstraints( FormLayoutConstraints constraints, boolean copy ) {
		if( constraints == null )
			return null;

		if( constraints.getConstraintsClass() == CellConstraints.class )
			return copy ? (FormLayoutConstraints) constraints.clone() : constraints;

		CellLayoutData cellBounds = ConstraintsConverter.toCellState( constraints );
		return (cellBounds != null) ? toCellConstraints( cellBounds ) : null;
	}

	/**
	 * Converts 1-based grid positions to the 0-based CellLayoutData. An unknown alignment becomes -1,
	 * as DEFAULT does. Insets may be null.
	 */
	static CellLayoutData toCellState( FormLayoutConstraints constraints ) {
		CellLayoutData state = new CellLayoutData();
		// For example gridX 3 gives column 2, and a missing gridX reads as 1 and gives 0; spans
		// are copied unchanged.
		state.column = constraints.getPropertyInt( gridXKey, defaultSpan ) - 1;
		state.row = constraints.getPropertyInt( gridYKey, defaultSpan ) - 1;
		state.columnSpan = constraints.getPropertyInt( gridWidthKey, defaultSpan );
		state.rowSpan = constraints.getPropertyInt( gridHeightKey, defaultSpan );

		// Alignments are matched by identity against the value tables, so LEFT becomes 2 and
		// DEFAULT or an unmatched object becomes -1.
		state.hAlign = alignmentIndex( constraints.getProperty( "hAlign", CellConstraints.DEFAULT ), hAlignValues, hAlignIndices );
		state.vAlign = alignmentIndex( constraints.getProperty( "vAlign", CellConstraints.DEFAULT ), vAlignValues, vAlignIndices );

		state.padding = (Insets) constraints.getProperty( "insets" );

		return state;
	}

	/**
	 * Inverse of toCellState. The 0-based positions gain 1, spans go through the default-aware
	 * setter, and an alignment that maps to DEFAULT is passed as null.
	 */
	static FormLayoutConstraints toCellConstraints( CellLayoutData cellBounds ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( CellConstraints.class );
		constraints.setPropertyInt( gridXKey, cellBounds.column + 1 );
		constraints.setPropertyInt( gridYKey, cellBounds.row + 1 );
		constraints.setPropertyInt( gridWidthKey, cellBounds.columnSpan, defaultSpan );
		constraints.setPropertyInt( gridHeightKey, cellBounds.rowSpan, defaultSpan );

		constraints.setProperty( "hAlign", nonDefault( alignmentFromIndex( cellBounds.hAlign, hAlignIndices, hAlignValues ), hAlignValues[0] ) );
		constraints.setProperty( "vAlign", nonDefault( alignmentFromIndex( cellBounds.vAlign, vAlignIndices, vAlignValues ), vAlignValues[0] ) );

		return constraints;
	}

	/**
	 * A value that equals the default is not stored (null).
	 */
	private static Object nonDefault( Object value, Object def ) {
		return (value != def) ? value : null;
	}

	/**
	 * Linear lookup by identity; the first table position supplies the fallback, which is -1 for
	 * both tables here.
	 */
	private static int alignmentIndex( Object align, CellConstraints.Alignment[] values, int[] indices ) {
		for( int i = 0; i < values.length; i++ ) {
			if( values[i] == align )
				return indices[i];
		}
		return indices[0];
	}

	/**
	 * Reverse lookup: code 5 gives FILL, -1 gives DEFAULT, and a code found at no position, for
	 * example 7, also gives DEFAULT.
	 */
	private static CellConstraints.Alignment alignmentFromIndex( int index, int[] indices, CellConstraints.Alignment[] values ) {
		// alignment 6 is handled like 0 (center)
		if( index == 6 )
			index = 0;

		// find index
		for( int i = 0; i < indices.length; i++ ) {
			if( indices[i] == index )
				return values[i];
		}

		return values[0];
	}

	@Override
	public ColumnSpecEditor getColumnSpecEditor() {
		// Created on first request and reused afterwards.
		if( columnSpecEditor == null )
			columnSpecEditor = new ColumnSpecEditor( this, FormColumnHeader.class, null );
		return columnSpecEditor;
	}

	@Override
	public RowSpecEditor getRowSpecEditor() {
		if( rowSpecEditor == null )
			rowSpecEditor = new RowSpecEditor( this, RowHeaderRenderer.class, null );
		return rowSpecEditor;
	}

	@Override
	public InteractiveFigure createFigure( FormComponent component ) {
		return new MarkerFigure( 255 );
	}

	/**
	 * Minimum column and row sizes, converted to pixels against the current view; sizes that are
	 * not constants give 0.
	 */
	protected Dimension getDefaultSize() {
		return new Dimension(
			toPixels( formModel.getMinimumColumnSize() ),
			toPixels( formModel.getMinimumRowSize() ) );
	}

	@Override
	protected Dimension getGridSize() {
		// With intelligap off the grid size is 0 by 0; otherwise it is the pixel size of the
		// default gap column and row.
		if( !hasValidModel() )
			return new Dimension();

		return new Dimension(
			toPixels( formModel.getDefaultGapColumnSpec().getSize() ),
			toPixels( formModel.getDefaultGapRowSpec().getSize() ) );
	}

	/**
	 * A bounded size is measured by its lower bound. Anything that is then not a ConstantSize,
	 * including a null lower bound, gives 0 pixels.
	 */
	private int toPixels( Size size ) {
		if( size instanceof BoundedSize )
			size = ((BoundedSize)size).getLowerBound();

		return (size instanceof ConstantSize)
			? ((ConstantSize)size).getPixelSize( NodeFactory.unwrapContainer( getView() ) )
			: 0;
	}

	//---- popup menu --------------------------------------

	@Override
	public ActionGroup createComponentActions( FormComponent[] comps, int cellClickFlags ) {
		DesignContext context = getDesigner().getDesigner();

		// Two alignment groups, horizontal and vertical, set the hAlign and vAlign constraint
		// properties of the given components, with DEFAULT passed as the reset value.
		ActionGroup alignGroup = new ActionGroup();

		// horizontal alignment
		PropertyActionGroup alignHGroup =
			new PropertyActionGroup(
				context,
				comps,
				GridBagSupport.iconSet( 0 ),
				"hAlign", //NON-NLS
				hAlignChoices,
				columnHeaderIcons,
				CellConstraints.DEFAULT,
				true );
		alignGroup.addAction( alignHGroup );

		// vertical alignment
		PropertyActionGroup alignVGroup =
			new PropertyActionGroup(
				context,
				comps,
				GridBagSupport.iconSet( 1 ),
				"vAlign", //NON-NLS
				vAlignChoices,
				rowHeaderIcons,
				CellConstraints.DEFAULT,
				true );
		alignGroup.addAction( alignVGroup );

		return alignGroup;
	}

	@Override
	public ActionGroup createColumnActions( MouseEvent e, int col ) {
		ComponentItem newSpec = getDefaultColumnSpec();
		ComponentItem newGapSpec = getColumnPlaceholder();

		// The two extreme indices are handled as edges, where only an insert action is offered, at
		// the clamped index from createInsertAction.
		if( col == Integer.MIN_VALUE || col == Integer.MAX_VALUE )
			return new ActionGroup( createInsertAction( col, true ) );

		ActionGroup menu = new ActionGroup();
		menu.addActions( new Action[] {
			new InsertLineAction( this, true, col, 1, newSpec, newGapSpec ),
			new GridClearAction( this, true ),
			new DeleteContentsAction( this, true ),
			new SplitLineAction( this, false, col, newGapSpec ),
			} );

		// The clicked column's flag decides which operations are shown. Alignment and the
		// resizable list need every selected column to share a false flag. The remove,
		// common-value and duplicate-clearing actions need only the clicked column's flag to be
		// false.
		boolean isResizable = getColumnSpec( col ).isFlag();

		// compute whether all selected columns have the same resizable flag
		int[] columns = getSelectedLines( true );
		boolean isUniform = isUniform( columns, true, isResizable );

		if( !isResizable && isUniform ) {
			menu.addGroup( GridBagSupport.iconSet( 2 ), new Action[] {
				new FormAlignmentModel( this, true, 1280, ColumnSpec.LEFT ),
				new FormAlignmentModel( this, true, 1792, ColumnSpec.CENTER ),
				new FormAlignmentModel( this, true, 1536, ColumnSpec.RIGHT ),
				new FormAlignmentModel( this, true, 2048, ColumnSpec.FILL ),
			} );
			menu.addNamedAction( GridBagSupport.iconSet( 3 ), new ResizableSpecList( this, true ) );
		}

		// add spec menu
		menu.addAction( createSpecMenu( true, isResizable ) );

		// add spec operations for non-resizable columns
		if( !isResizable )
			menu.addActions( new Action[] {
				new GridRemoveAction( this, true ),
				new SetCommonValueAction( this, true ),
				new ClearDuplicateValuesAction( this, true ),
			} );

		// Editing the spec is the default action, as for a plain header click in getColumnAction.
		menu.setDefaultAction( new EditSpecAction( this, true ) );

		return menu;
	}

	@Override
	public ActionGroup createRowActions( MouseEvent e, int row ) {
		// Row counterpart of createColumnActions, with the same edge handling and flag rules.
		ComponentItem newSpec = getDefaultRowSpec();
		ComponentItem newGapSpec = getRowPlaceholder();

		if( row == Integer.MIN_VALUE || row == Integer.MAX_VALUE )
			return new ActionGroup( createInsertAction( row, false ) );

		ActionGroup menu = new ActionGroup();
		menu.addActions( new Action[] {
			new InsertLineAction( this, false, row, 1, newSpec, newGapSpec ),
			new GridClearAction( this, false ),
			new DeleteContentsAction( this, false ),
			new SplitLineAction( this, true, row, newGapSpec ),
			} );

		boolean isResizable = getRowSpec( row ).isFlag();

		// compute whether all selected rows have the same resizable flag
		int[] rows = getSelectedLines( false );
		boolean isUniform = isUniform( rows, false, isResizable );

		if( !isResizable && isUniform ) {
			menu.addGroup( GridBagSupport.iconSet( 2 ), new Action[] {
				new FormAlignmentModel( this, false, 3840, RowSpec.TOP ),
				new FormAlignmentModel( this, false, 4352, RowSpec.CENTER ),
				new FormAlignmentModel( this, false, 4096, RowSpec.BOTTOM ),
				new FormAlignmentModel( this, false, 4608, RowSpec.FILL ),
			} );
			menu.addNamedAction( GridBagSupport.iconSet( 3 ), new ResizableSpecList( this, false ) );
		}

		// add spec menu
		menu.addAction( createSpecMenu( false, isResizable ) );

		// add spec operations for non-resizable rows
		if( !isResizable )
			menu.addActions( new Action[] {
				new GridRemoveAction( this, false ),
				new SetCommonValueAction( this, false ),
				new ClearDuplicateValuesAction( this, false ),
			} );

		menu.setDefaultAction( new EditSpecAction( this, false ) );

		return menu;
	}

	/**
	 * The spec menu lists inline the registry specs whose retained state equals preRs, and nests
	 * the remaining specs in a submenu.
	 */
	private ActionGroup createSpecMenu( boolean isColumn, boolean preRs ) {
		ActionGroup specGroup = createGroupMenu( isColumn, preRs, GridBagSupport.iconSet( 4 ), false );
		ActionGroup custRsGroup = createGroupMenu( isColumn, !preRs, GridBagSupport.iconSet( 5 ), true );

		specGroup.addAction( custRsGroup );

		return specGroup;
	}

	private ActionGroup createGroupMenu( boolean isColumn, boolean preRs, String title, boolean moreChoices ) {
		FormSpecItem[] items = isColumn
			? specCoder.getColumnSpecs()
			: specCoder.getRowSpecs();

		ActionGroup group = new ActionGroup( title );
		group.setInline( !moreChoices );

		for( FormSpecItem item : items ) {
			// Filters by comparing the registry's retained state with preRs, so each spec lands in
			// exactly one of the two groups built by createSpecMenu.
			if( specCoder.isRetained( item.getFormSpec() ) == preRs )
				group.addAction( new SpecList( this, isColumn, item.label, item.getFormSpec() ) );
		}

		return group;
	}

	/**
	 * True when every listed line has the given flag; an empty selection counts as uniform.
	 */
	private boolean isUniform( int[] gridIndices, boolean isColumn, boolean isResizable ) {
		for( int gridIndex : gridIndices ) {
			ComponentItem cell = isColumn ? getColumnSpec( gridIndex ) : getRowSpec( gridIndex );
			if( cell.isFlag() != isResizable )
				return false;
		}
		return true;
	}

	//---- column header action ----------------------------

	@Override
	public Action getColumnAction( MouseEvent e, int column ) {
		return createHeaderAction( e, column, true );
	}

	@Override
	public Action getRowAction( MouseEvent e, int row ) {
		return createHeaderAction( e, row, false );
	}

	private Action createHeaderAction( MouseEvent e, int gridIndex, boolean isColumn ) {
		// Edge indices (Integer.MIN_VALUE or MAX_VALUE) give an insert action, and any other index
		// edits the spec.
		return (gridIndex == Integer.MIN_VALUE || gridIndex == Integer.MAX_VALUE)
			? createInsertAction( gridIndex, isColumn )
			: new EditSpecAction( this, isColumn );
	}

	private Action createInsertAction( int gridIndex, boolean isColumn ) {
		// Clamps into 1 .. count+1 so the insert position is always within the list; with 4
		// columns MIN_VALUE gives 1 and MAX_VALUE gives 5, which appends at the end.
		int index = Math.min( Math.max( gridIndex, 1 ), (isColumn ? getColumnCount() : getRowCount()) + 1 );
		return new InsertLineAction(
			this, isColumn, index, 1,
			isColumn ? getDefaultColumnSpec() : getDefaultRowSpec(),
			isColumn ? getColumnPlaceholder() : getRowPlaceholder() );
	}

	//---- grid methods ------------------------------------

	@Override
	public LayoutSaver createLayoutSaver( FormProject project ) {
		// Loads the project's settings and wraps them in an options panel that serves as the
		// layout saver.
		FormLayoutSettings formSettings = loadSettings( project );
		return new FormLayoutOptionsPanel( formSettings );
	}

	//---- property editing --------------------------------

	@Override
	public PropertyDescriptor[] getManagerPropertyDescriptors() {
		if( specPropertyDescriptors != null )
			return specPropertyDescriptors;

		// Describes the two spec strings as String properties with their own value providers,
		// flagged so that default restore, null and multi-selection are ruled out. If creating a
		// descriptor throws IntrospectionException, an empty array is returned.
		PropertyDescriptor[] descriptors;
		try {
			DefaultPropertyDescriptor pdColumnSpecs = new DefaultPropertyDescriptor( columnSpecsKey );
			pdColumnSpecs.setDisplayName( "columnSpecs" );	//NON-NLS
			pdColumnSpecs.setPropertyType( String.class );
			pdColumnSpecs.setValueProvider( new SpecPropertyEditor( this, true ) );
			pdColumnSpecs.setValue( "notRestoreDefault", Boolean.TRUE );	//NON-NLS
			pdColumnSpecs.setValue( "notNull", Boolean.TRUE );	//NON-NLS
			pdColumnSpecs.setValue( "notMultiSelection", Boolean.TRUE );	//NON-NLS

			DefaultPropertyDescriptor pdRowSpecs = new DefaultPropertyDescriptor( rowSpecsKey );
			pdRowSpecs.setDisplayName( "rowSpecs" );	//NON-NLS
			pdRowSpecs.setPropertyType( String.class );
			pdRowSpecs.setValueProvider( new SpecPropertyEditor( this, false ) );
			pdRowSpecs.setValue( "notRestoreDefault", Boolean.TRUE );	//NON-NLS
			pdRowSpecs.setValue( "notNull", Boolean.TRUE );	//NON-NLS
			pdRowSpecs.setValue( "notMultiSelection", Boolean.TRUE );	//NON-NLS

			descriptors = new PropertyDescriptor[] {
				pdColumnSpecs,
				pdRowSpecs,
			};
		} catch( IntrospectionException ex ) {
			descriptors = new PropertyDescriptor[0];
		}

		return descriptors;
	}

	@Override
	public PropertyDescriptor[] getConstraintPropertyDescriptors() {
		// Built once and kept, including the empty array left after an IntrospectionException, so
		// later calls return the same descriptors.
		if( gridPropertyDescriptors != null )
			return gridPropertyDescriptors;

		try {
			// Position and span properties default to 1, matching the defaults used when reading
			// constraints elsewhere in this class.
			DefaultPropertyDescriptor pdColumn = new DefaultPropertyDescriptor( gridXKey );
			pdColumn.setDisplayName( "grid x" );	//NON-NLS
			pdColumn.setPropertyType( Integer.TYPE );
			pdColumn.setValueProvider( new GridPositionProvider( this, true ) );
			pdColumn.setDefaultValue( Integer.valueOf( defaultSpan ) );

			DefaultPropertyDescriptor pdRow = new DefaultPropertyDescriptor( gridYKey );
			pdRow.setDisplayName( "grid y" );	//NON-NLS
			pdRow.setPropertyType( Integer.TYPE );
			pdRow.setValueProvider( new GridPositionProvider( this, false ) );
			pdRow.setDefaultValue( Integer.valueOf( defaultSpan ) );

			DefaultPropertyDescriptor pdWidth = new DefaultPropertyDescriptor( gridWidthKey );
			pdWidth.setDisplayName( "grid width" );	//NON-NLS
			pdWidth.setPropertyType( Integer.TYPE );
			pdWidth.setValueProvider( new GridSpanProvider( this, true ) );
			pdWidth.setDefaultValue( Integer.valueOf( defaultSpan ) );

			DefaultPropertyDescriptor pdHeight = new DefaultPropertyDescriptor( gridHeightKey );
			pdHeight.setDisplayName( "grid height" );	//NON-NLS
			pdHeight.setPropertyType( Integer.TYPE );
			pdHeight.setValueProvider( new GridSpanProvider( this, false ) );
			pdHeight.setDefaultValue( Integer.valueOf( defaultSpan ) );

			// Alignment properties use the choice triples as enumeration values and DEFAULT as
			// their default; insets default to zero on all sides.
			DefaultPropertyDescriptor pdHAlign = new DefaultPropertyDescriptor( "hAlign" );	//NON-NLS
			pdHAlign.setDisplayName( "h align" );	//NON-NLS
			pdHAlign.setPropertyType( CellConstraints.Alignment.class );
			pdHAlign.setValue( "enumerationValues", hAlignChoices );	//NON-NLS
			pdHAlign.setDefaultValue( CellConstraints.DEFAULT );

			DefaultPropertyDescriptor pdVAlign = new DefaultPropertyDescriptor( "vAlign" );	//NON-NLS
			pdVAlign.setDisplayName( "v align" );	//NON-NLS
			pdVAlign.setPropertyType( CellConstraints.Alignment.class );
			pdVAlign.setValue( "enumerationValues", vAlignChoices );	//NON-NLS
			pdVAlign.setDefaultValue( CellConstraints.DEFAULT );

			DefaultPropertyDescriptor pdInsets = new DefaultPropertyDescriptor( "insets" );	//NON-NLS
			pdInsets.setDisplayName( "insets" );	//NON-NLS
			pdInsets.setPropertyType( Insets.class );
			pdInsets.setValueProvider( new InsetsProvider() );
			pdInsets.setDefaultValue( new Insets( 0, 0, 0, 0 ) );

			gridPropertyDescriptors = new PropertyDescriptor[] {
				pdColumn,
				pdRow,
				pdWidth,
				pdHeight,
				pdHAlign,
				pdVAlign,
				pdInsets,
			};
		} catch( IntrospectionException ex ) {
			gridPropertyDescriptors = new PropertyDescriptor[0];
		}

		return gridPropertyDescriptors;
	}

	//---- debugging ---------------------------------------

	@Override
	public String describeLayout( FormLayoutManager formLayout ) {
		// Debug text of the form "columns; rows", with missing strings shown as empty.
		String columnSpecs = formLayout.getPropertyString( columnSpecsKey, "" );	//NON-NLS
		String rowSpecs = formLayout.getPropertyString( rowSpecsKey, "" );			//NON-NLS

		return columnSpecs + "; " + rowSpecs;
	}

	@Override
	public String describeConstraints( FormLayoutConstraints constraints ) {
		// Missing values take the same defaults as elsewhere: 1 for grid values, DEFAULT for
		// alignments and zero insets.
		int gridx = constraints.getPropertyInt( gridXKey, defaultSpan );
		int gridy = constraints.getPropertyInt( gridYKey, defaultSpan );
		int gridwidth = constraints.getPropertyInt( gridWidthKey, defaultSpan );
		int gridheight = constraints.getPropertyInt( gridHeightKey, defaultSpan );
		Object hAlign = constraints.getProperty( "hAlign", CellConstraints.DEFAULT );
		Object vAlign = constraints.getProperty( "vAlign", CellConstraints.DEFAULT );
		Insets insets = (Insets) constraints.getProperty( "insets" );
		if( insets == null )
			insets = new Insets( 0, 0, 0, 0 );

		String halignStr = BeanInfoUtils.lookupName( hAlign, hAlignChoices );
		String valignStr = BeanInfoUtils.lookupName( vAlign, vAlignChoices );

		return gridx + ", " + gridy + ", " + gridwidth + ", " + gridheight + ", " + halignStr + ", " + valignStr  //NON-NLS
			+ ", [" + JavaStringQuoter.format( insets ) + "]";  //NON-NLS
	}

	//---- Basic layout, constraints and grid methods -----------------------

	@Override
	protected void applyGridBounds( FormContainer container, GridBounds bounds ) {
		// Copies the specs and groups of a rectangle of this grid into another container's layout,
		// so that container gets only the lines the bounds cover. Bounds are 1-based, so x 2 with
		// width 3 takes columns 2, 3 and 4. Group lists are set only when some group survives
		// buildGroupIdString; otherwise the container's properties are left as they were.
		ColumnSpec[] cspecs = new ColumnSpec[bounds.width];
		RowSpec[] rspecs = new RowSpec[bounds.height];
		int[] columnGroups = new int[bounds.width];
		int[] rowGroups = new int[bounds.height];

		for( int i = 0; i < bounds.width; i++ ) {
			ComponentItem spec = getColumnSpec( bounds.x + i );
			cspecs[i] = (ColumnSpec) spec.getValue();
			columnGroups[i] = groupIndexOf( spec );
		}

		for( int i = 0; i < bounds.height; i++ ) {
			ComponentItem spec = getRowSpec( bounds.y + i );
			rspecs[i] = (RowSpec) spec.getValue();
			rowGroups[i] = groupIndexOf( spec );
		}

		FormLayoutManager layout = container.getLayout();
		layout.setProperty( columnSpecsKey, specFormatter.encodeColumnSpecs( cspecs ) );
		layout.setProperty( rowSpecsKey, specFormatter.encodeRowSpecs( rspecs ) );

		String columnGroupIds = buildGroupIdString( columnGroups );
		String rowGroupIds = buildGroupIdString( rowGroups );
		if( columnGroupIds != null )
			layout.setProperty( columnGroupIdsKey, columnGroupIds );
		if( rowGroupIds != null )
			layout.setProperty( rowGroupIdsKey, rowGroupIds );
	}

	/**
	 * Clears group ids that occur only once in the copied range, and returns null for a range of 0
	 * or 1 line or when no group is left. For example 1, 2, 1, 0 becomes "1, 0, 1, 0". The given
	 * array is modified in place.
	 */
	private String buildGroupIdString( int[] groupIndices ) {
		// single used group ids are not allowed
		if( groupIndices.length <= 1 )
			return null;

		for( int i = 0; i < groupIndices.length; i++ ) {
			int gi = groupIndices[i];
			if( gi == 0 )
				continue; // group id is not used => no check

			// check whether group id is used multiple times
			boolean groupMultiple = false;
			for( int j = 0; j < groupIndices.length; j++ ) {
				if( groupIndices[j] == gi && j != i ) {
					groupMultiple = true;
					break;
				}
			}

			// remove group id if used singularly
			if( !groupMultiple )
				groupIndices[i] = 0;
		}

		// don't create group ids property if no group ids remained
		boolean groupMultiple = false;
		for( int gi : groupIndices ) {
			if( gi > 0 ) {
				groupMultiple = true;
				break;
			}
		}
		if( !groupMultiple )
			return null;

		// convert group ids to string
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < groupIndices.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( groupIndices[i] );
		}
		return buf.toString();
	}
}
