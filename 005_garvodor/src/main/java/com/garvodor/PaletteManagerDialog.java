/*
 * Dialog that edits a copy of a palette shown as a tree. setPalette wraps a copy of the given
 * BeanSpec in a PaletteTreeModel. The add, edit and remove actions, the cell editor and a
 * PaletteTreeListener all reach the edited palette through hasHelp(). Drag and drop ends in
 * transferCategories or transferItems, and updateActions keeps the buttons in step with the
 * selection. setPalette must run before hasHelp, isModified, updateActions or d, because each
 * casts the tree model to PaletteTreeModel.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

public class PaletteManagerDialog
	extends HeaderDialog
{
	private static final String ADD_ACTION_KEY =	"add";
	private static final String REMOVE_ACTION_KEY =	"remove";

	/**
	 * Flavors for dragging categories and items, with ValueHolder as the representation class and
	 * the class-load time in milliseconds inside the MIME type; if creation throws, the trace is
	 * printed and the flavor stays null.
	 */
	static DataFlavor PALETTE_CATEGORY_FLAVOR;
	static DataFlavor PALETTE_ITEM_FLAVOR;

	static {
		try {
			Class<?> voClass = ValueHolder.class;

			String itemName = "application/x-jformdesigner-palettecategory-"+System.currentTimeMillis()+
				";class=\""+voClass.getName()+'"';
			PALETTE_CATEGORY_FLAVOR = new DataFlavor( itemName, "Palette Category", voClass.getClassLoader() );

			itemName = "application/x-jformdesigner-paletteitem-"+System.currentTimeMillis()+
				";class=\""+voClass.getName()+'"';
			PALETTE_ITEM_FLAVOR = new DataFlavor( itemName, "Palette Item", voClass.getClassLoader() );

		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}

	/**
	 * b(ownerx) yields the owning Window. A Dialog uses the Dialog constructor, and anything else,
	 * null included, goes to the Frame constructor, so a Window that is neither throws
	 * ClassCastException.
	 */
	public static PaletteManagerDialog create( Component ownerx, DesignContext  dc) {
		Window owner = b( ownerx );
		if( owner instanceof Dialog )
			return new PaletteManagerDialog( (Dialog) owner,dc );
		else
			return new PaletteManagerDialog( (Frame) owner,dc );
	}

	/**
	 * The design context given at construction; AddBeansAction and EditAction pass its E() result
	 * to their dialogs.
	 */
	DesignContext palette;

	/**
	 * Field initializers run before the constructor body, so these actions already exist when
	 * initialize wires them to buttons and keys.
	 */
	final NewCategoryAction newCategoryAction = new NewCategoryAction( this );
	final AddBeansAction addBeansAction = new AddBeansAction( this );
	final EditAction editAction = new EditAction( this );
	final RemoveAction removeAction = new RemoveAction( this );

	private FormToolBar expandCollapseBar;
	ActionToolButton expandAllButton;
	ActionToolButton collapseAllButton;
	BaseTree tree;
	private EditButton newCategoryButton;
	private EditButton addBeansButton;
	private EditButton editButton;
	private EditButton removeButton;

	public PaletteManagerDialog( Frame owner,DesignContext paletteview ) {
		super( owner );
		initialize( paletteview );
	}

	public PaletteManagerDialog( Dialog owner ,DesignContext paletteview ) {
		super( owner );
		initialize( paletteview  );
	}

	/**
	 * Order matters: initComponents must create the tree and the buttons before the renderer, key
	 * bindings and listeners are attached to them.
	 */
	private void initialize( final DesignContext newpalette  ) {
		this.palette = newpalette;


		initComponents();


		a( "ui.palette.palette_manager" );

		// set tree cell renderer and editor
		PaletteCellRenderer2 renderer = new PaletteCellRenderer2( this );
		tree.setCellRenderer( renderer );
		tree.setCellEditor( new PaletteCellEditor( this, tree, renderer ) );

		// key bindings for add/remove
		InputMap im = tree.getInputMap();
		// Insert and Delete on the tree run addBeansAction and removeAction through the keys that
		// the action map below binds.
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), ADD_ACTION_KEY );
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_ACTION_KEY );

		// actions for add/remove
		ActionMap am = tree.getActionMap();
		am.put( ADD_ACTION_KEY, addBeansAction );
		am.put( REMOVE_ACTION_KEY, removeAction );

		// init and register tree listeners
		PaletteTreeListener listener = new PaletteTreeListener( this );
		tree.addTreeSelectionListener( listener );
		tree.addMouseListener( listener );
		new TreeDragSourceListener( tree, DnDConstants.ACTION_COPY_OR_MOVE, listener );
		new TreeDropTargetHandler( tree, DnDConstants.ACTION_COPY_OR_MOVE, listener );

		// register buttons listeners
		expandAllButton.addActionListener( listener );
		collapseAllButton.addActionListener( listener );
		newCategoryButton.addActionListener( newCategoryAction );
		addBeansButton.addActionListener( addBeansAction );
		editButton.addActionListener( editAction );
		removeButton.addActionListener( removeAction );

		// enable tooltips
		ToolTipManager.sharedInstance().registerComponent( tree );
	}

	/**
	 * The cast below throws ClassCastException if setPalette never installed a PaletteTreeModel.
	 */
	@Override
	public void d( int returnCode )
	{
		// remove node listener
		PaletteTreeModel treeModel = (PaletteTreeModel) tree.getModel();
		treeModel.a.b( treeModel );

		super.d( returnCode );
	}

	/**
	 * Returns the copy held in the model's a field, not the BeanSpec that was passed to
	 * setPalette.
	 */
	public BeanSpec hasHelp() {
		PaletteTreeModel treeModel = (PaletteTreeModel) tree.getModel();
		return treeModel.a;
	}

	/**
	 * Installs a fresh model around new BeanSpec(palette), not the argument itself, so earlier
	 * tree state is replaced.
	 */
	public void setPalette( BeanSpec palette ) {
		BeanSpec copy =  new BeanSpec( palette );
		tree.setModel( new PaletteTreeModel( copy ) );
		// Row 0 is the palette root, so this expands the first row below it when there is one.
		if( tree.getRowCount() > 1 )
			tree.expandRow( 1 );
		updateActions();
	}

	public boolean isModified() {
		PaletteTreeModel treeModel = (PaletteTreeModel) tree.getModel();
		return treeModel.b;
	}

	/**
	 * Adjust actions to tree selection, categories, etc.
	 */
	final void updateActions() {
		int selectionCount = tree.getSelectionCount();
		// Add Beans needs c() above zero; AddBeansAction indexes c() - 1 when nothing is selected,
		// which would be -1 otherwise.
		boolean hasCategories = hasHelp().c() > 0;

		// add beans
		addBeansAction.setEnabled( hasCategories );
		addBeansButton.setEnabled( hasCategories );

		// edit
		boolean editEnabled = (selectionCount == 1);
		editAction.setEnabled( editEnabled );
		editButton.setEnabled( editEnabled );

		// remove
		// - enabled if at least two categories or items are selected or
		//   at least one category or item except top category (select whole library) is selected
		boolean removeEnabled = (selectionCount > 1) ||
			(selectionCount == 1 && !tree.isRowSelected( 0 ));
		removeAction.setEnabled( removeEnabled );
		removeButton.setEnabled( removeEnabled );
	}

	/**
	 * Builds two-level paths from the root to each category; categories must not be empty, because
	 * paths[0] is scrolled to.
	 */
	void selectCategories( BeanCategory[] categories ) {
		BeanSpec bs = hasHelp();
		TreePath[] paths = new TreePath[categories.length];
		for( int i = 0; i < categories.length; i++ )
			paths[i] = new TreePath( new Object[] { bs, categories[i] } );
		tree.setSelectionPaths( paths );
		tree.scrollPathToVisible( paths[0] );
	}

	/**
	 * Each path runs root, item.g(), item, so every item must already sit in the category that g()
	 * returns; items must not be empty.
	 */
	void selectItems( ChoiceResult[] items ) {
		BeanSpec bs = hasHelp();
		TreePath[] paths = new TreePath[items.length];
		for( int i = 0; i < items.length; i++ )
			paths[i] = new TreePath( new Object[] { bs, items[i].g(), items[i] } );
		tree.setSelectionPaths( paths );
		// Scrolling to the last path and then to the first tries to bring the whole range into
		// view, ending with the first item visible.
		if( paths.length > 1 )
			tree.scrollPathToVisible( paths[paths.length-1] );  // scroll to last
		tree.scrollPathToVisible( paths[0] );  // scroll to first
	}

	private boolean isCategoryExpanded( BeanCategory category ) {
		TreePath path = new TreePath( new Object[] { hasHelp(), category } );
		return tree.isExpanded( path );
	}

	private void expandCategory( BeanCategory category ) {
		TreePath path = new TreePath( new Object[] { hasHelp(), category } );
		tree.expandPath( path );
	}

	/**
	 * A negative index appends at target.c(). A move reinserts the same category objects, while a
	 * copy inserts new BeanCategory copies. In both cases the inserted categories end up selected,
	 * and those that were expanded before are expanded again.
	 */
	void transferCategories( boolean move, BeanCategory[] categories, BeanSpec target, int index ) {
		if( index < 0 )
			index = target.c();

		BeanCategory[] dndCategories = move ? categories : new BeanCategory[categories.length];
		boolean[] expanded = new boolean[categories.length];

		for( int i = 0; i < categories.length; i++ ) {
			BeanCategory category = categories[i];
			// Captured before the transfer; for a copy, the state read from the source category is
			// applied to its copy.
			expanded[i] = isCategoryExpanded( category );

			if( move ) {
				// removing a category located before the target index
				// shifts the target index by one
				if( target.a( category ) < index )
					index--;
				// Example: with [A, B, C, D], moving B to index 3 lowers the index to 2; B is
				// removed and reinserted at 2, giving [A, C, B, D]. index++ keeps further moved
				// categories after it.
				target.b( category );
				target.a( category, index++ );
			} else {
				BeanCategory copy = new BeanCategory( category );
				copy.a( target.f() );
				target.a( copy, index++ );
				dndCategories[i] = copy;
			}
		}

		selectCategories( dndCategories );

		for( int i = 0; i < expanded.length; i++ )
			if( expanded[i] )
				expandCategory( dndCategories[i] );
	}

	/**
	 * Same scheme as transferCategories, but for items: a negative index appends at target.h(). A
	 * move takes each item out of its own category, which may differ from target, and only
	 * removals from target itself shift the index. Expanded state is not tracked here.
	 */
	void transferItems( boolean move, ChoiceResult[] items, BeanCategory target, int index )
	{
		if( index < 0 )
			index = target.h();

		ChoiceResult[] dndItems = move ? items : new ChoiceResult[items.length];

		for( int i = 0; i < items.length; i++ ) {
			ChoiceResult item = items[i];
			if( move ) {
				// removing an item located before the target index in the same
				// category shifts the target index by one
				BeanCategory category = item.g();
				if( category == target && category.a( item ) < index )
					index--;

				category.b( item );
				target.a( item, index++ );
			} else {
				ChoiceResult copy = new ChoiceResult( item );
				target.a( copy, index++ );
				dndItems[i] = copy;
			}
		}

		selectItems( dndItems );
	}

	/**
	 * Uses the first selected path only: a category node gives itself, an item gives its parent
	 * category, and the root or an empty selection gives null.
	 */
	final BeanCategory getSelectedCategory() {
		TreePath tpath = tree.getSelectionPath();
		if( tpath != null ) {
			Object lastNode = tpath.getLastPathComponent();
			if( lastNode instanceof BeanCategory )
				return (BeanCategory) lastNode;
			else if( lastNode instanceof ChoiceResult )
				return (BeanCategory) tpath.getParentPath().getLastPathComponent();
		}
		return null;
	}

	/**
	 * Creates and lays out every control; initialize depends on it having run before it touches
	 * the tree or any button.
	 */
	private void initComponents() {
		MnemonicLabel paletteLabel = new MnemonicLabel();
		expandCollapseBar = new FormToolBar();
		expandAllButton = new ActionToolButton();
		collapseAllButton = new ActionToolButton();
		JScrollPane treeScroll = new JScrollPane();
		tree = new BaseTree();
		newCategoryButton = new EditButton();
		addBeansButton = new EditButton();
		editButton = new EditButton();
		removeButton = new EditButton();
		JLabel dndLabel = new JLabel();

		setTitle( "Palette Manager" );
		setHeaderTitle( "Manage the palette" );
		setHeaderDescription( "Add, edit, remove and rearrange categories and beans." );

		Container contentPane = x();
		// Two columns, the wide growing tree column and the button column; three rows, the header,
		// the growing tree row and the hint row, with no gap after the header.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[400,grow,fill][fill]",
			// rows
			"[center]" +
			"0" +
			"[400,grow,top]" +
			"[]"));

		//---- paletteLabel ----
		paletteLabel.a( "&Palette items:" );
		paletteLabel.setLabelFor( tree );
		contentPane.add( paletteLabel, "cell 0 0,aligny top,growy 0" );

		//======== expandCollapseBar ========
		{
			expandCollapseBar.setBorder( null );

			//---- expandAllButton ----
			expandAllButton.setIcon( IconLoader.a( "com/formdev/toolkit/resources/actions/expand_all.png" ) );
			expandAllButton.setToolTipText( "Expand All" );
			expandCollapseBar.add( expandAllButton );

			//---- collapseAllButton ----
			collapseAllButton.setIcon( IconLoader.a( "com/formdev/toolkit/resources/actions/collapse_all.png" ) );
			collapseAllButton.setToolTipText( "Collapse All" );
			expandCollapseBar.add( collapseAllButton );
		}
		contentPane.add( expandCollapseBar, "cell 0 0,alignx right,growx 0" );

		//---- tree ----
		tree.setEditable( true );
		// Expansion toggles on a triple click instead of JTree's default double click.
		tree.setToggleClickCount( 3 );
		treeScroll.setViewportView( tree );
		contentPane.add( treeScroll, "cell 0 1,growy" );

		//---- newCategoryButton ----
		newCategoryButton.setTextWithMnemonic( "&New Category..." );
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

		//---- dndLabel ----
		dndLabel.setText( "Use drag and drop to rearrange items." );
		contentPane.add( dndLabel, "cell 0 2" );

	}

}
