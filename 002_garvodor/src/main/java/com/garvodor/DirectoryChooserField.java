package com.garvodor;

import java.io.File;
import java.io.FileFilter;
import java.util.prefs.Preferences;

/**
 * A form field that lets the user select one ore more directories or files.
 */
public class DirectoryChooserField
	extends AbstractListField<String>
{
	private Preferences preferences;
	private FileFilter fileFilter;
	private String dialogTitle;
	private String approveButtonText;
	private String approveButtonTooltip;
	private String changeDialogTitle;
	private String changeButtonText;
	private String changeButtonTooltip;

	/**
	 * Gets preferences that are used to store and load LAST USED folder.
	 *
	 * @return preferences that are used to store and load LAST USED folder
	 */
	public Preferences getPreferences() {
		// Must be set before addFiles or changeFile runs; both read it without a null check.
		return this.preferences;
	}

	/**
	 * Sets preferences that are used to store and load LAST USED folder.
	 *
	 * @param preferences the preferences that are used to store and load LAST USED folder
	 */
	public void setPreferences( Preferences preferences ) {
		this.preferences = preferences;
	}

	/**
	 * Gets the file filter.
	 *
	 * @return the file filter
	 */
	public FileFilter getFileFilter() {
		return this.fileFilter;
	}

	/**
	 * Sets the file filter.
	 *
	 * @param fileFilter the file filter
	 */
	public void setFileFilter( FileFilter fileFilter ) {
		this.fileFilter = fileFilter;
	}

	/**
	 * Sets the texts of the open and change dialogs.
	 *
	 * @param dialogTitle          displayed in the open dialog title
	 * @param approveButtonText    displayed on the approve button of the open dialog
	 * @param approveButtonTooltip displayed as tooltip for the approve button of the open dialog
	 * @param changeDialogTitle    displayed in the change dialog title
	 * @param changeButtonText     displayed on the approve button of the change dialog
	 * @param changeButtonTooltip  displayed as tooltip for the approve button of the change dialog
	 */
	public void setDialogTexts( String dialogTitle, String approveButtonText, String approveButtonTooltip,
		String changeDialogTitle, String changeButtonText, String changeButtonTooltip )
	{
		this.dialogTitle = dialogTitle;
		this.approveButtonText = approveButtonText;
		this.approveButtonTooltip = approveButtonTooltip;

		this.changeDialogTitle = changeDialogTitle;
		this.changeButtonText = changeButtonText;
		this.changeButtonTooltip = changeButtonTooltip;
	}

	/**
	 * Gets the selected files.
	 *
	 * @return the selected files
	 */
	public String[] getFiles() {
		return (String[]) getValues();
	}

	/**
	 * Sets the files.
	 *
	 * @param files the files
	 */
	public void setFiles( String[] files ) {
		setValues( files );
	}

	/**
	 * Gets the default directory for the open-dialog.
	 * This is used if the preferences do not have a value for LAST USED folder.
	 *
	 * @return the default directory; the default implementation returns {@code null}
	 */
	protected String getDefaultDirectory() {
		return null;
	}

	/**
	 * Called by {@link #addFiles()} and {@link #changeFile()} after the files are chosen
	 * in the file-chooser dialog and before the list of known files is updated.
	 * Overwrite this method to modify/filter/reorder the chosen files before added to list.
	 * </p>
	 * The default implementation returns the selectedFiles argument.
	 *
	 * @param selectedFiles the selected files; the returned array is used
	 * @param dialogTitle the title of the file chooser dialog
	 * @return the files to be added to list as known files and used as selected files
	 */
	protected String[] filterSelectedFiles( String[] selectedFiles, String dialogTitle ) {
		// The returned array replaces the chosen paths. It must not be null, and changeFile needs
		// at least one element.
		return selectedFiles;
	}

	/**
	 * Called by {@link #addFiles()} for the open-dialog (and by {@link #changeFile()} for the change-dialog)
	 * after all configuration is done but before the dialog is displayed.
	 * Overwrite this method to additionally configure the file chooser.
	 * </p>
	 * The default implementation does nothing.
	 *
	 * @param fileChooser the file chooser that is used for the dialog
	 */
	protected void configureChooser( FileChooserDialog fileChooser ) {
	}

	@Override
	protected void addFiles() {
		// The open dialog can return several files; each becomes one list item.
		FileChooserDialog fileChooser = FileChooserDialog.createFor( this, null );

		// configure
		fileChooser.setTitle( dialogTitle );
		fileChooser.setHeaderTitle( approveButtonText );
		fileChooser.setHeaderDescription( approveButtonTooltip );
		fileChooser.setFileFilter( fileFilter );

		// additional configuration
		configureChooser( fileChooser );

		// set directory
		Preferences preferences = getPreferences();
		// The stored path may point to a file, because the first selected file is remembered
		// rather than its folder.
		String lastPath = preferences.get( "dirchooser.lastpath", null );
		// The default directory is used only when no last path has been stored yet.
		if( lastPath == null )
			lastPath = getDefaultDirectory();
		if( lastPath != null ) {
			File dir = new File( lastPath );
			// A stored file path is turned into its folder so the chooser opens in a directory.
			if( dir.isFile() )
				dir = dir.getParentFile();
			fileChooser.setCurrentDirectory( dir );
		}

		// show
		if( fileChooser.showAndGetResult() != 0 )
			return;

		// determine selected files
		File[] selectedFiles = fileChooser.getSelectedFiles();

		// determine file strings
		String[] items = new String[selectedFiles.length];
		// Items are absolute paths before filtering, so filterSelectedFiles may shorten or change
		// them.
		for( int i = 0; i < selectedFiles.length; i++ )
			items[i] = selectedFiles[i].getAbsolutePath();

		// filter selected files
		items = filterSelectedFiles( items, fileChooser.getTitle() );

		// add selected files to list model
		for( String item : items )
			if( !listModel.contains( item ) )
				listModel.addElement( item );

		// select added files
		IntList indexList = new IntList();
		// Indices are looked up after adding, so items that were already in the list are selected
		// too.
		for( String item : items ) {
			int index = listModel.indexOf( item );
			if( index >= 0 )
				indexList.add( index );
		}
		// Replaces the earlier selection; an empty result clears it.
		setSelectedIndices( indexList.toArray() );

		// remember directory
		if( selectedFiles.length > 0 )
			preferences.put( "dirchooser.lastpath", selectedFiles[0].getAbsolutePath() );
	}

	@Override
	protected void changeFile() {
		// Replaces the single selected item with one chosen file.
		FileChooserDialog fileChooser = FileChooserDialog.createFor( this, null );

		// configure
		fileChooser.setTitle( changeDialogTitle );
		fileChooser.setHeaderTitle( changeButtonText );
		fileChooser.setHeaderDescription( changeButtonTooltip );
		fileChooser.setFileFilter( fileFilter );
		fileChooser.setSelectionMode( 1 );

		// additional configuration
		configureChooser( fileChooser );

		// get selected item
		String selectedItem = (String) ((ListBase) list).getSelectedValue();

		// determine absolute file from selected item
		File selectedFile = new File( StringUtils2.getFullPath( (getDefaultDirectory() != null) ? new File( getDefaultDirectory() ) : null, selectedItem ) );
		// The item may be relative, so it is resolved against the default directory first; that
		// resolved file is what the new choice is compared with.
		fileChooser.selectFile( selectedFile );

		// show
		if( fileChooser.showAndGetResult() != 0 )
			return;

		// Only the first chosen file is used.
		File newSelectedFile = fileChooser.getSelectedFiles()[0];
		// Choosing the same file leaves the list, the selection and the preferences untouched.
		if( selectedFile.equals( newSelectedFile ) )
			return;

		// remove selected item from list model (if it exists)
		listModel.removeElement( selectedItem );

		// determine new item from selected file
		String item = newSelectedFile.getAbsolutePath();
		// The old item has already been removed. If the filtered path is already in the list,
		// nothing is added and the list ends up one entry shorter.
		item = filterSelectedFiles( new String[] { item }, fileChooser.getTitle() )[0];

		// add item to list model (if it not already exists)
		if( !listModel.contains( item ) )
			listModel.addElement( item );

		// select item
		((ListBase) list).setSelectedValue( item, true );

		// remember directory
		getPreferences().put( "dirchooser.lastpath", newSelectedFile.getAbsolutePath() );
	}
}
