/*
 * Lets the user pick one existing bundle file from the project tree, or create a new one through
 * an extra New button. The owner's window type chooses the Dialog or Frame constructor, and both
 * end in initialize. The New button asks for name and format in a NewFilePanel checked by
 * NewFileValidator. It then creates the file in the selected directory, or in the selected file's
 * directory, rescans that folder and moves the chooser to the new file.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.JButton;

/**
 * Dialog for file selection and creation of
 * localizable properties files.
 */
@SuppressWarnings("serial")
class NewBundleFileDialog
	extends FileChooserDialog
{
	private static final int NEW_BUTTON_INDEX = 100;

	private static final String FORMAT_PREF_KEY = "chooser.properties.format";

	private FormProject formData;

	/**
	 * windowOf resolves the owner's window; any window that is not a Dialog is cast to Frame.
	 */
	public static NewBundleFileDialog create( Component owner, FormProject data ) {
		Window owner2 = windowOf( owner );
		return (owner2 instanceof Dialog) ? new NewBundleFileDialog( (Dialog)owner2, data )
			: new NewBundleFileDialog( (Frame)owner2, data );
	}

	private NewBundleFileDialog( Dialog owner, FormProject data ) {
		super( owner, new BundleFileSystemView( data ) );
		initialize( data );
	}

	private NewBundleFileDialog( Frame owner, FormProject data ) {
		super( owner, new BundleFileSystemView( data ) );
		initialize( data );
	}

	private void initialize( FormProject data ) {
		formData = data;

		setTitle( Messages5.getMessage( 2048 ) );
		setHeaderTitle( Messages5.getMessage( 2049 ) );
		setHeaderDescription( Messages5.getMessage( 2050 ) );

		setFileFilter( new BundleFileFilter( this ) );

		setSelectionMode( 1 );
	}

	@Override
	protected void updateApproveButton() {
		File[] files = getSelectedFiles();

		JButton approveButton = findButton( 0 );
		JButton newButton = findButton( NEW_BUTTON_INDEX );

		// Approve needs exactly one regular file that is not a WarnedFile; New also accepts a
		// single directory but rejects roots and WarnedFile entries, because dispatchButton uses
		// the selection as the target folder.
		approveButton.setEnabled( files.length == 1 && files[0].isFile() && !(files[0] instanceof WarnedFile) );
		newButton.setEnabled( files.length == 1 && !getFileSystemView().isRoot( files[0] ) && !(files[0] instanceof WarnedFile) );
	}

	@Override
	protected void fillButtonBar( ButtonBar buttonBar ) {
		// The New button is added before the inherited buttons are filled in.
		buttonBar.add( createButton( NEW_BUTTON_INDEX, Messages5.getMessage( 2051 ) ) );
		buttonBar.layout();

		super.fillButtonBar( buttonBar );
	}

	@Override
	protected void dispatchButton( int button ) {
		// Handled here and returned early, so super.dispatchButton never receives the New button
		// index.
		if( button == NEW_BUTTON_INDEX ) {
			NewFilePanel newFilePanel = new NewFilePanel( this );
			newFilePanel.loadFormatPreference();
			NewFileValidator validator = new NewFileValidator( this, newFilePanel );
			if( MessageDialog.confirmOkCancel( this, 
				Messages5.getMessage( 2052 ), newFilePanel, validator ) )
			{
				String fileName = newFilePanel.getFileName();

				File parent = getSelectedFiles()[0];
				// With a file selected, the new file goes into that file's parent directory.
				if( !parent.isDirectory() )
					parent = getFileSystemView().getParentDirectory( parent );

				File file = new File( parent, fileName );

				// create file
				BundleUtils.createBundleFile( AppContext.getInstance().createFileEntry( file, formData ), formData );

				rescanFolder( parent, false );

				// select created file 
				setCurrentDirectory( file );
			}
			return;
		}

		super.dispatchButton( button );
	}

	public String getDisplayName( File f ) {
		return ((BundleFileSystemView)getFileSystemView()).getSystemDisplayName( f );
	}
}
