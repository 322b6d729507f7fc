/*
 * A Swing file chooser that shows itself in its own dialog instead of the standard one. It
 * restores its last directory and size from preferences when built and saves them after an
 * approved selection. Before approving, open dialogs require every selected file to exist; save
 * dialogs add missing extensions and confirm overwrites. Subclasses can add one more check through
 * isSelectionAllowed.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.lang.reflect.Method;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

/**
 * A file chooser capable of saving/restoring its last selected directory and dimension.
 */
public class PreferredFileChooser
		extends JFileChooser
{

	static {
		// Runs once when the class loads; any failure, such as the class being absent outside
		// Windows, is ignored.
		try {
			// Windows: invoke [sun.awt.shell.Win32ShellFolderManager2].getDesktop() once
			Method method = Class.forName( "sun.awt.shell.Win32ShellFolderManager2" ).getDeclaredMethod( "getDesktop" );
			method.setAccessible( true );
			method.invoke( null );
		} catch( Exception ex ) {
			// ignore
		}
	}
	private final Preferences preferences;
	private final String preferenceKey;
	/**
	 * Non-null only while the dialog is showing; it serves as the busy flag and lets title changes
	 * reach the open dialog.
	 */
	private StandardDialog dialog;

	public PreferredFileChooser( Preferences preferences, String preferenceKey ) {
		this( null, preferences, preferenceKey );
	}

	public PreferredFileChooser( FileSystemView fsv, Preferences preferences, String preferenceKey ) {
		super( fsv );

		this.preferences = preferences;
		this.preferenceKey = preferenceKey;

		restoreState();
	}

	/**
	 * A result of 0 from the dialog means the chooser approved. Afterwards the chooser is removed
	 * from the dialog and the field cleared, so the same chooser can be shown again; the state is
	 * saved only on approval.
	 */
	@Override
	public int showDialog( Component parent, String approveButtonText ) {
		// prevent showing multiple dialogs concurrently
		if( dialog != null )
			return ERROR_OPTION;

		if( approveButtonText != null ) {
			setApproveButtonText( approveButtonText );
			// A custom approve text changes the dialog type to CUSTOM_DIALOG, so approveSelection
			// then skips both the open and the save checks.
			setDialogType( CUSTOM_DIALOG );
		}

		// show dialog
		dialog = new FileChooserDialog( this, parent, getDialogTitle() );
		rescanCurrentDirectory();
		boolean approved = (dialog.showDialog() == 0);
		dialog.removeAll();
		dialog = null;

		// no approved file
		if( !approved )
			return CANCEL_OPTION;

		// approved file
		saveState();
		return APPROVE_OPTION;
	}

	@Override
	public void setDialogTitle( String dialogTitle ) {
		if( dialog != null )
			dialog.setTitle( dialogTitle );
		super.setDialogTitle( dialogTitle );
	}

	@Override
	public void approveSelection() {
		// Approval goes ahead only if the type-specific check and isSelectionAllowed both pass.
		// The dialog is closed as approved before the chooser's own approval runs.
		File[] selectedFiles = getSelectedFilesOrEmpty();

		if( getDialogType() == OPEN_DIALOG ) {
			if( !checkFilesExist( selectedFiles ) )
				return;
		} else if( getDialogType() == SAVE_DIALOG ) {
			if( !validateFileSelection( selectedFiles ) )
				return;
		}

		if( !isSelectionAllowed() )
			return;

		// approved
		if( dialog != null )
			dialog.approve();
		super.approveSelection();
	}

	@Override
	public void cancelSelection() {
		if( dialog != null )
			dialog.cancel();
		super.cancelSelection();
	}

	/**
	 * Additional check before the selection is approved. Allows everything by default.
	 */
	protected boolean isSelectionAllowed() {
		return true;
	}

	private boolean checkFilesExist( File[] files ) {
		for( File selectedFile : files ) {
			if( !selectedFile.exists() ) {
				Dialogs.showError( this, null, FileDialogStrings.formatString( 0, new Object[] { selectedFile.getPath() } ) );
				return false;
			}
		}
		return true;
	}

	/**
	 * Directory-only choosers skip this check. A filter that returns a different File object, for
	 * example one that adds the missing extension, updates the array in place. The first declined
	 * overwrite rejects the whole selection.
	 */
	private boolean validateFileSelection( File[] files ) {
		if( getFileSelectionMode() == DIRECTORIES_ONLY )
			return true;

		// make sure that a file extension is appended to newly selected files
		FormFileFilter filter = (getFileFilter() instanceof FormFileFilter)
			? (FormFileFilter) getFileFilter()
			: null;
		boolean changed = false;
		for( int i = 0; i < files.length; i++ ) {
			File selectedFile = files[i];
			if( filter != null ) {
				File newFile = filter.ensureExtension( selectedFile );
				if( newFile != selectedFile ) {
					changed = true;
					selectedFile = files[i] = newFile;
				}
			}

			// confirm overwrite
			if( selectedFile.exists() && !confirmFileOverwrite( selectedFile ) )
				return false;
		}

		// update selected file(s)
		if( changed ) {
			if( isMultiSelectionEnabled() )
				setSelectedFiles( files );
			else
				setSelectedFile( files[0] );
		}

		// approved
		return true;
	}

	protected boolean confirmFileOverwrite( File file ) {
		return Dialogs.confirm( this, null,
											FileDialogStrings.formatString( 1, new Object[] { file.getPath() } ) );
	}

	/**
	 * Returns {@link #getSelectedFile} or {@link #getSelectedFiles} depending on configuration.
	 * <p/>
	 * Never returns <code>null</code>, returns an empty array instead.
	 */
	private File[] getSelectedFilesOrEmpty() {
		if( isMultiSelectionEnabled() ) {
			return getSelectedFiles();
		} else {
			File file = getSelectedFile();
			return (file != null) ? new File[] { file } : new File[] {};
		}
	}

	private void restoreState() {
		if( preferences == null )
			return;

		String dir = preferences.get( preferenceKey + ".lastdirpath", null );
		// The stored size has no UI scaling, so it is scaled for the current display. saveState
		// stores it unscaled.
		Dimension size = UIScaler.scale( PreferencesUtils.getDimension( preferences, preferenceKey + ".size", (Dimension) null ) );

		if( dir != null )
			setCurrentDirectory( new File( dir ) );
		// ignore too small sizes
		if( size != null
			&& size.width > UIScaler.scale2( 100 )
			&& size.height > UIScaler.scale2( 100 ) )
			setPreferredSize( size );
	}

	private void saveState() {
		if( preferences == null )
			return;

		// Both keys are derived from preferenceKey, so choosers with different keys keep separate
		// directories and sizes.
		preferences.put( preferenceKey + ".lastdirpath", getCurrentDirectory().getAbsolutePath() );
		PreferencesUtils.putDimension( preferences, preferenceKey + ".size", (UIScaler.unscale( getSize() )) );
	}

	//---- class FileChooserDialog --------------------------------------------

	/**
	 * The dialog that shows the chooser; the chooser's own buttons approve or cancel it.
	 */
	private static class FileChooserDialog
		extends StandardDialog
	{
		private final JFileChooser chooser;

		FileChooserDialog( JFileChooser chooser, Component parent, String title ) {
			super( parent );
			this.chooser = chooser;
			setTitle( title );
		}

		@Override
		protected JComponent createContentPanel() {
			return chooser;
		}

		@Override
		protected void addButtons( MigButtonBar bar ) {
		}
	}
}
