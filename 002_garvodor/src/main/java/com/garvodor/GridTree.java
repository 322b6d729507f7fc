/*
 * Shows a tree whose ArrayTreeNode rows lay out their items as a grid of cellSize cells, and
 * tracks selection as a node plus an item index. A path change in the tree's own selection model
 * resets the index to -1, and selectIndex then picks an item, so selectNode sets the path before
 * the index. Both steps notify SelectionIndexListeners through fireSelectionChanged. Column counts
 * come from the tree width minus the per-level indent, and reshape reinstalls the renderer
 * whenever the width changes.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree that acts like a grid.
 */
public class GridTree
	extends BaseTree
{
	/**
	 * Unscaled default of 32 by 32; its width divides the available width into columns, and its
	 * height is the vertical scroll unit.
	 */
	Dimension cellSize = new Dimension( 32, 32 );
	TreeCellRenderer customRenderer;
	/**
	 * Captured before the grid renderer is installed, so reshape has a second renderer to switch
	 * through.
	 */
	private final TreeCellRenderer defaultRenderer;
	private final ObjectHolder<Runnable> deferredActions = new ObjectHolder<>();

	/**
	 * Null whenever the selected path does not end in an ArrayTreeNode; selectIndex reads its item
	 * count, so a grid node must be selected before an index is chosen.
	 */
	ArrayTreeNode<?> selectedNode;
	/**
	 * -1 means the node is selected but no item in it is; indexOf reports that state as 0.
	 */
	int selectedIndex = -1;

	public GridTree() {
		defaultRenderer = getCellRenderer();

		// A row height of zero or less makes JTree ask the renderer for each row's height, so grid
		// rows can be taller than one line.
		setRowHeight( 0 );
		setRootVisible( false );
		setShowsRootHandles( true );
		setCellRenderer( new GridTreeCellRenderer( this ) );

		getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
		// Runs only when the selection path changes and always clears the item index, so an index
		// never carries over to another node.
		getSelectionModel().addTreeSelectionListener( e -> {
			TreePath path = getSelectionPath();
			selectedNode = (path != null && path.getLastPathComponent() instanceof ArrayTreeNode)
				? (ArrayTreeNode<?>) path.getLastPathComponent()
				: null;
			selectedIndex = -1;

			fireSelectionChanged( selectedNode, selectedIndex );
		} );

		addMouseListener( new ListMousePressHandler( this ) );

		// wrap keyboard navigation actions
		wrapAction( "selectPrevious" );
		wrapAction( "selectNext" );
		wrapAction( "selectChild" );
		wrapAction( "selectParent" );
		wrapAction( "selectLast" );

		// wrap page up/down actions
		wrapAction( "scrollUpChangeSelection" );
		wrapAction( "scrollUpChangeLead" );
		wrapAction( "scrollUpExtendSelection" );
		wrapAction( "scrollDownChangeSelection" );
		wrapAction( "scrollDownChangeLead" );
		wrapAction( "scrollDownExtendSelection" );

		getInputMap().clear(); // remove all previously defined key actions
		bindKey( KeyEvent.VK_UP, 0, "selectPrevious" );
		bindKey( KeyEvent.VK_DOWN, 0, "selectNext" );
		bindKey( KeyEvent.VK_RIGHT, 0, "selectChild" );
		bindKey( KeyEvent.VK_LEFT, 0, "selectParent" );

		ToolTipManager.sharedInstance().registerComponent( this );
	}

	/**
	 * Replaces the action registered under the name with a TreeKeyAction that holds the original,
	 * which is null if the UI registered nothing under that name.
	 */
	private void wrapAction( String name ) {
		ActionMap actionMap = getActionMap();
		Action action = actionMap.get( name );
		actionMap.put( name, new TreeKeyAction( this, name, action ) );
	}

	private void bindKey( int keyCode, int modifiers, String actionName ) {
		InputMap inputMap = getInputMap();
		KeyStroke ks = KeyStroke.getKeyStroke( keyCode, modifiers );
		// Skips the put when the key stroke already maps to the same action name.
		if( !actionName.equals( inputMap.get( ks ) ) )
			inputMap.put( ks, actionName );
	}

	public void setRoot( TreeNode root ) {
		setModel( new DefaultTreeModel( root ) );
	}

	public Dimension getCellSize() {
		return cellSize;
	}

	public void setCellSize( Dimension cellSize ) {
		this.cellSize = cellSize;
	}

	public TreeCellRenderer getCustomRenderer() {
		return customRenderer;
	}

	public void setCustomRenderer( TreeCellRenderer customRenderer ) {
		this.customRenderer = customRenderer;
	}

	@SuppressWarnings( "unchecked" )
	public <T> ArrayTreeNode<T> getSelectedNode() {
		return (ArrayTreeNode<T>) selectedNode;
	}

	public int indexOf( ArrayTreeNode<?> node ) {
		// For the selected node with no item chosen the result is max(-1, 0) = 0; every other node
		// gives -1.
		return node == selectedNode ? Math.max( selectedIndex, 0 ) : -1;
	}

	public void selectNode( ArrayTreeNode<?> node, int index ) {
		// Setting the path fires the selection listener only if the path differs; selectIndex then
		// sets the real index and notifies listeners a second time.
		setSelectionPath( new TreePath( node.getPath() ) );
		selectIndex( index, true );
	}

	boolean selectIndex( int idx, boolean scrollToVisible ) {
		// Out-of-range indexes change and fire nothing; with 5 items, idx 5 or -1 returns false.
		if( idx < 0 || idx >= selectedNode.getItemCount() )
			return false;

		selectedIndex = idx;

		fireSelectionChanged( selectedNode, selectedIndex );

		if( scrollToVisible )
			scrollToCell( selectedNode, selectedIndex );

		// repaint to update grid selection
		Rectangle bounds = getPathBounds( getLeadSelectionPath() );
		if( bounds != null )
			repaint( bounds );
		else
			repaint();

		return true;
	}

	//---- listeners -----------------------------

	public void addSelectionListener( SelectionIndexListener l ) {
		listenerList.add( SelectionIndexListener.class, l );
	}

	public void removeSelectionListener( SelectionIndexListener l ) {
		listenerList.remove( SelectionIndexListener.class, l );
	}

	private void fireSelectionChanged( ArrayTreeNode<?> node, int index ) {
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores class and listener in pairs, so the walk steps by two from the
		// end and the most recently added listener hears first.
		for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if( listeners[i] == SelectionIndexListener.class )
				((SelectionIndexListener)listeners[i+1]).valueChanged( node, index );
		}
	}

	//---- layout -----------------------------

	private void scrollToCell( ArrayTreeNode<?> node, int index ) {
		Rectangle cellBounds = getCellBounds( node, index );
		if( cellBounds != null )
			scrollRectToVisible( cellBounds );
	}

	private Rectangle getCellBounds( ArrayTreeNode<?> node, int index ) {
		// get node bounds
		TreePath path = new TreePath( node.getPath() );
		// Null when the node's row has no bounds, such as under a collapsed parent; scrollToCell
		// then skips scrolling.
		Rectangle nodeBounds = getPathBounds( path );
		if( nodeBounds == null )
			return null;

		// get columns bounds
		int cols = columnsFor( selectedNode );

		// Position comes from selectedIndex and the selected node's column count; with 4 columns
		// and index 6 the cell is column 2, row 1, at x + 64, y + 32 for 32-pixel cells.
		return new Rectangle( nodeBounds.x + (cellSize.width * (selectedIndex % cols)),
			nodeBounds.y + (cellSize.height * (selectedIndex / cols)),
			cellSize.width, cellSize.height );
	}

	/**
	 * Example: width 300, level 2, indent total 20 and no insets give 260 pixels, 260 / 32 = 8
	 * columns, capped at the item count (5 items gives 5) and raised to 1 when under 32 pixels
	 * remain.
	 */
	int columnsFor( ArrayTreeNode<?> node ) {
		if( getWidth() <= 0 )
			return node.getItemCount(); // all in one row if tree is not yet layed out

		int cols = availableWidth( node ) / cellSize.width;
		cols = Math.min( cols, node.getItemCount() );
		return Math.max( cols, 1 );
	}

	/**
	 * Ceiling division: 10 items in 4 columns give 2 full rows plus a partial one, so 3; columns
	 * must be above zero.
	 */
	int rowsFor( ArrayTreeNode<?> node, int columns ) {
		int itemCount = node.getItemCount();
		int rows = itemCount / columns;
		if( itemCount % columns > 0 )
			rows++;
		return rows;
	}

	private int availableWidth( ArrayTreeNode<?> node ) {
		Insets insets = getInsets();
		return getWidth() - (getChildIndentTotal() * node.getLevel()) - insets.left - insets.right;
	}

	private int getChildIndentTotal() {
		TreeUI treeUI = getUI();
		return (treeUI instanceof BasicTreeUI)
			? ((BasicTreeUI)treeUI).getLeftChildIndent() + ((BasicTreeUI)treeUI).getRightChildIndent()
			: UIManager.getInt( "Tree.leftChildIndent" ) + UIManager.getInt( "Tree.rightChildIndent" );
	}

	@Override
	public void reshape( int x, int y, int w, int h ) {
		// update columns if width changed
		boolean widthChanged = w != getWidth();

		super.reshape( x, y, w, h );

		if( widthChanged ) {
			// reset the renderer to force recalculation of cell bounds
			TreeCellRenderer customRenderer = getCellRenderer();
			// Setting the same renderer again fires no property change, so switching to the
			// default and back makes the UI see a renderer change.
			setCellRenderer( defaultRenderer );
			setCellRenderer( customRenderer );

			// scroll to selected cell, if possible
			if( selectedNode != null && selectedIndex >= 0 )
				scrollToCell( selectedNode, selectedIndex );
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// Caps only the preferred width, at 200 passed through UIScaler.scale2; the height stays
		// as computed.
		size.width = Math.min( size.width, UIScaler.scale2( 200 ) );
		return size;
	}

	@Override
	public void scrollRectToVisible( Rectangle aRect ) {
		// Each scroll request, including those from scrollToCell, goes through
		// StringUtils2.invokeLaterOnce with the shared deferredActions holder instead of scrolling
		// at once.
		StringUtils2.invokeLaterOnce( deferredActions, () -> {
			super.scrollRectToVisible( aRect );
		} );
	}

	@Override
	public int getScrollableUnitIncrement( Rectangle visibleRect, int orientation, int direction ) {
		return orientation == SwingConstants.VERTICAL
			? cellSize.height
			: super.getScrollableUnitIncrement( visibleRect, orientation, direction );
	}

	@Override
	public void setUI( TreeUI ui ) {
		// The argument is ignored and a new BasicTreeUI is installed each time, which keeps
		// getChildIndentTotal on its BasicTreeUI branch.
		super.setUI( new BasicTreeUI() );
	}

}
