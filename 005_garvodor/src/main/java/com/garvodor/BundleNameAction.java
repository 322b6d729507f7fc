package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

//---- class BundleNameAction ---------------------------------------------

/**
 * Opens a dialog for selecting a resource bundle.
 */
public class BundleNameAction
	extends EditButton
	implements ActionListener
{
	public static final String PROPERTY_BUNDLE_NAME = "bundleName";
	public static final String PROPERTY_BUNDLE_FILE = "bundleFile";

	private FormProject context;
	private FileEntry source;
	private JTextField bundleNameField;
	private JTextField bundleDisplayNameField;

	public BundleNameAction() {
		setTextWithMnemonic( Messages.getMessage( 2304 ) );
		addActionListener( this );
	}

	public void setContext( FormProject context, FileEntry source ) {
		this.context = context;
		this.source = source;
	}

	public JTextField getBundleNameField() {
		return bundleNameField;
	}

	public void setBundleNameField( JTextField bundleNameField ) {
		this.bundleNameField = bundleNameField;
	}

	public JTextField getBundleDisplayNameField() {
		return bundleDisplayNameField;
	}

	public void setBundleDisplayNameField( JTextField bundleDisplayNameField ) {
		this.bundleDisplayNameField = bundleDisplayNameField;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		assert( context != null );

		// Empty text is treated the same as no bundle name.
		String s = StringUtils.nullIfEmpty( bundleNameField.getText() );

		// get current bundle (for initial selection)
		FileEntry current = null;
		FileEntry currentSourceFolder = null;
		// A dotted name becomes a path, with .properties tried before .xml, so "a.b.Msg" is looked
		// up as "a/b/Msg.properties" where the separator is '/'. Without a name, the dialog starts
		// at the source's parent if the source is writable, otherwise at the source itself.
		if( s != null ) {
			ObjectHolder<FileEntry> sourceFolderHolder = new ObjectHolder<FileEntry>();
			current = ComponentCreator.findBundle( context, s.replace( '.', File.separatorChar ) + ".properties",
				true, null, sourceFolderHolder );
			if( current == null )
				current = ComponentCreator.findBundle( context, s.replace( '.', File.separatorChar ) + ".xml",
					true, null, sourceFolderHolder );

			currentSourceFolder = sourceFolderHolder.value;
		} else if( source != null )
			current = source.isWritable() ? source.getParent() : source;

		// open dialog for selecting a bundle file
		NewBundleFileDialog dialog = NewBundleFileDialog.create( this, context );
		if( current != null ) {
			File startFile = current.getFile();
			if( currentSourceFolder != null )
				startFile = new OriginFile( startFile, currentSourceFolder.getFile() );

			dialog.setCurrentDirectory( startFile );
			if( startFile.isDirectory() )
				dialog.selectFile( startFile );
		}

		if( dialog.showDialog() != JFileChooser.APPROVE_OPTION )
			return;

		// get selected bundle
		File[][] filesArray = dialog.getSelectedFileSets();
		// Only the first file set is used, and its last file is the bundle.
		File[] files = filesArray[0];
		File bundleFile = files[files.length - 1];
		File sourceFolderFile = SourceFolders.findSourceFolder( files );
		FileEntry bundle = ApplicationAccess.getInstance().createSource( bundleFile, context );
		FileEntry sourceFolder = (sourceFolderFile != null)
			? ApplicationAccess.getInstance().createSource( sourceFolderFile, context )
			: null;
		FileEntry parent = bundle.getParent();

		// The prefix comes from the source folder if one was found, otherwise from the default
		// name. With prefix "com.foo" and last segment "Msg", the result is "com.foo.Msg".
		String name = (sourceFolder != null)
			? ComponentCreator.nameInFolder( sourceFolder, dialog.getDisplayName( sourceFolderFile ), parent )
			: ComponentCreator.defaultName( parent, context, true );
		String shortName = StringUtils.lastSegment( bundle.getName() );
		if( name != null )
			shortName = name + '.' + shortName;

		// done if nothing has changed
		if( shortName.equals( s ) )
			return;

		// notify vetoable change listeners
		try {
			// A veto aborts before any field changes.
			fireVetoableChange( PROPERTY_BUNDLE_NAME, s, shortName );
		} catch( PropertyVetoException ex ) {
			return;
		}

		// update text fields
		bundleNameField.setText( shortName );
		// The display name field is optional.
		if( bundleDisplayNameField != null )
			bundleDisplayNameField.setText( bundle.getPath() );

		// notify property change listeners
		firePropertyChange( PROPERTY_BUNDLE_NAME, s, shortName );
		// Property events fire only after the fields are updated. The old bundle file is always
		// reported as null.
		firePropertyChange( PROPERTY_BUNDLE_FILE, null, bundle );
	}
}
