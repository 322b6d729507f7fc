package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Container;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Action;

/**
 * Base handler for layouts that place their components
 * in a single row or column.
 */
public abstract class AbstractSequenceHandler
	extends ComponentSupport
{
	/**
	 * Subclasses supply the axis, the direction and a grid matrix whose edges come in start/end
	 * pairs, one pair per component.
	 */
	protected abstract boolean isHorizontal();
	protected abstract boolean isReversed(boolean rtl);
	protected abstract CellGrid getLayoutInfo();

	/**
	 * Resolves the drop location for a drag at the event's point.
	 */
	public DropResult resolveDropTarget(DragEvent evt) {
		int index = 0;

		if (!isSingleCell()) {
			CellGrid gi = getLayoutInfo();
			boolean horizontal = isHorizontal();
			boolean reversed = isReversed(horizontal);
			int[] slots = (horizontal) ? gi.getColumnGaps() : gi.getRowGaps();

			Point p = evt.getPoint();
			int pos = horizontal ? p.x : p.y;

			// Find component location
			index = getView().getComponentCount();
			for (int i = 1; i < slots.length; i += 2) {
				int len  = slots[i] - slots[i - 1];
				int cpos = slots[i] - len / 2;

				if (pos < cpos) {
					index = (i - 1) / 2;
					break;
				}
			}

			// Reverse the direction if necessary
			if (!reversed) {
				index = getView().getComponentCount() - index;
			}
		}
		Rectangle slotRect = getSlotRectangle(index);
		return new DropResult(null, index, slotRect, GeometryText.describeIndex(index));
	}


	/**
	 * Resolves the drop location for inserting at the event's index;
	 * a negative index appends.
	 */
	public DropResult resolveInsertTarget(DropEvent evt) {
		// A negative index means append after the last component.
		int index = evt.getIndex();
		if (index < 0) {
			index = getContainer().getComponentCount();
		}
		Rectangle slotRect = getSlotRectangle(index);
		return new DropResult(null, index, slotRect, GeometryText.describeIndex(index));
	}

	/**
	 * Builds a thin indicator, scaled from 8 pixels, centred on the start edge of the slot. index
	 * == count clamps to the last edge, the end of the last child. The single-cell case needs
	 * child 0 to exist.
	 */
	private Rectangle getSlotRectangle(int index) {
		CellGrid gi = getLayoutInfo();
		Rectangle cmpRect = new Rectangle(gi.getColumnsMin(), gi.getRowsMin(), gi.getColumnsSize(), gi.getRowsSize());

		if (!isSingleCell()) {
			boolean horizontal = isHorizontal();
			boolean reversed = isReversed(horizontal);

			if (!reversed) {
				index = getView().getComponentCount() - index;
			}

			int w = UIScaler.scale(8);

			if (horizontal) {
				int[] edges = gi.getColumnGaps();

				cmpRect.x = edges[Math.min(index * 2, edges.length - 1)] - w / 2;
				cmpRect.width = w;
			} else {
				int[] edges = gi.getRowGaps();

				cmpRect.y = edges[Math.min(index * 2, edges.length - 1)] - w / 2;
				cmpRect.height = w;
			}
		} else {
			ComponentNode cmp = getView().getChild(0);

			cmpRect.width = cmp.getWidth();
			cmpRect.height = cmp.getHeight();
		}
		return cmpRect;
	}

	protected boolean isSingleCell() {
		return false;
	}

	/**
	 * Edit > Duplicate: copies of the components go after the last of them (as a copying drop there).
	 */
	public boolean canAppend(FormComponent[] comp) {
		return true;
	}

	public void appendComponents(FormComponent[] comp) {
		int index = 0;
		for (FormComponent c : comp)
			index = Math.max(index, getContainer().getComponentIndex(c) + 1);
		moveComponents(null, -1, index, comp, true);
	}

	/**
	 * The layout manager that the container gets for the given one: wrapped for the canvas, as the
	 * canvas wraps the layout of a handler that creates its layout node (for subclasses that set the
	 * container's layout themselves).
	 */
	protected LayoutManager createLayoutProxy(Container container, LayoutManager layout) {
		return NodeFactory.unwrapLayout(((FormDesignerContext) getDesigner()).owner.createLayoutWrapper(
			this, getView(), NodeFactory.wrapLayout(layout)));
	}



	/**
	 * Creates a new Figure object which represents the
	 * selection.
	 */
	public Figure createSelection(Point pnt, boolean dragging) {
		if (getView().getComponentCount() == 0) {
			return null;
		}
		CellGrid gi = getLayoutInfo();

		return new MoveTracker(pnt, gi);
	}


	/**
	 * Updates the selection Figure for the given point.
	 */
	public boolean updateSelection(Figure fig, Point delta) {
		if (getView().getComponentCount() == 0) {
			return false;
		}
		if (fig instanceof MoveTracker) {
			CellGrid gi = getLayoutInfo();
			((MoveTracker) fig).update(delta, gi);
		}
		return true;
	}


	public ActionGroup getActions(FormComponent[] comp, int x) {
		DesignContext dcontext = getParentHandler().getDesigner();
		if (!isParentOf(this, dcontext, comp))
			return null;
		return new ActionGroup(new Action[] {
			dcontext.getAction("move-up", comp),
			dcontext.getAction("move-down", comp)
		});
	}


	/**
	 * Whether a handler of the handler's class holds each of the components (the design pane asks
	 * one handler of each class for the context menu's actions of any selection).
	 */
	static boolean isParentOf(ContainerHandler handler, DesignContext context, FormComponent[] comp) {
		for (FormComponent c : comp) {
			ContainerHandler parent = (c.getParent() != null) ? context.getContainerHandler(c.getParent()) : null;
			if (parent == null || parent.getClass() != handler.getClass())
				return false;
		}
		return true;
	}


	/**
	 * Builds a GridModel with one cell per component, laid out
	 * in a single row or, if not horizontal, a single column.
	 */
	public static GridModel createGridLayout(FormContainer cont, boolean horizontal) {
		FormComponent[] comp = cont.getComponents();
		GridAxisCell[] xaxes;
		GridAxisCell[] yaxes;

		xaxes = new GridAxisCell[Math.max(comp.length, 1)];
		for (int i = 0; i < xaxes.length; i++) {
			xaxes[i] = new GridAxisCell();
		}
		yaxes = new GridAxisCell[1];
		yaxes[0] = new GridAxisCell(1.0);

		// Swap the axes for vertical layouts
		if (!horizontal) {
			GridAxisCell[] x = xaxes;
			xaxes = yaxes;
			yaxes = x;
		}
		if (horizontal) {
			yaxes[0].defaultAlignment = 0;
		} else {
			xaxes[0].defaultAlignment = 2;
		}

		CellLayoutData[] states = new CellLayoutData[comp.length];
		for (int i = 0; i < states.length; i++) {
			states[i] = new CellLayoutData(horizontal ? i : 0, horizontal ? 0 : i, 1, 1);
		}
		return new GridModel(xaxes, yaxes, 0, 0, comp, states);
	}



	/**
	 * Computes a grid matrix whose cell edges along the layout
	 * axis follow the bounds of the container's children, in
	 * the direction given by isReversed().
	 */
	protected CellGrid computeLayoutInfo(ContainerNode cv) {
		boolean horizontal = isHorizontal();
		boolean reversed = isReversed(horizontal);
		int count = cv.getComponentCount();
		int[] edges = new int[Math.max(count * 2, 1)];

		int index = 0;
		for (int i = 0; i < count; i++) {
			ComponentNode cmp = cv.getChild(reversed ? i : count - i - 1);
			Rectangle bbox = cmp.getBounds();
			Insets slotInsets = getSlotInsets(i);

			int left = (slotInsets != null) ? (horizontal ? slotInsets.left : slotInsets.top) : 0;
			int right = (slotInsets != null) ? (horizontal ? slotInsets.right : slotInsets.bottom) : 0;

			edges[index++] = (horizontal ? bbox.x : bbox.y) - left;
			edges[index++] = (horizontal ? bbox.x + bbox.width : bbox.y + bbox.height) + right;
		}
		Insets insets = getContainerInsets(cv);
		if (count == 0) {
			edges[0] = insets.left;
		}
		int[] fixedEdges = new int[2];
		fixedEdges[0] = horizontal ? insets.top : insets.left;
		fixedEdges[1] = horizontal ? cv.getHeight() - insets.bottom : cv.getWidth() - insets.right;
		return new CellGrid(0, horizontal ? edges : fixedEdges, horizontal ? fixedEdges : edges, null, null, reversed, true);
	}

	protected Insets getSlotInsets(int slot) {
		return null;
	}


	protected Insets getContainerInsets(ContainerNode cv) {
		return cv.getInsets();
	}



}
