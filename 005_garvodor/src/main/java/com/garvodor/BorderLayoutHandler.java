/*
 * Supplies designer behaviour for containers laid out with java.awt.BorderLayout. It maps the nine
 * constraint names onto the five physical slots and computes slot rectangles for drag, drop and
 * placement feedback. It chooses free slots when components are dropped, added or moved, and
 * limits these to the free slots. Two arrays hold the shared state: slotComponents is indexed by
 * constraint name and orientedComponents by physical slot, and syncOrientedComponents must run
 * after slotComponents changes before findDropSlot, getSlotRectangles or the drop feedback read
 * orientedComponents. It also rewrites sibling constraints when one switches naming kind, builds a
 * grid description and supplies property descriptors and layout strings.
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
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.HashSet;

/**
 * Designer support for containers with a BorderLayout.
 *
 * Such a container holds at most five components. The constraints use either
 * the North/South/West/East names or the First/Last/Before/After names,
 * where Before/After are resolved by the component orientation.
 */
public class BorderLayoutHandler extends SelectionAwareBase {
    /**
     * Number of physical slots. It is the length of orientedComponents and of every rectangle
     * array, and the most children the drop and add methods let a container hold.
     */
    private static final int MAX_COMPONENTS = 5;
    
    // indices into ALL_CONSTRAINT_NAMES
    private static final int CENTER_SLOT = 0;
    /**
     * Indices 0 to 4 double as physical slot positions: they index orientedComponents, the
     * rectangles from buildRectangles and the five-entry name and label arrays below.
     */
    private static final int NORTH_SLOT  = 1;
    private static final int SOUTH_SLOT  = 2;
    private static final int WEST_SLOT   = 3;
    private static final int EAST_SLOT   = 4;
    private static final int FIRST_SLOT  = 5;
    private static final int LAST_SLOT   = 6;
    private static final int BEFORE_SLOT = 7;
    private static final int AFTER_SLOT  = 8;
    /**
     * Offset from each First/Last/Before/After index to its North/South/West/East counterpart,
     * e.g. BEFORE_SLOT 7 minus 4 gives WEST_SLOT 3. toCompactName, toFullName, mapSlotIndex and
     * buildGridLayout rely on this ordering of the constants.
     */
    private static final int EDGE_SLOT_COUNT = 4;

    /**
     * The nine values stored as the constraint "value"; positions 0 to 4 hold the side names and 5
     * to 8 the edge names, matching the slot constants above.
     */
    static final String[] ALL_CONSTRAINT_NAMES = { "Center", "North", "South", "West", "East",
                                                   "First", "Last", "Before", "After" };
    /**
     * These five-entry arrays are indexed by physical slot. The SWAPPED variants exchange entries
     * 3 and 4 for right-to-left orientation, so the west rectangle is named After and the east one
     * Before.
     */
    private static final String[] LINE_NAMES = { "Center", "First", "Last", "Before", "After" };
    private static final String[] LINE_NAMES_SWAPPED = { "Center", "First", "Last", "After", "Before" };
    private static final String[] SIDE_NAMES = { "Center", "North", "South", "West", "East" };
    private static final String[] MODERN_SIDE_NAMES = { "Center", "PageStart", "PageEnd", "LineStart", "LineEnd" };
    private static final String[] MODERN_SIDE_NAMES_SWAPPED = { "Center", "PageStart", "PageEnd", "LineEnd", "LineStart" };

    /**
     * The components, indexed like {@link #ALL_CONSTRAINT_NAMES}.
     */
    final Component[] slotComponents = new Component[ALL_CONSTRAINT_NAMES.length];

    /**
     * The components of the Center/North/South/West/East slots, where
     * First/Last/Before/After are resolved for the current orientation.
     * Therefore indices in {@link #slotComponents} and {@link #orientedComponents}
     * do not correspond.
     *
     * This member is kept in sync with {@link #slotComponents} by {@link #syncOrientedComponents()}.
     */
    final Component[] orientedComponents = new Component[MAX_COMPONENTS];

    /**
     * Lazily built caches shared by all handler instances; getBeanProperties and
     * getConstraintProperties fill them on first call.
     */
    private static PropertyDescriptor[] beanProperties;
    private static PropertyDescriptor[] constraintProperties;

    // this field is set to true while updating constraints in onPropertyChanged()
    private boolean updatingConstraints;

    /**
     * Nine groups of three entries, one group per name in ALL_CONSTRAINT_NAMES, with that name in
     * the middle. They serve as the enumeration values of the constraint property and describe a
     * stored value in getConstraintsString.
     */
    private static final Object[] constraintValueAliases = new Object[] {
        "CENTER", "Center", "BorderLayout.CENTER",
        "NORTH", "North", "BorderLayout.NORTH",
        "SOUTH", "South", "BorderLayout.SOUTH",
        "EAST", "East", "BorderLayout.EAST",
        "WEST",  "West", "BorderLayout.WEST",
        "PAGE_START", "First", "BorderLayout.PAGE_START",
        "PAGE_END",   "Last", "BorderLayout.PAGE_END",
        "LINE_START",    "Before", "BorderLayout.LINE_START",
        "LINE_END",      "After", "BorderLayout.LINE_END"
    };

    @Override
    public Class<?> getLayoutClass() {
        return BorderLayout.class;
    }
    
    @Override
    public Class<?> getConstraintsClass() {
        // Constraints are plain strings holding one of ALL_CONSTRAINT_NAMES; findFreeSlot compares
        // a preferred constraint's class against this.
        return String.class;
    }

    @Override
    public PropertyAccessor createEditor(ContainerNode context, FormLayoutManager manager) {
        return ComponentResolver2.create(new BorderLayoutAccessor(this));
    }

    /**
     * Starts from the five side entries, then lets each edge entry override the physical slot it
     * resolves to, so an edge component wins over a side component in the same slot. For example,
     * in right-to-left orientation a Before component lands in EAST_SLOT and an After component in
     * WEST_SLOT.
     */
    final void syncOrientedComponents() {
        System.arraycopy(slotComponents, 0, orientedComponents, 0, orientedComponents.length);
        if (slotComponents[FIRST_SLOT] != null)
            orientedComponents[NORTH_SLOT] = slotComponents[FIRST_SLOT];
        if (slotComponents[LAST_SLOT] != null)
            orientedComponents[SOUTH_SLOT] = slotComponents[LAST_SLOT];
        if (slotComponents[BEFORE_SLOT] != null)
            orientedComponents[isLeftToRight() ? WEST_SLOT : EAST_SLOT] = slotComponents[BEFORE_SLOT];
        if (slotComponents[AFTER_SLOT] != null)
            orientedComponents[isLeftToRight() ? EAST_SLOT : WEST_SLOT] = slotComponents[AFTER_SLOT];
    }

    /**
     * Depending on the presence of edge components, return either
     * all BorderLayout constraint values or just the subset Center/First/Last/Before/After.
     */
    private String[] getSlotNames() {
        // findDropSlot reads only the first five entries, by physical slot index, so in
        // right-to-left orientation with an edge component present the west rectangle yields
        // After.
        return hasEdgeComponents()
                ? isLeftToRight() ? LINE_NAMES : LINE_NAMES_SWAPPED
                : ALL_CONSTRAINT_NAMES;
    }

    /*
     * Depending on the presence of edge components, return either
     * the PageStart/PageEnd/LineStart/LineEnd labels or the North/South/West/East labels.
     */
    final String[] getSlotLabels() {
        // Always five labels indexed by physical slot; BorderLayoutDropFeedback and findDropSlot
        // pair them with the rectangles from computeSlotRectangles.
        if (hasEdgeComponents())
            return isLeftToRight() ? MODERN_SIDE_NAMES : MODERN_SIDE_NAMES_SWAPPED;
        else
            return SIDE_NAMES;
    }

    /**
     * Convert an index of {@link #ALL_CONSTRAINT_NAMES} to the index of the corresponding
     * slot rectangle, resolving Before/After for the current orientation.
     */
    private int mapSlotIndex(int index) {
        // Side indices 0 to 4 pass through unchanged. Edge indices are first swapped for
        // right-to-left and then shifted by EDGE_SLOT_COUNT. For example, BEFORE_SLOT 7 gives 3
        // (west) left-to-right, but becomes 8 and then 4 (east) right-to-left.
        if (isEdgeIndex(index)) {
            if (!isLeftToRight()) {
                if (index == BEFORE_SLOT)
                    index = AFTER_SLOT;
                else if (index == AFTER_SLOT)
                    index = BEFORE_SLOT;
            }

            index -= EDGE_SLOT_COUNT;
        }
        return index;
    }

    /**
     * The slotName argument must be either one of Center, First, etc. or it
     * must be one of Center, North etc.
     */
    private String toggleSlotName(String slotName, boolean toLine) {
        // With toLine true a side name becomes its edge counterpart (North to First, West to
        // Before). With false an edge name becomes its side counterpart without regard to
        // orientation (After to East). Center and names already of the target kind come back
        // unchanged.
        return toLine ? toFullName(slotName) : toCompactName(slotName);
    }

    private String toCompactName(String name) {
        int index = StringUtils.indexOf(ALL_CONSTRAINT_NAMES, name);
        if (isEdgeIndex(index))
            return ALL_CONSTRAINT_NAMES[index - EDGE_SLOT_COUNT];
        else
            return name;
    }

    private String toFullName(String name) {
        int index = StringUtils.indexOf(ALL_CONSTRAINT_NAMES, name);
        if (isSideIndex(index))
            return ALL_CONSTRAINT_NAMES[index + EDGE_SLOT_COUNT];
        else
            return name;
    }

    private boolean isSideIndex(int index) {
        // Indices 1 to 4, North through East.
        return index >= NORTH_SLOT && index <= EAST_SLOT;
    }

    private boolean isEdgeIndex(int index) {
        // Indices 5 to 8, First through After.
        return index >= FIRST_SLOT && index <= AFTER_SLOT;
    }

    private boolean hasEdgeComponents() {
        // Decides which naming scheme getSlotNames, getSlotLabels and findFreeSlot use; any single
        // edge entry switches the handler to edge names.
        return slotComponents[FIRST_SLOT] != null ||
               slotComponents[LAST_SLOT] != null ||
               slotComponents[BEFORE_SLOT] != null ||
               slotComponents[AFTER_SLOT] != null;
    }

    @Override
    public Object getConstraintFor(ComponentNode holder) {
        // Matches by identity against slotComponents and returns the name of the first slot
        // holding the component, or null when it is in none.
        for (int i = 0; i < slotComponents.length; i++) {
            if (slotComponents[i] == holder.getComponent())
                return ALL_CONSTRAINT_NAMES[i];
        }
        return null;
    }

    @Override
    public DragEvent adjustMoveAction(DragEvent currentAction) {
        // Limit a move to the number of free slots (or to the maximum if the container is full).
        if ("move".equals(currentAction.getCommand())) {
            // Number of free slots; for example, three children leave 2, so at most two dragged
            // components are taken in. When the container is full, the limit falls back to
            // MAX_COMPONENTS instead of zero.
            int maxCount = MAX_COMPONENTS - getFormContainer().getComponentCount();

            return SelectionUtils.limitTo(
                    maxCount <= 0
                        ? MAX_COMPONENTS
                        : maxCount, (MoveDragEvent) currentAction);
        }
        return currentAction;
    }

    @Override
    public EditListener createMoveAction(DragEvent e) {
        // Only the move command gets the BorderLayout-specific action; every other command goes to
        // the superclass.
        return "move".equals(e.getCommand())
                ? new BorderLayoutMoveAction(this)
                : super.createMoveAction(e);
    }

    /**
     * Returns the drop location of the free slot under the given point,
     * or null if that slot is occupied or no slot contains the point.
     */
    @Override
    public DropResult findDropSlot(DragEvent loc) {
        Point pt = loc.getPoint();

        // Hit testing uses the rectangles that also cover the insets, so a point over the border
        // still finds its outer slot. The returned rectangle is the inset-respecting one used for
        // display.
        Rectangle[] innerSlots = computeSlotRectangles(false);
        Rectangle[] outerSlots = computeSlotRectangles(true);
        for (int i = 0; i < innerSlots.length; i++) {
            Rectangle rect = innerSlots[i];
            if (rect.contains(pt)) {
                // Index i is a physical slot, so it selects orientedComponents, the slot name and
                // the label consistently. For example, left-to-right with an edge component
                // present, a point in the free west rectangle yields the constraint Before.
                if (orientedComponents[i] != null)
                    return null;
                else {
                    FormLayoutConstraints constraints =
                            new FormLayoutConstraints(
                                    String.class,
                                    getSlotNames()[i]);

                    return new DropResult(constraints, -1, outerSlots[i], getSlotLabels()[i]);
                }
            }
        }
        return null;
    }

    /**
     * Find a slot in the BorderLayout for insertion of a new component that does
     * not already contain a component.
     */
    @Override
    public DropResult computeInsertion(DropEvent e) {
        FormContainer parent = getFormContainer();
        FormComponent[] components = e.getComponents();

        // componentCount becomes the child count after the drop. New components add their number,
        // or 1 when the event carries none, while existing ones add 1 only if they come from
        // another parent. For example, four children plus two new components give 6, over
        // MAX_COMPONENTS, so the drop is rejected with null.
        int componentCount = parent.getComponentCount();
        if (e.isNew())
            componentCount += components != null ? components.length : 1;
        else {
            for (FormComponent component : components) {
                if (component.getParent() != parent)
                    componentCount++;
            }
        }
        if (componentCount > MAX_COMPONENTS)
            return null;

        // An unchanged count means every dropped component already belongs here, so a result
        // without constraints or rectangle is returned and no slot is chosen.
        if (componentCount == parent.getComponentCount())
            return new DropResult(null, -1, null, null);
        else {
            // The first dropped component's constraints act as the preferred slot. mapSlotIndex
            // turns the chosen name index into a physical rectangle index, so a free Before slot
            // in right-to-left orientation is shown at the east rectangle.
            int slot = findFreeSlot(parent, components != null ? components[0].getConstraints() : null);

            Rectangle[] rects = computeSlotRectangles(true);
            FormLayoutConstraints constraints =
                    new FormLayoutConstraints(String.class, ALL_CONSTRAINT_NAMES[slot]);
            return new DropResult(constraints, e.getIndex(), rects[mapSlotIndex(slot)], ALL_CONSTRAINT_NAMES[slot]);
        }
    }

    /**
     * Returns the index in {@link #ALL_CONSTRAINT_NAMES} of a slot that is not used
     * in the specified parent container.
     * If the given constraints name an unused slot, that slot is returned.
     * Otherwise the first unused slot is returned, taking only edge slots if the
     * container has edge components and only side slots otherwise.
     */
    int findFreeSlot(FormContainer parent, FormLayoutConstraints preferredDirection) {
        // Collects the names currently stored by the parent's children; a child without a value
        // contributes null, which matches no name.
        HashSet<Object> preferred = new HashSet<Object>();
        // build set of all defined names
        for (int i = 0; i < parent.getComponentCount(); i++) {
            FormComponent component = parent.getComponent(i);

            preferred.add(component.getConstraints().getPropertyString("value"));
        }

        // A preferred name is honoured only when the constraint is a String constraint, the name
        // is one of the nine names and no child uses it yet; otherwise the scan below decides.
        if (preferredDirection != null) {
            if (preferredDirection.getConstraintsClass() == getConstraintsClass()) {
                String name = preferredDirection.getPropertyString("value");
                if (name != null) {
                    if (!preferred.contains(name)) {
                        // search through all names
                        for (int i = 0; i < ALL_CONSTRAINT_NAMES.length; i++) {
                            if (name.equals(ALL_CONSTRAINT_NAMES[i]))
                                return i;
                        }
                    }
                }
            }
        }

        // Permitted names are Center plus the edge names when hasEdgeComponents is true, or Center
        // plus the side names otherwise, and the first unused one in index order wins. Example:
        // with no edge components and children at Center and North, the result is 2 (South).
        boolean hasEdges = hasEdgeComponents();
        for (int i = 0; i < ALL_CONSTRAINT_NAMES.length; i++) {
            if ((hasEdges || !isEdgeIndex(i)) &&
                (!hasEdges || !isSideIndex(i)) &&
                !preferred.contains(ALL_CONSTRAINT_NAMES[i]))
                return i;
        }
        // Reached only when every permitted name is already used, e.g. Center, North, South, West
        // and East all taken without edge components.
        throw new IllegalStateException();
    }

    @Override
    public boolean addComponents(FormComponent existing, int location, int pivot, FormComponent[] copy, boolean cloneTarget) {
        FormContainer container = getFormContainer();
        DesignContext context = getDesigner().getDesignContext();
        FormComponent[] components = new FormComponent[copy.length];
        // The free slot count is taken once before the loop; components in copy beyond it are not
        // added.
        int maxcount = MAX_COMPONENTS - container.getComponentCount();
        for (int i = 0; i < copy.length && i < maxcount; i++) {
            FormComponent oldParent = copy[i];
            // A component moved within this container without cloning keeps a copy of its own
            // constraints. Any other component gets a free slot, preferring its old name when that
            // name is free. Because findFreeSlot reads the container's current children,
            // components added earlier in the loop already count as used.
            FormLayoutConstraints constraints = oldParent.getParent() == container && !cloneTarget
                    ? (FormLayoutConstraints) oldParent.getConstraints().clone()
                    : new FormLayoutConstraints(String.class, ALL_CONSTRAINT_NAMES[findFreeSlot(container, oldParent.getConstraints())]);
            FormComponent added = ComponentCreator.addComponent(
                    container,
                    oldParent,
                    constraints,
                    pivot,
                    cloneTarget,
                    context);
            // The next component is placed at the index just after the one added, so the pivot
            // follows the inserted run.
            pivot = container.getComponentIndex(added) + 1;
            components[i] = added;
        }

        getDesigner().setSelection(components);
        return true;
    }

    @Override
    public void addComponentsAt(FormComponent[] drop, FormLayoutConstraints[] constraints, Rectangle[] absolutePositions, int pivot) {
        FormContainer parent = getFormContainer();
        int maxcount = MAX_COMPONENTS - parent.getComponentCount();

        // count is at most the number of free slots; a full container or an empty drop array
        // returns without touching the selection.
        int count = Math.min(drop.length, maxcount);
        if (count <= 0)
            return;

        FormComponent[] added = new FormComponent[count];
        for (int i = 0; i < count; i++) {
            // Each slot is picked after the previous component was added with parent.add, so a
            // slot taken earlier in the loop counts as used. constraints must hold at least count
            // entries.
            FormLayoutConstraints desired =
                new FormLayoutConstraints(String.class, ALL_CONSTRAINT_NAMES[
                        findFreeSlot(parent, constraints[i])]);
            parent.add(drop[i], desired);
            added[i] = drop[i];
        }

        getDesigner().setSelection(added);
    }

    @Override
    public Backdrop createDragFeedback(Point pt, boolean add) {
        // Drag feedback follows the real component bounds through getSlotRectangles, while
        // placement feedback uses the proportional layout from computeSlotRectangles.
        return new BorderLayoutDragFeedback(this, pt, getContainer());
    }

    @Override
    public boolean updateFeedback(Backdrop feedback, Point pt) {
        // Other feedback types are left unchanged; the method returns true in every case.
        if (feedback instanceof BorderLayoutDragFeedback)
            ((BorderLayoutDragFeedback) feedback).updateBounds(pt, getContainer());
        return true;
    }

    @Override
    public Backdrop createPlacementFeedback() {
        return new BorderLayoutDropFeedback(this, getDesigner().getLocationFor(this), getContainer());
    }

    final Rectangle[] getSlotRectangles() {
        Container container = getContainer();
        // An empty container has no component bounds to follow, so the proportional layout is
        // used.
        if (container.getComponentCount() == 0)
            return computeSlotRectangles(true);

        Insets insets = LookAndFeelManager.getInsetsFor(container, getDesigner().getDesignContext().getLookAndFeel());

        int x0 = insets.left;
        int y0 = insets.top;
        // The -1 keeps a drawRect outline, which covers width plus one pixels, inside the
        // container.
        int width = container.getWidth() - insets.left - insets.right - 1;
        int height = container.getHeight() - insets.top - insets.bottom - 1;

        // Inner borders come from the actual neighbours: the west component's width, the east
        // component's x, the north component's height and the south component's y. For example,
        // with zero insets, a container 200 wide and a west component 40 wide, x1 is 40 and x2 is
        // 199 when no east component exists. Reads orientedComponents, so these must be in sync.
        int x1 = orientedComponents[WEST_SLOT] != null   ? x0 + orientedComponents[WEST_SLOT].getWidth() : x0;
        int x2 = orientedComponents[EAST_SLOT] != null   ? orientedComponents[EAST_SLOT].getX()  : x0 + width;

        int y1 = orientedComponents[NORTH_SLOT] != null  ? y0 + orientedComponents[NORTH_SLOT].getHeight() : y0;
        int y2 = orientedComponents[SOUTH_SLOT] != null  ? orientedComponents[SOUTH_SLOT].getY()   : y0 + height;

        return buildRectangles(x0, y0, width, height, x1, x2, y1, y2);
    }

    /**
     * Returns the five slot rectangles computed from the container size;
     * the center slot takes the middle half in each direction.
     * If includeInsets is false, the outer slots also cover the container insets.
     */
    Rectangle[] computeSlotRectangles(boolean includeInsets) {
        Container container = getContainer();
        Insets insets = LookAndFeelManager.getInsetsFor(container, getDesigner().getDesignContext().getLookAndFeel());

        int x0 = 0;
        int y0 = 0;
        // The -1 keeps drawRect outlines inside the container, as in getSlotRectangles.
        int width = container.getWidth() - 1;
        int height = container.getHeight() - 1;

        int x1 = x0 + insets.left;
        int y1 = y0 + insets.top;
        int x2 = x1 + width - (insets.left + insets.right);
        int y2 = y1 + height - (insets.top + insets.bottom);

        // The center takes the middle half in each direction. Example with zero insets and a 201
        // by 101 container: x1 0, x2 200, y1 0, y2 100, and the inner borders x3 50, x4 150, y3
        // 25, y4 75 give a center of (50, 25, 100, 50).
        int x3 = x1 + (x2 - x1) / 4;
        int x4 = x1 + (x2 - x1) - (x2 - x1) / 4;
        
        int y3 = y1 + (y2 - y1) / 4;
        int y4 = y1 + (y2 - y1) - (y2 - y1) / 4;

        // The inner borders are computed before this step, so extending the outer bounds over the
        // insets enlarges only the four outer slots and never the center.
        if (!includeInsets) {
            // extend the outer rectangles over the insets
            x1 -= insets.left;
            x2 += insets.right;
            y1 -= insets.top;
            y2 += insets.bottom;
        }

        return buildRectangles(x1, y1, x2 - x1, y2 - y1, x3, x4, y3, y4);
    }

    /**
     * Returns the Center/North/South/West/East rectangles built from the
     * given outer bounds and inner borders.
     */
    private Rectangle[] buildRectangles(int x0, int y0, int width, int height, int x1, int x2, int y1, int y2) {
        // North and South span the full width above y1 and below y2, and West and East fill the
        // band between them. With the numbers from computeSlotRectangles above, North is (0, 0,
        // 200, 25), South (0, 75, 200, 25), West (0, 25, 50, 50) and East (150, 25, 50, 50).
        Rectangle[] rects = new Rectangle[MAX_COMPONENTS];
        rects[CENTER_SLOT] = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        rects[NORTH_SLOT] = new Rectangle(x0, y0, width, y1 - y0);
        rects[SOUTH_SLOT] = new Rectangle(x0, y2, width, y0 + height - y2);
        rects[WEST_SLOT] = new Rectangle(x0, y1, x1 - x0, y2 - y1);
        rects[EAST_SLOT] = new Rectangle(x2, y1, x0 + width - x2, y2 - y1);
        return rects;
    }

    @Override
    public LayoutSupport createLayoutSupport() {
        return new BorderLayoutSupport(this);
    }

    @Override
    public LayoutSaver createOptionsPanel(DesignContext context) {
        return new BorderLayoutOptionsPanel();
    }

    /**
     * Detect a change of a constraint value between the North/South/West/East
     * and the First/Last/Before/After names and convert the constraints
     * of all other components to the same kind of names.
     */
    @Override
    public void onPropertyChanged(FormChangeEvent event) {
        // The flag makes any change event raised while this method rewrites the other constraints
        // return at once, and the finally block clears it even if a rewrite throws. Only primary
        // events are handled.
        if (updatingConstraints || !event.isPrimary())
            return;

        updatingConstraints = true;
        try {
            // Only changes of the constraint "value" with change type 23 are considered.
            if (event.getChangeType() == 23 &&
                event.getPropertyName() == "value")
            {
                FormComponent component = event.getComponent();
                String oldValue = (String) event.getOldValue();
                String newValue = (String) event.getNewValue();

                // LINE_NAMES contains Center, so a change between Center and a side name also
                // counts as a change of naming kind.
                boolean oldIsLine = StringUtils.contains(LINE_NAMES, oldValue);
                boolean newIsLine = StringUtils.contains(LINE_NAMES, newValue);
                if (newIsLine != oldIsLine) {
                    // Both names are converted to the new kind. For example, left-to-right,
                    // changing North to Before gives oldSlotName First and newSlotName Before.
                    String oldSlotName = toggleSlotName(oldValue, newIsLine);
                    String newSlotName = toggleSlotName(newValue, newIsLine);

                    FormContainer parent = getFormContainer();
                    int componentCount = parent.getComponentCount();

                    //noinspection ForLoopReplaceableByForEach
                    for (int i = 0; i < componentCount; i++) {
                        FormComponent otherComponent = parent.getComponent(i);
                        if (otherComponent != component) {
                            FormLayoutConstraints constraints =
                                    otherComponent.getConstraints();
                            if (constraints != null) {
                                String constraintValue = constraints.getPropertyString("value");
                                if (constraintValue != null) {
                                    String newConstraintValue =
                                            toggleSlotName(constraintValue, newIsLine);
                                    // a component in the slot taken by the changed one gets its old slot
                                    if (newConstraintValue.equals(newSlotName))
                                        newConstraintValue = oldSlotName;

                                    ComponentCreator.setConstraintProperty(
                                        constraints, "value", newConstraintValue);
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            updatingConstraints = false;
        }
    }

    @Override
    public PropertyDescriptor[] getBeanProperties() {
        // Built once. An IntrospectionException caches an empty array, so later calls do not
        // retry.
        if (beanProperties != null)
            return beanProperties;

        try {
            PropertyDescriptorBuilder hgap =
                new PropertyDescriptorBuilder("hgap", BorderLayout.class);
            hgap.setDisplayName("horizontal gap");
            hgap.setDefaultValue(0);

            PropertyDescriptorBuilder vgap =
                new PropertyDescriptorBuilder("vgap", BorderLayout.class);
            vgap.setDisplayName("vertical gap");
            vgap.setDefaultValue(0);

            beanProperties = new PropertyDescriptor[] { hgap, vgap };
        } catch (IntrospectionException ex) {
            beanProperties = new PropertyDescriptor[0];
        }

        return beanProperties;
    }

    @Override
    public PropertyDescriptor[] getConstraintProperties() {
        if (constraintProperties != null)
            return constraintProperties;

        try {
            // A single descriptor whose enumeration values are the alias table; it is cached like
            // the bean properties.
            PropertyDescriptorBuilder value =
                new PropertyDescriptorBuilder("constraints");
            value.setPropertyType(String.class);
            value.setValue("enumerationValues", constraintValueAliases);
            value.setValue("swapConstraints", Boolean.TRUE);

            constraintProperties = new PropertyDescriptor[] { value };
        } catch (IntrospectionException ex) {
            constraintProperties = new PropertyDescriptor[0];
        }

        return constraintProperties;
    }

    @Override
    public String getLayoutString(FormLayoutManager layoutManager) {
        // For example, hgap 5 and vgap 0 give "5, 0"; a missing property counts as 0.
        int hgap = layoutManager.getPropertyInt("hgap", 0);
        int vgap = layoutManager.getPropertyInt("vgap", 0);

        return hgap + ", " + vgap;
    }

    /**
     * Builds a grid description for a specified BorderLayout container.
     */
    static GridBuilder buildGridLayout(final FormContainer container) {
        // assign all components to a slot
        FormComponent[] components = container.getComponents();
        // Indexed like ALL_CONSTRAINT_NAMES. A name outside the nine leaves the component
        // unassigned, and a later component with the same name replaces an earlier one.
        FormComponent[] slots = new FormComponent[ALL_CONSTRAINT_NAMES.length];

        for (FormComponent component : components) {
            String alias =
                    component.getConstraints().getPropertyString("value");
            for (int slotIndex = 0; slotIndex < ALL_CONSTRAINT_NAMES.length; slotIndex++) {
                if (ALL_CONSTRAINT_NAMES[slotIndex].equals(alias)) {
                    slots[slotIndex] = component;
                    break;
                }
            }
        }

        // map First/Last/Before/After onto North/South/West/East
        for (int i = FIRST_SLOT; i <= AFTER_SLOT; i++) {
            // Edge names are folded onto sides without regard to orientation and replace any side
            // component in the same slot.
            if (slots[i] != null)
                slots[i - EDGE_SLOT_COUNT] = slots[i];
        }

        // The center row and column always exist, and each present outer slot adds one. Example:
        // North, West and Center give two rows and two columns.
        int colCount = 1;
        int rowCount = 1;
        if (slots[NORTH_SLOT] != null)
            rowCount++;
        if (slots[SOUTH_SLOT] != null)
            rowCount++;
        if (slots[WEST_SLOT] != null)
            colCount++;
        if (slots[EAST_SLOT] != null)
            colCount++;

        AxisSpec[] specs = new AxisSpec[rowCount];
        int index = 0;
        if (slots[NORTH_SLOT] != null)
            specs[index++] = new AxisSpec();
        // The center row gets AxisSpec(1.0) and the outer rows the no-argument form; index puts
        // north first and south last, and the columns below follow the same pattern.
        specs[index++] = new AxisSpec(1.0);
        if (slots[SOUTH_SLOT] != null)
            specs[index] = new AxisSpec();

        AxisSpec[] colSpecs = new AxisSpec[colCount];
        index = 0;
        if (slots[WEST_SLOT] != null)
            colSpecs[index++] = new AxisSpec();
        colSpecs[index++] = new AxisSpec(1.0);
        if (slots[EAST_SLOT] != null)
            colSpecs[index] = new AxisSpec();

        // Arguments follow column, row, column span, row span. With North, West and Center, North
        // gets (0, 0, 2, 1) spanning both columns, West (0, 1, 1, 1) and Center (1, 1, 1, 1).
        // Components without a slot, or displaced from one, keep a null cell.
        CellModel[] cellConstraints = new CellModel[components.length];
        int centerCol = slots[WEST_SLOT] != null ? 1 : 0;
        int centerRow = slots[NORTH_SLOT] != null ? 1 : 0;
        for (int i = 0; i < components.length; i++) {
            FormComponent component = components[i];
            if (component == slots[NORTH_SLOT]) {
                cellConstraints[i] = new CellModel(0, 0, colCount, 1);
            }
            else if(component == slots[SOUTH_SLOT]) {
                cellConstraints[i] = new CellModel(0, rowCount - 1, colCount, 1);
            }
            else if(component == slots[WEST_SLOT]) {
                cellConstraints[i] = new CellModel(0, centerRow, 1, 1);
            }
            else if(component == slots[EAST_SLOT]) {
                cellConstraints[i] = new CellModel(
                        colCount - 1, centerRow, 1, 1);
            }
            else if (component == slots[CENTER_SLOT]) {
                cellConstraints[i] = new CellModel(
                        centerCol, centerRow, 1, 1);
            }
        }

        FormLayoutManager borderLayout = container.getLayout();
        int hgap = borderLayout.getPropertyInt("hgap", 0);
        int vgap = borderLayout.getPropertyInt("vgap", 0);

        return new GridBuilder(colSpecs, specs,
                hgap, vgap, components, cellConstraints);
    }

    /**
     * Sets a BorderLayout on the container, assigning the constraint names
     * in component order.
     */
    static void convertToBorderLayout(FormContainer container) {
        // Names follow child order: the first child gets Center, the second North, and so on
        // through ALL_CONSTRAINT_NAMES. A sixth to ninth child gets First to After, so the
        // container must have at most nine children.
        FormLayoutManager newLayout = new FormLayoutManager(BorderLayout.class);
        FormComponent[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            newLayout.setConstraints(
                    components[i],
                    new FormLayoutConstraints(String.class, ALL_CONSTRAINT_NAMES[i]));
        }
        container.setLayout(newLayout);
    }

    @Override
    public String serializeLayout(FormLayoutManager layoutManager, String folder) {
        int hgap = layoutManager.getPropertyInt("hgap", 0);
        int vgap = layoutManager.getPropertyInt("vgap", 0);
        // Both gaps at 0 give null; otherwise the result is the same "hgap, vgap" text as
        // getLayoutString.
        if (hgap == 0 && vgap == 0)
            return null;
        return hgap + ", " + vgap;
    }

    @Override
    public String getConstraintsString(FormLayoutConstraints constraints, String folder) {
        // The stored value is looked up in the alias table to produce the description.
        return BeanInfoUtils.getDescriptionForValue(
                constraints.getPropertyString("value"),
                constraintValueAliases);
    }
}
