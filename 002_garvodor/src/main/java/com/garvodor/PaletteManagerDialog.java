/*
 * Dialog that edits a palette tree of categories and beans. setPaletteRoot builds a new
 * PaletteCategory from the given root and wraps it in a PaletteTreeModel, and getPaletteRoot and
 * isModified later read that model. Edits arrive through buttons, the Insert/Delete key bindings,
 * in-place cell editing and drag and drop, all routed to action objects or a
 * TreeInteractionHandler. moveOrCopyCategories and moveOrCopyItems rearrange nodes and then
 * reselect the results. The tree must hold a PaletteTreeModel, which setPaletteRoot installs,
 * before selection-driven methods or onClosed run, because they cast the model.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog to manage palette categories and beans.
 */
public class PaletteManagerDialog
	extends StandardDialog
{
	/**
	 * Input-map and action-map keys that connect the Insert and Delete keystrokes to the add and
	 * remove actions.
	 */
	private static final String ADD_ACTION_KEY = "add";
	private static final String REMOVE_ACTION_KEY = "remove";

	// data flavors for dragging palette categories and items
	static DataFlavor paletteCategoryFlavor;
	static DataFlavor paletteItemFlavor;

	static {
		try {
			// The current time is part of each MIME type, so the flavors differ from one class
			// load to the next. If creation fails, the error is logged and the flavor stays null.
			paletteCategoryFlavor = new DataFlavor( "application/x-jformdesigner-palettecategory-" + System.currentTimeMillis() + ";class=\"" + PaletteItemSource.class.getName() + "\"", "Palette Category", PaletteItemSource.class.getClassLoader() );
			paletteItemFlavor = new DataFlavor( "application/x-jformdesigner-paletteitem-" + System.currentTimeMillis() + ";class=\"" + PaletteItemSource.class.getName() + "\"", "Palette Item", PaletteItemSource.class.getClassLoader() );
		} catch( Exception ex ) {
			Logger2.ErrorLog.log( ex );
		}
	}

	final DesignContext paletteSource;

	final NewCategoryAction newCategoryAction = new NewCategoryAction( this );
	/**
	 * The Insert key binding and the Add Beans button both trigger this RemoveSelectedAction
	 * instance.
	 */
	final RemoveSelectedAction addAction = new RemoveSelectedAction( this );
	final EditTreeNodeAction editAction = new EditTreeNodeAction( this );
	final RemoveAction2 removeAction = new RemoveAction2( this );

	public PaletteManagerDialog( Component owner, DesignContext paletteSource ) {
		super( owner );
		this.paletteSource = paletteSource;

		initComponents();
		setHelpId( "ui.palette.palette_manager" );

		// use special tree cell renderer and editor
		PaletteTreeCellRenderer cellRenderer = new PaletteTreeCellRenderer( this );
		paletteTree.setCellRenderer( cellRenderer );
		paletteTree.setCellEditor( new PaletteTreeCellEditor( this, paletteTree, cellRenderer ) );

		// add key bindings
		InputMap inputMap = paletteTree.getInputMap();
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), ADD_ACTION_KEY );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_ACTION_KEY );

		ActionMap actionMap = paletteTree.getActionMap();
		actionMap.put( ADD_ACTION_KEY, addAction );
		actionMap.put( REMOVE_ACTION_KEY, removeAction );

		TreeInteractionHandler treeInteractionHandler = new TreeInteractionHandler( this );
		// update action states (enabled/disabled) when selection changed
		paletteTree.addTreeSelectionListener( e -> updateActionStates() );
		paletteTree.addMouseListener( treeInteractionHandler );
		// support drag and drop in tree
		new TreeDragSource( paletteTree,
				DnDConstants.ACTION_COPY_OR_MOVE,
				treeInteractionHandler );
		new TreeDropTarget( paletteTree,
				DnDConstants.ACTION_COPY_OR_MOVE,
				treeInteractionHandler );

		// configure expand/collapse actions
		expandAllButton.addActionListener( e -> {
			// getRowCount is re-read on every pass, so rows revealed by expanding are also visited
			// and the whole tree ends up expanded.
			for( int i = 0; i < paletteTree.getRowCount(); i++ )
				paletteTree.expandRow( i );
		} );
		collapseAllButton.addActionListener( e -> {
			// Starting at row 1 keeps the root expanded. Collapsing a row removes its children
			// from the row list, so the next index is the following sibling and every row below
			// the root is collapsed.
			for( int i = 1; i < paletteTree.getRowCount(); i++ )
				paletteTree.collapseRow( i );
		} );

		// bind actions to buttons
		newCategoryButton.addActionListener( newCategoryAction );
		addBeansButton.addActionListener( addAction );
		editButton.addActionListener( editAction );
		removeButton.addActionListener( removeAction );

		// In IntelliJ the scroll pane is moved into a JRootPane. Adding it to the root pane's
		// content pane detaches it from the dialog pane, and the root pane takes over its original
		// MigLayout constraints.
		if( SwingHelper.isRunningInIntelliJ() ) {
			Container dialogPane = getContentPanel();
			MigLayout dialogPaneLayout = (MigLayout) dialogPane.getLayout();
			Object scrollPaneConstraint = dialogPaneLayout.getComponentConstraints( scrollPane );

			// wrap the scroll pane in a root pane
			JRootPane rootPane = new JRootPane();
			rootPane.getContentPane().add( scrollPane, BorderLayout.CENTER );

			dialogPane.add( rootPane, scrollPaneConstraint );
		}

		// register tree for tooltips
		ToolTipManager.sharedInstance().registerComponent( paletteTree );
	}

	@Override
	public void onClosed( int modalResult ) {
		// detach tree model from palette root
		PaletteTreeModel model = (PaletteTreeModel) paletteTree.getModel();
		// Stops the edited palette from notifying the model after the dialog closes.
		model.palette.removeListener( model );

		super.onClosed( modalResult );
	}

	public PaletteCategory getPaletteRoot() {
		return ((PaletteTreeModel) paletteTree.getModel()).palette;
	}

	public void setPaletteRoot( PaletteCategory root ) {
		// work on a copy
		root = new PaletteCategory( root );
		paletteTree.setModel( new PaletteTreeModel( root ) );

		// expand first category
		if( paletteTree.getRowCount() > 1 )
			paletteTree.expandRow( 1 );

		updateActionStates();
	}

	public boolean isModified() {
		return ((PaletteTreeModel) paletteTree.getModel()).changed;
	}

	/**
	 * Enables/disables buttons and actions depending on selected rows in tree.
	 */
	private void updateActionStates() {
		int selectionCount = paletteTree.getSelectionCount();
		boolean enabled;

		// add action: at least one category
		enabled = (getPaletteRoot().getBeanCount() > 0);
		addAction.setEnabled( enabled );
		addBeansButton.setEnabled( enabled );

		// edit action: only one category/item selected
		enabled = (selectionCount == 1);
		editAction.setEnabled( enabled );
		editButton.setEnabled( enabled );

		// remove action: more than one item selected or not root selected
		enabled = (selectionCount > 1 || (selectionCount == 1 && !paletteTree.isRowSelected( 0 )));
		removeAction.setEnabled( enabled );
		removeButton.setEnabled( enabled );
	}

	void selectCategories( PaletteBean[] categories ) {
		PaletteCategory paletteRoot = getPaletteRoot();

		// create selection paths
		TreePath[] selectionPaths = new TreePath[categories.length];
		for( int i = 0; i < categories.length; i++ )
			selectionPaths[i] = new TreePath( new Object[] { paletteRoot, categories[i] } );

		paletteTree.setSelectionPaths( selectionPaths );

		// scroll to first selected item
		paletteTree.scrollPathToVisible( selectionPaths[0] );
	}

	void selectItems( ChoiceResult[] items ) {
		PaletteCategory paletteRoot = getPaletteRoot();

		// create selection paths
		TreePath[] selectionPaths = new TreePath[items.length];
		for( int i = 0; i < items.length; i++ ) {
			// Item paths have three levels, root, parent category and item, taken from each item's
			// current parent.
			selectionPaths[i] = new TreePath( new Object[] {
					paletteRoot, items[i].getParent(), items[i]
			} );
		}

		paletteTree.setSelectionPaths( selectionPaths );

		// scroll last selected item into view first, then the first one
		if( selectionPaths.length > 1 )
			paletteTree.scrollPathToVisible( selectionPaths[selectionPaths.length - 1] );
		paletteTree.scrollPathToVisible( selectionPaths[0] );
	}

	private boolean isCategoryExpanded( PaletteBean category ) {
		TreePath selectionPath = new TreePath( new Object[] { getPaletteRoot(), category } );
		return paletteTree.isExpanded( selectionPath );
	}

	private void expandCategory( PaletteBean category ) {
		TreePath selectionPath = new TreePath( new Object[] { getPaletteRoot(), category } );
		paletteTree.expandPath( selectionPath );
	}

	void moveOrCopyCategories( boolean move, PaletteBean[] categories, PaletteCategory targetRoot, int index ) {
		// negative index appends after last item
		if( index < 0 )
			index = targetRoot.getBeanCount();

		// remember categories for expanding them later
		PaletteBean[] copies = move ? categories : new PaletteBean[categories.length];
		// Expansion is recorded before any move, and is later restored on the resulting nodes,
		// which are the same objects when moving and new copies when copying.
		boolean[] expanded = new boolean[categories.length];

		for( int i = 0; i < categories.length; i++ ) {
			PaletteBean category = categories[i];

			// remember whether category is expanded
			expanded[i] = isCategoryExpanded( category );

			if( move ) {
				// Removing a node that sits before the target shifts the target down by one.
				// Example: moving A in [A,B,C,D] to index 3 lowers the index to 2, removal gives
				// [B,C,D], and insertion gives [B,C,A,D].
				int categoryIndex = targetRoot.indexOfBean( category );
				if( categoryIndex < index )
					index--;

				targetRoot.removeBean( category );
				// Incrementing after each insertion keeps multiple nodes in their given order.
				targetRoot.addBean( category, index++ );
			} else {
				PaletteBean copy = new PaletteBean( category );
				// Each copy is renamed with the target root's next bean id instead of keeping the
				// original's name.
				copy.setName( targetRoot.nextBeanId() );

				targetRoot.addBean( copy, index++ );

				copies[i] = copy;
			}
		}

		// When moving, copies is the input array itself, so the moved categories are what gets
		// selected.
		selectCategories( copies );

		// expand categories
		for( int i = 0; i < expanded.length; i++ ) {
			if( expanded[i] )
				expandCategory( copies[i] );
		}
	}

	void moveOrCopyItems( boolean move, ChoiceResult[] items, PaletteBean targetCategory, int index ) {
		// negative index appends after last item
		if( index < 0 )
			index = targetCategory.getItemCount();

		ChoiceResult[] copies = move ? items : new ChoiceResult[items.length];

		for( int i = 0; i < items.length; i++ ) {
			ChoiceResult item = items[i];

			if( move ) {
				PaletteBean parent = item.getParent();
				// The index is adjusted only when the item already belongs to the target category
				// and sits before the index; items from other categories leave it unchanged.
				if( parent == targetCategory && parent.indexOfItem( item ) < index )
					index--;

				parent.removeItem( item );
				targetCategory.addItem( item, index++ );
			} else {
				ChoiceResult copy = new ChoiceResult( item );
				targetCategory.addItem( copy, index++ );

				copies[i] = copy;
			}
		}

		selectItems( copies );
	}

	/**
	 * Returns the currently selected category or the category of the currently
	 * selected item.
	 */
	PaletteBean getSelectedCategory() {
		TreePath selPath = paletteTree.getSelectionPath();
		if( selPath == null )
			return null;

		Object last = selPath.getLastPathComponent();
		if( last instanceof PaletteBean ) {
			return (PaletteBean) last;
		} else if( last instanceof ChoiceResult ) {
			TreePath parentPath = selPath.getParentPath();
			// A selected item's parent path ends in its category.
			return (PaletteBean) parentPath.getLastPathComponent();
		} else
			return null;
	}

	private void initComponents() {
		StyledLabel label1 = new StyledLabel();
		expandCollapseToolBar = new FormToolBar();
		expandAllButton = new ActionToolButton();
		collapseAllButton = new ActionToolButton();
		scrollPane = new JScrollPane();
		paletteTree = new BaseTree();
		newCategoryButton = new ChooseButton();
		addBeansButton = new ChooseButton();
		editButton = new ChooseButton();
		removeButton = new ChooseButton();
		JLabel hintLabel = new JLabel();

		//======== this ========
		setTitle( "Palette Manager" );
		setHeaderTitle( "Manage the palette" );
		setHeaderMessage( "Add, edit, remove and rearrange categories and beans." );
		Container contentPane = getContentPanel();
		// Two columns, the tree column and a button column, and three rows: the label row, the
		// growing tree row and the hint row.
		contentPane.setLayout( new MigLayout(
			"insets 0",
			// columns
			"[400,grow,fill]" +
			"[fill]",
			// rows
			"[]2" +
			"[400,grow,top]" +
			"[]" ) );

		//---- label1 ----
		label1.setTextWithMnemonic( "&Palette items:" );
		label1.setLabelFor( paletteTree );
		contentPane.add( label1, "cell 0 0" );

		//======== expandCollapseToolBar ========
		{
			expandCollapseToolBar.setBorder( null );

			//---- expandAllButton ----
			expandAllButton.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/actions/expand_all.svg;16x16" ) );
			expandAllButton.setToolTipText( "Expand All" );
			expandCollapseToolBar.add( expandAllButton );

			//---- collapseAllButton ----
			collapseAllButton.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/actions/collapse_all.svg;16x16" ) );
			collapseAllButton.setToolTipText( "Collapse All" );
			expandCollapseToolBar.add( collapseAllButton );
		}
		// Shares cell 0 0 with the label but is pushed to the right edge without growing.
		contentPane.add( expandCollapseToolBar, "cell 0 0,alignx right,growx 0" );

		//======== scrollPane ========
		{

			//---- paletteTree ----
			paletteTree.setEditable( true );
			// With a toggle click count of 3, a double click does not expand or collapse a node.
			paletteTree.setToggleClickCount( 3 );
			scrollPane.setViewportView( paletteTree );
		}
		contentPane.add( scrollPane, "cell 0 1,growy" );

		//---- newCategoryButton ----
		newCategoryButton.setTextWithMnemonic( "&New Category..." );
		// Opens the vertical button flow in cell 1 1, with a paragraph-sized gap above the first
		// button.
		contentPane.add( newCategoryButton, "flowy,cell 1 1,gapy null para" );

		//---- addBeansButton ----
		addBeansButton.setTextWithMnemonic( "&Add Beans..." );
		contentPane.add( addBeansButton, "cell 1 1,flowy" );

		//---- editButton ----
		editButton.setTextWithMnemonic( "&Edit..." );
		contentPane.add( editButton, "cell 1 1,flowy" );

		//---- removeButton ----
		removeButton.setTextWithMnemonic( "&Remove" );
		contentPane.add( removeButton, "cell 1 1,flowy" );

		//---- hintLabel ----
		hintLabel.setText( "Use drag and drop to rearrange items." );
		contentPane.add( hintLabel, "cell 0 2" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private FormToolBar expandCollapseToolBar;
	private ActionToolButton expandAllButton;
	private ActionToolButton collapseAllButton;
	private JScrollPane scrollPane;
	/**
	 * Package-private, unlike the other components, so that classes in the same package can reach
	 * the tree.
	 */
	BaseTree paletteTree;
	private ChooseButton newCategoryButton;
	private ChooseButton addBeansButton;
	private ChooseButton editButton;
	private ChooseButton removeButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
