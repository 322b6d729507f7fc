package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel with class property picker tree.
 *
 */
class ClassTreePanel
	extends JPanel
	implements ActionListener, MouseListener, TreeSelectionListener
{
	private DefaultTreeModel treeModel;
	private FormTreeNode rootNode;

	final BeanPropertyEditor owner;

	/**
	 * Constructor. Initializes the GUI components and event listeners.
	 *
	 * @param owner the {@code BeanPropertyEditor} which this panel is
	 *              associated with.
	 */
	ClassTreePanel( BeanPropertyEditor owner ) {
		super();

		this.owner = owner;

		initComponents();

		// Initial check states come from the owner; actionPerformed writes them back.
		expertCheckBox.setSelected( owner.trimWhitespace );
		readOnlyCheckBox.setSelected( owner.allowBlank );

		tree.setCellRenderer( new ClassTreeCellRenderer() );
		// Single selection, so getSelectionPath returns the only selected path.
		tree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION );
		tree.addTreeSelectionListener( this );
		tree.addMouseListener( this );
		expertCheckBox.addActionListener( this );
		readOnlyCheckBox.addActionListener( this );

		// The tree has to be registered explicitly before the tooltip manager shows tooltips for
		// it.
		ToolTipManager.sharedInstance().registerComponent( tree );
	}

	/**
	 * Sets the root class for the tree. The tree is rebuilt accordingly.
	 *
	 * @param rootClass the root class for the tree.
	 */
	void setRootClass( Class<?> rootClass ) {
		// The root node stays hidden, and getPathName skips index 0, so "(root)" never appears in
		// a property string.
		rootNode = new FormTreeNode( owner, new PropertyInfo(
			"(root)", null, rootClass, false, 0 ) );
		treeModel = new DefaultTreeModel( rootNode );
		tree.setModel( treeModel );
	}

	/**
	 * Updates the selected item of the panel's tree.
	 */
	void updateSelection() {
		String propertyString = owner.getUnescapedValue();
		// In expression mode the value is turned into a dotted path before lookup; valueChanged
		// converts it back.
		if( owner.expressionMode )
			propertyString = BindingUtils.expressionToPath( propertyString );
		TreePath path = findTreePath( propertyString );
		selectPath( path );
	}

	/**
	 * Selects the given tree path, and then scrolls the tree to it.
	 *
	 * @param path the tree path to select.
	 */
	private void selectPath( final TreePath path ) {
		if ( path != null ) {
			tree.setSelectionPath( path );
			// Scrolling runs in a later event-queue turn, after the current selection change has
			// finished.
			EventQueue.invokeLater( new Runnable() { @Override
				public void run() {
					tree.scrollPathToVisible( path );
				}
			} );
		}
		else
			tree.clearSelection();
	}

	/**
	 * Creates and returns the {@code TreePath} for the given property
	 * string. The string must be formatted as in the
	 * {@code getPathName()} method's return values.
	 *
	 * @param propertyString the property string to find a tree path for.
	 * @return the path, or null if none was found.
	 * @see #getPathName(TreePath)
	 */
	private TreePath findTreePath( String propertyString ) {
		if ( propertyString == null )
			return null;

		String[] properties = StringUtils2.split( propertyString, "." );
		// "a.b" yields the path root, a, b; any segment without a matching child yields null.
		if ( properties.length == 0 )
			return null;

		FormTreeNode aNode = rootNode;
		ArrayList list = new ArrayList( properties.length );
		list.add( aNode );
		for ( String property : properties ) {
			aNode = aNode.findChild( property, treeModel );
			if ( aNode == null )
				return null;
			list.add( aNode );
		}

		// The path starts at rootNode, the model root, so setSelectionPath can resolve it.
		TreePath treePath = new TreePath( list.toArray() );

		return treePath;
	}

	/**
	 * Returns the property string for the given {@code TreePath}.
	 *
	 * The returned string is formatted as follows:
	 *
	 * {@code ITEM1.ITEM2.ITEM3}
	 *
	 * where ITEM1 is the property corresponding to the first node in
	 * the path, and so forth.
	 *
	 * @param path the path to find a proper property string for.
	 * @return the property string, or null if none.
	 * @see #findTreePath(String)
	 */
	private String getPathName( TreePath path ) {
		if ( path == null )
			return null;

		Object[] nodes = path.getPath();
		StringBuilder buf = new StringBuilder( nodes.length * 10 );

		// Start from 1 to exclude the root node, which would have an
		// empty name.
		for ( int i = 1; i < nodes.length; i++ ) {
			FormTreeNode node = (FormTreeNode) nodes[ i ];
			if ( i > 1 )
				buf.append( '.' );
			buf.append( node.getProperty().getName() );
		}
		return buf.toString();
	}

	// valueChanged() implement TreeSelectionListener
	@Override
	public void valueChanged( TreeSelectionEvent e ) {
		TreePath path = tree.getSelectionPath();
		// A cleared selection is not pushed to the owner.
		if ( path == null )
			return;

		String name = getPathName( path );
		if( owner.expressionMode )
			name = BindingUtils.pathToExpression( name );
		// This also fires for selections made by code, e.g. from updateSelection, so the owner
		// receives those values too.
		owner.setSelectedItem( name );
	}

	// mouseClicked() implement MouseListener
	@Override
	public void mouseClicked( MouseEvent e ) {
		// Single click to select
		if ( e.getClickCount() == 1 && tree.getPathForLocation(
			e.getX(), e.getY() ) != null )
		{
			// Only a single click on a node closes the popup; clicks on empty tree space keep it
			// open.
			owner.setPopupVisible( false );
		}
	}

	@Override
	public void mousePressed( MouseEvent e ) {
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
	}

	@Override
	public void mouseExited( MouseEvent e ) {
	}

	// actionPerformed() implements ActionListener
	@Override
	public void actionPerformed( ActionEvent e ) {
		// A checkbox toggle changes which children are shown, so the children are rebuilt. The
		// selection is saved as a string beforehand and looked up again afterwards; if that
		// property is no longer shown, the selection is cleared.
		owner.trimWhitespace = expertCheckBox.isSelected();
		owner.allowBlank = readOnlyCheckBox.isSelected();

		String selPath = getPathName(
			tree.getSelectionPath() );

		// Clear all children
		rootNode.clearChildren();

		// Have to reload due to caching.
		treeModel.reload();

		selectPath( findTreePath( selPath ) );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		scrollPane = new JScrollPane();
		tree = new BaseTree();
		JLabel label1 = new JLabel();
		expertCheckBox = new MnemonicCheckBox();
		readOnlyCheckBox = new MnemonicCheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,gap 0 0",
			// columns
			"[150:n,grow]",
			// rows
			"[150:n,grow,fill]" +
			"[center]"));

		//======== scrollPane ========
		{
			scrollPane.setBorder(new MatteBorder(0, 0, 1, 0, UIManager.getColor("controlShadow")));

			//---- tree ----
			tree.setRootVisible(false);
			tree.setShowsRootHandles(true);
			scrollPane.setViewportView(tree);
		}
		add(scrollPane, "cell 0 0,growx");

		//---- label1 ----
		label1.setText("Show:");
		add(label1, "cell 0 1,gapx 3");

		//---- expertCheckBox ----
		expertCheckBox.setTextWithMnemonic("Expert Properties");
		expertCheckBox.setFocusable(false);
		add(expertCheckBox, "cell 0 1,gapy 3 3");

		//---- readOnlyCheckBox ----
		readOnlyCheckBox.setTextWithMnemonic("Read-only Properties");
		readOnlyCheckBox.setFocusable(false);
		add(readOnlyCheckBox, "cell 0 1,gapx null 3,gapy 3 3");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JScrollPane scrollPane;
	private BaseTree tree;
	private MnemonicCheckBox expertCheckBox;
	private MnemonicCheckBox readOnlyCheckBox;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
