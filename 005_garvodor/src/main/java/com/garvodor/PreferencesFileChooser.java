package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.lang.reflect.Method;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

/**
 * A file chooser that stores its state (current directory, size) in a
 * preferences node.
 *
 */
public class PreferencesFileChooser
	extends JFileChooser
{
	static {
		// HACK: initialize the desktop folder of Win32ShellFolderManager2 in advance
		try {
			// Any failure, such as a non-Windows platform or a blocked reflective access, is
			// swallowed.
			Class<?> c = Class.forName( "sun.awt.shell.Win32ShellFolderManager2" );
			Method m = c.getDeclaredMethod( "getDesktop" );
			m.setAccessible( true );
			m.invoke( null );
		} catch( Exception ex ) {}
	}

	private final Preferences preferences;
	private final String key;

	/**
	 * Creates a file chooser with given preferences and preferences key.
	 *
	 * @param preferences where the chooser's state is stored
	 * @param key preferences key to where the chooser's state is stored
	 */
	public PreferencesFileChooser( Preferences preferences, String key ) {
		// A null view makes JFileChooser use the default file system view.
		this( null, preferences, key );
	}

	/**
	 * Creates a file chooser with given preferences and preferences key.
	 *
	 * @param fsv the file system view to use
	 * @param preferences where the chooser's state is stored
	 * @param key preferences key to where the chooser's state is stored
	 */
	public PreferencesFileChooser( FileSystemView fsv, Preferences preferences, String key ) {
		super( fsv );

		this.preferences = preferences;
		this.key = key;

		// Runs after the fields are assigned because restoreState reads them.
		restoreState();
	}

	/**
	 * Shows a dialog with the chooser.
	 * After the dialog was closed, the chooser's state is saved if the
	 * dialog was closed with "approve".
	 *
	 * @see javax.swing.JFileChooser#showDialog(java.awt.Component, java.lang.String)
	 */
	@Override
	public int showDialog( Component parent, String approveButtonText ) {
		int rc = super.showDialog( parent, approveButtonText );
		// Cancel or error leaves the stored state unchanged.
		if( rc == JFileChooser.APPROVE_OPTION )
			saveState();
		return rc;
	}

	/**
	 * Makes checks for user input correctness.
	 *
	 * For open dialogs, all selected files must exist.
	 * For save dialogs, the extension of an {@link ExtensionFileFilter} is appended
	 * to selected files that do not end with it, and overwriting existing files
	 * must be confirmed.
	 */
	@Override
	public void approveSelection() {
		// applyFileFilter may replace entries with extended names before approval.
		File[] files = getChosenFiles();

		if( getDialogType() == JFileChooser.OPEN_DIALOG ) {
			if( !checkFilesExist( files ) )
				return;
		} else if( getDialogType() == JFileChooser.SAVE_DIALOG ) {
			if( !applyFileFilter( files ) )
				return;
		}

		// The subclass veto runs after the file checks and sees names with the extension already
		// added.
		if( !canApprove() )
			return;

		super.approveSelection();
	}

	/**
	 * To be overridden by subclasses.
	 */
	protected boolean canApprove() {
		return true;
	}

	private boolean checkFilesExist( File[] files )
	{
		for( File f : files ) {
			if( !f.exists() ) {
				// The first missing file stops the check, and the rest are not examined.
				MessageDialog.showInfoMessage( this, null, FileChooserStrings.formatString( 0, f.getPath() ) );
				return false;
			}
		}
		return true;
	}

	private boolean applyFileFilter( File[] files )
	{
		ExtensionFileFilter eff = (getFileFilter() instanceof ExtensionFileFilter)
			? (ExtensionFileFilter) getFileFilter()
			: null;

		boolean changed = false;
		// Overwrite confirmation uses the extended name, so "a" with ".txt" asks about "a.txt".
		// Declining any file aborts approval, and the extended names are not written back.
		for( int i = 0; i < files.length; i++ ) {
			File f = files[i];

			// add extension if it not already there
			if( eff != null ) {
				File f2 = eff.withExtension( f );
				// withExtension returns the same object when the extension is already present, so
				// identity shows whether a new File was made.
				if( f2 != f ) { // yes, real comparison by object reference
					files[i] = f = f2;
					changed = true;
				}
			}

			// ask whether user really wants to overwrite file
			if( f.exists() && !confirmFile( f ) )
				return false;
		}

		// if we added extensions, set fixed files
		if( changed ) {
			// Written back so that after approval getSelectedFile(s) returns the extended names.
			if( isMultiSelectionEnabled() )
				setSelectedFiles( files );
			else
				setSelectedFile( files[0] );
		}

		return true;
	}

	/**
	 * Asks whether an existing file may be overwritten.
	 * May be overridden by subclasses.
	 */
	protected boolean confirmFile( File f ) {
		return MessageDialog.confirmYesNo( this, null, FileChooserStrings.formatString( 1, f.getPath() ) );
	}

	private File[] getChosenFiles() {
		if( isMultiSelectionEnabled() )
			return getSelectedFiles();

		File f = getSelectedFile(); 
		// With nothing selected, the empty array lets both checks pass.
		return (f != null) ? new File[] { f } : new File[0];
	}

	/**
	 * Reads chooser's state (current directory, size) from the preferences
	 * node.
	 */
	private void restoreState() {
		if( preferences == null )
			return;

		// Both keys are derived from key, so "open" gives "open.lastdirpath" and "open.size".
		String lastDirPath = preferences.get( key + ".lastdirpath", null );
		Dimension dim = UIScaler.scale( PreferencesUtils.getDimension( preferences, key + ".size", (Dimension) null ) );

		if( lastDirPath != null )
			setCurrentDirectory( new File( lastDirPath ) );
		// The stored size is unscaled. It is scaled back and ignored unless both sides exceed 100
		// scaled pixels.
		if( dim != null && dim.width > UIScaler.scale2( 100 ) && dim.height > UIScaler.scale2( 100 ) )
			setPreferredSize( dim );
	}

	/**
	 * Writes chooser's state (current directory, size) to the preferences
	 * node.
	 */
	private void saveState() {
		if( preferences == null )
			return;

		preferences.put( key + ".lastdirpath", getCurrentDirectory().getAbsolutePath() );
		// Stored unscaled so the dialog keeps its size across different scale factors.
		PreferencesUtils.putDimension( preferences, key + ".size", UIScaler.unscale( getSize() ) );
	}
}
