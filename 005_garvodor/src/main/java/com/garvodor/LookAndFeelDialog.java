/*
 * Edits one look and feel entry, given as JAR path, display name, class name and optional license
 * code. Browsing for a JAR scans it for LookAndFeel subclasses and fills in the name and class
 * name, asking through a chooser when several are found. Confirming with OK checks that the class
 * name is new or unchanged, that the JAR exists, and that the class loads from it as a
 * LookAndFeel. getComponentRef and populateFields map the fields to and from a ComponentRef, and
 * the class name field drives the license field through updateAlloyState.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.LookAndFeel;

import net.miginfocom.swing.MigLayout;

class LookAndFeelDialog
	extends HeaderDialog
	implements ActionListener
{
	private boolean readOnly;
	/**
	 * Holds the class name from populateFields so that an edited entry can keep its own class name
	 * without failing the already-installed check.
	 */
	private String originalClassName;  // null for Add

	final LookAndFeelsPanel owner;

	private TextField jarPathField;
	private EditButton browseButton;
	TextField nameField;
	private TextField classNameField;
	private MnemonicLabel licenseLabel;
	TextField licenseField;

	private LookAndFeelDialog( LookAndFeelsPanel owner, Frame owner2, boolean readOnly ) {
		super( owner2 );
		this.owner = owner;
		initialize( readOnly );
	}

	private LookAndFeelDialog( LookAndFeelsPanel owner, Dialog owner2, boolean readOnly ) {
		super( owner2 );
		this.owner = owner;
		initialize( readOnly );
	}

	/**
	 * In read-only mode the text fields stop accepting edits and browsing is disabled. In every
	 * mode the license field starts disabled until updateAlloyState enables it.
	 */
	private void initialize( boolean readOnly ) {
		this.readOnly = readOnly;

		buildUI();
		setHelpTopic("ui.preferences.lookandfeels");

		if( readOnly ) {
			jarPathField.setEditable( false );
			browseButton.setEnabled( false );
			nameField.setEditable( false );
			classNameField.setEditable( false );
		}

		browseButton.addActionListener( this );
		licenseLabel.setEnabled( false );
		licenseField.setEnabled( false );
	}

	/**
	 * The ComponentRef fields carry different data than their names suggest: className holds the
	 * JAR path, type holds the look and feel class name, and title holds the license code, which
	 * becomes null when empty.
	 */
	ComponentRef getComponentRef() {
		ComponentRef cr = new ComponentRef();

		cr.className = jarPathField.getText();
		cr.name = nameField.getText();
		cr.type = classNameField.getText();
		cr.title = licenseField.getText();

		if( cr.title.length() == 0 )
			cr.title = null;

		return cr;
	}

	/**
	 * Reverses getComponentRef's mapping and records the class name for the check in
	 * dispatchButton.
	 */
	void populateFields( ComponentRef cr ) {
		jarPathField.setText( cr.className );
		nameField.setText( cr.name );
		classNameField.setText( cr.type );
		licenseField.setText( cr.title );
		originalClassName = cr.type;
	}

	public int showAndGetResult() {
		// Packing happens before positioning so the dialog is centred on its owner at its final
		// size.
		pack();
		setLocationRelativeTo( getOwner() );
		return super.showAndGetResult();
	}

	protected void fillButtonBar( ButtonBar buttonBar ) {
		// A read-only dialog gets a lone cancel button with result 2, so it produces no OK result.
		if( readOnly ) {
			buttonBar.clear();
			buttonBar.add( createButton( 2, CANCEL_TEXT ) );
		} else
			super.fillButtonBar( buttonBar );
	}

	protected void dispatchButton( int result ) {
		// Result 0 is OK and is validated here; any other result is passed on unchecked. Each
		// failed check shows a message and returns, which leaves the dialog open.
		if( result != 0 ) {
			super.dispatchButton( result );
			return;
		}

		String jarName = jarPathField.getText();
		String className = classNameField.getText();

		// class name must be set and must not be installed yet
		if( !TextUtils.isBlank( className ) &&
			( !LookAndFeelsPanel.isInstalled( owner, className ) || className.equals( originalClassName ) ) )
		{
			// Example: editing an entry whose class name is unchanged passes even though that
			// class is installed, because it equals originalClassName; changing it to a different
			// installed name is rejected.
			File file = new File( jarName );
			if( !file.exists() ) {
				MessageDialog.showInfoMessage( classNameField,
					getTitle(), Messages2.formatString( Messages2.JAR_NOT_FOUND, jarName ) );
				return;
			}

			Class clazz;
			try {
				// A loader over just this JAR confirms that the class can be found there and
				// extends LookAndFeel before the dialog is allowed to close.
				URLClassLoader cl = new URLClassLoader( new URL[] { file.toURI().toURL() } );
				clazz = cl.loadClass( className );

				if( !LookAndFeel.class.isAssignableFrom( clazz ) ) {
					MessageDialog.showInfoMessage( classNameField,
						getTitle(),
						Messages2.formatString( Messages2.CLASS_NOT_LAF, className, LookAndFeel.class.getName() ) );
					return;
				}
			} catch( MalformedURLException ex ) {
				MessageDialog.showInfoMessage( classNameField,
					getTitle(), Messages2.formatString( Messages2.MALFORMED_PATH, jarName ) );
				return;
			} catch( ClassNotFoundException ex ) {
				MessageDialog.showInfoMessage( classNameField,
					getTitle(), Messages2.formatString( Messages2.CLASS_NOT_FOUND, className, jarName ) );
				return;
			} catch( Throwable ex ) {
				// Any other failure, such as a linkage error while loading, is shown as its own
				// text.
				MessageDialog.showInfoMessage( classNameField,
					getTitle(), ex.toString() );
				return;
			}

			// Reached only after every check has passed.
			super.dispatchButton( result );
		} else
			MessageDialog.showInfoMessage( classNameField,
				getTitle(), Messages2.formatString( Messages2.LAF_ALREADY_INSTALLED, className ) );
	}

	public void actionPerformed( ActionEvent e ) {
		FileSelectionDialog dlg = new FileSelectionDialog( this );
		dlg.setTitle( Messages2.getString( Messages2.LAF_JAR_DIALOG_TITLE ) );
		dlg.setHeaderTitle( Messages2.getString( Messages2.LAF_JAR_CHOOSER_TITLE ) );
		dlg.setHeaderDescription( Messages2.getString( Messages2.LAF_JAR_CHOOSER_MESSAGE ) );
		dlg.setFileSelectionMode( 1 );
		dlg.addFilter( new JarFileFilter( this ) );

		// The last chosen JAR path is stored in preferences under "dirchooser.lastpath". It is
		// used as the start directory only when the JAR field is empty.
		Preferences root = LafPreferences.getRootPreferences();

		String jarName = jarPathField.getText();
		if( jarName.trim().length() > 0 )
			dlg.setCurrentFile( new File( jarName ) );
		else {
			String dirName = root.get( "dirchooser.lastpath", null );
			if( dirName != null )
				dlg.setCurrentDirectory( new File( dirName ) );
		}

		if( dlg.showAndGetResult() != 0 )
			return;

		File[] files = dlg.getSelectedFiles();
		if( files.length == 0 )
			return;

		// set Jar path
		String jarPath = files[0].getAbsolutePath();
		jarPathField.setText( jarPath );
		root.put( "dirchooser.lastpath", jarPath );

		scanJar( files[0] );

		// Deferred to the event queue so the focus request runs after the current event handling
		// has finished.
		EventQueue.invokeLater( new FocusFieldTask( this ) );
	}

	// the license code is only used by the Alloy look and feel
	final void updateAlloyState() {
		// Called by ClassNameChangeListener on every class name change. Only an exact match with
		// this one class name enables the license field and makes it required.
		String className = classNameField.getText();
		boolean alloyClass = "com.incors.plaf.alloy.AlloyLookAndFeel".equals( className );

		licenseLabel.setEnabled( alloyClass );
		licenseField.setEnabled( alloyClass );
		licenseField.setRequired( alloyClass );
	}

	private void scanJar( File file ) {
		// Collects a display name and class name pair for each JAR entry ending in
		// "LookAndFeel.class" whose class loads and extends LookAndFeel.
		ArrayList<LabeledValue> v = new ArrayList<LabeledValue>();
		ZipFile zip = null;

		try {
			URLClassLoader cl = new URLClassLoader( new URL[] { file.toURI().toURL() } );
			zip = new ZipFile( file );

			for( Enumeration e = zip.entries(); e.hasMoreElements(); ) {
				ZipEntry ze = (ZipEntry) e.nextElement();
				String name = ze.getName();

				if( !name.endsWith( "LookAndFeel.class" ) )
					continue;

				// Example: the entry "com/x/FooLookAndFeel.class" gives the class name
				// "com.x.FooLookAndFeel".
				String className = name.substring( 0, name.length() - ".class".length() ).replace( '/', '.' );

				// load class
				Class clazz;
				try {
					clazz = cl.loadClass( className );

					if( !LookAndFeel.class.isAssignableFrom( clazz ) )
						continue;

					// create LookAndFeel instance to get name
					String lafName;
					// This one class gets a fixed label instead of being instantiated; every other
					// match is created through its no-argument constructor so its getName can be
					// read.
					if( className.equals( "com.incors.plaf.alloy.AlloyLookAndFeel" ) )
						lafName = "Alloy";
					else {
						LookAndFeel laf = (LookAndFeel) clazz.newInstance();
						lafName = laf.getName();
					}

					// add to list
					v.add( new LabeledValue( lafName, className ) );
				} catch( UnsupportedClassVersionError ex ) {
					// A class built for a newer Java version clears the JAR path and ends the
					// whole scan. The finally block still closes the JAR.
					jarPathField.setText( null );

					MessageDialog.showInfoMessage( this,
						getTitle(), Messages2.formatString( Messages2.NEWER_VM_REQUIRED, ex.toString() ) );
					return;
				} catch( Throwable ex ) {
					// Any other failure with a single entry, such as a missing constructor or
					// dependency, just skips that entry.
					continue;
				}
			}
		} catch( Exception ex ) {
			// ignore
		} finally {
			IoUtils.closeQuietly( zip );
		}

		LabeledValue selectedLaf = null;
		// A JAR that cannot be opened also ends up here with an empty list, so it shows the
		// no-class message.
		if( v.size() == 0 ) {
			// no LookAndFeel class found - show message
			MessageDialog.showInfoMessage( this,
				getTitle(), Messages2.getString( Messages2.NO_LAF_CLASS ) );
			return;
		} else {
			selectedLaf = (LabeledValue) v.get( 0 );

			// A single match is used directly. When there are several, cancelling the chooser
			// leaves the name and class name unchanged.
			if( v.size() > 1 ) {
				LabeledValue[] lafs = (LabeledValue[]) v.toArray( new LabeledValue[ v.size() ] );

				// more than one look and feel found - display chooser dialog
				LookAndFeelChooserDialog dlg = new LookAndFeelChooserDialog( owner, this, lafs );

				if( dlg.showAndGetResult() != 0 )
					return;

				selectedLaf = dlg.getSelectedItem();
			}
		}

		// set name
		nameField.setText( selectedLaf.label );

		// set class name
		classNameField.setText( (String)selectedLaf.value );
	}

	/**
	 * Creates the components and lays them out with MigLayout.
	 */
	private void buildUI() {
		MnemonicLabel label1 = new MnemonicLabel();
		jarPathField = new TextField();
		browseButton = new EditButton();
		MnemonicLabel label2 = new MnemonicLabel();
		nameField = new TextField();
		MnemonicLabel label3 = new MnemonicLabel();
		classNameField = new TextField();
		licenseLabel = new MnemonicLabel();
		licenseField = new TextField();

		//---- this ----
		setHeaderDescription("Specify the Look and Feel JAR archive, name and class name.");
		setHeaderTitle("Look and Feel Information");
		Container contentPane = getContentContainer();
		// There are three columns: labels at least 75 wide, the growing field, and a button column
		// used only by the browse button in the first row. The later fields span columns 1 and 2.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[75:n][grow,fill][button,fill]",
			// rows
			"[center][center][center][center]"));

		//---- label1 ----
		label1.setTextWithMnemonic("&Jar path:");
		label1.setLabelFor(jarPathField);
		contentPane.add(label1, "cell 0 0");

		//---- jarPathField ----
		jarPathField.setRequired(true);
		jarPathField.setColumns(20);
		contentPane.add(jarPathField, "cell 1 0");

		//---- browseButton ----
		browseButton.setTextWithMnemonic("&Browse...");
		contentPane.add(browseButton, "cell 2 0");

		//---- label2 ----
		label2.setTextWithMnemonic("&Name:");
		label2.setLabelFor(nameField);
		contentPane.add(label2, "cell 0 1");

		//---- nameField ----
		nameField.setRequired(true);
		nameField.setColumns(20);
		contentPane.add(nameField, "cell 1 1 2 1");

		//---- label3 ----
		label3.setTextWithMnemonic("&Class name:");
		label3.setLabelFor(classNameField);
		contentPane.add(label3, "cell 0 2");

		//---- classNameField ----
		classNameField.setRequired(true);
		classNameField.setColumns(20);
		// This listener keeps the license field in step with the class name.
		classNameField.addChangeListener(new ClassNameChangeListener(this));
		contentPane.add(classNameField, "cell 1 2 2 1");

		//---- licenseLabel ----
		licenseLabel.setTextWithMnemonic("&License code:");
		licenseLabel.setLabelFor(licenseField);
		contentPane.add(licenseLabel, "cell 0 3");

		//---- licenseField ----
		licenseField.setColumns(20);
		// Not marked required here, because updateAlloyState sets that only for the one matching
		// class.
		contentPane.add(licenseField, "cell 1 3 2 1");
	}
}
