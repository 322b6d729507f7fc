/*
 * Lets a form designer edit containers laid out with java.awt.GridBagLayout, storing column and
 * row specs, gaps and two alignment flags as layout-manager properties. Spec strings are decoded
 * into editable ComponentItem lists and matching GridBagSpec arrays; each edit goes back into the
 * property string, which is then decoded again, so the list, the array and the stored string stay
 * in step. Child constraints are cached as given, while the layout receives copies adjusted for
 * gaps and specs. Static helpers convert to and from a neutral GridModel. Code generation emits
 * GridBagLayout array setup plus either constructor calls or field assignments, depending on
 * settings loaded in setProject.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.GridBagLayoutCreator;
import com.garvodor.runtime.GridBagSpec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Action;

/**
 * Designer support for GridBagLayout. It keeps the column and row specs both as editable ComponentItem
 * lists and as decoded arrays, and generates setup and constraints code.
 */
public class GridBagFormLayout extends AbstractLayoutDesigner {
	/**
	 * Property names of GridBagConstraints fields, used to read and write cell position and span
	 * in FormLayoutConstraints.
	 */
	private static final String GRID_X_KEY = "gridx";
	private static final String GRID_Y_KEY = "gridy";
	private static final String GRID_WIDTH_KEY = "gridwidth";
	private static final String GRID_HEIGHT_KEY = "gridheight";

	/**
	 * Layout-manager property keys; the leading dollar sign keeps them apart from the real
	 * GridBagConstraints field names above.
	 */
	static final String COLUMN_SPECS_KEY = "$columnSpecs";
	static final String ROW_SPECS_KEY = "$rowSpecs";
	static final String H_GAP_KEY = "$hGap";
	static final String V_GAP_KEY = "$vGap";
	static final String ALIGN_LEFT_KEY = "$alignLeft";
	static final String ALIGN_TOP_KEY = "$alignTop";

	/**
	 * Pairs the x position key with the width span key for columns; ROW_PROPERTY does the same
	 * with the y and height keys.
	 */
	private static final ColumnPropertyKind COLUMN_PROPERTY = new ColumnPropertyInfo(
			GRID_X_KEY, GRID_WIDTH_KEY, 0);
	private static final ColumnPropertyKind ROW_PROPERTY = new ColumnPropertyInfo(
			GRID_Y_KEY, GRID_HEIGHT_KEY, 0);

	static final boolean USE_FIXED_COLUMNS = false;
	static final boolean USE_FIXED_ROWS = false;

	/**
	 * Shared by every instance and rebuilt only when the preference object behind it changes
	 * identity, see getDefaultColumnSpec.
	 */
	private static ComponentItem defaultColumnSpec;
	private static ComponentItem defaultRowSpec;

	/**
	 * Holds the property sheet descriptors for gaps and alignment flags.
	 */
	private static PropertyDescriptor[] managerPropertyDescriptors;
	/**
	 * Built on the first call to getConstraintPropertyDescriptors and reused after that, per
	 * instance.
	 */
	private PropertyDescriptor[] constraintPropertyDescriptors;

	/**
	 * Editable form of the column specs, one ComponentItem per column; its size is the column
	 * count the designer reports.
	 */
	final ArrayList<ComponentItem> columnSpecList = new ArrayList<>();
	final ArrayList<ComponentItem> rowSpecList = new ArrayList<>();

	/**
	 * Decoded form of the same specs, read by updateConstraints; loadSpecList and syncColumnSpecs
	 * keep it matching the list.
	 */
	private GridBagSpec[] columnSpecs;
	private GridBagSpec[] rowSpecs;

	/**
	 * Maps each AWT child to a clone of the constraints it was added with, before gap and spec
	 * adjustment, so getConstraints returns what the user set rather than what the layout
	 * received.
	 */
	final HashMap<Component, GridBagConstraintsEx> constraintsByComponent = new HashMap<>();

	/**
	 * Decoded spec arrays keyed by their encoded string, created lazily by cachedSpecs and never
	 * evicted.
	 */
	private HashMap<String, GridBagSpec[]> specCache;

	/**
	 * Flat table of triples: display label, integer value, and the source text emitted into
	 * generated code; appendOption and the label lookups walk it in steps of three.
	 */
	private static final Object[] ANCHOR_OPTIONS = {
			"CENTER", Integer.valueOf(10), "GridBagConstraints.CENTER",
			"NORTH", Integer.valueOf(11), "GridBagConstraints.NORTH",
			"NORTHEAST", Integer.valueOf(12), "GridBagConstraints.NORTHEAST",
			"EAST", Integer.valueOf(13), "GridBagConstraints.EAST",
			"SOUTHEAST", Integer.valueOf(14), "GridBagConstraints.SOUTHEAST",
			"SOUTH", Integer.valueOf(15), "GridBagConstraints.SOUTH",
			"SOUTHWEST", Integer.valueOf(16), "GridBagConstraints.SOUTHWEST",
			"WEST", Integer.valueOf(17), "GridBagConstraints.WEST",
			"NORTHWEST", Integer.valueOf(18), "GridBagConstraints.NORTHWEST",
			"BASELINE", Integer.valueOf(0x100), "GridBagConstraints.BASELINE",
			"BASELINE_LEADING", Integer.valueOf(0x200), "GridBagConstraints.BASELINE_LEADING",
			"BASELINE_TRAILING", Integer.valueOf(0x300), "GridBagConstraints.BASELINE_TRAILING",
			"ABOVE_BASELINE", Integer.valueOf(0x400), "GridBagConstraints.ABOVE_BASELINE",
			"ABOVE_BASELINE_LEADING", Integer.valueOf(0x500), "GridBagConstraints.ABOVE_BASELINE_LEADING",
			"ABOVE_BASELINE_TRAILING", Integer.valueOf(0x600), "GridBagConstraints.ABOVE_BASELINE_TRAILING",
			"BELOW_BASELINE", Integer.valueOf(0x700), "GridBagConstraints.BELOW_BASELINE",
			"BELOW_BASELINE_LEADING", Integer.valueOf(0x800), "GridBagConstraints.BELOW_BASELINE_LEADING",
			"BELOW_BASELINE_TRAILING", Integer.valueOf(0x900), "GridBagConstraints.BELOW_BASELINE_TRAILING",
	};
	/**
	 * Same triple layout as ANCHOR_OPTIONS, built from the GridBagConstraints fill constants.
	 */
	private static final Object[] FILL_OPTIONS = {
			"NONE", Integer.valueOf(GridBagConstraints.NONE), "GridBagConstraints.NONE",
			"HORIZONTAL", Integer.valueOf(GridBagConstraints.HORIZONTAL), "GridBagConstraints.HORIZONTAL",
			"VERTICAL", Integer.valueOf(GridBagConstraints.VERTICAL), "GridBagConstraints.VERTICAL",
			"BOTH", Integer.valueOf(GridBagConstraints.BOTH), "GridBagConstraints.BOTH",
	};
	/**
	 * Triples with a null code-text slot; -1 is the default that describeConstraints and the
	 * property descriptors use for an unset alignment.
	 */
	private static final Object[] H_ALIGN_OPTIONS = {
			"DEFAULT", Integer.valueOf(-1), null,
			"LEFT", Integer.valueOf(2), null,
			"CENTER", Integer.valueOf(0), null,
			"RIGHT", Integer.valueOf(4), null,
			"FILL", Integer.valueOf(5), null,
	};
	private static final Object[] V_ALIGN_OPTIONS = {
			"DEFAULT", Integer.valueOf(-1), null,
			"TOP", Integer.valueOf(1), null,
			"CENTER", Integer.valueOf(0), null,
			"BOTTOM", Integer.valueOf(3), null,
			"FILL", Integer.valueOf(5), null,
			"BASELINE", Integer.valueOf(6), null,
			"ABOVE_BASELINE", Integer.valueOf(7), null,
			"BELOW_BASELINE", Integer.valueOf(8), null,
	};
	/**
	 * Five entries, the same count as the option triples in H_ALIGN_OPTIONS, with which it is
	 * passed to PropertyActionGroup; the first entry, matching DEFAULT, has no icon.
	 */
	private static final String[] COLUMN_ICONS = {
			null,
			"com/garvodor/designer/resources/header/columns_large.png#0_9x11",
			"com/garvodor/designer/resources/header/columns_large.png#2_13x11",
			"com/garvodor/designer/resources/header/columns_large.png#1_9x11",
			"com/garvodor/designer/resources/header/columns_large.png#3_12x11",
	};
	/**
	 * Eight entries, the same count as the option triples in V_ALIGN_OPTIONS, with which it is
	 * passed to PropertyActionGroup.
	 */
	private static final String[] ROW_ICONS = {
			null,
			"com/garvodor/designer/resources/header/rows_large.png#0_11x9",
			"com/garvodor/designer/resources/header/rows_large.png#2_11x13",
			"com/garvodor/designer/resources/header/rows_large.png#1_11x9",
			"com/garvodor/designer/resources/header/rows_large.png#3_11x12",
			"com/garvodor/designer/resources/header/rows_large.png#5_11x8",
			"com/garvodor/designer/resources/header/rows_large.png#6_11x9",
			"com/garvodor/designer/resources/header/rows_large.png#7_11x9",
	};

	/**
	 * Set only in setProject; getConstraintsVariable, the declaration and constructor or field
	 * code methods, and getImports read it, so setProject must run before code generation.
	 */
	private GridBagSettings codeOptions;

	public GridBagFormLayout() { kind = 0; }

	@Override
	public Class<?> getLayoutClass() { return GridBagLayout.class; }
	@Override
	public Class<?> getConstraintsClass() { return GridBagConstraintsEx.class; }

	@Override
	public LayoutNode createLayoutNode(ContainerNode parent, FormLayoutManager layout) {
		// Missing properties fall back to an empty spec string and zero gaps, so a layout with no
		// stored specs still builds a node.
		String columnSpecsCode = layout.getPropertyString(COLUMN_SPECS_KEY, "");
		String rowSpecsCode    = layout.getPropertyString(ROW_SPECS_KEY, "");

		int hGap = layout.getPropertyInt(H_GAP_KEY, 0);
		int vGap = layout.getPropertyInt(V_GAP_KEY, 0);

		boolean alignLeft = layout.getPropertyBoolean(ALIGN_LEFT_KEY, false);
		boolean alignTop = layout.getPropertyBoolean(ALIGN_TOP_KEY, false);

		// load column and row specs
		setColumnSpecs(columnSpecsCode);
		// Specs must be loaded before the node is created, because the node may call back into
		// getColumnCount or the spec arrays while it sets itself up.
		setRowSpecs(rowSpecsCode);

		return NodeFactory.wrapLayout( new DesignerGridBagLayout(
			this, NodeFactory.unwrapContainer(parent), hGap, vGap, alignLeft, alignTop) );
	}

	private String columnSpecsString() {
		// Returns null when there are no columns, so the stored property is cleared instead of
		// holding an empty encoding.
		return encodeSpecList(columnSpecList);
	}

	private String rowSpecsString() {
		return encodeSpecList(rowSpecList);
	}

	/**
	 * Every item's value must be a GridBagSpec, or the cast throws ClassCastException.
	 */
	private String encodeSpecList(ArrayList<ComponentItem> specList) {
		int size = specList.size();
		if (size == 0)
			return null;
		GridBagSpec[] specs = new GridBagSpec[size];
		for (int i = 0; i < size; i++) {
			specs[i] = (GridBagSpec) specList.get(i).getValue();
		}
		return GridBagSpec.encodeSpecs(specs);
	}

	private void setColumnSpecs(String specsCode) {
		columnSpecs = loadSpecList(specsCode, columnSpecList);
	}

	private void setRowSpecs(String specsCode) {
		rowSpecs = loadSpecList(specsCode, rowSpecList);
	}

	/**
	 * The list is cleared and rebuilt with one ComponentItem per decoded spec, and the same specs are
	 * returned, so the list and the array start in step.
	 */
	private GridBagSpec[] loadSpecList(String specsCode, ArrayList<ComponentItem> specList) {
		// Decodes before clearing, so if decodeSpecs throws, the old list is left as it was.
		GridBagSpec[] specs = GridBagSpec.decodeSpecs(specsCode);
		specList.clear();
		specList.ensureCapacity(specs.length);
		for (final GridBagSpec spec : specs)
			specList.add(new ComponentItem(spec));
		return specs;
	}

	private void syncColumnSpecs() {
		// Order matters: the list is the source of truth, its encoding is stored on the manager,
		// and the array is decoded from that same string so it matches exactly what was stored;
		// with an empty list the stored value is null.
		String specsCode = columnSpecsString();
		getLayoutManager().setPropertyString(COLUMN_SPECS_KEY, specsCode);
		columnSpecs = GridBagSpec.decodeSpecs(specsCode);
	}

	private void syncRowSpecs() {
		String specsCode = rowSpecsString();
		getLayoutManager().setPropertyString(ROW_SPECS_KEY, specsCode);
		rowSpecs = GridBagSpec.decodeSpecs(specsCode);
	}

	/**
	 * Builds the header label for one spec as optional alignment text, then minimum size, then a
	 * grow suffix. For example, a spec with a non-5 alignment, minimum 20 and weight 0.5 yields
	 * the alignment text followed by ":20:grow(0.5)"; with weight 1 the result ends in ":grow"
	 * with no parenthesised value; a spec with alignment 5, minimum 0 and weight 0 returns the
	 * string table entry instead.
	 */
	static String describeColumnSpec(ComponentItem cell) {
		GridBagSpec spec = (GridBagSpec) cell.getValue();

		int alignment = spec.getDefaultAlignment();
		int min       = spec.getMinimumSize();
		double weight = spec.getResizeWeight();

		// shortcut for empty spec
		if (alignment == 5 &&
			min       == 0 &&
			weight    == 0.0)
			return StringTable.lookup(0);

		// build description string
		StringBuilder buf = new StringBuilder();

		// alignment
		if (alignment != 5)
			buf.append(GridBagSpec.toString(alignment)).append(':');

		// minimum size
		buf.append(min);

		// resize weight
		if (weight != 0.0) {
			buf.append(":grow");
			if (weight != 1)
				buf.append('(').append(weight).append(')');
		}

		return buf.toString();
	}

	@Override
	public void addChild(ContainerNode parent, ComponentNode child, Object constraintsObj, int index) {
		// remember a copy of the original constraints
		Component component = NodeFactory.unwrapComponent(child);
		// The clone is taken before updateConstraints runs, so the cached copy keeps the values as
		// passed in rather than the gap- and spec-adjusted ones handed to the layout; a
		// constraints object of any other class throws ClassCastException here.
		constraintsByComponent.put(component,
				(GridBagConstraintsEx) ((GridBagConstraintsEx)constraintsObj).clone());

		// The superclass receives the adjusted constraints that updateConstraints returns, not the
		// original.
		super.addChild(parent, child, updateConstraints(component, constraintsObj), index);
	}

	@Override
	public void removeChild(ContainerNode parent, ComponentNode child) {
		// remove component from cache
		Component component = NodeFactory.unwrapComponent(child);
		// Drops the cache entry so a removed component does not keep its constraints reachable or
		// return them later.
		constraintsByComponent.remove(component);

		super.removeChild(parent, child);
	}

	@Override
	public Object getConstraints(ComponentNode child) {
		// get constraints from cache
		Component component = NodeFactory.unwrapComponent(child);
		// Returns the unadjusted copy saved by addChild or addLayoutComponent2, or null for a
		// component never added through them.
		return constraintsByComponent.get(component);
	}

	@Override
	public void addLayoutComponent2(ComponentNode childNode, Object constraintsObj) {
		// remember a copy of the original constraints
		Component component = NodeFactory.unwrapComponent(childNode);
		// Same caching as addChild, for the path that adds a component to the layout without going
		// through the container.
		constraintsByComponent.put(component,
				(GridBagConstraintsEx) ((GridBagConstraintsEx)constraintsObj).clone());

		super.addLayoutComponent2(childNode, updateConstraints(component, constraintsObj));
	}

	Object updateConstraints(Component component, Object constraintsObj) {
		// Gaps are read from the manager on each call, while the spec arrays come from the fields,
		// so specs must already be loaded for the adjustment to use current columns and rows.
		FormLayoutManager lm = getLayoutManager();
		int hGap = lm.getPropertyInt(H_GAP_KEY, 0);
		int vGap = lm.getPropertyInt(V_GAP_KEY, 0);
		return GridBagLayoutCreator.updateConstraints(
				constraintsObj, columnSpecs, rowSpecs, hGap, vGap);
	}

	@Override
	public void setProperty(String key, Object value) {
		// Keys not listed here are ignored; only the layout node is updated, because the manager
		// already holds the new value.
		switch (key) {
			case COLUMN_SPECS_KEY:
				// Spec changes rebuild both the list and the array before refresh, so the node
				// relayouts against the new specs.
				setColumnSpecs((String) value);
				((DesignerGridBagLayout) getLayoutNode()).refresh();
				break;

			case ROW_SPECS_KEY:
				setRowSpecs((String) value);
				((DesignerGridBagLayout) getLayoutNode()).refresh();
				break;

			// A null value, meaning the property was removed, resets the gap to 0; a non-null
			// value must be an Integer.
			case H_GAP_KEY:
				((DesignerGridBagLayout) getLayoutNode()).setColumnGap((value != null)
						? (int) (Integer) value
						: 0);
				break;

			case V_GAP_KEY:
				((DesignerGridBagLayout) getLayoutNode()).setRowGap((value != null)
						? (int) (Integer) value
						: 0);
				break;

			// The align-left flag is forwarded as the node's trailing-column setting, and
			// align-top as the trailing-row setting, both defaulting to false when null.
			case ALIGN_LEFT_KEY:
				((DesignerGridBagLayout) getLayoutNode()).setTrailingColumn((value != null)
						? (boolean) (Boolean) value
						: false);
				break;

			case ALIGN_TOP_KEY:
				((DesignerGridBagLayout) getLayoutNode()).setTrailingRow((value != null)
						? (boolean) (Boolean) value
						: false);
				break;
		}
	}

	@Override
	public int getColumnCount() {
		// Counts the editable list, which matches the decoded array after each load or sync.
		return columnSpecList.size();
	}

	@Override
	public int getRowCount() {
		return rowSpecList.size();
	}

	@Override
	public ComponentItem getColumnSpec(int colNum) {
		return columnSpecList.get(colNum);
	}

	@Override
	public void setColumnSpec(int colNum, ComponentItem spec) {
		// Each single replacement resyncs at once, writing the property and re-decoding the array.
		columnSpecList.set(colNum, spec);
		syncColumnSpecs();
	}

	@Override
	public ComponentItem getRowSpec(int rowNum) {
		return rowSpecList.get(rowNum);
	}

	@Override
	public void setRowSpec(int rowNum, ComponentItem spec) {
		rowSpecList.set(rowNum, spec);
		syncRowSpecs();
	}

	@Override
	public void insertColumnSpecs(int colNum, ComponentItem[] specs) {
		// Inserting at colNum + i keeps the inserted specs in the order given; with colNum 2 and
		// three specs they land at 2, 3 and 4 and the old column 2 moves to 5.
		for (int i = 0; i < specs.length; i++)
			columnSpecList.add(colNum + i, specs[i]);
		// A single sync after the whole batch writes the property once instead of once per spec.
		syncColumnSpecs();
	}

	@Override
	public void insertRowSpecs(int rowNum, ComponentItem[] specs) {
		for (int i = 0; i < specs.length; i++)
			rowSpecList.add(rowNum + i, specs[i]);
		syncRowSpecs();
	}

	@Override
	public void removeColumns(int startCol, int endCol) {
		for (int column = 0; column < endCol; column++)
			columnSpecList.remove(startCol);
		// The sync runs once after all removals, storing the encoding and re-decoding the array.
		syncColumnSpecs();
	}

	@Override
	public void removeRows(int startRow, int endRow) {
		for (int row = 0; row < endRow; row++)
			rowSpecList.remove(startRow);
		syncRowSpecs();
	}

	@Override
	public ComponentItem getDefaultColumnSpec() {
		// Preferences are reloaded on every call so a changed project default is picked up.
		GridBagPreferences defaults = GridBagPreferences.load(getDesigner().getProject());

		// The comparison is by reference: a new ComponentItem is made only when there is none yet
		// or when preferences now return a different spec object.
		if (defaultColumnSpec == null ||
			defaultColumnSpec.getValue() != defaults.getDefaultColumnSpec())
			defaultColumnSpec = new ComponentItem(defaults.getDefaultColumnSpec());

		return defaultColumnSpec;
	}

	@Override
	public ComponentItem getDefaultRowSpec() {
		GridBagPreferences defaults = GridBagPreferences.load(getDesigner().getProject());

		if (defaultRowSpec == null ||
			defaultRowSpec.getValue() != defaults.getDefaultRowSpec())
			defaultRowSpec = new ComponentItem(defaults.getDefaultRowSpec());

		return defaultRowSpec;
	}

	@Override
	public ComponentItem getColumnPlaceholder() {
		return null;
	}

	@Override
	public ComponentItem getRowPlaceholder() {
		return null;
	}

	@Override
	public CellGrid getCellMatrix() {
		// Relies on the layout node created by createLayoutNode; calling this before a node exists
		// fails on the cast or the null.
		return ((DesignerGridBagLayout) getLayoutNode()).getDesignLayoutInfo();
	}

	@Override
	public GridBounds getGridBounds(FormLayoutConstraints constraints) {
		// Missing properties default to cell (0, 0) with a span of 1 by 1.
		return new GridBounds(
				constraints.getPropertyInt(GRID_X_KEY, 0),
				constraints.getPropertyInt(GRID_Y_KEY, 0),
				constraints.getPropertyInt(GRID_WIDTH_KEY, 1),
				constraints.getPropertyInt(GRID_HEIGHT_KEY, 1));
	}

	@Override
	public void setGridBounds(FormLayoutConstraints constraints, GridBounds bounds) {
		// The last argument of each call is the default, matching the defaults getGridBounds reads
		// back.
		constraints.setPropertyInt(GRID_X_KEY, bounds.x, 0);
		constraints.setPropertyInt(GRID_Y_KEY, bounds.y, 0);
		constraints.setPropertyInt(GRID_WIDTH_KEY, bounds.width, 1);
		constraints.setPropertyInt(GRID_HEIGHT_KEY, bounds.height, 1);
	}

	@Override
	public ColumnPropertyKind getColumnProperty() {
		return COLUMN_PROPERTY;
	}

	@Override
	public ColumnPropertyKind getRowProperty() {
		return ROW_PROPERTY;
	}

	@Override
	public boolean isGridBased() {
		return true;
	}

	@Override
	protected void resizeColumn(int colNum, int minWidth, int weight)  {
		// The weight argument is ignored; only the minimum size of the spec changes.
		setColumnMinSize(colNum, minWidth);
	}

	@Override
	protected void resizeRow(int rowNum, int minHeight, int weight)  { setRowMinSize(rowNum, minHeight); }

	@Override
	protected void resetColumnSize(int colNum, int weight) {
		// Resetting sets the minimum to 0 while alignment and resize weight stay the same.
		setColumnMinSize(colNum, 0);
	}

	@Override
	protected void resetRowSize(int rowNum, int weight) {
		setRowMinSize(rowNum, 0);
	}

	/**
	 * Specs are treated as immutable: a new GridBagSpec is built with only the minimum replaced,
	 * wrapped in a ComponentItem derived from the old cell, and stored through setColumnSpec so
	 * the property and array are resynced.
	 */
	private void setColumnMinSize(int colNum, int minWidth) {
		ComponentItem cell = getColumnSpec(colNum);
		GridBagSpec spec = (GridBagSpec) cell.getValue();

		spec = new GridBagSpec(spec.getDefaultAlignment(), minWidth, spec.getResizeWeight());
		setColumnSpec(colNum, new ComponentItem(cell, spec));
	}

	private void setRowMinSize(int rowNum, int minHeight) {
		ComponentItem cell = getRowSpec(rowNum);
		GridBagSpec spec = (GridBagSpec) cell.getValue();

		spec = new GridBagSpec(spec.getDefaultAlignment(), minHeight, spec.getResizeWeight());
		setRowSpec(rowNum, new ComponentItem(cell, spec));
	}

	@Override
	protected String describeMinimumSize(boolean horizontal,
		int position, int leadingSize, int size, int weight, int oldGap) {

		// For a horizontal line with size 40 this yields "minimum width 40 (" followed by the
		// weight as formatted by GeometryText.formatSigned and a closing parenthesis; position,
		// leadingSize and oldGap are not used.
		return "minimum " +  (horizontal ? "width " :"height ") +
			size + " (" + GeometryText.formatSigned(weight) + ')';
	}

	@Override
	public DropResult createDropLocation(DragEvent dragEvent) {
		// Locates the cell under the pointer, takes the span from the dragged constraints, and
		// builds the drop constraints and feedback rectangle.
		Point location = dragEvent.getPoint();

		// determine grid cell
		GridGeometry geometry = getGeometry();
		// The anchor is the cell containing the pointer; it is mutated below when the pointer is
		// past a split line.
		GridPoint anchor = geometry.locatePoint(location.x, location.y);

		// determine size
		int width = 1;
		// A 1 by 1 span is used unless the dragged component brings constraints that can be
		// converted.
		int height = 1;
		// Passing true clones GridBag constraints, so setting position and span below never alters
		// the dragged component's own constraints.
		FormLayoutConstraints constraints = convertConstraints(
				dragEvent.getConstraints(), true);
		if (constraints != null) {
			width = constraints.getPropertyInt(GRID_WIDTH_KEY, 1);
			height = constraints.getPropertyInt(GRID_HEIGHT_KEY, 1);
		} else
			constraints = new FormLayoutConstraints(getConstraintsClass());

		// determine split
		int columnSplit = geometry.getGrid().columnIndexOf(anchor.x, location.x);
		// A negative split index means no split and is ignored by the checks below.
		int rowSplit    = geometry.getGrid().rowIndexOf(anchor.y, location.y);

		// When the split index is past the anchor, the drop moves to the next cell; for example
		// anchor.x 2 with columnSplit 3 becomes anchor.x 3.
		if (columnSplit >= 0 && columnSplit > anchor.x)
			anchor.x++;
		if (rowSplit >= 0 && rowSplit > anchor.y)
			anchor.y++;

		// determine drop rectangle bounds
		Rectangle bounds = geometry.getSelectionBounds(
				anchor.x, anchor.y, width, height,
				columnSplit, rowSplit, 1, 1);

		// create drop location
		constraints.setPropertyInt(GRID_X_KEY, anchor.x, 0);
		// Position and span are written with their defaults, so a cell at (0, 0) spanning 1 by 1
		// leaves those properties unset.
		constraints.setPropertyInt(GRID_Y_KEY, anchor.y, 0);
		constraints.setPropertyInt(GRID_WIDTH_KEY, width, 1);
		constraints.setPropertyInt(GRID_HEIGHT_KEY, height, 1);
		// The -1 index is passed as the component index, and the split and unit values go through
		// to the location for its feedback.
		return new GridDropLocation(this, constraints, -1, anchor,
			bounds, columnSplit, rowSplit, 1, 1);
	}

	/**
	 * Reads the stored spec strings and gaps into a neutral GridModel, with one cell state per
	 * component in container order.
	 */
	static GridModel createGridModel(FormContainer container) {
		FormLayoutManager layout = container.getLayout();
		GridAxisCell[] columns = parseAxisCells(layout.getPropertyString(COLUMN_SPECS_KEY, ""));
		GridAxisCell[] rows = parseAxisCells(layout.getPropertyString(ROW_SPECS_KEY, ""));
		int hGap = layout.getPropertyInt(H_GAP_KEY, 0);
		int vGap = layout.getPropertyInt(V_GAP_KEY, 0);
		FormComponent[] components = container.getComponents();
		// cellStates[i] always describes components[i], so applyGridModel can pair them by index.
		CellLayoutData[] cellStates = new CellLayoutData[components.length];
		for (int i = 0; i < components.length; i++)
			cellStates[i] = toCellState(components[i].getConstraints());
		return new GridModel(columns, rows, hGap, vGap, components, cellStates);
	}

	static void applyGridModel(GridModel model, FormContainer container) {
		// Builds a fresh manager rather than editing the old one, so properties not set here, such
		// as those of another layout class, do not carry over.
		FormLayoutManager layout = new FormLayoutManager(GridBagLayout.class);
		layout.setProperty(COLUMN_SPECS_KEY, encodeAxisCells(model.columns, true));
		layout.setProperty(ROW_SPECS_KEY, encodeAxisCells(model.rows, false));
		layout.setPropertyInt(H_GAP_KEY, model.hGap, 0);
		layout.setPropertyInt(V_GAP_KEY, model.vGap, 0);
		// Both alignment flags are always set to true on layouts built from a model.
		layout.setPropertyBoolean(ALIGN_TOP_KEY, true, false);
		layout.setPropertyBoolean(ALIGN_LEFT_KEY, true, false);

		// Constraints are set on the new manager before container.setLayout, so the container
		// receives a layout already holding every component's constraints.
		for (int i = 0; i < model.components.length; i++)
			layout.setConstraints(model.components[i], toFormConstraints(model.cellStates[i]));

		container.setLayout(layout);
	}

	/**
	 * An empty or absent spec string yields whatever decodeSpecs returns, and this array has the
	 * same length.
	 */
	static GridAxisCell[] parseAxisCells(String code) {
		GridBagSpec[] specs = GridBagSpec.decodeSpecs(code);
		GridAxisCell[] axisCells = new GridAxisCell[specs.length];
		for (int i = 0; i < specs.length; i++)
			axisCells[i] = toAxisCell(specs[i]);
		return axisCells;
	}

	/**
	 * The column flag only matters for baseline alignment, which denormalizeAlignment maps to
	 * center for columns.
	 */
	static String encodeAxisCells(GridAxisCell[] cells, boolean column) {
		GridBagSpec[] specs = new GridBagSpec[cells.length];
		for (int i = 0; i < cells.length; i++)
			specs[i] = toSpec(cells[i], column);
		return GridBagSpec.encodeSpecs(specs);
	}

	static GridAxisCell toAxisCell(GridBagSpec spec) {
		GridAxisCell cell = new GridAxisCell();
		cell.defaultAlignment = normalizeAlignment(spec.getDefaultAlignment());
		// GridBag specs have no preferred size, so -1 marks it as unset in the neutral cell.
		cell.preferredSize = -1;
		cell.minimumSize = spec.getMinimumSize();
		cell.resizeWeight = spec.getResizeWeight();
		return cell;
	}

	static GridBagSpec toSpec(GridAxisCell cell, boolean column) {
		// Falls back from minimum to preferred size to 0; for example minimum 0 and preferred 80
		// gives 80, while minimum 30 and preferred 80 gives 30.
		int minimumSize = (cell.minimumSize > 0)
			? cell.minimumSize
			: (cell.preferredSize > 0 ? cell.preferredSize : 0);

		return new GridBagSpec(
			denormalizeAlignment(cell.defaultAlignment, column), minimumSize, cell.resizeWeight);
	}

	// maps above/below baseline (7, 8) to baseline (6)
	private static int normalizeAlignment(int alignment) {
		if (alignment == 7 || alignment == 8)
			alignment = 6;
		return alignment;
	}

	// columns do not support baseline (6); use center (0) instead
	private static int denormalizeAlignment(int alignment, boolean column) {
		// Row alignments pass through unchanged; for columns, 6 becomes 0 and every other value is
		// kept.
		return (alignment == 6 && column) ? 0 : alignment;
	}

	@Override
	public FormLayoutConstraints createConstraintsFromBounds(GridBounds bounds, FormLayoutConstraints originalConstraints) {
		// Copies the original, or converts it from another layout's constraints, before the new
		// bounds are written, so the caller's object is left alone.
		FormLayoutConstraints constraints = convertConstraints(originalConstraints, true);
		if (constraints == null)
			constraints = new FormLayoutConstraints(getConstraintsClass());

		// Only position and span are replaced; alignment, weights, insets and padding come from
		// the converted original.
		setGridBounds(constraints, bounds);

		return constraints;
	}

	private static FormLayoutConstraints convertConstraints(FormLayoutConstraints originalConstraints, boolean copy) {
		// Returns null when there is nothing to convert or when the converter cannot map the
		// foreign constraints; callers then create empty GridBag constraints.
		if (originalConstraints == null)
			return null;

		// if grid bag constraints use directly
		if (originalConstraints.getConstraintsClass() == GridBagConstraintsEx.class)
			return copy
				? (FormLayoutConstraints) originalConstraints.clone()
				: originalConstraints;

		// otherwise convert foreign constraints
		CellLayoutData cellState = ConstraintsConverter.toCellState(originalConstraints);
		// Foreign constraints go through the neutral CellLayoutData form, so only what that form
		// holds (position, span, alignments, insets) survives the conversion.
		return (cellState != null) ? toFormConstraints(cellState) : null;
	}

	/**
	 * Weights and ipad values are not carried into the neutral state.
	 */
	static CellLayoutData toCellState(FormLayoutConstraints constraints) {
		CellLayoutData constraintState = new CellLayoutData();
		constraintState.column = constraints.getPropertyInt(GRID_X_KEY, 0);
		constraintState.row = constraints.getPropertyInt(GRID_Y_KEY, 0);
		constraintState.columnSpan = constraints.getPropertyInt(GRID_WIDTH_KEY, 1);
		constraintState.rowSpan = constraints.getPropertyInt(GRID_HEIGHT_KEY, 1);
		constraintState.hAlign = constraints.getPropertyInt("hAlign", -1);
		// Vertical alignments 7 and 8 collapse to 6 here, so a round trip through the model turns
		// above or below baseline into plain baseline.
		constraintState.vAlign = normalizeAlignment(constraints.getPropertyInt("vAlign", -1));
		// Insets may be null when the property was never set.
		constraintState.padding = (Insets) constraints.getProperty("insets");
		return constraintState;
	}

	static FormLayoutConstraints toFormConstraints(CellLayoutData constraintState) {
		FormLayoutConstraints constraints = new FormLayoutConstraints(GridBagConstraintsEx.class);
		constraints.setPropertyInt(GRID_X_KEY, constraintState.column, 0);
		constraints.setPropertyInt(GRID_Y_KEY, constraintState.row, 0);
		constraints.setPropertyInt(GRID_WIDTH_KEY, constraintState.columnSpan, 1);
		constraints.setPropertyInt(GRID_HEIGHT_KEY, constraintState.rowSpan, 1);
		// A horizontal baseline value of 6 is turned into 0 here; vertical values are written as
		// they are.
		constraints.setPropertyInt("hAlign", denormalizeAlignment(constraintState.hAlign, true), -1);
		constraints.setPropertyInt("vAlign", denormalizeAlignment(constraintState.vAlign, false), -1);
		constraints.setProperty("insets", constraintState.padding);
		return constraints;
	}

	@Override
	public ColumnSpecEditor getColumnSpecEditor() {
		// Created on first request and reused after that, per instance.
		if (columnSpecEditor == null)
			columnSpecEditor = new ColumnSpecEditor(this, GridBagColumnHeader.class, null);
		return columnSpecEditor;
	}

	@Override
	public RowSpecEditor getRowSpecEditor() {
		if (rowSpecEditor == null)
			rowSpecEditor = new RowSpecEditor(this, GridBagRowHeader.class, null);
		return rowSpecEditor;
	}

	@Override
	public InteractiveFigure createFigure(FormComponent component) {
		return new MarkerFigure(0xff);
	}

	@Override
	protected Dimension getGridSize() {
		DesignerGridBagLayout layout = (DesignerGridBagLayout) getLayoutNode();
		// The designer's grid size is taken from the node's current gaps, so a layout with no gaps
		// reports a 0 by 0 grid.
		return new Dimension(layout.getColumnGap(), layout.getRowGap());
	}

	@Override
	public ActionGroup createComponentActions(FormComponent[] components, int index) {
		DesignContext context = getDesigner().getDesigner();

		// -1 is the default alignment value in both option tables, meaning the component follows
		// its column or row spec.
		Integer defaultValue = -1;

		// create action group for the component(s)
		ActionGroup alignActions = new ActionGroup();
		// Two alignment groups are built for the selected components: horizontal alignment with
		// H_ALIGN_OPTIONS and column icons, vertical alignment with V_ALIGN_OPTIONS and row icons.
		alignActions.addAction(new PropertyActionGroup(
				context, components, GridBagSupport.iconSet(0),
				"hAlign", H_ALIGN_OPTIONS, COLUMN_ICONS,
				defaultValue, true));
		alignActions.addAction(new PropertyActionGroup(
				context, components, GridBagSupport.iconSet(1),
				"vAlign", V_ALIGN_OPTIONS, ROW_ICONS,
				defaultValue, true));
		return alignActions;
	}

	@Override
	public ActionGroup createColumnActions(MouseEvent mouseEvent, int column) {
		return buildActions(mouseEvent, column, true);
	}

	@Override
	public ActionGroup createRowActions(MouseEvent mouseEvent, int row) {
		return buildActions(mouseEvent, row, false);
	}

	/**
	 * Builds the context menu for one column or row header; line is the index, and the MIN_VALUE
	 * and MAX_VALUE sentinels stand for positions before the first or after the last line.
	 */
	private ActionGroup buildActions(MouseEvent mouseEvent, int line, boolean column) {
		// Fetched before the sentinel check even though only the full menu uses it, so the default
		// spec cache is refreshed on every menu build.
		ComponentItem placeholderCell = column ? getDefaultColumnSpec() : getDefaultRowSpec();
		// A sentinel position has no line to edit, so the menu offers only an insert action.
		if (line == Integer.MIN_VALUE || line == Integer.MAX_VALUE)
			return new ActionGroup(createInsertAction(line, column));

		ActionGroup group = new ActionGroup();
		// SplitLineAction gets the inverted flag, unlike the other actions, which get the column
		// flag as it is.
		group.addActions(new Action[] {
				new InsertLineAction(this, column, line, 1, placeholderCell, null),
				new GridRemoveAction(this, column),
				new DeleteContentsAction(this, column),
				new SplitLineAction(this, !column, line, null),
		});
		// The last argument of each alignment model is one of the values listed in H_ALIGN_OPTIONS
		// for columns (left, center, right, fill) or in V_ALIGN_OPTIONS for rows, which add top,
		// bottom and the three baseline values.
		group.addGroup(
				GridBagSupport.iconSet(2),
				(column
						? new Action[] {
							new GridBagColumnAlignmentModel(this, column, 0x500, 2),
							new GridBagColumnAlignmentModel(this, column, 0x700, 0),
							new GridBagColumnAlignmentModel(this, column, 0x600, 4),
							new GridBagColumnAlignmentModel(this, column, 0x800, 5)
						}
						: new Action[] {
							new GridBagColumnAlignmentModel(this, column, 0xf00, 1),
							new GridBagColumnAlignmentModel(this, column, 0x1100, 0),
							new GridBagColumnAlignmentModel(this, column, 0x1000, 3),
							new GridBagColumnAlignmentModel(this, column, 0x1200, 5),
							new GridBagColumnAlignmentModel(this, column, 0x1300, 6),
							new GridBagColumnAlignmentModel(this, column, 0x1400, 7),
							new GridBagColumnAlignmentModel(this, column, 0x1500, 8)
						}));

		group.addNamedAction(GridBagSupport.iconSet(3),
				new GridBagResizeWeightModel(this, column));

		// The line-properties action comes last, opening GridBagLinePropsPanel for the chosen
		// line.
		group.addAction(new NewComponentAction(this, column, GridBagLinePropsPanel.class));

		return group;
	}

	@Override
	public Action getColumnAction(MouseEvent mouseEvent, int column) {
		return getAction(mouseEvent, column, true);
	}

	@Override
	public Action getRowAction(MouseEvent mouseEvent, int row) {
		return getAction(mouseEvent, row, false);
	}

	private Action getAction(MouseEvent mouseEvent, int line, boolean column) {
		// Mirrors buildActions: sentinels insert a new line, and any real line opens its
		// properties panel.
		return (line == Integer.MIN_VALUE || line == Integer.MAX_VALUE)
			? createInsertAction(line, column)
			: new NewComponentAction(this, column, GridBagLinePropsPanel.class);
	}

	/**
	 * Turns a sentinel position into a real insertion index with the project's default spec.
	 */
	private Action createInsertAction(int line, boolean column) {
		int count = column ? getColumnCount() : getRowCount();
		// Clamps into 0 to count; with 4 columns, MIN_VALUE gives 0 and MAX_VALUE gives 4.
		int index = Math.min(Math.max(line, 0), count);

		// adjust for trailing columns
		if (column && !getCellMatrix().hasTrailingColumn)
			index = getCellMatrix().nextColumnIndex(index) + 1;

		// Inserts one line at the computed index, using the default column or row spec from the
		// preferences.
		return new InsertLineAction(this, column, index, 1, column
				? getDefaultColumnSpec()
				: getDefaultRowSpec(), null);
	}

	@Override
	public LayoutSaver createLayoutSaver(FormProject project) {
		// The options panel is seeded with the project's current GridBag preferences.
		GridBagPreferences defaults = GridBagPreferences.load(project);
		return new GridBagOptionsPanel(defaults);
	}

	public static void saveLayout(FormLayoutManager layout, 
		int columnRight, int columnLeft, int rowBottom, int rowTop, boolean addHGap, boolean addVGap, FormProject project) {
		// Delegates to the options panel with freshly loaded preferences for the given project.
		GridBagOptionsPanel.writeLayoutProperties(layout, columnRight, columnLeft, rowBottom, rowTop, addHGap, addVGap, GridBagPreferences.load(project));
	}

	@Override
	public PropertyDescriptor[] getManagerPropertyDescriptors() {
		if (managerPropertyDescriptors != null)
			return managerPropertyDescriptors;

		// Each call builds new descriptors for the two gaps and the two alignment flags.
		PropertyDescriptor[] descriptors;
		try {
			DefaultPropertyDescriptor hGap = new DefaultPropertyDescriptor(H_GAP_KEY);
			hGap.setDisplayName("horizontal gap");
			hGap.setPropertyType(int.class);
			hGap.setDefaultValue(0);
			hGap.setValueProvider(new GapValueProvider());

			DefaultPropertyDescriptor vGap = new DefaultPropertyDescriptor(V_GAP_KEY);
			vGap.setDisplayName("vertical gap");
			vGap.setPropertyType(int.class);
			vGap.setDefaultValue(0);
			vGap.setValueProvider(new GapValueProvider());

			DefaultPropertyDescriptor alignLeft = new DefaultPropertyDescriptor(ALIGN_LEFT_KEY);
			alignLeft.setDisplayName("align left");
			alignLeft.setPropertyType(boolean.class);
			alignLeft.setDefaultValue(false);

			DefaultPropertyDescriptor alignTop = new DefaultPropertyDescriptor(ALIGN_TOP_KEY);
			alignTop.setDisplayName("align top");
			alignTop.setPropertyType(boolean.class);
			alignTop.setDefaultValue(false);

			descriptors = new PropertyDescriptor[] {
				hGap, vGap, alignLeft, alignTop
			};
		} catch (IntrospectionException ex) {
			// If building any descriptor throws, the result is an empty array, so the property
			// sheet shows no layout properties rather than failing.
			descriptors = new PropertyDescriptor[0];
		}
		return descriptors;
	}

	@Override
	public PropertyDescriptor[] getConstraintPropertyDescriptors() {
		if (constraintPropertyDescriptors != null)
			return constraintPropertyDescriptors;

		// All eleven descriptors are created together; a failure in any of them leaves the cached
		// array empty, and that empty array is then reused on later calls.
		try {
			DefaultPropertyDescriptor gridX = new DefaultPropertyDescriptor(GRID_X_KEY);
			gridX.setDisplayName("grid x");
			gridX.setPropertyType(int.class);
			gridX.setValueProvider(new GridPositionProvider(this, true));
			gridX.setDefaultValue(0);

			DefaultPropertyDescriptor gridY = new DefaultPropertyDescriptor(GRID_Y_KEY);
			gridY.setDisplayName("grid y");
			gridY.setPropertyType(int.class);
			gridY.setValueProvider(new GridPositionProvider(this, false));
			gridY.setDefaultValue(0);

			DefaultPropertyDescriptor gridWidth = new DefaultPropertyDescriptor(GRID_WIDTH_KEY);
			gridWidth.setDisplayName("grid width");
			gridWidth.setPropertyType(int.class);
			gridWidth.setValueProvider(new GridSpanProvider(this, true));
			gridWidth.setDefaultValue(1);

			DefaultPropertyDescriptor gridHeight = new DefaultPropertyDescriptor(GRID_HEIGHT_KEY);
			gridHeight.setDisplayName("grid height");
			gridHeight.setPropertyType(int.class);
			gridHeight.setValueProvider(new GridSpanProvider(this, false));
			gridHeight.setDefaultValue(1);

			DefaultPropertyDescriptor hAlign = new DefaultPropertyDescriptor("hAlign", GridBagConstraintsEx.class);
			hAlign.setDisplayName("h align");
			hAlign.setValue("enumerationValues", H_ALIGN_OPTIONS);
			hAlign.setDefaultValue(-1);

			DefaultPropertyDescriptor vAlign = new DefaultPropertyDescriptor("vAlign", GridBagConstraintsEx.class);
			vAlign.setDisplayName("v align");
			vAlign.setValue("enumerationValues", V_ALIGN_OPTIONS);
			vAlign.setDefaultValue(-1);

			DefaultPropertyDescriptor weightX = new DefaultPropertyDescriptor("weightx");
			weightX.setDisplayName("weight x");
			weightX.setPropertyType(Double.TYPE);
			weightX.setDefaultValue(new Double(0.0));

			DefaultPropertyDescriptor weightY = new DefaultPropertyDescriptor("weighty");
			weightY.setDisplayName("weight y");
			weightY.setPropertyType(Double.TYPE);
			weightY.setDefaultValue(new Double(0.0));

			DefaultPropertyDescriptor insets = new DefaultPropertyDescriptor("insets");
			insets.setDisplayName("insets");
			insets.setPropertyType(Insets.class);
			insets.setValueProvider(new InsetsProvider());
			insets.setDefaultValue(new Insets(0, 0, 0, 0));

			DefaultPropertyDescriptor ipadX = new DefaultPropertyDescriptor("ipadx");
			ipadX.setDisplayName("ipad x");
			ipadX.setPropertyType(int.class);
			ipadX.setDefaultValue(0);

			DefaultPropertyDescriptor ipadY = new DefaultPropertyDescriptor("ipady");
			ipadY.setDisplayName("ipad y");
			ipadY.setPropertyType(int.class);
			ipadY.setDefaultValue(0);

			// The order here is the order the property sheet lists them, position and span first.
			constraintPropertyDescriptors = new PropertyDescriptor[] {
				gridX, gridY, gridWidth, gridHeight, hAlign, vAlign, weightX, weightY, insets, ipadX, ipadY
			};
		} catch (IntrospectionException ex) {
			constraintPropertyDescriptors = new PropertyDescriptor[0];
		}
		return constraintPropertyDescriptors;
	}

	@Override
	public String describeLayout(FormLayoutManager manager) {
		// Produces a compact summary such as "0, 0, false, false" for a layout whose properties
		// are all at their defaults.
		int hGap = manager.getPropertyInt(H_GAP_KEY, 0);
		int vGap = manager.getPropertyInt(V_GAP_KEY, 0);
		boolean alignLeft = manager.getPropertyBoolean(ALIGN_LEFT_KEY, false);
		boolean alignTop = manager.getPropertyBoolean(ALIGN_TOP_KEY, false);

		return hGap + ", " + vGap + ", " + alignLeft + ", " + alignTop;
	}

	@Override
	public String describeConstraints(FormLayoutConstraints constraints) {
		int gridX = constraints.getPropertyInt(GRID_X_KEY, 0);
		int gridY = constraints.getPropertyInt(GRID_Y_KEY, 0);
		int gridWidth = constraints.getPropertyInt(GRID_WIDTH_KEY, 1);
		int gridHeight = constraints.getPropertyInt(GRID_HEIGHT_KEY, 1);
		int hAlign = constraints.getPropertyInt("hAlign", -1);
		int vAlign = constraints.getPropertyInt("vAlign", -1);
		double weightX = constraints.getPropertyDouble("weightx", 0.0);
		double weightY = constraints.getPropertyDouble("weighty", 0.0);
		Insets insets = (Insets) constraints.getProperty("insets");
		// Missing insets print as all zeros rather than failing in the formatter.
		if (insets == null)
			insets = new Insets(0, 0, 0, 0);
		int ipadX = constraints.getPropertyInt("ipadx", 0);
		int ipadY = constraints.getPropertyInt("ipady", 0);

		// Alignments are shown by their option labels from the H and V tables, not as raw numbers.
		String hAlignCode = BeanInfoUtils.lookupName(hAlign, H_ALIGN_OPTIONS);
		String vAlignCode = BeanInfoUtils.lookupName(vAlign, V_ALIGN_OPTIONS);

		// Output follows the field order of the property descriptors, with insets in square
		// brackets.
		return gridX + ", " + gridY + ", " + gridWidth + ", " + gridHeight + ", "
				+ hAlignCode + ", " + vAlignCode + ", "
				+ weightX + ", " + weightY + ", ["
				+ JavaStringQuoter.format(insets) + "], "
				+ ipadX + ", " + ipadY;
	}

	@Override
	public void setProject(FormProject project) {
		super.setProject(project);
		// Code options are loaded after the superclass has taken the project, and every
		// code-generation method below depends on them.
		codeOptions = GridBagSettings.load(project);
	}

	@Override
	public String buildSetupCode(FormLayoutManager layout, String parentName) {
		String columnSpecsCode = layout.getPropertyString(COLUMN_SPECS_KEY, "");
		String rowSpecsCode = layout.getPropertyString(ROW_SPECS_KEY, "");
		int hGap = layout.getPropertyInt(H_GAP_KEY, 0);
		int vGap = layout.getPropertyInt(V_GAP_KEY, 0);
		boolean alignLeft = layout.getPropertyBoolean(ALIGN_LEFT_KEY, false);
		boolean alignTop = layout.getPropertyBoolean(ALIGN_TOP_KEY, false);

		// compute min widths/heights and weights
		GridBagSpec[] columnSpecs = cachedSpecs(columnSpecsCode);
		// Decoding goes through the per-instance cache, since the same spec strings recur across
		// containers during one generation pass.
		GridBagSpec[] rowSpecs = cachedSpecs(rowSpecsCode);
		// The alignment flags go into both the minimum-size and the weight computations.
		int[] minWidths = GridBagLayoutCreator.computeMinSize(columnSpecs, hGap, alignLeft);
		int[] minHeights = GridBagLayoutCreator.computeMinSize(rowSpecs, vGap, alignTop);
		// Weight arrays come from the specs' resize weights; a null array means that property
		// needs no setup line.
		double[] columnWeights = GridBagLayoutCreator.computeWeights(
				columnSpecs, alignLeft);
		double[] rowWeights = GridBagLayoutCreator.computeWeights(
				rowSpecs, alignTop);

		// needed?
		if (minWidths == null && minHeights == null &&
			columnWeights == null && rowWeights == null)
			return null;

		// create setup code
		StringBuilder buf = new StringBuilder(100);
		// Each non-null array becomes one statement, in this fixed order, separated by newlines.
		appendIntArray(buf, parentName, "columnWidths", minWidths);
		appendIntArray(buf, parentName, "rowHeights", minHeights);
		appendDoubleArray(buf, parentName, "columnWeights", columnWeights);
		appendDoubleArray(buf, parentName, "rowWeights", rowWeights);
		return buf.toString();
	}

	/**
	 * With container name "panel1" and array {0, 50} this appends
	 * "((GridBagLayout)panel1.getLayout()).columnWidths = new int[] {0, 50};".
	 */
	private void appendIntArray(StringBuilder buf, String containerName, String propertyName, int[] array) {
		// handle null
		if (array == null)
			return;

		// append line separator (not for first line)
		if (buf.length() > 0)
			buf.append('\n');

		// append array
		buf.append("((GridBagLayout)");
		// For "this" the receiver is omitted, giving a bare getLayout() call.
		if (!containerName.equals("this"))
			buf.append(containerName).append('.');
		buf.append("getLayout()).").append(propertyName).append(" = new int[] {");
		for (int i = 0; i < array.length; i++) {
			if (i > 0)
				buf.append(", ");
			buf.append(array[i]);
		}
		buf.append("};");
	}

	/**
	 * Same shape as appendIntArray with a double array; values are printed by StringBuilder, so 1
	 * appears as "1.0".
	 */
	private void appendDoubleArray(StringBuilder buf, String containerName, String propertyName, double[] array) {
		// handle null
		if (array == null)
			return;

		// append line separator (not for first line)
		if (buf.length() > 0)
			buf.append('\n');

		// append array
		buf.append("((GridBagLayout)");
		// The "this" container gets no prefix, as in appendIntArray.
		if (!containerName.equals("this"))
			buf.append(containerName).append('.');
		buf.append("getLayout()).").append(propertyName).append(" = new double[] {");
		for (int i = 0; i < array.length; i++) {
			if (i > 0)
				buf.append(", ");
			buf.append(array[i]);
		}
		buf.append("};");
	}

	@Override
	public String getConstraintsVariable() {
		// Only the empty-constructor style needs a shared constraints variable; the constructor
		// style builds each object inline.
		return codeOptions.isEmptyConstructor() ? "gbc" : null;
	}

	@Override
	public String getConstraintsDeclaration(String varName) {
		// Declares the shared variable once, for example "GridBagConstraints gbc;", before the
		// field statements reuse it.
		return codeOptions.isEmptyConstructor()
			? "GridBagConstraints " + varName + ';'
			: null;
	}

	/**
	 * Builds a real GridBagConstraintsEx from stored properties for code generation, using the
	 * layout's gaps and specs.
	 */
	GridBagConstraintsEx createConstraints(FormLayoutConstraints constraints) {
		// The constraints must be attached to a layout, since gaps and spec strings are read from
		// it.
		FormLayoutManager layout = constraints.getLayout();
		int hGap = layout.getPropertyInt(H_GAP_KEY, 0);
		int vGap = layout.getPropertyInt(V_GAP_KEY, 0);

		// create GridBagConstraintsEx instance
		GridBagConstraintsEx constraints2 = new GridBagConstraintsEx();

		// copy constraints properties
		constraints2.gridx = constraints.getPropertyInt(GRID_X_KEY, 0);
		constraints2.gridy = constraints.getPropertyInt(GRID_Y_KEY, 0);
		constraints2.gridwidth = constraints.getPropertyInt(GRID_WIDTH_KEY, 1);
		constraints2.gridheight = constraints.getPropertyInt(GRID_HEIGHT_KEY, 1);
		// Alignments go through setters rather than fields; -1 marks them as unset, to be filled
		// from the specs.
		constraints2.setHAlign(constraints.getPropertyInt("hAlign", -1));
		constraints2.setVAlign(constraints.getPropertyInt("vAlign", -1));
		constraints2.weightx = constraints.getPropertyDouble("weightx", 0.0);
		constraints2.weighty = constraints.getPropertyDouble("weighty", 0.0);
		// Falls back to the insets the new object already has when none are stored.
		constraints2.insets = (Insets) constraints.getProperty("insets", constraints2.insets);
		constraints2.ipadx = constraints.getPropertyInt("ipadx", 0);
		constraints2.ipady = constraints.getPropertyInt("ipady", 0);

		// apply gaps and column/row specs
		if (hGap != 0 || vGap != 0 ||
			constraints2.getHAlign() == -1 ||
			constraints2.getVAlign() == -1)
		{
			// Spec adjustment is skipped only when both gaps are 0 and both alignments are
			// explicit, because then the specs and gaps have nothing to contribute.
			String columnSpecsCode = layout.getPropertyString(COLUMN_SPECS_KEY, "");
			String rowSpecsCode = layout.getPropertyString(ROW_SPECS_KEY, "");
			// The cast assumes updateConstraints returns the same constraints type it was given.
			return (GridBagConstraintsEx) GridBagLayoutCreator.updateConstraints(
					constraints2, cachedSpecs(columnSpecsCode),
					cachedSpecs(rowSpecsCode), hGap, vGap);
		}

		return constraints2;
	}

	@Override
	public String getConstructorCode(FormLayoutConstraints constraints, String varName) {
		// Exactly one of getConstructorCode and getFieldCode returns code for a given setting:
		// this one handles the full-constructor style.
		if (codeOptions.isEmptyConstructor())
			return null;

		// Anchor and fill are derived from the alignments after createConstraints, so the spec
		// defaults are already applied.
		GridBagConstraintsEx constraints2 = createConstraints(constraints);

		// set anchor and fill
		constraints2.updateAnchorFill();

		// create constructor code
		String anchorName = BeanInfoUtils.lookupLabel(constraints2.anchor, ANCHOR_OPTIONS);
		// Anchor and fill are printed by their labels from the option tables.
		String fillName = BeanInfoUtils.lookupLabel(constraints2.fill, FILL_OPTIONS);
		StringBuilder buf = new StringBuilder(100);
		// Emits the eleven-argument constructor in GridBagConstraints' parameter order, breaking
		// the line before anchor and before the Insets argument.
		buf.append("new GridBagConstraints(")
			.append(constraints2.gridx).append(", ")
			.append(constraints2.gridy).append(", ")
			.append(constraints2.gridwidth).append(", ")
			.append(constraints2.gridheight).append(", ")
			.append(constraints2.weightx).append(", ")
			.append(constraints2.weighty).append(",\n\t")
			.append(anchorName).append(", ")
			.append(fillName).append(",\n\t")
			.append("new Insets(")
			.append(constraints2.insets.top).append(", ")
			.append(constraints2.insets.left).append(", ")
			.append(constraints2.insets.bottom).append(", ")
			.append(constraints2.insets.right).append("), ")
			.append(constraints2.ipadx).append(", ")
			.append(constraints2.ipady).append(')');
		return buf.toString();
	}

	@Override
	public String getFieldCode(FormLayoutConstraints constraints, String varName) {
		// The field style is the opposite choice: it returns null unless the empty constructor is
		// selected.
		if (!codeOptions.isEmptyConstructor())
			return null;

		// Same derivation as getConstructorCode, so both styles produce equal constraints.
		GridBagConstraintsEx constraints2 = createConstraints(constraints);

		// set anchor and fill
		constraints2.updateAnchorFill();

		// create statements to set properties
		StringBuilder buf = new StringBuilder(100);
		// The defaults passed below match what a new GridBagConstraints already holds, so only
		// differing fields are assigned; gridx and gridy default to -1 there, so even a position
		// of 0 is written.
		buf.append(varName).append(" = new GridBagConstraints();\n");
		appendInt(buf, varName, "gridx", constraints2.gridx, -1);
		appendInt(buf, varName, "gridy", constraints2.gridy, -1);
		appendInt(buf, varName, "gridwidth", constraints2.gridwidth, 1);
		appendInt(buf, varName, "gridheight", constraints2.gridheight, 1);
		// Weights are compared exactly against 0, so any nonzero weight, however small, is
		// written.
		appendDouble(buf, varName, "weightx", constraints2.weightx, 0);
		appendDouble(buf, varName, "weighty", constraints2.weighty, 0);
		// The value is written using the code text in the table, such as
		// "GridBagConstraints.EAST", not the number.
		appendOption(buf, varName, "anchor", constraints2.anchor, GridBagConstraints.CENTER, ANCHOR_OPTIONS);
		appendOption(buf, varName, "fill", constraints2.fill, GridBagConstraints.NONE, FILL_OPTIONS);
		// Insets are set side by side on the object the constructor already made, not replaced.
		appendInsets(buf, varName, "insets", constraints2.insets);
		appendInt(buf, varName, "ipadx", constraints2.ipadx, 0);
		appendInt(buf, varName, "ipady", constraints2.ipady, 0);
		return buf.toString();
	}

	/**
	 * Skips the statement when the value equals the default, such as gridwidth 1.
	 */
	private void appendInt(StringBuilder buf, String varName, String propertyName, int value, int defaultValue) {
		if (value == defaultValue)
			return;

		buf.append(varName).append('.').append(propertyName).append(" = ");

		buf.append(value).append(";\n");
	}

	/**
	 * Same rule as appendInt for doubles, using exact equality.
	 */
	private void appendDouble(StringBuilder buf, String varName, String propertyName, double value, double defaultValue) {
		if (value == defaultValue)
			return;

		buf.append(varName).append('.').append(propertyName).append(" = ");

		buf.append(value).append(";\n");
	}

	private void appendInsets(StringBuilder buf, String varName, String propertyName, Insets insets) {
		// All-zero insets produce nothing, since a new GridBagConstraints already has zero insets.
		if (insets.top == 0 && insets.bottom == 0 && insets.left == 0 && insets.right == 0)
			return;

		appendInsetSide(buf, varName, propertyName, "top", insets.top);
		appendInsetSide(buf, varName, propertyName, "left", insets.left);
		appendInsetSide(buf, varName, propertyName, "bottom", insets.bottom);
		appendInsetSide(buf, varName, propertyName, "right", insets.right);
	}

	/**
	 * Only nonzero sides are written; insets (5, 0, 0, 10) give a top and a right statement.
	 */
	private void appendInsetSide(StringBuilder buf, String varName, String propertyName, String sideName, int side) {
		if (side == 0)
			return;

		buf
			.append(varName).append('.').append(propertyName).append('.')
			.append(sideName).append(" = ").append(side).append(";\n");
	}

	/**
	 * Writes the code text from the third slot of the matching triple; a value not in the table
	 * writes nothing.
	 */
	private void appendOption(StringBuilder buf, String varName, String propertyName,
		int value, int defaultValue, Object[] options)
	{
		if (value == defaultValue)
			return;

		for (int i = 0; i < options.length; i += 3) {
			// The boxed table value is unboxed for the comparison, so this is a numeric match.
			if (value == (Integer) options[i + 1]) {
				buf
					.append(varName).append('.').append(propertyName).append(" = ")
					.append(options[i + 2]).append(";\n");
				return;
			}
		}
	}

	@Override
	public String[] getImports(FormLayoutManager layout) {
		// A container with no children generates no constraints and needs no imports.
		if (layout.getContainer().getComponentCount() == 0)
			return null;

		// Insets is imported only for the constructor style, which writes "new Insets(...)";
		// otherwise that slot of the array holds null.
		return new String[] {
				GridBagConstraints.class.getName(),
				!codeOptions.isEmptyConstructor() ? Insets.class.getName() : null,
		};
	}

	private GridBagSpec[] cachedSpecs(String specsCode) {
		// The cache is created on the first lookup rather than at construction.
		if (specCache == null)
			specCache = new HashMap<>();

		// A cache miss and a decoded result that is null both lead to decoding, so every distinct
		// string is decoded at most once while its result is non-null.
		GridBagSpec[] specs = specCache.get(specsCode);
		if (specs == null) {
			specs = GridBagSpec.decodeSpecs(specsCode);
			specCache.put(specsCode, specs);
		}
		return specs;
	}

	@Override
	protected void applyGridBounds(FormContainer container, GridBounds bounds) {
		// copy the column and row specs covered by the grid bounds
		ArrayList<ComponentItem> newColumnSpecs = new ArrayList<>(bounds.width);
		// Copies the specs under the bounds, shifted so the first covered column becomes column 0
		// of the target; bounds must lie inside the current grid, or getColumnSpec throws
		// IndexOutOfBoundsException.
		ArrayList<ComponentItem> newRowSpecs = new ArrayList<>(bounds.height);
		for (int x = 0; x < bounds.width; x++)
			 newColumnSpecs.add(getColumnSpec(x + bounds.x));
		for (int y = 0; y < bounds.height; y++)
			newRowSpecs.add(getRowSpec(y + bounds.y));

		// The target container's own layout manager is changed in place rather than replaced.
		FormLayoutManager newLayout = container.getLayout();
		// An empty range stores null for that spec property, through encodeSpecList.
		newLayout.setProperty(COLUMN_SPECS_KEY, encodeSpecList(newColumnSpecs));
		newLayout.setProperty(ROW_SPECS_KEY, encodeSpecList(newRowSpecs));

		// copy gaps and alignment from the current layout
		FormLayoutManager curLayout = getContainer().getLayout();
		// Gap and alignment values are copied as they are, including null when the source has them
		// unset.
		newLayout.setProperty(H_GAP_KEY, curLayout.getProperty(H_GAP_KEY));
		newLayout.setProperty(V_GAP_KEY, curLayout.getProperty(V_GAP_KEY));
		newLayout.setProperty(ALIGN_TOP_KEY, curLayout.getProperty(ALIGN_TOP_KEY));
		newLayout.setProperty(ALIGN_LEFT_KEY, curLayout.getProperty(ALIGN_LEFT_KEY));
	}
}
