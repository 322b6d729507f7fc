/*
 * Design-time support for BorderLayout. It tracks which component sits in each of nine named
 * cells: Center, four compass names and four page/line names. It folds these into five layout
 * areas, supplies slot names and cursors, and keeps sibling constraints consistent when one
 * component switches naming convention. BorderLayoutManager fills componentsByName and calls
 * arrangeComponents before each layout pass. That call rebuilds layoutComponents, which the slot
 * methods here read. Property descriptors are built once and cached in static fields.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Layout support for {@link java.awt.BorderLayout}.
 * <p>
 * Supported trailing constraints values are {@code "First"} for {@link BorderLayout#PAGE_START}
 * and {@code "Last"} for {@link BorderLayout#PAGE_END} and {@code "After"} for {@link BorderLayout#LINE_END}
 * and {@code "Before"} for {@link BorderLayout#LINE_START}.
 */
public class BorderLayoutSupport
	extends AbstractSlotHandler
	implements DesignComponent
{
	/**
	 * Indexes of First, Last, Before and After in CELL_NAMES. Subtracting LEADING_COUNT gives the
	 * compass counterpart: 5→1 North, 6→2 South, 7→3 West, 8→4 East.
	 */
	private static final int FIRST_TRAILING_INDEX = 5;
	private static final int SECOND_TRAILING_INDEX = 6;
	private static final int THIRD_TRAILING_INDEX = 7;
	private static final int FOURTH_TRAILING_INDEX = 8;

	/**
	 * Order matters: indexes 0–4 match the five layoutComponents areas read by BorderLayoutManager
	 * (0 Center, 1 North, 2 South, 3 West, 4 East).
	 */
	static final String[] CELL_NAMES = {
			"Center", "North", "South", "West", "East",
			"First", "Last", "Before", "After" };

	/**
	 * Position i holds the page/line name shown for layout area i in left-to-right containers.
	 * handleEvent also tests constraint values against this array to tell which convention a value
	 * uses.
	 */
	private static final String[] NAMES_FIRST_LAST_BEFORE_AFTER = {
			CELL_NAMES[0], CELL_NAMES[FIRST_TRAILING_INDEX], CELL_NAMES[SECOND_TRAILING_INDEX], CELL_NAMES[THIRD_TRAILING_INDEX], CELL_NAMES[FOURTH_TRAILING_INDEX] };

	/**
	 * Right-to-left variant: Before and After are swapped, so the west area (3) is named After and
	 * the east area (4) Before.
	 */
	private static final String[] NAMES_FIRST_LAST_AFTER_BEFORE = {
			CELL_NAMES[0], CELL_NAMES[FIRST_TRAILING_INDEX], CELL_NAMES[SECOND_TRAILING_INDEX], CELL_NAMES[FOURTH_TRAILING_INDEX], CELL_NAMES[THIRD_TRAILING_INDEX] };

	private static final String[] COMPASS_NAMES = {
			CELL_NAMES[0], CELL_NAMES[1], CELL_NAMES[2], CELL_NAMES[3], CELL_NAMES[4] };

	/**
	 * Cursor names returned by getSlotCursor when page/line components exist in a left-to-right
	 * container. The reversed list below swaps the entries at 3 and 4 for right-to-left.
	 */
	private static final String[] PAGE_LINE_NAMES = {
			"Center", "PageStart", "PageEnd", "LineStart", "LineEnd" };

	private static final String[] PAGE_LINE_REVERSED_NAMES = {
			"Center", "PageStart", "PageEnd", "LineEnd", "LineStart" };

	/** Offset between a compass cell index and its page/line counterpart. */
	private static final int LEADING_COUNT = 4;

	/**
	 * One slot per CELL_NAMES entry, filled by constraint name. layoutComponents holds only the
	 * five areas actually laid out and is derived from this array.
	 */
	final Component[] componentsByName = new Component[CELL_NAMES.length];
	final Component[] layoutComponents = new Component[COMPASS_NAMES.length];

	/**
	 * Set while handleEvent rewrites sibling constraints, so events caused by those rewrites are
	 * ignored instead of handled recursively.
	 */
	private boolean syncing;

	@Override
	public Container getSwingContainer() {
		return NodeFactory.unwrapContainer(getView());
	}

	@Override
	public LayoutManager getSwingLayout() {
		return NodeFactory.unwrapLayout(getLayoutData());
	}

	public Class<?> getLayoutClass() {
		return BorderLayout.class;
	}

	@Override
	public Class<?> getTargetClass() {
		return String.class;
	}

	@Override
	public LayoutNode createLayoutNode(ContainerNode parent, FormLayoutManager layoutModel) {
		return NodeFactory.wrapLayout(new BorderLayoutManager(this));
	}

	public boolean isCellLayout() {
		return true;
	}

	/**
	 * Copies the five compass entries, then lets any page/line component replace its counterpart.
	 * Example: North=A and First=B puts B in area 1. In a right-to-left view, Before goes to the
	 * east area (4) and After to the west area (3).
	 */
	final void arrangeComponents() {
		System.arraycopy(componentsByName, 0, layoutComponents, 0, layoutComponents.length);
		if (componentsByName[FIRST_TRAILING_INDEX] != null)
			layoutComponents[1] = componentsByName[FIRST_TRAILING_INDEX];
		if (componentsByName[SECOND_TRAILING_INDEX] != null)
			layoutComponents[2] = componentsByName[SECOND_TRAILING_INDEX];
		if (componentsByName[THIRD_TRAILING_INDEX] != null)
			layoutComponents[getView().isLeftToRight2() ? 3 : 4] = componentsByName[THIRD_TRAILING_INDEX];
		if (componentsByName[FOURTH_TRAILING_INDEX] != null)
			layoutComponents[getView().isLeftToRight2() ? 4 : 3] = componentsByName[FOURTH_TRAILING_INDEX];
	}

	/**
	 * The new constraint holds only the cell name; oldConstraints is not carried over.
	 */
	@Override
	protected FormLayoutConstraints createConstraints(String cell, FormLayoutConstraints oldConstraints) {
		return new FormLayoutConstraints(String.class, cell);
	}

	@Override
	protected String getConstraintsName(FormLayoutConstraints constraints) {
		return constraints.getPropertyString("value");
	}

	/**
	 * Reads the arrangement from the last arrangeComponents call.
	 */
	@Override
	protected ComponentNode getSlotComponent(int cellIndex) {
		return NodeFactory.wrap(layoutComponents[cellIndex]);
	}

	@Override
	protected String[] getSlotNames() {
		return CELL_NAMES;
	}

	/**
	 * Once any page/line component exists, slots are named in that convention. Example: area 3 in
	 * a right-to-left view becomes "After"; without page/line components it is "West".
	 */
	@Override
	protected String getSlotConstraintsName(int cellIndex) {
		assert cellIndex >= 0 && cellIndex <= 4;
		final String[] names = !hasTrailingComponents()
				? CELL_NAMES
				: getView().isLeftToRight2()
						? NAMES_FIRST_LAST_BEFORE_AFTER
						: NAMES_FIRST_LAST_AFTER_BEFORE;
		return names[cellIndex];
	}

	@Override
	protected String getSlotCursor(int cellIndex) {
		assert cellIndex >= 0 && cellIndex <= 4;
		final String[] names = !hasTrailingComponents()
				? COMPASS_NAMES
				: getView().isLeftToRight2()
						? PAGE_LINE_NAMES
						: PAGE_LINE_REVERSED_NAMES;
		return names[cellIndex];
	}

	/**
	 * Maps a page/line index to its compass area, swapping Before and After for right-to-left.
	 * Example: 7 (Before) becomes 3 in left-to-right and 4 in right-to-left; indexes below 5 pass
	 * through.
	 */
	@Override
	protected int normalizeIndex(int cellIndex) {
		if (cellIndex >= FIRST_TRAILING_INDEX && isTrailingIndex(cellIndex)) {
			// map page/line index to its compass index; Before/After swap for right to left
			if (!getView().isLeftToRight2()) {
				if (cellIndex == THIRD_TRAILING_INDEX)
					cellIndex = FOURTH_TRAILING_INDEX;
				else if (cellIndex == FOURTH_TRAILING_INDEX)
					cellIndex = THIRD_TRAILING_INDEX;
			}

			cellIndex -= LEADING_COUNT;
		}
		return cellIndex;
	}

	/**
	 * Converts a cell name to the requested convention. Example: toTrailingName("North") gives
	 * "First" and toLeadingName("After") gives "East". Center, index 0, is outside both ranges and
	 * stays unchanged.
	 */
	private String localizeName(String name, boolean trailing) {
		return trailing ? toTrailingName(name) : toLeadingName(name);
	}

	private String toLeadingName(String name) {
		int index = StringUtils.indexOf(CELL_NAMES, name);
		return isTrailingIndex(index) ? CELL_NAMES[index - LEADING_COUNT] : name;
	}

	private String toTrailingName(String name) {
		int index = StringUtils.indexOf(CELL_NAMES, name);
		return isLeadingIndex(index) ? CELL_NAMES[index + LEADING_COUNT] : name;
	}

	private boolean isLeadingIndex(int index) {
		return index >= 1 && index <= 4;
	}

	private boolean isTrailingIndex(int index) {
		return index >= FIRST_TRAILING_INDEX && index <= FOURTH_TRAILING_INDEX;
	}

	private boolean hasTrailingComponents() {
		return componentsByName[FIRST_TRAILING_INDEX] != null ||
				componentsByName[SECOND_TRAILING_INDEX] != null ||
				componentsByName[THIRD_TRAILING_INDEX] != null ||
				componentsByName[FOURTH_TRAILING_INDEX] != null;
	}

	/**
	 * Only one convention is active at a time: without page/line components slots 5–8 are
	 * disabled, and with any of them slots 1–4 are. Center (0) is never disabled.
	 */
	@Override
	protected boolean isSlotDisabled(int index) {
		boolean hasTrailingComponents = hasTrailingComponents();
		return (!hasTrailingComponents && isTrailingIndex(index))
				|| (hasTrailingComponents && isLeadingIndex(index));
	}

	@Override
	public Object getConstraintsValue(ComponentNode component) {
		// Matches by identity and returns the first cell name holding the component, or null if it
		// is in none.
		for (int i = 0; i < componentsByName.length; i++) {
			if (componentsByName[i] == component.getComponent())
				return CELL_NAMES[i];
		}
		return null;
	}

	@Override
	protected Insets getContainerInsets(ContainerNode parent) {
		return LookAndFeelSupport.getInsetsFor(
				NodeFactory.unwrapContainer(parent),
				getDesigner().getDesigner().getLookAndFeel());
	}

	@Override
	public LayoutSaver createLayoutSaver(FormProject project) {
		return new BorderLayoutOptionsPanel();
	}

	@Override
	public boolean acceptsClass(Class<?> layoutClass) {
		return super.acceptsClass(layoutClass) && ComponentSupport.isSupported(this, layoutClass);
	}

	@Override
	public void handleMousePressed(MouseEvent e) {
		ComponentSupport.handleMouse(this, e);
		super.handleMousePressed(e);
	}

	/**
	 * When a component's "value" constraint moves between compass and page/line names, rewrites
	 * every sibling into the new convention. A sibling that already held the new name gets the old
	 * one, so the two swap. Example: A is North and B is South, and A changes to "Last". Old
	 * becomes "First" in page/line form, and B becomes "Last", which clashes, so B is set to
	 * "First".
	 */
	@Override
	public void handleEvent(FormChangeEvent e) {
		// Only events recorded for undo are processed.
		if (syncing || !e.isUndoRecording())
			return;

		syncing = true;
		try {
			// handle component constraints change
			if (e.getChangeType() == 23 &&
					e.getPropertyKey() == "value")
			{
				FormComponent component = e.getComponent();

				String oldValue = (String) e.getOldValue();
				String newValue = (String) e.getNewValue();

				boolean oldLeadingTrailing = StringUtils.contains(NAMES_FIRST_LAST_BEFORE_AFTER, oldValue);
				boolean newLeadingTrailing = StringUtils.contains(NAMES_FIRST_LAST_BEFORE_AFTER, newValue);
				// A change within one convention needs no sibling rewrite; the finally block still
				// clears syncing.
				if (newLeadingTrailing == oldLeadingTrailing)
					return;

				String oldLocalized = localizeName(oldValue, newLeadingTrailing);
				String newLocalized = localizeName(newValue, newLeadingTrailing);

				// exchange value to all components that now use newLeadingTrailing convention
				FormContainer container = getContainer();
				for (int i = 0, count = container.getComponentCount(); i < count; i++) {
					FormComponent sibling = container.getComponent(i);
					if (sibling == component)
						continue;

					FormLayoutConstraints constraints = sibling.getConstraints();
					if (constraints != null) {
						String value = constraints.getPropertyString("value");
						if (value != null) {
							value = localizeName(value, newLeadingTrailing);
							if (value.equals(newLocalized))
								value = oldLocalized;
							ComponentCreator.setConstraintsProperty(constraints, "value", value);
						}
					}
				}
			}
		} finally {
			syncing = false;
		}
	}

	/**
	 * Shared by all instances and built on first request. An IntrospectionException caches an
	 * empty array, and later calls return it too.
	 */
	private static PropertyDescriptor[] layoutDescriptors;
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		if (layoutDescriptors != null)
			return layoutDescriptors;

		try {
			DefaultPropertyDescriptor pd;
			pd = new DefaultPropertyDescriptor("hgap", BorderLayout.class);
			pd.setDisplayName("horizontal gap");
			pd.setDefaultValue(0);

			DefaultPropertyDescriptor pd2 = new DefaultPropertyDescriptor("vgap", BorderLayout.class);
			pd2.setDisplayName("vertical gap");
			pd2.setDefaultValue(0);

			layoutDescriptors = new PropertyDescriptor[] { pd, pd2 };
		} catch( IntrospectionException ex ) {
			layoutDescriptors = new PropertyDescriptor[] {};
		}

		return layoutDescriptors;
	}

	/**
	 * Grouped in threes; the middle entry of each triple is the string stored as the "value"
	 * constraint, and matches a CELL_NAMES entry.
	 */
	private final static Object[] CONSTRAINT_VALUES = new Object[] {
			"CENTER", "Center", "BorderLayout.CENTER",
			"NORTH", "North", "BorderLayout.NORTH",
			"SOUTH", "South", "BorderLayout.SOUTH",
			"EAST", "East", "BorderLayout.EAST",
			"WEST", "West", "BorderLayout.WEST",
			"PAGE_START", "First", "BorderLayout.PAGE_START",
			"PAGE_END", "Last", "BorderLayout.PAGE_END",
			"LINE_START", "Before", "BorderLayout.LINE_START",
			"LINE_END", "After", "BorderLayout.LINE_END",
		};

	private static PropertyDescriptor[] constraintDescriptors;
	@Override
	public PropertyDescriptor[] getConstraintsPropertyDescriptors() {
		if (constraintDescriptors != null)
			return constraintDescriptors;

		try {
			DefaultPropertyDescriptor pd;
			pd = new DefaultPropertyDescriptor("constraints");
			pd.setPropertyType(String.class);
			pd.setValue("enumerationValues", CONSTRAINT_VALUES);
			pd.setValue("swapConstraints", true);

			constraintDescriptors = new PropertyDescriptor[] { pd };
		} catch( IntrospectionException ex ) {
			constraintDescriptors = new PropertyDescriptor[] {};
		}

		return constraintDescriptors;
	}

	@Override
	public String getDetail(FormLayoutManager layoutModel) {
		// Example: hgap 5 and vgap 0 give "5, 0".
		int hgap = layoutModel.getPropertyInt("hgap", 0);
		int vgap = layoutModel.getPropertyInt("vgap", 0);
		return hgap + ", " + vgap;
	}

	/**
	 * Collects components into nine slots by constraint name; unrecognized names are dropped.
	 * Page/line components then overwrite their compass counterparts, so with both North and First
	 * present, First occupies slot 1. Slots 5–8 keep their entries in the array passed on.
	 */
	static GridModel fromContainer(FormContainer container) {
		FormComponent[] components = container.getComponents();
		FormComponent[] norm = new FormComponent[CELL_NAMES.length];
		for (FormComponent component : components) {
			String name = component.getConstraints()
					.getPropertyString("value");
			for (int i = 0; i < CELL_NAMES.length; i++) {
				if (CELL_NAMES[i].equals(name)) {
					norm[i] = component;
					break;
				}
			}
		}

		// page/line components take the place of their compass counterparts
		for (int i = FIRST_TRAILING_INDEX; i <= FOURTH_TRAILING_INDEX; i++) {
			if (norm[i] != null)
				norm[i - LEADING_COUNT] = norm[i];
		}

		GridModel grid = createGridLayout(container, norm);

		FormLayoutManager layoutModel = container.getLayout();
		grid.hGap = layoutModel.getPropertyInt("hgap", 0);
		grid.vGap = layoutModel.getPropertyInt("vgap", 0);

		return grid;
	}

	/**
	 * Assigns constraints by position, in CELL_NAMES order: the first component gets Center, the
	 * second North, and so on.
	 */
	static void applyLayout(FormContainer container) {
		FormLayoutManager layoutModel = new FormLayoutManager(BorderLayout.class);

		FormComponent[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			FormLayoutConstraints constraints = new FormLayoutConstraints(String.class, CELL_NAMES[i]);
			layoutModel.setConstraints(components[i], constraints);
		}

		container.setLayout(layoutModel);
	}

	/**
	 * Returns null when both gaps are 0, otherwise "hgap, vgap".
	 */
	public String describeLayout(FormLayoutManager layoutModel, String orientation) {
		int hgap = layoutModel.getPropertyInt("hgap", 0);
		int vgap = layoutModel.getPropertyInt("vgap", 0);
		return (hgap == 0 && vgap == 0) ? null : (hgap + ", " + vgap);
	}

	public String describeConstraints(FormLayoutConstraints constraints, String orientation) {
		String value = constraints.getPropertyString("value");
		// Converts the stored constraint value into its display label using CONSTRAINT_VALUES.
		return BeanInfoUtils.lookupLabel(value, CONSTRAINT_VALUES);
	}
}
