package com.garvodor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * File chooser panel of {@link FileChooserDialog}: a tool bar (home folder, folder shortcuts added
 * with {@link #addFileEntry}, new folder, refresh, show hidden files) above a tree of the file
 * system view ({@link RootTreeNode}, {@link FileTreeNode}).
 * Selection changes are sent to the change listeners, a double-click on a file to the action
 * listeners.
 */
class FileChooserPanel
	extends JPanel
{
	final FileSystemView fileSystemView;
	FileView fileView;
	FileFilter fileFilter;
	/** Without a file filter, files with this extension are listed (see FileTreeNode). */
	String fileExtension;
	boolean showHidden;

	final JTree tree;
	private final RootTreeNode rootNode;
	private final JToolBar toolBar;
	private final JLabel typeLabel;

	/**
	 * @param fileSystemView maybe null (uses the default file system view)
	 */
	FileChooserPanel( FileSystemView fileSystemView ) {
		super( new BorderLayout() );
		this.fileSystemView = (fileSystemView != null) ? fileSystemView : FileSystemView.getFileSystemView();

		rootNode = new RootTreeNode( this, null );
		tree = new JTree( new DefaultTreeModel( rootNode ) );
		tree.setRootVisible( false );
		tree.setShowsRootHandles( true );
		tree.setCellRenderer( new FileTreeCellRenderer( this ) );
		tree.addTreeSelectionListener( e -> fireStateChanged() );
		tree.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseClicked( MouseEvent e ) {
				// a double-click on a file chooses it
				if( e.getClickCount() != 2 )
					return;
				TreePath path = tree.getPathForLocation( e.getX(), e.getY() );
				if( path != null && ((FileTreeNode)path.getLastPathComponent()).isLeaf() )
					fireActionPerformed();
			}
		} );

		toolBar = new JToolBar();
		toolBar.setFloatable( false );
		toolBar.add( new ActionToolButton( new GoHomeAction( this ) ) );
		toolBar.addSeparator();
		toolBar.add( new ActionToolButton( new NewFolderAction( this ) ) );
		toolBar.add( new ActionToolButton( new RefreshAction( this ) ) );
		toolBar.add( new ToolToggleButton( new ShowHiddenFilesAction( this ) ) );

		typeLabel = new JLabel();
		typeLabel.setVisible( false );

		add( toolBar, BorderLayout.NORTH );
		add( new JScrollPane( tree ), BorderLayout.CENTER );
		add( typeLabel, BorderLayout.SOUTH );
	}

	/**
	 * Adds a button for the folder to the tool bar, at the given index.
	 */
	void addFileEntry( String name, Icon icon, File file, int index ) {
		toolBar.add( new ActionToolButton( new GoToDirectoryAction( this, name, icon, file ) ), index );
	}

	void setSelectionMode( int mode ) {
		tree.getSelectionModel().setSelectionMode( mode );
	}

	void setFileView( FileView fileView ) {
		this.fileView = fileView;
		tree.repaint();
	}

	void setFileFilter( FileFilter fileFilter ) {
		this.fileFilter = fileFilter;
		rescanFolder( null, true );
	}

	void setTypeDescription( String description ) {
		typeLabel.setText( description );
		typeLabel.setVisible( description != null );
	}

	//---- navigation ----

	/**
	 * Whether the folder is shown in the tree (below one of the roots and not filtered out).
	 */
	boolean isNavigable( File dir ) {
		return dir != null && fileSystemView.isTraversable( dir ) && findPath( dir ) != null;
	}

	void setCurrentDirectory( File dir ) {
		TreePath path = findPath( dir );
		if( path == null )
			return;

		tree.setSelectionPath( path );
		tree.expandPath( path );
		tree.scrollPathToVisible( path );
	}

	void selectFile( File file ) {
		TreePath path = findPath( file );
		if( path != null ) {
			tree.addSelectionPath( path );
			tree.scrollPathToVisible( path );
		}
	}

	void deselectFile( File file ) {
		TreePath path = findPath( file );
		if( path != null )
			tree.removeSelectionPath( path );
	}

	void scrollToFile( File file ) {
		TreePath path = findPath( file );
		if( path != null )
			tree.scrollPathToVisible( path );
	}

	/**
	 * Brings the shown folders up to date with the disk (the dialog may be shown again).
	 */
	void resetState() {
		rootNode.refresh( true );
	}

	/**
	 * Rescans the folder (null = all shown folders); forceDisplayScan also rescans its shown
	 * sub-folders.
	 */
	void rescanFolder( File dir, boolean forceDisplayScan ) {
		if( dir == null ) {
			rootNode.refresh( forceDisplayScan );
			return;
		}

		TreePath path = findPath( dir );
		if( path != null )
			((FileTreeNode)path.getLastPathComponent()).refresh( forceDisplayScan );
	}

	/**
	 * Returns the tree path of the file: its parent folders up to one of the roots; null if the
	 * file is not in the tree.
	 */
	private TreePath findPath( File file ) {
		if( file == null )
			return null;

		ArrayList<File> files = new ArrayList<>();
		for( File f = file; f != null; f = fileSystemView.getParentDirectory( f ) )
			files.add( 0, f );

		// the chain starts at the first file that is one of the roots
		ArrayList<Object> nodes = new ArrayList<>();
		nodes.add( rootNode );
		FileTreeNode node = rootNode;
		for( File f : files ) {
			FileTreeNode child = node.findChild( f );
			if( child == null ) {
				if( node == rootNode )
					continue;
				return null;
			}
			nodes.add( child );
			node = child;
		}
		return (node != rootNode) ? new TreePath( nodes.toArray() ) : null;
	}

	//---- selection ----

	File[] getSelectedFiles() {
		TreePath[] paths = tree.getSelectionPaths();
		if( paths == null )
			return new File[0];

		File[] files = new File[paths.length];
		for( int i = 0; i < paths.length; i++ )
			files[i] = ((FileTreeNode)paths[i].getLastPathComponent()).getFile();
		return files;
	}

	/**
	 * For each selected file, the files of its tree path (from the root folder to the file).
	 */
	File[][] getSelectedFileSets() {
		TreePath[] paths = tree.getSelectionPaths();
		if( paths == null )
			return new File[0][];

		File[][] fileSets = new File[paths.length][];
		for( int i = 0; i < paths.length; i++ ) {
			// path component 0 is the (invisible) root node, which has no file
			Object[] nodes = paths[i].getPath();
			File[] files = new File[nodes.length - 1];
			for( int j = 1; j < nodes.length; j++ )
				files[j - 1] = ((FileTreeNode)nodes[j]).getFile();
			fileSets[i] = files;
		}
		return fileSets;
	}

	//---- listeners ----

	void addChangeListener( ChangeListener l ) {
		listenerList.add( ChangeListener.class, l );
	}

	void addActionListener( ActionListener l ) {
		listenerList.add( ActionListener.class, l );
	}

	private void fireStateChanged() {
		ChangeEvent e = new ChangeEvent( this );
		for( ChangeListener l : listenerList.getListeners( ChangeListener.class ) )
			l.stateChanged( e );
	}

	private void fireActionPerformed() {
		ActionEvent e = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, null );
		for( ActionListener l : listenerList.getListeners( ActionListener.class ) )
			l.actionPerformed( e );
	}
}
