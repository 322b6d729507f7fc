package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree showing current form's components
 */
class ComponentTree
	extends BaseTree
	implements TreeSelectionListener
{
	final NodeEnabledChecker owner;

	ComponentTree( NodeEnabledChecker owner, TreeModel baseModel ) {
		super( baseModel );

		this.owner = owner;

		// A row height of 0 makes JTree ask the renderer for each row's height instead of using a
		// fixed height.
		setRowHeight( 0 );
		setRootVisible( false );
		setShowsRootHandles( true );
		getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );

		FormTreeCellRenderer renderer = new FormTreeCellRenderer( owner );
		renderer.setOpenIcon( null );
		renderer.setClosedIcon( null );
		renderer.setLeafIcon( null );
		setCellRenderer( renderer );

		addTreeSelectionListener( this );
	}

	/** Overridden to set a {@link RowPaintingTreeUI}. */
	@Override
	public void setUI( TreeUI newUi ) {
		// The UI passed in is ignored. Every look-and-feel change installs a fresh
		// RowPaintingTreeUI.
		super.setUI( new RowPaintingTreeUI() );
	}

	/**
	 * Get the String representation for the node by calling <code>getDisplayText</code> of
	 * <code>FormNode2</code>.
	 */
	@Override
	public String convertValueToText(Object value, boolean selected, boolean expanded,
		boolean leaf, int row, boolean hasFocus)
	{
		// get node string
		FormNode2 node = (FormNode2) value;
		String nodeStr = node.getDisplayText();

		return nodeStr;
	}

	/**
	 * Get the currently selected node. There is always <b>only one</b> node
	 * that may be selected.
	 */
	public FormNode2 getSelectedNode() {
		// Reads the selection from owner.tree, not from this instance.
		TreePath selectionPath = owner.tree.getSelectionPath();
		if( selectionPath == null)
			return null;

		return (FormNode2) selectionPath.getLastPathComponent();
	}

	/**
	 * Callback on component tree selection change.
	 *
	 * <p>Possible situations:
	 * <ul>
	 *   <li>Selection change is not allowed -> show warning and set to previous node.
	 *   <li>Selected node is <b>not</b> a node which should get selected -> select another node.
	 *   <li>Normal selection.
	 * </ul>
	 */
	@Override
	public void valueChanged( TreeSelectionEvent e ) {
		// While the inspector is editing, every selection change is refused and the old path is
		// restored.
		if( owner.getInspector().isEditing() ) {
			// show warning
			Dialogs.showWarning( this, PreferencesBundle.getString( 256 ), PreferencesBundle.getString( 257 ) );

			// revert to old selection
			removeTreeSelectionListener( this );
			// The listener is detached around setSelectionPath so that restoring the old selection
			// does not re-enter valueChanged.
			owner.tree.setSelectionPath( e.getOldLeadSelectionPath() );
			addTreeSelectionListener( this );
			return;
		}

		// get newly selected node
		TreePath newSelectedNodePath = e.getNewLeadSelectionPath();

		if( newSelectedNodePath != null ) {
			FormNode2 selectedNode = (FormNode2) newSelectedNodePath.getLastPathComponent();

			// if new selected node should be ignored -> ignore
			if( !owner.isNodeEnabled( selectedNode ) ) {
				// selection change was triggered by a MouseEvent -> revert to old selection
				TreePath scrollToPath = e.getOldLeadSelectionPath();

				// try to select next or previous node (or the old node)
				if( !(EventQueue.getCurrentEvent() instanceof MouseEvent) ) {
					// For non-mouse changes, the search continues in the direction of travel. With
					// old row 2 and disabled row 3, delta is 1 and rows 4 and up are searched.
					// With no old selection, oldRow is -1, so delta is 1.
					int oldRow = (scrollToPath != null) ? getRowForPath( scrollToPath ) : -1;
					int selectedRow = getRowForPath( newSelectedNodePath );
					int delta = (selectedRow > oldRow) ? 1 : -1;
					int rowCount = getRowCount();

					scrollToPath = findNavigablePath( selectedRow + delta, rowCount, delta );
					if( scrollToPath == null ) {
						// If nothing is enabled ahead, the search restarts on the other side of
						// the selected row, moving the opposite way.
						scrollToPath = findNavigablePath( selectedRow - delta, rowCount, -delta );
						if( scrollToPath == null )
							scrollToPath = e.getOldLeadSelectionPath();
					}
				}

				removeTreeSelectionListener( this );
				owner.tree.setSelectionPath( scrollToPath );
				addTreeSelectionListener( this );
			}
		}

		// Runs for accepted selections and for redirected ones alike, but not after an editing
		// refusal.
		owner.syncSelection();
	}

	/**
	 * Returns the first enabled row's path, stepping from startRow by delta within 0 to rowCount -
	 * 1. Returns null if none is enabled or startRow is out of range.
	 */
	private TreePath findNavigablePath( int startRow, int rowCount, int delta ) {
		for( int row = startRow; row >= 0 && row < rowCount; row += delta ) {
			TreePath path = getPathForRow( row );
			if( owner.isNodeEnabled( (FormNode2) path.getLastPathComponent() ) )
				return path;
		}

		return null;
	}
}
