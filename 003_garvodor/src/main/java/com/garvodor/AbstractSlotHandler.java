/*
 * Places components in five fixed slots (center, top, bottom, left, right): it finds the slot a
 * drag or insert lands in, puts moved or added components into free slots, and draws slot
 * feedback. Subclasses supply the slot names, how constraints are named and built, which component
 * sits in each slot, and the cursors. findSlotIndex compares the constraint names of existing
 * children with getSlotNames() to pick a free slot. Slot geometry comes from getSlotRectangles (a
 * quarter split) or getSlotBounds (edges sized from their components), both built by
 * computeSlotRectangles. mapSlot swaps left and right when isContainerLocked() is false, and the
 * drop, insert and bounds paths apply it.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;

/**
 * Base handler for layouts with up to five fixed slots:
 * center, top, bottom, left and right.
 */
public abstract class AbstractSlotHandler extends ComponentSupport {
	/**
	 * The cap on children: adjustDrag, resolveInsertTarget, moveComponents and addComponents
	 * measure free room against it, and computeSlotRectangles makes one rectangle per slot.
	 */
	protected static final int MAX_COMPONENTS = 5;
	/**
	 * These indices also index the arrays from computeSlotRectangles and the comp array given to
	 * createGridLayout.
	 */
	protected static final int CENTER_SLOT = 0;
	protected static final int TOP_SLOT = 1;
	protected static final int BOTTOM_SLOT = 2;
	protected static final int LEFT_SLOT = 3;
	protected static final int RIGHT_SLOT = 4;

	/**
	 * ref may be null, since resolveInsertTarget passes null when the event carries no components.
	 */
	protected abstract FormLayoutConstraints createConstraints(String loc, FormLayoutConstraints ref);

	/**
	 * findSlotIndex compares these names with getSlotNames() entries, so a name outside that list
	 * never marks a slot as taken.
	 */
	protected abstract String getConstraintsName(FormLayoutConstraints fc);

	/**
	 * Null means the slot is empty; resolveDropTarget treats it as free, and the width and height
	 * helpers treat it as zero-sized.
	 */
	protected abstract ComponentNode getSlotComponent(int slot);

	protected Insets getSlotInsets(int slot) {
		return null;
	}


	protected abstract String[] getSlotNames();


	protected abstract String getSlotConstraintsName(int slot);


	protected abstract String getSlotCursor(int slot);

	/**
	 * Maps an index of getSlotNames() to its slot (0 to 4); the same index by default.
	 */
	protected int normalizeIndex(int index) {
		return index;
	}

	/**
	 * Mirrors the sides when isContainerLocked() is false: LEFT_SLOT (3) becomes RIGHT_SLOT (4)
	 * and the reverse, while center, top and bottom pass through.
	 */
	protected int mapSlot(int slot) {
		if (slot == LEFT_SLOT && !isContainerLocked()) {
			return RIGHT_SLOT;
		}
		if (slot == RIGHT_SLOT && !isContainerLocked()) {
			return LEFT_SLOT;
		}
		return slot;
	}


	public EditAction adjustDrag(EditAction evt) {
		if ("move".equals(evt.getPayload())) {
			// Free room for the move: 3 children leave 2; a full container gives 0, which is
			// replaced by 5 so the limit stays positive.
			int remaining = MAX_COMPONENTS - getContainer().getComponentCount();
			if (remaining <= 0) {
				remaining = MAX_COMPONENTS;
			}
			// The cast requires the move action to be a FigureDelta; any other type throws
			// ClassCastException.
			return MoveActions.create(remaining, (FigureDelta) evt);
		}
		return evt;
	}


	public EditListener createDragHandler(EditAction evt) {
		// Move drags get a ComponentInserter bound to this handler; other payloads go to the
		// superclass.
		if ("move".equals(evt.getPayload())) {
			return new ComponentInserter(this);
		}
		return super.createDragHandler(evt);
	}


	public DropResult resolveDropTarget(DragEvent evt) {
		Point pnt = evt.getPoint();
		// Unpadded rectangles reach the view border and are used for hit-testing; padded ones give
		// the feedback shape. Both are in screen-area order, before mapSlot.
		Rectangle[] contour = getSlotRectangles(false);
		Rectangle[] centered = getSlotRectangles(true);

		for (int i = 0; i < contour.length; i++) {
			if (contour[i].contains(pnt)) {
				int slot = mapSlot(i);
				ComponentNode cmp = getSlotComponent(slot);

				// An occupied slot rejects the drop outright; no other slot is tried.
				if (cmp != null) {
					return null; // Already occupied
				}
				FormLayoutConstraints fc
						= createConstraints(getSlotConstraintsName(slot),
								evt.getConstraints());
				// Index -1 leaves the placement to the constraints. The feedback rectangle is the
				// area under the pointer, while the constraints and cursor use the mapped slot.
				return new DropResult(fc, -1, centered[i], getSlotCursor(slot));
			}
		}
		// A point that lies in none of the rectangles gives no drop.
		return null;
	}

	protected boolean isSlotDisabled(int slot) {
		return false;
	}

	public DropResult resolveInsertTarget(DropEvent evt) {
		FormContainer cont = getContainer();
		FormComponent[] comp = evt.getComponents();
		int cc = cont.getComponentCount();

		// Find new component count
		if (evt.isAppend()) {
			// Appending adds every dragged component, or one when the event carries none.
			cc += (comp != null) ? comp.length : 1;
		} else {
			// Example: with 3 children, dropping one sibling and one component from elsewhere
			// gives 4.
			for (FormComponent aComp : comp) {
				if (aComp.getParent() != cont) {
					cc++; // Components from other containers take a new slot
				}
			}
		}
		// Check that we have enough room...
		if (cc > MAX_COMPONENTS) {
			return null;
		} else if (cc == getContainer().getComponentCount()) {
			return new DropResult(null, -1, null, null); // No-op
		}

		// Find the appropriate slot (is there a hint as to where to go?)
		FormLayoutConstraints constr = (comp != null) ? comp[0].getConstraints() : null;
		// Uses the first component's own slot name when it is free; otherwise the first free
		// enabled slot.
		int slot = findSlotIndex(cont, constr);
		Rectangle[] slots = getSlotRectangles(true);
		constr = createConstraints(getSlotNames()[slot], constr);
		// The rectangle goes through normalizeIndex and then mapSlot, while the name and
		// constraints use the raw getSlotNames() index.
		return new DropResult(constr, evt.getIndex(),
				slots[mapSlot(normalizeIndex(slot))], getSlotNames()[slot]);
	}


	/**
	 * Throws IllegalStateException, as findSlotIndex does, when no slot is free.
	 */
	String getSlotNameFor(FormContainer cont, FormLayoutConstraints comp) {
		return getSlotNames()[findSlotIndex(cont, comp)];
	}

	private int findSlotIndex(FormContainer cont, FormLayoutConstraints constr) {
		// Names of the slots children already hold; duplicates collapse in the set.
		HashSet<String> used = new HashSet<>();
		for (int i = 0; i < cont.getComponentCount(); i++) {
			FormLayoutConstraints c = cont.getComponent(i).getConstraints();
			used.add(getConstraintsName(c));
		}
		// Find the appropriate slot (is there a hint as to where to go?)
		String[] slotNames = getSlotNames();
		// The hint counts only when its constraints class equals getTargetClass().
		if ((constr != null)
				&& constr.getConstraintsClass() == getTargetClass()) {
			String cn = getConstraintsName(constr);
			if ((cn != null) && !used.contains(cn)) {
				// A free hinted name that is not in getSlotNames() gives -1 and falls through to
				// the scan.
				int slot = StringUtils.indexOf(slotNames, cn);
				if (slot >= 0) {
					return slot;
				}
			}
		}
		// Scans in getSlotNames() order, skipping disabled and used slots; with center and top
		// used, the next free name wins.
		for (int i = 0; i < slotNames.length; i++) {
			if (!isSlotDisabled(i) && !used.contains(slotNames[i])) return i;
		}
		// Reached when every enabled slot name is already in use.
		throw new IllegalStateException();
	}



	public boolean moveComponents(FormComponent active, int firstIndex, int insertIndex, FormComponent[] comp, boolean copy) {
		FormContainer cont = getContainer();
		DesignContext dcontext = getParentHandler().getDesigner();
		// Where the next component goes: right after the one just placed.
		int next = insertIndex;

		FormComponent[] child = new FormComponent[comp.length];
		// Only as many components as there are free slots are taken; the rest of child stays null
		// and is still passed to selectComponents.
		int remaining = MAX_COMPONENTS - cont.getComponentCount();

		for (int i = 0; i < comp.length && i < remaining; i++) {
			FormComponent dc = comp[i];
			FormLayoutConstraints fc = dc.getConstraints();

			// Components from another container, and copies, get new constraints for a free slot.
			// A move inside this container keeps a clone of its own constraints, so its slot stays
			// the same.
			FormComponent can = ComponentCreator.create(cont, dc,
					(dc.getParent() != cont || copy) ?
							createConstraints(getSlotNameFor(cont, fc), fc) :
							(FormLayoutConstraints) fc.clone(),
					next, copy, dcontext);
			// Takes the new component's index from the container, so the next one lands directly
			// after it.
			next = cont.getComponentIndex(can) + 1;
			child[i] = can;
		}
		getParentHandler().selectComponents(child);
		// Returns true even when no component fit.
		return true;
	}



	public void addComponents(FormComponent[] comp, FormLayoutConstraints[] constraints, Rectangle[] StringIntegers, int index) {
		FormContainer cont = getContainer();
		int remaining = MAX_COMPONENTS - cont.getComponentCount();
		// Example: 3 children and 4 components means only the first 2 are added.
		int count = Math.min(comp.length, remaining);

		if (count <= 0) {
			return;
		}
		FormComponent[] children = new FormComponent[count];
		for (int i = 0; i < count; i++) {
			// The slot comes from each component's own constraints, so constraints needs an entry
			// for each added index.
			FormLayoutConstraints fc
					= createConstraints(getSlotNameFor(cont, constraints[i]), constraints[i]);
			// Adding before the next getSlotNameFor call lets its scan of used names see this slot
			// as taken.
			cont.add(comp[i], fc);
			children[i] = comp[i];
		}
		getParentHandler().selectComponents(children);
	}


	public Figure createSelection(Point click, boolean dragging) {
		// Feedback uses the slot bounds based on what is occupied, not the quarter split.
		return new CellGridFeedback(click, getView(), getSlotBounds());
	}


	public boolean updateSelection(Figure sel, Point delta) {
		if (sel instanceof CellGridFeedback) {
			((CellGridFeedback) sel).update(delta, getView(), getSlotBounds());
		}
		return true;
	}


	public Figure createDefaultSelection() {
		return new CellSelectionFeedback(this, getParentHandler().getWindowOrigin(this), getView());
	}


	private Rectangle[] getSlotBounds() {
		ContainerNode cv = getView();
		// An empty container has no edge components to measure, so the quarter split is used
		// instead.
		if (cv.getComponentCount() == 0) {
			return getSlotRectangles(true);
		}
		Insets insets = getContainerInsets(cv);
		int x = insets.left;
		int y = insets.top;
		// The -1 makes w and h match those of getSlotRectangles, which also measure from the last
		// pixel.
		int w = cv.getWidth() - insets.left - insets.right - 1;
		int h = cv.getHeight() - insets.top - insets.bottom - 1;
		// Edge slots take their component's size plus slot insets, looked up through mapSlot; with
		// a left inset of 5 and a 60-pixel left component, dx is 65.
		int dx = x + getSlotWidth(mapSlot(LEFT_SLOT));
		int dx2 = x + w - getSlotWidth(mapSlot(RIGHT_SLOT));
		int dy = y + getSlotHeight(mapSlot(TOP_SLOT));
		int dy2 = y + h - getSlotHeight(mapSlot(BOTTOM_SLOT));

		return computeSlotRectangles(x, y, w, h, dx, dx2, dy, dy2);
	}


	/**
	 * Splits the inner area into quarters: a 101x101 view with zero insets gives w=h=100, a center
	 * from (25,25) to (75,75), and a top strip 25 high.
	 */
	Rectangle[] getSlotRectangles(boolean padded) {
		ContainerNode cv = getView();
		Insets insets = getContainerInsets(cv);
		int x1 = 0;
		int y1 = 0;
		int x2 = cv.getWidth() - 1;
		int y2 = cv.getHeight() - 1;
		int x = x1 + insets.left;
		int y = y1 + insets.top;
		int w = x2 - (insets.left + insets.right);
		int h = y2 - (insets.top + insets.bottom);
		int dx = x + w / 4;
		int dx2 = x + w - w / 4;
		int dy = y + h / 4;
		int dy2 = y + h - h / 4;

		// Unpadded rectangles push the outer edges out to the view border but keep the quarter
		// lines, so hit-testing also covers the insets.
		if (!padded) {
			x -= insets.left;
			y -= insets.top;
			w += insets.left + insets.right;
			h += insets.top + insets.bottom;
		}
		return computeSlotRectangles(x, y, w, h, dx, dx2, dy, dy2);
	}



	/**
	 * Top and bottom span the full width; left, center and right share the band between dy and
	 * dy2.
	 */
	private Rectangle[] computeSlotRectangles(int x, int y, int w, int h, int dx, int dx2, int dy, int dy2) {
		Rectangle[] rects = new Rectangle[MAX_COMPONENTS];

		rects[CENTER_SLOT] = new Rectangle(dx, dy, dx2 - dx, dy2 - dy);
		rects[TOP_SLOT] = new Rectangle(x, y, w, dy - y);
		rects[BOTTOM_SLOT] = new Rectangle(x, dy2, w, y + h - dy2);
		rects[LEFT_SLOT] = new Rectangle(x, dy, dx - x, dy2 - dy);
		rects[RIGHT_SLOT] = new Rectangle(dx2, dy, x + w - dx2, dy2 - dy);
		return rects;
	}

	protected Insets getContainerInsets(ContainerNode cv) {
		return cv.getInsets();
	}



	private int getSlotWidth(int slot) {
		ComponentNode comp = getSlotComponent(slot);
		// An empty slot counts as 0, so the neighbouring area reaches the edge.
		if (comp == null) {
			return 0;
		}
		int w = comp.getWidth();
		Insets pad = getSlotInsets(slot);
		return w + ((pad != null) ? (pad.left + pad.right) : 0);
	}


	private int getSlotHeight(int slot) {
		ComponentNode comp = getSlotComponent(slot);
		if (comp == null) {
			return 0;
		}
		int h = comp.getHeight();
		Insets pad = getSlotInsets(slot);
		return h + ((pad != null) ? (pad.top + pad.bottom) : 0);
	}




	public ComponentTraversalBase createIndicator() {
		// The supplier unwraps the view each time it is called.
		return new ComponentNavigator(() -> NodeFactory.unwrapContainer(getView()));
	}


	/**
	 * Creates a grid model from the components in the slots
	 */
	protected static GridModel createGridLayout(FormContainer cont, FormComponent[] comp) {
		// comp is indexed by the slot constants, so it needs at least five entries; orig keeps the
		// container's own child order for states.
		FormComponent[] orig = cont.getComponents();

		// Compute the row and column constraints
		int columnCount = 1, rowCount = 1;

		// One row or column per filled edge, plus the center: top and left filled give 2 rows and
		// 2 columns.
		if (comp[TOP_SLOT] != null) rowCount++;
		if (comp[BOTTOM_SLOT] != null) rowCount++;
		if (comp[LEFT_SLOT] != null) columnCount++;
		if (comp[RIGHT_SLOT] != null) columnCount++;

		// Compute the rows/columns
		GridAxisCell[] rows = new GridAxisCell[rowCount];
		int index = 0;
		if (comp[TOP_SLOT] != null) {
			rows[index++] = new GridAxisCell();    // Top slot
		}
		// The center row and column are built with 1.0, the edge ones with the default
		// constructor.
		rows[index++] = new GridAxisCell(1.0);     // Center slot
		if (comp[BOTTOM_SLOT] != null) {
			rows[index] = new GridAxisCell();     // Bottom slot
		}

		GridAxisCell[] columns = new GridAxisCell[columnCount];
		index = 0;
		if (comp[LEFT_SLOT] != null) {
			// Left slot
			columns[index++] = new GridAxisCell();
		}
		columns[index++] = new GridAxisCell(1.0); // Center slot
		if (comp[RIGHT_SLOT] != null) {
			// Right slot
			columns[index] = new GridAxisCell();
		}
		CellLayoutData[] states = new CellLayoutData[orig.length];
		int left = (comp[LEFT_SLOT] != null) ? 1 : 0;
		int top = (comp[TOP_SLOT] != null) ? 1 : 0;

		for (int i = 0; i < orig.length; i++) {
			FormComponent comp2 = orig[i];
			if (comp2 == comp[TOP_SLOT]) {
				// Top and bottom span all columns; left and right sit in the center row.
				states[i] = new CellLayoutData(0, 0, columnCount, 1);
			} else if (comp2 == comp[BOTTOM_SLOT]) {
				states[i] = new CellLayoutData(0, rowCount - 1, columnCount, 1);
			} else if (comp2 == comp[LEFT_SLOT]) {
				states[i] = new CellLayoutData(0, top, 1, 1);
			} else if (comp2 == comp[RIGHT_SLOT]) {
				states[i] = new CellLayoutData(columnCount - 1, top, 1, 1);
			} else if (comp2 == comp[CENTER_SLOT]) {
				// A child that is in no slot gets no state and stays null in states.
				states[i] = new CellLayoutData(left, top, 1, 1);
			}
		}
		// Columns are passed before rows.
		return new GridModel(columns, rows, 0, 0, orig, states);
	}



}
