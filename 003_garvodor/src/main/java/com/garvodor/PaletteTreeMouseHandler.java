/*
 * Serves the palette tree as mouse handler, drag source and drop target. A popup trigger selects
 * the clicked node if it is not already selected, then shows cut, copy, edit and remove, plus a
 * hidden toggle when only PaletteCategory nodes are selected. A left double-click on a row runs
 * the edit action. Drags carry the selected nodes, wrapped in ComponentTransferData, under the
 * category or item flavor. Drops turn the target node and drop index into an insert position that
 * is passed to PaletteEditor.transferCategories or transferItems.
 */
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

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Handle context menu and double-click in palette tree.
 */
class PaletteTreeMouseHandler
	extends MouseAdapter
	implements DragSourceListener, DropTargetListener2
{
	final PaletteEditor editor;

	PaletteTreeMouseHandler( PaletteEditor editor ) {
		this.editor = editor;
	}

	/**
	 * Shows popup menu.
	 */
	@Override
	public void mousePressed( MouseEvent e ) {
		showPopupIfTriggered( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		// Checking on both press and release covers platforms that report the popup trigger on
		// either event.
		showPopupIfTriggered( e );
	}

	private void showPopupIfTriggered( MouseEvent e ) {
		if( !e.isPopupTrigger() )
			return;

		// select right-clicked on tree node
		Point p = e.getPoint();
		TreePath path = editor.tree.getPathForLocation( p.x, p.y );
		// An already selected node keeps a multiple selection intact, so the menu acts on all of
		// it.
		if( path != null && !editor.tree.isPathSelected( path ) )
			editor.tree.setSelectionPath( path );

		// show popup menu for all selected components
		ActionGroup uiActions = new ActionGroup();
		uiActions.addAction( editor.cutAction );
		uiActions.addAction( editor.copyAction );
		uiActions.addAction( editor.editAction );
		uiActions.addAction( editor.removeAction );

		// add hidden action only if only categories are selected
		TreePath[] selections = editor.tree.getSelectionPaths();
		if( selections != null ) {
			boolean onlyCategories = false;
			boolean allHidden = true;
			// The loop stops at the first node that is not a PaletteCategory, leaving
			// onlyCategories false and no toggle in the menu.
			for( TreePath selection : selections ) {
				Object selectedComponent = selection.getLastPathComponent();
				if( !(selectedComponent instanceof PaletteCategory) ) {
					onlyCategories = false;
					break;
				}
				onlyCategories = true;

				PaletteCategory c = (PaletteCategory) selectedComponent;
				if( !c.isHidden() )
					allHidden = false;
			}

			if( onlyCategories ) {
				// add hidden action
				ToggleHiddenAction hiddenAction = new ToggleHiddenAction( editor );
				// The toggle shows checked only when every selected category is hidden. For one
				// hidden and one visible category it is unchecked, and running it flips each
				// category separately.
				hiddenAction.setSelected( allHidden );
				uiActions.addAction( hiddenAction );
			}
		}
		DesignerApp.getInstance().getMenuFactory().createPopupMenu( uiActions )
			.show( (Component) e.getSource(), e.getX(), e.getY() );
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		// All four tests must pass; getRowForLocation is -1 when the click misses every row.
		if( e.getClickCount() == 2 &&
			SwingUtilities.isLeftMouseButton( e ) &&
			editor.editAction.isEnabled() &&
			editor.tree.getRowForLocation( e.getX(), e.getY() ) >= 0 )
		{
			editor.editAction.actionPerformed( null );
		}
	}

	@Override
	public Transferable createTransferable( DragGestureEvent dge ) {
		TreePath[] selections = editor.tree.getSelectionPaths();
		if( selections == null )
			return null;

		// do not allow to transfer categories/items together
		Object firstComponent = selections[0].getLastPathComponent();
		// Exact classes are compared, so all selected nodes must share one class or no drag
		// starts.
		Class<? extends Object> type = firstComponent.getClass();
		for( int i = 1; i < selections.length; i++ )
			if( type != selections[i].getLastPathComponent().getClass() )
				return null;

		// no palette transfer
		if( firstComponent instanceof PaletteCategory ) {
			PaletteCategory[] categories = new PaletteCategory[selections.length];
			for( int i = 0; i < selections.length; i++ )
				categories[i] = (PaletteCategory) selections[i].getLastPathComponent();

			return new SingleFlavorTransferable( new ComponentTransferData( categories ), PaletteEditor.categoryFlavor );
		} else if( firstComponent instanceof ChoiceResult ) {
			ChoiceResult[] items = new ChoiceResult[selections.length];
			for( int i = 0; i < selections.length; i++ )
				items[i] = (ChoiceResult) selections[i].getLastPathComponent();

			return new SingleFlavorTransferable( new ComponentTransferData( items ), PaletteEditor.itemFlavor );
		} else
			return null;
	}

	@Override
	public void dragDropEnd( DragSourceDropEvent dsde ) {
	}

	@Override
	public boolean canDrop( DragInfo dei, TreePath path, int index ) {
		Object dropObj = path.getLastPathComponent();
		// A category-flavor drop on a PaletteCategory node is refused at index 0, and on a Palette
		// node at index -1. Item drops follow the same pattern for ChoiceResult and
		// PaletteCategory nodes, and any other target is refused.
		if( dei.isDataFlavorSupported( PaletteEditor.categoryFlavor ) ) {
			if( dropObj instanceof PaletteCategory )
				return index != 0;

			if( dropObj instanceof Palette )
				return index != -1;

		} else if( dei.isDataFlavorSupported( PaletteEditor.itemFlavor ) ) {
			if( dropObj instanceof ChoiceResult )
				return index != 0;

			if( dropObj instanceof PaletteCategory )
				return index != -1;
		}
		return false;
	}

	@Override
	public boolean performDrop( DropEventInfo dei, TreePath path, int index ) {
		boolean copy = (dei.getDropAction() == 2);

		if( dei.isDataFlavorSupported( PaletteEditor.categoryFlavor ) ) {
			Object data = getTransferData( dei, PaletteEditor.categoryFlavor );
			Palette palette = editor.getPalette();

			Object dropObj = path.getLastPathComponent();

			// determine index to move/copy categories to
			int insertIndex;
			// For example, index 0 on the Palette node gives insertIndex -1 and any other index
			// gives 0; on a category at position 3, index 1 gives 4 and any other index gives 3.
			if( dropObj instanceof Palette ) {
				// insert into palette
				insertIndex = (index == 0) ? -1 : 0;
			} else if( dropObj instanceof PaletteCategory ) {
				// insert into palette at selected category
				insertIndex = palette.indexOf( (PaletteCategory) dropObj );
				if( index == 1 )
					insertIndex++;
			} else
				return false;

			// insert or copy categories into palette
			PaletteCategory[] categories = (PaletteCategory[]) data;
			PaletteEditor.transferCategories( editor, copy, categories, palette, insertIndex );
			return true;
		} else if( dei.isDataFlavorSupported( PaletteEditor.itemFlavor ) ) {
			Object data = getTransferData( dei, PaletteEditor.itemFlavor );

			Object dropObj = path.getLastPathComponent();

			// determine category and index to move/copy items to
			PaletteCategory dstCategory;
			int insertIndex;
			// Items use the same mapping: index 0 on a category gives insertIndex -1, otherwise 0;
			// on an item, the result is its position in its category, plus one for index 1.
			if( dropObj instanceof PaletteCategory ) {
				// insert into category
				dstCategory = (PaletteCategory) dropObj;
				insertIndex = (index == 0) ? -1 : 0;
			} else if( dropObj instanceof ChoiceResult ) {
				// insert into category at selected item
				ChoiceResult dstItem = (ChoiceResult) dropObj;
				dstCategory = dstItem.getCategory();
				insertIndex = dstCategory.indexOf( dstItem );
				if( index == 1 )
					insertIndex++;
			} else
				return false;

			// insert or copy items into category
			ChoiceResult[] items = (ChoiceResult[]) data;
			PaletteEditor.transferItems( editor, copy, items, dstCategory, insertIndex );
			return true;
		}
		return false;
	}

	/**
	 * Unwraps the ComponentTransferData for the flavor; any exception is printed and null is
	 * returned instead.
	 */
	private Object getTransferData( DropEventInfo dei, DataFlavor flavor ) {
		Transferable transferable = dei.getTransferable();
		try {
			ComponentTransferData ctd = (ComponentTransferData) transferable.getTransferData( flavor );
			return ctd.getData();
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean acceptDrag( DropTargetDragEvent e, TreePath path ) {
		// Drags carrying the category flavor are refused at this stage, and every other drag is
		// accepted.
		if( e.isDataFlavorSupported( PaletteEditor.categoryFlavor ) )
			return false;

		return true;
	}

	@Override
	public void updateDropFeedback( TreePath path, int index ) {
	}

	@Override
	public void clearDropFeedback() {
	}

	@Override
	public void resetDrop() {
	}
}
