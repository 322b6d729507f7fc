package com.garvodor;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Mouse, drag and drop handling for the palette tree of the palette manager dialog.
 */
class TreeInteractionHandler
	extends MouseAdapter
	implements DropTargetListener2, DragSourceListener
{
	final PaletteManagerDialog owner;

	TreeInteractionHandler(PaletteManagerDialog p_owner) {
		owner = p_owner;
	}

	@Override
	public void mousePressed(MouseEvent p_event) {
		// Popup triggers arrive on press on some platforms and on release on others, so both
		// events are checked.
		handlePopup(p_event);
	}

	@Override
	public void mouseReleased(MouseEvent p_event) {
		handlePopup(p_event);
	}

	private void handlePopup(MouseEvent p_event) {
		if (!p_event.isPopupTrigger())
			return;

		// select tree node at point, if not already selected
		Point p = p_event.getPoint();
		TreePath selPath = owner.paletteTree.getPathForLocation(p.x, p.y);
		// Right-clicking an unselected node selects it alone. Clicking inside an existing
		// selection keeps the whole selection.
		if (selPath != null && !owner.paletteTree.isPathSelected(selPath))
			owner.paletteTree.setSelectionPath(selPath);

		// create popup menu
		ActionGroup actions = new ActionGroup();
		actions.addAction(owner.newCategoryAction);
		actions.addAction(owner.addAction);
		actions.addAction(owner.editAction);
		actions.addAction(owner.removeAction);

		// hide/show component
		TreePath[] selPaths = owner.paletteTree.getSelectionPaths();

		if (selPaths != null) {
			// get whether all selected nodes are hidden/visible
			boolean compSelected = false;
			boolean allHidden = true;
			// The hide toggle is offered only when every selected node is a PaletteBean; any
			// other node ends the loop and drops the toggle. allHidden shows the toggle as
			// selected when every node is already hidden.
			for (TreePath path : selPaths) {
				Object obj = path.getLastPathComponent();
				if (obj instanceof PaletteBean) {
					compSelected = true;

					PaletteBean node = (PaletteBean)obj;
					if (!node.isHidden())
						allHidden = false;
				} else {
					compSelected = false;
					break;
				}
			}

			if (compSelected) {
				ToggleSelectedNodesAction hideAction = new ToggleSelectedNodesAction(owner);
				hideAction.setSelected(allHidden);
				actions.addSingleActionGroup(hideAction);
			}
		}

		JPopupMenu popupMenu = new ContextPopupMenu(actions);

		// show popup menu
		popupMenu.show((Component)p_event.getSource(), p_event.getX(), p_event.getY());
	}

	@Override
	public void mouseClicked(MouseEvent p_event) {
		// A left double-click on a row runs edit. Clicks below the last row are ignored, because
		// getRowForLocation returns -1 there.
		if (p_event.getClickCount() == 2 &&
			SwingUtilities.isLeftMouseButton(p_event) &&
			owner.editAction.isEnabled() &&
			owner.paletteTree.getRowForLocation(p_event.getX(), p_event.getY()) >= 0)
		{
			owner.editAction.actionPerformed(null);
		}
	}

	// drag
	@Override
	public Transferable createTransferable(DragGestureEvent p_event) {
		TreePath[] selPaths = owner.paletteTree.getSelectionPaths();
		if (selPaths == null)
			return null;

		// accept only if all selected nodes are of the same type
		Object rootElement = selPaths[0].getLastPathComponent();
		Class<?> elementClass = rootElement.getClass();
		for (int i = 1; i < selPaths.length; i++) {
			if (elementClass != selPaths[i].getLastPathComponent().getClass())
				return null;
		}

		// PaletteBean selections travel as the category flavor, ChoiceResult selections as
		// the item flavor.
		if (rootElement instanceof PaletteBean) {
			PaletteBean[] nodes = new PaletteBean[selPaths.length];
			for (int i = 0; i < selPaths.length; i++)
				nodes[i] = (PaletteBean)selPaths[i].getLastPathComponent();
			return new SingleFlavorTransferable(
				new PaletteItemSource(nodes), PaletteManagerDialog.paletteCategoryFlavor);
		}

		if (rootElement instanceof ChoiceResult) {
			ChoiceResult[] nodes = new ChoiceResult[selPaths.length];
			for (int i = 0; i < selPaths.length; i++)
				nodes[i] = (ChoiceResult)selPaths[i].getLastPathComponent();
			return new SingleFlavorTransferable(
				new PaletteItemSource(nodes), PaletteManagerDialog.paletteItemFlavor);
		}

		return null;
	}

	@Override
	public void dragDropEnd(DragSourceDropEvent event) {
		// do nothing
	}

	// drop
	@Override
	public boolean canDrop(DragInfo d, TreePath p, int pos) {
		// pos is -1 before, 0 into and 1 after the target, as the comments below use it.
		Object targetElement = p.getLastPathComponent();
		if (d.isDataFlavorSupported(PaletteManagerDialog.paletteCategoryFlavor)) {
			// only accept drop before/after a category node or
			// into/after the root node
			if (targetElement instanceof PaletteBean)
				return pos != 0;
			if (targetElement instanceof PaletteCategory)
				return pos != -1;

		} else if (d.isDataFlavorSupported(PaletteManagerDialog.paletteItemFlavor)) {
			// only accept drop before/after an item or
			// into/after a category
			if (targetElement instanceof ChoiceResult)
				return pos != 0;
			if (targetElement instanceof PaletteBean)
				return pos != -1;
		}

		return false;
	}

	@Override
	public boolean performDrop(DropEventInfo d, TreePath p, int pos) {
		boolean copy = d.getDropAction() == 2;
		if (d.isDataFlavorSupported(PaletteManagerDialog.paletteCategoryFlavor)) {
			Object data = extractData(d, PaletteManagerDialog.paletteCategoryFlavor);
			PaletteCategory rootNode = owner.getPaletteRoot();

			int index;
			Object targetObject = p.getLastPathComponent();
			// Into the root (pos 0) passes index -1; any other position passes 0.
			if (targetObject instanceof PaletteCategory) {
				// drop in root-level
				index = (pos == 0) ? -1 : 0;
			} else if (targetObject instanceof PaletteBean) {
				// drop before or after category node
				PaletteBean targetNode = (PaletteBean)targetObject;
				// Before a node uses its own index; after it uses the next index.
				index = rootNode.indexOfBean(targetNode);
				if (pos == 1)
					index++; // after node
			} else
				return false;

			PaletteBean[] dragNodes = (PaletteBean[])data;
			owner.moveOrCopyCategories(copy, dragNodes, rootNode, index);
			return true;

		} else if (d.isDataFlavorSupported(PaletteManagerDialog.paletteItemFlavor)) {
			Object data = extractData(d, PaletteManagerDialog.paletteItemFlavor);

			PaletteBean folderNode;
			int index;
			Object targetObject = p.getLastPathComponent();
			if (targetObject instanceof PaletteBean) {
				// drop in category
				folderNode = (PaletteBean)targetObject;
				// Into a category (pos 0) passes index -1; any other position passes 0.
				index = (pos == 0) ? -1 : 0;
			} else if (targetObject instanceof ChoiceResult) {
				// drop before or after item
				ChoiceResult targetNode = (ChoiceResult)targetObject;
				folderNode = targetNode.getParent();
				index = folderNode.indexOfItem(targetNode);
				if (pos == 1)
					index++; // after item
			} else
				return false;

			ChoiceResult[] dragNodes = (ChoiceResult[])data;
			owner.moveOrCopyItems(copy, dragNodes, folderNode, index);
			return true;
		}

		return false;
	}

	private Object extractData(DropEventInfo d, DataFlavor flavor)
	{
		Transferable trans = d.getTransferable();
		try {
			// Any failure reading the data is logged, and null is returned.
			return ((PaletteItemSource)trans.getTransferData(flavor)).getData();
		} catch (Exception ex) {
			Logger2.DEFAULT.debug(ex);
			return null;
		}
	}

	@Override
	public boolean acceptDrag(DropTargetDragEvent event, TreePath pathForLocation) {
		// Category drags are rejected by this check; all other flavors are accepted.
		if( event.isDataFlavorSupported( PaletteManagerDialog.paletteCategoryFlavor))
			return false; // drag & drop of palette categories not supported here
		return true;
	}

	@Override
	public void updateDropFeedback(TreePath path, int xLocation) {
		// do nothing
	}

	@Override
	public void clearDropFeedback() {
		// do nothing
	}

	@Override
	public void resetDrop() {
		// do nothing
	}

}
