package com.garvodor;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

/**
 * Dialog that shows a file tree for choosing files.
 *
 */
public class FileChooserDialog
	extends HeaderDialog
	implements ActionListener, ChangeListener
{
	FileChooserPanel chooserPanel;

	private final FileSystemView fileSystemView;
	/**
	 * -1 means not set, and the panel keeps its own mode.
	 */
	private int selectionMode = -1;
	private FileView fileView;
	private FileFilter fileFilter;
	private String typeDescription;

	/**
	 * Uses the Dialog constructor when the owning window is a Dialog, and the Frame constructor
	 * otherwise.
	 */
	public static FileChooserDialog createFor( Component component, FileSystemView fileSystemView )
	{
		Window owner = windowOf( component );
		return (owner instanceof java.awt.Dialog)
			? new FileChooserDialog( (java.awt.Dialog)owner, fileSystemView )
			: new FileChooserDialog( (java.awt.Frame)owner, fileSystemView );
	}

	/**
	 * Creates the dialog without a particular file system view.
	 *
	 * @param owner The owning {@code Frame} of the dialog
	 */
	public FileChooserDialog(Frame owner)
	{
		this( owner, null );
	}

	/**
	 * Creates the dialog without a particular file system view.
	 *
	 * @param owner The owning {@code Dialog} of the dialog
	 */
	public FileChooserDialog(java.awt.Dialog owner)
	{
		this( owner, null );
	}

	/**
	 * Creates the dialog with the specified file system view.
	 *
	 * @param owner The owning {@code Dialog} of the dialog
	 * @param fsv The specified {@code FileSystemView} of the dialog
	 */
	public FileChooserDialog(java.awt.Dialog owner, FileSystemView fsv)
	{
		super(owner);
		fileSystemView = fsv;
	}

	/**
	 * Creates the dialog with the specified file system view.
	 *
	 * @param owner The owning {@code Frame} of the dialog
	 * @param fsv The specified {@code FileSystemView} of the dialog
	 */
	public FileChooserDialog(Frame owner, FileSystemView fsv)
	{
		super(owner);
		fileSystemView = fsv;
	}

	/**
	 * buildDialog runs first because chooserPanel exists only after createMainContent.
	 */
	public void addFileEntry( String name, Icon icon, File file, int index ) {
		buildDialog();
		chooserPanel.addFileEntry( name, icon, file, index );
	}

	/**
	 * Returns the file system view passed to the constructor.
	 *
	 * @return the {@code FileSystemView} passed to the constructor; may be {@code null}
	 */
	public FileSystemView getFileSystemView() {
		return fileSystemView;
	}

	/**
	 * These setters store the value so createMainContent can apply it if the panel is built later.
	 */
	public void setSelectionMode( int mode ) {
		selectionMode = mode;
		if( chooserPanel != null )
			chooserPanel.setSelectionMode( mode );
	}

	public void setFileView( FileView fv ) {
		fileView = fv;
		if( chooserPanel != null )
			chooserPanel.setFileView( fv );
	}

	public void setFileFilter( FileFilter filter ) {
		fileFilter = filter;
		if( chooserPanel != null )
			chooserPanel.setFileFilter( filter );
	}

	public void setTypeDescription( String description ) {
		typeDescription = description;
		if( chooserPanel != null )
			chooserPanel.setTypeDescription( description );
	}

	/**
	 * Returns the selected file(s).
	 */
	public File[] getSelectedFiles() {
		// Requires the dialog to have been built; chooserPanel is null before then.
		return chooserPanel.getSelectedFiles();
	}

	public File[][] getSelectedFileSets() {
		return chooserPanel.getSelectedFileSets();
	}

	public void setCurrentDirectory( File dir ) {
		buildDialog();
		chooserPanel.setCurrentDirectory( dir );
		scrollToFile( dir );
	}

	public void selectFile( File file ) {
		buildDialog();
		chooserPanel.selectFile( file );
	}

	public void deselectFile( File file ) {
		buildDialog();
		chooserPanel.deselectFile( file );
	}

	public void scrollToFile( File file ) {
		buildDialog();

		// scroll later, after the dialog has been validated
		EventQueue.invokeLater( new ScrollToFileTask( this, file ) );
	}

	public void rescanFolder( File dir, boolean forceDisplayScan ) {
		chooserPanel.rescanFolder( dir, forceDisplayScan );
	}

	protected void updateApproveButton()
	{
		// Button 0 is enabled only while at least one file is selected.
		findButton( 0 )
			.setEnabled( chooserPanel.getSelectedFiles().length > 0 );
	}

    @Override
	protected void postBuild() {
		updateApproveButton();
    }

	@Override
	protected JComponent createMainContent() {
		// fileSystemView may be null here.
		chooserPanel = new FileChooserPanel( fileSystemView );
		chooserPanel.addChangeListener( this );
		chooserPanel.addActionListener( this );

		// Applies settings made before the panel existed. -1 and null mean not set.
		if( selectionMode != -1 )
			chooserPanel.setSelectionMode( selectionMode );
		if( fileView != null )
			chooserPanel.setFileView( fileView );
		if( fileFilter != null )
			chooserPanel.setFileFilter( fileFilter );
		if( typeDescription != null )
			chooserPanel.setTypeDescription( typeDescription );

		// default initial size
		chooserPanel.setPreferredSize( new Dimension( UIScaler.scale( 400 ), UIScaler.scale( 400 ) ) );

		return chooserPanel;
	}

	@Override
	public void show() {
		buildDialog();

		// reset state
		chooserPanel.resetState();

		super.show();
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		updateApproveButton();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		clickButton( 0 );
	}
}
