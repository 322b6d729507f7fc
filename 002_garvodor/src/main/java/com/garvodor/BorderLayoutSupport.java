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
 * Layout support for {@link BorderLayout}.
 */
public class BorderLayoutSupport
	extends SlotLayoutSupport
	implements ComponentProvider, ContainerLayoutSupport
{
	/**
	 * One shared instance, used where only the container class, layout class and the placement
	 * of new components are asked.
	 */
	public static final BorderLayoutSupport INSTANCE = new BorderLayoutSupport();

	private static final int pageStartIndex = 5;
	private static final int pageEndIndex = 6;
	private static final int lineStartIndex = 7;
	private static final int lineEndIndex = 8;
	/**
	 * Subtracting this maps an extended index to its absolute one: PAGE_START 5 to NORTH 1,
	 * PAGE_END 6 to SOUTH 2, LINE_START 7 to WEST 3, LINE_END 8 to EAST 4.
	 */
	private static final int edgeOffset = 4;
	/**
	 * Index 0 is center, 1 to 4 are absolute and 5 to 8 are extended relative positions. The
	 * edgeOffset arithmetic and the order of enumerationValues and enumerationIcons all depend on
	 * this order.
	 */
	static final String[] POSITIONS = {
		BorderLayout.CENTER,
		BorderLayout.NORTH,
		BorderLayout.SOUTH,
		BorderLayout.WEST,
		BorderLayout.EAST,
		BorderLayout.PAGE_START,
		BorderLayout.PAGE_END,
		BorderLayout.LINE_START,
		BorderLayout.LINE_END
	};
	private static final String[] relativePositions = {
		BorderLayout.CENTER,
		BorderLayout.PAGE_START,
		BorderLayout.PAGE_END,
		BorderLayout.LINE_START,
		BorderLayout.LINE_END
	};
	/**
	 * Slots 3 and 4 are swapped against the left-to-right table, so in right-to-left the west slot
	 * (3) holds LINE_END.
	 */
	private static final String[] relativePositionsRtl = {
		BorderLayout.CENTER,
		BorderLayout.PAGE_START,
		BorderLayout.PAGE_END,
		BorderLayout.LINE_END,
		BorderLayout.LINE_START
	};
	private static final String[] absolutePositions = {
		BorderLayout.CENTER,
		BorderLayout.NORTH,
		BorderLayout.SOUTH,
		BorderLayout.WEST,
		BorderLayout.EAST
	};
	private static final String[] logicalPositions = {
		"Center",
		"PageStart",
		"PageEnd",
		"LineStart",
		"LineEnd"
	};
	private static final String[] logicalPositionsRtl = {
		"Center",
		"PageStart",
		"PageEnd",
		"LineEnd",
		"LineStart"
	};

	final Component[] componentsByPosition = new Component[POSITIONS.length];
	/**
	 * Slots follow the first five POSITIONS entries: center, north, south, west, east.
	 */
	final Component[] layoutComponents = new Component[5];

	private static PropertyDescriptor[] gapDescriptors;
	private static PropertyDescriptor[] constraintsDescriptors;

	private boolean updatingValue;

	@Override
	public Container getContainer() {
		return ComponentAdapters.unwrapContainer(getContainerWrapper());
	}

	@Override
	public LayoutManager getLayoutManager() {
		return ComponentAdapters.unwrapLayout(getLayoutWrapper());
	}

	@Override
	public Class<?> getLayoutClass() {
		return BorderLayout.class;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return String.class;
	}

	@Override
	public String getContainerClassName() {
		return "javax.swing.JPanel";
	}

	@Override
	public void addComponent(FormContainer container, FormComponent formComponent) {
		// New components are always placed at the center, with the constraint given as a String.
		container.add(formComponent, new FormLayoutConstraints(String.class, "Center"));
	}

	@Override
	public ValueEditor createLayoutHandler(FormContainer2 wrapper,
		FormLayoutManager layoutBean)
	{
		return ComponentAdapters.wrapLayout(new PageBorderLayout(this));
	}

	/**
	 * Whether the supported {@link java.awt.LayoutManager} instance is laid out
	 * left-to-right.
	 */
	@Override
	public boolean isLeftToRight() {
		// Always true here; the container orientation used for LINE_START and LINE_END comes from
		// getContainerWrapper() instead.
		return true;
	}

	/**
	 * Update {@link #layoutComponents} from {@link #componentsByPosition}.
	 * Components at PAGE_START/PAGE_END and LINE_START/LINE_END replace the
	 * ones at the standard positions; LINE_START/LINE_END are mapped
	 * depending on the container orientation.
	 */
	void updateLayoutComponents() {
		// copy standard positions
		System.arraycopy(componentsByPosition, 0, layoutComponents, 0, layoutComponents.length);

		// consider PAGE_START/PAGE_END
		if (componentsByPosition[pageStartIndex] != null) {
			// An extended component replaces one at the matching absolute position, so with both
			// NORTH and PAGE_START set, PAGE_START wins.
			layoutComponents[pageStartIndex - edgeOffset] =
				componentsByPosition[pageStartIndex];
		}
		if (componentsByPosition[pageEndIndex] != null) {
			layoutComponents[pageEndIndex - edgeOffset] =
				componentsByPosition[pageEndIndex];
		}

		// consider LINE_START/LINE_END
		if (componentsByPosition[lineStartIndex] != null) {
			// Left-to-right puts LINE_START in the west slot (3); right-to-left puts it in the
			// east slot (4).
			layoutComponents[getContainerWrapper().isLeftToRight() ? 3 : 4] =
				componentsByPosition[lineStartIndex];
		}
		if (componentsByPosition[lineEndIndex] != null) {
			layoutComponents[getContainerWrapper().isLeftToRight() ? 4 : 3] =
				componentsByPosition[lineEndIndex];
		}
	}

	// constraints

	@Override
	protected FormLayoutConstraints createConstraints(String constraintValue, FormLayoutConstraints defaultConstraints) {
		return new FormLayoutConstraints(String.class, constraintValue);
	}

	@Override
	protected String getConstraintValue(FormLayoutConstraints constraints) {
		return constraints.getPropertyString("value");
	}

	// position codes

	@Override
	protected ComponentWrapper2 getLayoutComponent(int pos) {
		return ComponentAdapters.wrap(layoutComponents[pos]);
	}

	@Override
	protected String[] getPositionNames() {
		return POSITIONS;
	}

	@Override
	protected String getPositionName(int pos) {
		assert pos >= 0 && pos <= 4;
		String[] positions;
		// With any extended component the names are relative and follow the container orientation;
		// otherwise indexes 0 to 4 give the absolute names.
		if (hasExtendedComponents())
			positions = getContainerWrapper().isLeftToRight() ? relativePositions : relativePositionsRtl;
		else
			positions = POSITIONS;
		return positions[pos];
	}

	@Override
	protected String getLogicalPositionName(int pos) {
		assert pos >= 0 && pos <= 4;
		String[] positions;
		if (hasExtendedComponents())
			positions = getContainerWrapper().isLeftToRight() ? logicalPositions : logicalPositionsRtl;
		else
			positions = absolutePositions;
		return positions[pos];
	}

	@Override
	protected int normalizeIndex(int pos) {
		// return standardized index of components in 'layoutComponents'

		if (pos >= 5 && isExtendedIndex(pos)) {
			// RTL requires switched order for line_start and line_end
			if (!getContainerWrapper().isLeftToRight()) {
				// Example: right-to-left, pos 7 (LINE_START) becomes 8, then 4 (east). Indexes
				// below 5 are returned unchanged.
				if (pos == lineStartIndex)
					pos = lineEndIndex;
				else if (pos == lineEndIndex)
					pos = lineStartIndex;
			}
			// convert to standard index
			pos -= edgeOffset;
		}
		return pos;
	}

	/**
	 * Convert from standard to extended relative position or vice-versa
	 * (depending on the 'wantExtended' argument).
	 * 
	 * @param position	current position
	 * @param wantExtended	whether to convert from standard to extended
	 * 					(i.e. PageStart, PageEnd, LineStart and LineEnd)
	 * @return	converted position
	 */
	private String convertPosition(String position, boolean wantExtended) {
		return wantExtended
			? toExtendedPosition(position)
			: toStandardPosition(position);
	}

	/** Convert from extended relative to absolute position. */
	private String toStandardPosition(String position) {
		int index = StringUtils2.indexOf(POSITIONS, (Object) position);
		// Example: PAGE_START at index 5 becomes POSITIONS[1], NORTH. Any index outside 5..8
		// leaves the position unchanged.
		return isExtendedIndex(index) ? POSITIONS[index - edgeOffset] : position;
	}

	/** Convert from absolute to extended relative position. */
	private String toExtendedPosition(String position) {
		int index = StringUtils2.indexOf(POSITIONS, (Object) position);	// absolute
		// Example: WEST at index 3 becomes LINE_START. CENTER (index 0) and positions that are
		// already extended are returned unchanged.
		return isStandardIndex(index) ? POSITIONS[index + edgeOffset] : position;
	}

	/** Test whether given index is an absolute position. */
	private boolean isStandardIndex(int index) {
		return index >= 1 && index <= 4;
	}

	/** Test whether given index is an extended relative position. */
	private boolean isExtendedIndex(int index) {
		return index >= 5 && index <= 8;
	}

	/**
	 * Whether a component uses <code>PAGE_START</code>,
	 * <code>PAGE_END</code>, <code>LINE_START</code> or
	 * <code>LINE_END</code>.
	 */
	private boolean hasExtendedComponents() {
		return componentsByPosition[pageStartIndex] != null ||
			componentsByPosition[pageEndIndex] != null ||
			componentsByPosition[lineStartIndex] != null ||
			componentsByPosition[lineEndIndex] != null;
	}

	/**
	 * Whether a conversion between extended and absolute position is required
	 * for the given index.
	 */
	@Override
	protected boolean shouldConvertIndex(int pos) {
		boolean hasExtComps = hasExtendedComponents();
		// Conversion is needed only when the index uses the other kind of position than the
		// container currently does.
		return !hasExtComps && isExtendedIndex(pos)
			|| hasExtComps && isStandardIndex(pos);
	}

	// naming of components

	@Override
	public Object getNameOf(ComponentWrapper2 compw) {
		for (int i = 0; i < componentsByPosition.length; i++) {
			// Components are compared by identity; the first match in POSITIONS order wins, and
			// null means the component holds no position.
			if (componentsByPosition[i] == compw.getComponent())
				return POSITIONS[i];
		}
		return null;
	}

	/**
	 * Calculate the container insets for the given container.
	 */
	@Override
	protected Insets computeInsets(FormContainer2 container) {
		return ComponentUtils.getInsetsWith(
			ComponentAdapters.unwrapContainer(container),
			getDesignContext().getLookAndFeel());
	}

	// visual design support

	@Override
	public FormLayoutListener createOptionsPanel(FormProject project) {
		return new BorderLayoutOptionsPanel();
	}

	/**
	 * Overridden to let the component handler decide whether this layout
	 * support supports a container class.
	 */
	@Override
	public boolean supportsClass(Class<?> containerClass) {
		return super.supportsClass(containerClass) &&
			ComponentHandler2.isSupported(this, containerClass);
	}

	/**
	 * Overridden to use {@link ComponentHandler2} under the roof.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		ComponentHandler2.handleMousePressed(this, e);
		super.mousePressed(e);
	}

	/**
	 * Handle intercepted model events on a container.
	 * 
	 * <p>Overridden to automatically convert relative and absolute positions
	 * in border layout constraints.
	 */
	@Override
	public void dispatchEvent(FormChangeEvent e) {
		if (updatingValue || !e.isUndoRecording())
			return;

		// While this flag is set, nested calls return immediately, so changes made in the loop
		// below are never converted a second time.
		updatingValue = true;
		try {
			// check whether it is a value change of an absolute/relative position
			if (e.getChangeType() != 23 ||
				e.getPropertyName() != "value")
			{
				return;
			}

			FormComponent comp = e.getComponent();
			String oldValue = (String) e.getOldValue();
			String newValue = (String) e.getNewValue();
			boolean oldWasRel = StringUtils2.contains(relativePositions, oldValue);
			boolean newIsRel = StringUtils2.contains(relativePositions, newValue);
			// Only a switch between relative and absolute handling needs conversion; NORTH to WEST
			// changes nothing else. CENTER is listed in relativePositions, so moving from CENTER
			// to an absolute position also counts as a switch.
			if (newIsRel == oldWasRel)
				return;

			// convert old and new value to opposite position handling
			String oldOpp  = convertPosition(oldValue, newIsRel);
			String newOpp  = convertPosition(newValue, newIsRel);

			// update container constraints of all others to the same position
			// handling; a component that would get the converted new value
			// gets the converted old value instead
			FormContainer container = getFormContainer();
			int componentCount = container.getComponentCount();
			for (int i = 0; i < componentCount; i++) {
				FormComponent comp2 = container.getComponent(i);
				// The component that fired the event already holds its new value.
				if (comp2 == comp)
					continue;

				FormLayoutConstraints constraints2 = comp2.getConstraints();
				if (constraints2 == null)
					continue;

				String value = constraints2.getPropertyString("value");
				if (value == null)
					continue; // container constraint not set for this component

				// Every other component is brought to the same handling as the new value before
				// checking for the collision.
				value = convertPosition(value, newIsRel);
				if (value.equals(newOpp))
					value = oldOpp;

				ComponentCreator.setProperty(constraints2,
					"value", value);
			}
		} finally {
			updatingValue = false;
		}
	}

	/** x-axis = horizontal gap, y-axis = vertical gap */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Built once and shared by all instances. After an IntrospectionException the empty array
		// is cached, so the build is not retried.
		if (gapDescriptors != null)
			return gapDescriptors;

		try {
			AxisPropertyDescriptor d1 = new AxisPropertyDescriptor("hgap",
				BorderLayout.class);
			d1.setDisplayName("horizontal gap");
			d1.setMinimumValue(0);

			AxisPropertyDescriptor d2 = new AxisPropertyDescriptor("vgap",
				BorderLayout.class);
			d2.setDisplayName("vertical gap");
			d2.setMinimumValue(0);

			gapDescriptors = new PropertyDescriptor[] {
				d1, d2
			};
		} catch (IntrospectionException e) {
			gapDescriptors = new PropertyDescriptor[0];
		}
		return gapDescriptors;
	}

	/**
	 * Three entries per position, in POSITIONS order, matching enumerationIcons entry for entry.
	 */
	private static final Object[] enumerationValues = {
		"CENTER", BorderLayout.CENTER, "BorderLayout.CENTER",
		"NORTH", BorderLayout.NORTH, "BorderLayout.NORTH",
		"SOUTH", BorderLayout.SOUTH, "BorderLayout.SOUTH",
		"WEST", BorderLayout.WEST, "BorderLayout.WEST",
		"EAST", BorderLayout.EAST, "BorderLayout.EAST",
		"PAGE_START", BorderLayout.PAGE_START, "BorderLayout.PAGE_START",
		"PAGE_END", BorderLayout.PAGE_END, "BorderLayout.PAGE_END",
		"LINE_START", BorderLayout.LINE_START, "BorderLayout.LINE_START",
		"LINE_END", BorderLayout.LINE_END, "BorderLayout.LINE_END"
	};
	private static final String[] enumerationIcons = {
		"com/garvodor/designer/resources/layout/pos_center.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_top.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_bottom.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_left.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_right.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_page_start.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_page_end.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_leading.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_trailing.svg;16x16"
	};

	/**
	 * Descriptor of the constraints property, with its enumeration values
	 * and icons.
	 */
	@Override
	public PropertyDescriptor[] getConstraintsDescriptors() {
		if (constraintsDescriptors != null)
			return constraintsDescriptors;

		try {
			AxisPropertyDescriptor d1 = new AxisPropertyDescriptor("constraints");
			d1.setPropertyType(String.class);
			d1.setValue("enumerationValues", enumerationValues);
			d1.setValue("enumerationIcons", enumerationIcons);
			d1.setValue("swapConstraints", Boolean.TRUE);

			 constraintsDescriptors = new PropertyDescriptor[] { d1 };
		} catch (IntrospectionException e) {
			constraintsDescriptors = new PropertyDescriptor[0];
		}
		return constraintsDescriptors;
	}

	/**
	 * Create context menu actions. The wrap info tells the menu tool bar
	 * how to arrange the buttons.
	 */
	@Override
	public ActionGroup createActions(FormComponent[] comps, int atx) {
		ActionGroup actions = new ActionGroup();

		ActionGroup action =
			new PropertyActionGroup(getDesignContext(),
			comps, PositionNames.getName(0),
			"value", enumerationValues, enumerationIcons, null, true);
		action.putValue("MenuToolBar.wrapInfo", new int[] {4, 1});
		actions.addAction(action);

		return actions;
	}

	@Override
	public String getAxisValueName(FormLayoutManager layoutManager) {
		return layoutManager.getPropertyInt("hgap", 0) + ", " +
			layoutManager.getPropertyInt("vgap", 0);
	}

	static BoxLayoutInfo buildLayoutState(FormContainer container) {
		// create comps to positions array
		FormComponent[] comps = container.getComponents();
		FormComponent[] posComps = new FormComponent[POSITIONS.length];
		// A component whose value matches no position is left out; a later component with the same
		// position replaces an earlier one.
		for (FormComponent comp : comps) {
			String position = comp.getConstraints().getPropertyString("value");
			for(int i=0; i<POSITIONS.length; i++) {
				if(POSITIONS[i].equals(position)) {
					posComps[i] = comp;
					break;
				}
			}
		}

		// move PAGE_START, PAGE_END, LINE_START and LINE_END components
		// to their absolute positions (NORTH, SOUTH, WEST, EAST)
		for (int i = 5; i <= 8; i++) {
			if (posComps[i] != null)
				posComps[i - 4] = posComps[i];
		}

		BoxLayoutInfo layoutInfo = BoxLayoutInfo.createLayoutInfo(container, posComps);

		FormLayoutManager formLayout = container.getLayout();
		layoutInfo.hGap = formLayout.getPropertyInt("hgap", 0);
		layoutInfo.vGap = formLayout.getPropertyInt("vgap", 0);

		return layoutInfo;
	}

	static void resetLayout(FormContainer container) {
		// create our layout manager
		FormLayoutManager formLayout = new FormLayoutManager(BorderLayout.class);

		// set constraints to components
		FormComponent[] comps = container.getComponents();
		// Positions are handed out in POSITIONS order: the first component gets CENTER, the second
		// NORTH, and so on.
		for (int i = 0; i < comps.length; i++)
			formLayout.setConstraints(comps[i], new FormLayoutConstraints(String.class, POSITIONS[i]));

		container.setLayout(formLayout);
	}

	@Override
	public String appendAxisName(FormLayoutManager container, String value) {
		int hGap = container.getPropertyInt("hgap", 0);
		int vGap = container.getPropertyInt("vgap", 0);
		// Null when both gaps are zero, so nothing is appended; otherwise for example "5, 0".
		if (hGap == 0 && vGap == 0)
			return null;
		return hGap + ", " + vGap;
	}

	@Override
	public String describeConstraints(FormLayoutConstraints constraint, String align) {
		return BeanInfoUtils.lookupLabel(
			constraint.getPropertyString("value"),
			enumerationValues);
	}

}
