/*
 * Maps the nine BorderLayout constraint strings onto slot arrays for a form designer and keeps the
 * form model's constraint values consistent. The five absolute names are Center, North, South,
 * West and East; the four relative names are First, Last, Before and After. slotComponents holds
 * one component per name, and arrangeComponents lets a filled relative slot cover its absolute
 * counterpart in the five rendered slots, using the view's orientation. The naming and index
 * methods switch between the relative and absolute name tables depending on whether any relative
 * slot is filled. propertyChanged converts every other component's constraint when one component
 * moves between the two name families, and the static helpers read a layout state from a container
 * or reset it to BorderLayout.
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

public class BorderLayoutSupport extends SlotLayoutSupport implements LayoutPropertySupport {
    /**
     * Indexed like the rendered slots (0 center, 1 north, 2 south, 3 west, 4 east), so in
     * left-to-right mode the west slot is "Before" and the east slot is "After".
     */
    private static final String[] RELATIVE_NAMES_LTR = {"Center", "First", "Last", "Before", "After"};
    private static final String[] ABSOLUTE_NAMES = {"Center", "North", "South", "West", "East"};
    private static final String[] PAGE_LINE_NAMES_LTR = {"Center", "PageStart", "PageEnd", "LineStart", "LineEnd"};
    /**
     * Slots 0..4 are the absolute names and 5..8 the relative ones; subtracting RELATIVE_OFFSET
     * gives a relative name's counterpart: First(5)->North(1), Last(6)->South(2),
     * Before(7)->West(3), After(8)->East(4).
     */
    static final String[] CONSTRAINT_NAMES = {
        "Center", "North", "South", "West", "East",
        "First", "Last", "Before", "After"
    };
    /**
     * The right-to-left tables swap positions 3 and 4, because line start lies on the east edge in
     * that orientation.
     */
    private static final String[] RELATIVE_NAMES_RTL = {"Center", "First", "Last", "After", "Before"};
    private static final String[] PAGE_LINE_NAMES_RTL = {"Center", "PageStart", "PageEnd", "LineEnd", "LineStart"};
    /**
     * Indices into CONSTRAINT_NAMES and slotComponents; PAGE_START_INDEX also equals the number of
     * rendered slots.
     */
    private static final int PAGE_START_INDEX = 5;
    private static final int PAGE_END_INDEX = 6;
    private static final int LINE_START_INDEX = 7;
    private static final int LINE_END_INDEX = 8;
    /**
     * Distance between a relative index and its absolute counterpart, used in both directions by
     * the conversion methods.
     */
    private static final int RELATIVE_OFFSET = 4;

    /**
     * All slots of the border layout (absolute and relative).
     * CONSTRAINT_NAMES.length == slotComponents.length
     */
    final Component[] slotComponents = new Component[CONSTRAINT_NAMES.length];

    /**
     * Components which will actually be rendered.
     * (Absolute constraints overridden by relative ones)
     */
    final Component[] components = new Component[PAGE_START_INDEX];

    /**
     * Static caches shared by all instances, built lazily on the first call to the matching create
     * method.
     */
    private static PropertyDescriptor[] gapDescriptors;
    private static PropertyDescriptor[] constraintDescriptors;
    /**
     * Guard for propertyChanged: the constraint writes it makes fire further change events, and
     * this flag makes those nested events return at once.
     */
    private boolean updatingValue;

    @Override
    public Container getContainer() {
        return ComponentUtils.toContainer(getView());
    }

    @Override
    public LayoutManager createLayoutManager() {
        return ComponentUtils.toLayoutManager(getLayoutModel());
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
    public ComponentWrapper createLayoutWrapper(CodeGenerator2 codeGenerator2, FormLayoutManager layout) {
        return ComponentUtils.wrapLayout(new BorderLayoutAdapter(this));
    }

    @Override
    public boolean isLeftToRight() {
        return true;
    }

    /**
     * Fills the five rendered slots from the absolute slots and lets the
     * relative slots override them.
     */
    final void arrangeComponents() {
        // Copies slots 0..4 (components.length is 5), then covers them with relative components;
        // with North=A and First=B, components[1] ends up as B and A is not rendered.
        System.arraycopy(slotComponents, 0, components, 0, components.length);

        // replace absolute components with the relative ones
        if (slotComponents[PAGE_START_INDEX] != null)
            components[1] = slotComponents[PAGE_START_INDEX];
        if (slotComponents[PAGE_END_INDEX] != null)
            components[2] = slotComponents[PAGE_END_INDEX];
        if (slotComponents[LINE_START_INDEX] != null)
            components[getView().isLeftToRight() ? 3 : 4] = slotComponents[LINE_START_INDEX];
        if (slotComponents[LINE_END_INDEX] != null)
            components[getView().isLeftToRight() ? 4 : 3] = slotComponents[LINE_END_INDEX];
    }

    //---- SlotLayoutSupport ---------------------------------------------------

    @Override
    protected FormLayoutConstraints createConstraints(String constraintValue,
                                                      FormLayoutConstraints constraints)
    {
        // Builds fresh String-typed constraints holding only the given value; the constraints
        // argument is not read.
        return new FormLayoutConstraints(String.class, constraintValue);
    }

    @Override
    protected String getConstraintValue(FormLayoutConstraints constraints) {
        return constraints.getPropertyString("value");
    }

    @Override
    protected ComponentNode getComponentWrapper(int index) {
        // The index refers to the rendered slots, so arrangeComponents must have run for the
        // result to match the current slots.
        return ComponentUtils.toNode(components[index]);
    }

    @Override
    protected String[] getConstraintNames() {
        return CONSTRAINT_NAMES;
    }

    /**
     * Once any relative slot is filled, names come from the relative family, with Before and After
     * swapped for right-to-left views; for example a right-to-left view with a First component
     * returns "After" for index 3. Otherwise the first five CONSTRAINT_NAMES give the compass
     * names.
     */
    @Override
    protected String getConstraintName(int index) {
        assert index >= 0 && index <= 4;
        String[] names = hasRelativeComponents()
            ? (getView().isLeftToRight() ? RELATIVE_NAMES_LTR : RELATIVE_NAMES_RTL)
            : CONSTRAINT_NAMES;
        return names[index];
    }

    /**
     * Same selection rule as getConstraintName, but the relative family uses the
     * PageStart/LineStart spellings and the absolute family the compass names.
     */
    @Override
    protected String getAbsoluteConstraintName(int index) {
        assert index >= 0 && index <= 4;
        String[] names = hasRelativeComponents()
            ? (getView().isLeftToRight() ? PAGE_LINE_NAMES_LTR : PAGE_LINE_NAMES_RTL)
            : ABSOLUTE_NAMES;
        return names[index];
    }

    /**
     * Indices 0..4 pass through unchanged; relative indices map to an absolute slot after the line
     * indices swap for right-to-left. Left-to-right 7 (line start) gives 3 (west); right-to-left 7
     * becomes 8 and then 4 (east).
     */
    @Override
    protected int normalizeIndex(int index) {
        // index 0=center, 1=north, 2=south, 3=west, 4=east, 5=page-start, 6=page-end, 7=line-start, 8=line-end

        if (index >= PAGE_START_INDEX && isRelativeIndex(index)) {
            if (!getView().isLeftToRight()) {
                if (index == LINE_START_INDEX)
                    index = LINE_END_INDEX;
                else if (index == LINE_END_INDEX)
                    index = LINE_START_INDEX;
            }
            // map relative indices to absolute ones
            index -= RELATIVE_OFFSET;
        }
        return index;
    }

    private String convertConstraint(String constraintName, boolean toRelative) {
        return toRelative
            ? toRelativeConstraint(constraintName)
            : toAbsoluteConstraint(constraintName);
    }

    /**
     * A relative name maps to its absolute counterpart, e.g. "First" at index 5 gives "North"; any
     * other name, including "Center" at 0, comes back unchanged.
     */
    private String toAbsoluteConstraint(String constraintName) {
        int index = StringUtils.indexOf(CONSTRAINT_NAMES, (Object) constraintName);
        return (isRelativeIndex(index) ? CONSTRAINT_NAMES[index - RELATIVE_OFFSET] : constraintName);
    }

    /**
     * An absolute compass name maps to its relative counterpart, e.g. "West" at index 3 gives
     * "Before"; "Center" and relative names come back unchanged.
     */
    private String toRelativeConstraint(String constraintName) {
        int index = StringUtils.indexOf(CONSTRAINT_NAMES, (Object) constraintName);
        return (isAbsoluteIndex(index) ? CONSTRAINT_NAMES[index + RELATIVE_OFFSET] : constraintName);
    }

    private boolean isAbsoluteIndex(int index) {
        return index >= 1 && index <= 4;
    }

    private boolean isRelativeIndex(int index) {
        return index >= PAGE_START_INDEX && index <= LINE_END_INDEX;
    }

    /**
     * Decides which name family is in use: true as soon as any one of the four relative slots is
     * filled.
     */
    private boolean hasRelativeComponents() {
        return slotComponents[PAGE_START_INDEX] != null
            || slotComponents[PAGE_END_INDEX] != null
            || slotComponents[LINE_START_INDEX] != null
            || slotComponents[LINE_END_INDEX] != null;
    }

    /**
     * True for indices of the family not currently in use: with no relative component, indices
     * 5..8; with one, indices 1..4. Center (0) is never flagged.
     */
    @Override
    protected boolean isIndexForMode(int index) {
        boolean hasRelative = hasRelativeComponents();
        return (!hasRelative && isRelativeIndex(index)) || (hasRelative && isAbsoluteIndex(index));
    }

    /**
     * Compares by identity against all nine slots, so it returns the name the component was placed
     * under, including an absolute name currently covered by a relative one; null when the
     * component is in no slot.
     */
    @Override
    public Object getConstraintFor(ComponentNode node) {
        for (int i = 0; i < slotComponents.length; i++) {
            if (slotComponents[i] == node.getComponent())
                return CONSTRAINT_NAMES[i];
        }
        return null;
    }

    @Override
    protected Insets calculateInsets(CodeGenerator2 codeGenerator2) {
        return ComponentStateSaver.computeInsets(ComponentUtils.toContainer(codeGenerator2),
            getEditor().getSettings().getInsetsMode());
    }

    @Override
    public LayoutHandler createLayoutHandler(FormProject bindingTarget) {
        return new BorderLayoutHandler();
    }

    @Override
    public boolean isClassSupported(Class<?> cls) {
        // Both the base class and the drop support must accept the class.
        return super.isClassSupported(cls) && LayoutDropSupport.acceptsClass(this, cls);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The drop support sees the press before the base class handles it.
        LayoutDropSupport.mousePressed(this, e);
        super.mousePressed(e);
    }



    /* Keep the model synchronized */
    @Override
    public void propertyChanged(FormModelEvent e) {
        // Skips events raised by this method's own writes and events not recorded for undo, so
        // only user edits trigger the conversion.
        if (updatingValue || !e.isUndoRecording())
            return;

        updatingValue = true;
        try {
            // handle changes of constraint "value"
            if (e.getType() == 23
                && e.getPropertyName() == "value")
            {
                // Reached only for changes of the "value" property with event type 23.
                FormComponent component = e.getComponent();
                String oldValue = (String) e.getOldValue();
                String newValue = (String) e.getNewValue();

                // check whether the new constraint modifies whether
                // the relative or absolute constraints are used
                boolean oldValueRel = StringUtils.contains( RELATIVE_NAMES_LTR, oldValue );
                boolean newValueRel = StringUtils.contains( RELATIVE_NAMES_LTR, newValue );
                // Only a change that crosses between the relative and absolute families requires
                // the other components to be converted.
                if (newValueRel == oldValueRel)
                    return; // no

                // compute old constraints in the other mode
                String oldConvertedValue = convertConstraint( oldValue, newValueRel );
                // Both the old and the new value are converted into the family of the new value
                // and serve as the swap pair for the loop below.
                String newConvertedValue = convertConstraint( newValue, newValueRel );

                // modify all other components to match the other mode
                FormContainer container = getFormContainer();
                int count = container.getComponentCount();
                for (int i = 0; i < count; i++) {
                    FormComponent c = container.getComponent(i);
                    if (c == component)
                        continue; // skip changed constraint

                    FormLayoutConstraints constraint = c.getConstraints();
                    // Components without constraints or without a value are left alone.
                    if (constraint == null)
                        continue;

                    String cValue = constraint.getPropertyString("value");
                    if (cValue == null)
                        continue;

                    // convert this components value to the new mode
                    String newCValue = convertConstraint( cValue, newValueRel );
                    // Suppose X changes from "West" to "First": the old value converts to "Before"
                    // and the new one stays "First". Another component at "North" converts to
                    // "First", collides with X, and receives "Before" instead, taking X's vacated
                    // position.
                    if (newCValue.equals( newConvertedValue ))
                        newCValue = oldConvertedValue;
                    // This write fires a nested property event, which returns at once while
                    // updatingValue is true.
                    FormModelUtils.setProperty( constraint, "value", newCValue );
                }
            }
        } finally {
            // The finally block also resets the guard after the early return for a non-crossing
            // change, or after an exception.
            updatingValue = false;
        }
    }

    //---- LayoutPropertySupport --------------------------------------------

    @Override
    public PropertyDescriptor[] createGapDescriptors() {
        // The first result, even an empty one, is cached in a static field and returned on every
        // later call.
        if (gapDescriptors != null)
            return gapDescriptors;

        try {
            PropertyDescriptorBuilder hgap = new PropertyDescriptorBuilder("hgap", BorderLayout.class);
            hgap.setDisplayName("horizontal gap");
            // Both gaps get a lower bound of 0.
            hgap.setMinimumValue(0);

            PropertyDescriptorBuilder vgap = new PropertyDescriptorBuilder("vgap", BorderLayout.class);
            vgap.setDisplayName("vertical gap");
            vgap.setMinimumValue(0);

            gapDescriptors = new PropertyDescriptor[] {
                hgap,
                vgap
            };

        } catch( IntrospectionException e ) {
            gapDescriptors = new PropertyDescriptor[0];
        }

        return gapDescriptors;
    }

    /**
     * Triples in the java.beans enumerationValues form: display name, stored value, Java
     * initialization string. The middle entries match CONSTRAINT_NAMES, so every stored constraint
     * has a triple.
     */
    private static final Object[] ENUMERATION_VALUES = {
        "CENTER",        "Center",       "BorderLayout.CENTER",
        "NORTH",         "North",        "BorderLayout.NORTH",
        "SOUTH",         "South",        "BorderLayout.SOUTH",
        "EAST",          "East",         "BorderLayout.EAST",
        "WEST",          "West",         "BorderLayout.WEST",
        "PAGE_START",    "First",        "BorderLayout.PAGE_START",
        "PAGE_END",      "Last",         "BorderLayout.PAGE_END",
        "LINE_START",    "Before",       "BorderLayout.LINE_START",
        "LINE_END",      "After",        "BorderLayout.LINE_END"
    };

    @Override
    public PropertyDescriptor[] createConstraintDescriptors() {
        // Cached in the same way as the gap descriptors; the single descriptor offers the
        // enumeration triples as choices.
        if (constraintDescriptors != null)
            return constraintDescriptors;

        try {
            PropertyDescriptorBuilder constraints = new PropertyDescriptorBuilder("constraints");
            constraints.setPropertyType(String.class);
            constraints.setValue("enumerationValues", ENUMERATION_VALUES);
            constraints.setValue("swapConstraints", Boolean.TRUE);

            constraintDescriptors = new PropertyDescriptor[] {
                constraints
            };

        } catch( IntrospectionException e ) {
            constraintDescriptors = new PropertyDescriptor[0];
        }

        return constraintDescriptors;
    }

    /**
     * Missing gaps default to 0; hgap 5 and vgap 10 give "5, 10".
     */
    @Override
    public String getLayoutDescription(FormLayoutManager layout) {
        int hgap = layout.getPropertyInt("hgap", 0);
        int vgap = layout.getPropertyInt("vgap", 0);
        return hgap + ", " + vgap;
    }

    //---- factory methods --------------------------------------------------

    /**
     * Creates a layout state by analyzing the contents of the given container.
     */
    static LayoutState readLayoutState(FormContainer parent) {
        // arrange components in the slots
        FormComponent[] slotComponents = new FormComponent[CONSTRAINT_NAMES.length];
        // Each component goes into the slot whose name equals its constraint value; a value
        // matching no name leaves the component unplaced, and a later duplicate value replaces the
        // earlier component in that slot.
        for (FormComponent component : parent.getComponents()) {
            String c = component.getConstraints().getPropertyString("value");
            for (int j = 0; j < CONSTRAINT_NAMES.length; j++) {
                if (CONSTRAINT_NAMES[j].equals(c)) {
                    slotComponents[j] = component;
                    break;
                }
            }
        }

        // replace absolute components with relative ones
        for (int i = PAGE_START_INDEX; i <= LINE_END_INDEX; i++) {
            // Copies each relative component over its absolute counterpart in this local array
            // while also keeping it at its own index; with North=A and First=B, slot 1 ends up as
            // B.
            if (slotComponents[i] != null)
                slotComponents[i - RELATIVE_OFFSET] = slotComponents[i];
        }

        // create layout state
        LayoutState layoutState = createLayoutState(parent, slotComponents);
        // Gaps default to 0 when the layout lacks them.
        FormLayoutManager layout = parent.getLayout();
        layoutState.hGap = layout.getPropertyInt("hgap", 0);
        layoutState.vGap = layout.getPropertyInt("vgap", 0);
        return layoutState;
    }

    /**
     * Creates a BorderLayout layout manager and assigns it and appropriate
     * constraints to the given container.
     */
    static void resetLayout(FormContainer parent) {
        // Assigns constraints by position, so component i receives CONSTRAINT_NAMES[i]: the first
        // five get Center, North, South, West and East, and the next four get the relative names.
        // Index i must stay below nine, since CONSTRAINT_NAMES has no tenth entry.
        FormLayoutManager layout = new FormLayoutManager(BorderLayout.class);
        FormComponent[] components = parent.getComponents();
        for (int i = 0; i < components.length; i++) {
            FormComponent component = components[i];
            layout.setConstraints(component,
                new FormLayoutConstraints(String.class, CONSTRAINT_NAMES[i]));
        }

        // The layout is installed only after every component has constraints in it.
        parent.setLayout(layout);
    }

    //---- lengths / values ------------------------------------------------

    @Override
    public String getLayoutValueString(FormLayoutManager layoutManager, String propertyName) {
        // Returns null when both gaps are 0, so a default layout shows no value; gaps 4 and 0 give
        // "4, 0".
        int hgap = layoutManager.getPropertyInt("hgap", 0);
        int vgap = layoutManager.getPropertyInt("vgap", 0);
        if (hgap == 0 && vgap == 0)
            return null;
        return hgap + ", " + vgap;
    }

    /**
     * Resolves the stored value to its display form through the same triples the constraints
     * property editor offers.
     */
    @Override
    public String getConstraintDisplayValue(FormLayoutConstraints layoutConstraints, String propertyName) {
        return LayerNameResolver.toDisplayValue(
            layoutConstraints.getPropertyString("value"),
            ENUMERATION_VALUES);
    }
}
