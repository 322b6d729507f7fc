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
		setTextWithMnemonic( Messages5.getMessage( 2304 ) );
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
		// A dotted name becomes a path, with .properties tried before .xml, so "a.b.Msg" is looked
		// up as "a/b/Msg.properties" where the separator is '/'. Without a name, the dialog starts
		// at the source's parent if the source is writable, otherwise at the source itself.
		if( s != null ) {
			current = ComponentSelectionUtil.findResource( context, s.replace( '.', File.separatorChar ) + ".properties", true );
			if( current == null )
				current = ComponentSelectionUtil.findResource( context, s.replace( '.', File.separatorChar ) + ".xml", true );
		} else if( source != null )
			current = source.isWritable() ? source.getParent() : source;

		// open dialog for selecting a bundle file
		NewBundleFileDialog dialog = NewBundleFileDialog.create( this, context );
		if( current != null ) {
			File startFile = current.getFile();
			dialog.setCurrentDirectory( startFile );
			if( startFile.isDirectory() )
				dialog.selectFile( startFile );
		}

		if( dialog.showAndGetResult() != JFileChooser.APPROVE_OPTION )
			return;

		// get selected bundle
		File[][] filesArray = dialog.getSelectedFileSets();
		// Only the first file set is used, and its last file is the bundle.
		File[] files = filesArray[0];
		File bundleFile = files[files.length - 1];
		FileEntry bundle = AppContext.getInstance().createFileEntry( bundleFile, context );
		FileEntry parent = bundle.getParent();

		// The prefix is the package of the bundle's folder in the project's source folders (none
		// for the default package). With prefix "com.foo" and last segment "Msg", the result is
		// "com.foo.Msg".
		String name = ComponentCreator.packageNameOf( parent, context, true );
		String shortName = StringUtils.lastSegment( bundle.getBaseName() );
		if( name != null && !name.isEmpty() )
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
