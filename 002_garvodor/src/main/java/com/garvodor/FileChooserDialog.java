/*
 * A file dialog over a FormFileSystemView that lists directories, virtual files and valid
 * .properties or .xml bundle files, with an extra New button. Selection changes enable OK and New.
 * New asks for a name, validates it, opens a form for the new file, creates the bundle, then
 * reloads the directory and selects the file.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;

import javax.swing.JButton;

class FileChooserDialog
	extends BaseFileDialog
{
	private static final int NEW_BUTTON_ID = 100;
	private static final String PROPERTIES_FORMAT_KEY = "chooser.properties.format";

	private FormProject formModel;

	FileChooserDialog( Component parent, FormProject formModel ) {
		super( parent, new FormFileSystemView( formModel ) );
		this.formModel = formModel;

		setTitle( ColumnNames.getString( 2048 ) );
		setApproveText( ColumnNames.getString( 2049 ) );
		setHintText( ColumnNames.getString( 2050 ) );
		// Directories and virtual files always pass. Any other file passes only when it ends in
		// .properties or .xml and BundleNameValidator accepts its name.
		setFileFilter( f -> (!f.isDirectory() && !(f instanceof VirtualFile))
												? (f.getName().endsWith( ".properties" ) || f.getName().endsWith( ".xml" )) &&
																								BundleNameValidator.isValidName( f.getName() )
												: true );
		setSelectionMode( 1 );
	}

	@Override
	protected void updateSelection() {
		File[] files = getSelectedFiles();
		JButton okButton = getButton( 0 );
		JButton newButton = getButton( NEW_BUTTON_ID );
		// OK needs exactly one real, non-virtual file. New needs exactly one non-virtual entry
		// that is not a root, because the new file goes into that entry or into its parent.
		okButton.setEnabled( files.length == 1 &&
			files[0].isFile() && !(files[0] instanceof VirtualFile) );
		newButton.setEnabled( files.length == 1 &&
			!getFileSystemView().isRoot( files[0]  ) &&
			!(files[0] instanceof VirtualFile)
		);
	}

	@Override
	protected void addButtons( MigButtonBar bar ) {
		// New
		bar.addComponent( createButton( NEW_BUTTON_ID, ColumnNames.getString( 2051 ) ) );
		bar.gapRelated();

		super.addButtons( bar );
	}

	@Override
	protected void onButtonClicked( int buttonID ) {
		if( buttonID == NEW_BUTTON_ID ) {
			NameEntryPanel panel = new NameEntryPanel( this );
			panel.build();
			if( Dialogs.showInputDialog( this, ColumnNames.getString( 2052 ), panel, (dialog, btnID) -> {
				// Returning true for any button except the first closes the dialog without checks.
				// Returning false after an error keeps the dialog open so the name can be
				// corrected.
				if( btnID != 0 )
					return true;

				// check name
				String name = panel.getEnteredName();
				String bundleName = BundleNameValidator.toBundleName( name );
				if( !CodeGenContext2.isValidIdentifier( bundleName ) ) {
					Dialogs.showError( dialog, dialog.getTitle(),
						ColumnNames.getString( 2054, bundleName ) );
					return false;
				}

				// check whether file exists
				File dir = getSelectedFiles()[0];
				if( !dir.isDirectory() )
					dir = dir.getParentFile();
				if( new File( dir, name ).exists() ) {
					Dialogs.showError( dialog, dialog.getTitle(),
						ColumnNames.getString( 2055, name ) );
					return false;
				}

				panel.accept();
				return true;
			} ) )
			{
				// create file
				String name = panel.getEnteredName();
				File dir = getSelectedFiles()[0];
				if( !dir.isDirectory() )
					dir = getFileSystemView().getParentDirectory( dir );
				File file = new File( dir, name );

				BundleNameValidator.createBundle( DesignerApp.getInstance().openForm(
						file, formModel ), formModel );

				// reload directory and select new file
				changeDirectory( dir, false );
				selectFile( file );
			}
		} else
			super.onButtonClicked( buttonID );
	}

	/**
	 * Returns display name of the given file.
	 */
	public String getDisplayName( File file ) {
		return ((FormFileSystemView) getFileSystemView()).getDisplayName( file );
	}
}
