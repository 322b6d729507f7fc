package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.event.ChangeListener;

/**
 * Action to create a new file in the selected folder.
 */
class NewFileAction
	extends BaseAction
{
	final FileSelector selection;

	/**
	 * Create action.
	 *
	 * @param selection the file selection
	 */
	NewFileAction( FileSelector selection ) {
		this.selection = selection;

		FileChooserStrings.addStrings( this, 512 );

		// Starts disabled; the selection listener enables it only while exactly one folder is
		// selected.
		setEnabled( false );

		selection.addChangeListener( (ChangeListener) e -> setEnabled( getSelectedFolder() != null ) );
	}

	/** Show input dialog and create new file in selected folder. */
	@Override
	public void actionPerformed( ActionEvent e ) {
		final File folder = getSelectedFolder();
		// The selection may have changed since the action was enabled, so check again and disable
		// instead of showing the dialog.
		if( folder == null ) {
			setEnabled( false );
			return;
		}

		// create label and text field
		TextField textField = new TextField( 30 );
		textField.setSelectAllOnFocus( true );
		Object[] content = new Object[] {
			FileChooserStrings.getString( 518 ),
			textField
		};

		// show dialog asking user for new file
		Dialogs.showInputDialog( null,
			FileChooserStrings.getString( 517 ),
			content,
			( owner, result ) -> {
				// Only result 0 creates a file; any other result returns true without touching the
				// folder.
				if( result != 0 )
					return true;

				String filename = textField.getText();
				File newFile = new File( folder, filename );

				// check for existing file
				if( newFile.exists() ) {
					Dialogs.showErrorMessage( owner,
						FileChooserStrings.getString( 517 ),
						FileChooserStrings.formatString( 521, newFile ) );

					return false;
				}

				// create new file
				try {
					// The File returned by createFile replaces the one built above and is the one
					// selected afterwards.
					newFile = FileOps.getInstance().createFile( folder, filename );
				} catch( IOException ex ) {
					// The exception message may be null, so string 519 is used in that case and
					// 520 otherwise.
					String message = ex.getMessage();
					Dialogs.showErrorMessage( owner,
						FileChooserStrings.getString( 517 ),
						FileChooserStrings.formatString( (message != null) ? 520 : 519, newFile, message ) );

					return false;
				}

				// reload folder and select new file
				selection.reload( folder, false );
				selection.setSelectedFile( newFile );

				return true;
			} );
	}

	/** @return selected folder or null if no folder selected */
	private File getSelectedFolder() {
		File[] selectedFiles = selection.getSelectedFiles();
		return (selectedFiles.length == 1 && selectedFiles[0].isDirectory())
			? selectedFiles[0]
			: null;
	}
}
