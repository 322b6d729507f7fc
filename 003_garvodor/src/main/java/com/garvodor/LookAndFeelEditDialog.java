/*
 * Dialog for entering or editing a look and feel entry made of a JAR path, display name, class
 * name and license code. Browsing for a JAR scans it for LookAndFeel subclasses and fills the name
 * and class fields, showing a chooser page when several are found. Confirming checks the class
 * name, rejects duplicates, checks that the JAR exists and that the class loads from it as a
 * LookAndFeel, and only then closes. populate and collectData map the fields to and from a
 * ComponentRef, where className holds the JAR path, type the look and feel class and title the
 * license code.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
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

class LookAndFeelEditDialog extends StandardDialog
{
	/**
	 * When true the fields cannot be edited and only a close button is shown.
	 */
	private final boolean readOnly;
	final LookAndFeelsPanel manager;
	/**
	 * Class name the entry had when populated, so saving an edited entry under its own class name
	 * is not treated as a duplicate.
	 */
	private String lastClassName;

	private TextField jarPathField;
	private EditButton browseButton;
	private TextField nameField;
	private TextField classNameField;
	private MnemonicLabel licenseLabel;
	private TextField licenseField;

	LookAndFeelEditDialog( LookAndFeelsPanel manager, Component owner, boolean readOnly ) {
		super( owner );
		this.manager = manager;
		this.readOnly = readOnly;

		initComponents();

		setHelpId( "ui.preferences.lookandfeels" );

		if( readOnly ) {
			jarPathField.setEditable( false );
			browseButton.setEnabled( false );
			nameField.setEditable( false );
			classNameField.setEditable( false );
		}

		browseButton.addActionListener( this::onBrowse );

		// The license fields start disabled; only updateAlloyFields enables them, when the class
		// name equals its hard-coded class.
		licenseLabel.setEnabled( false );
		licenseField.setEnabled( false );
	}

	@Override
	protected void addButtons( MigButtonBar buttonBar ) {
		if( readOnly ) {
			// In read-only mode this button with index 2 is the only one, so handleButton never
			// runs its checks there.
			buttonBar.addComponent( createButton( 2, CLOSE_TEXT ) );
		} else
			super.addButtons( buttonBar );
	}

	/**
	 * Overriden to check whether the data is valid.
	 */
	@Override
	protected void handleButton( int ix ) {
		// ignore other buttons
		if( ix != 0 ) {
			// Any button other than index 0 skips the checks and goes straight to the base dialog.
			super.handleButton( ix );
			return;
		}

		String jarPath = jarPathField.getText();
		String className = classNameField.getText();

		// check for class name
		if( className.trim().length() == 0 ) {
			Dialogs.showError( classNameField, getTitle(), Messages2.formatString( Messages2.LAF_ALREADY_INSTALLED,
					className ) );
			return;
		}

		// check for duplicate class names
		if( manager.containsLookAndFeel( className ) && !className.equals( lastClassName ) ) {
			Dialogs.showError( classNameField, getTitle(), Messages2.formatString( Messages2.LAF_ALREADY_INSTALLED,
					className ) );
			return;
		}

		// check whether jar path exists
		File jarFile = new File( jarPath );
		if( !jarFile.exists() ) {
			Dialogs.showError( classNameField, getTitle(), Messages2.formatString( Messages2.JAR_NOT_FOUND,
					jarPath ) );
			return;
		}

		// check whether look and feel class exists
		try( URLClassLoader loader = new URLClassLoader( new URL[] { jarFile.toURI().toURL() } );
		) {
			// check whether class exists and is a look and feel
			Class<?> lfClass = loader.loadClass( className );
			if( !LookAndFeel.class.isAssignableFrom( lfClass ) ) {
				Dialogs.showError( classNameField, getTitle(), Messages2.formatString( Messages2.CLASS_NOT_LAF,
						className, LookAndFeel.class.getName() ) );
				return;
			}
		} catch( MalformedURLException ex ) {
			Dialogs.showError( classNameField, getTitle(), Messages2.formatString( Messages2.MALFORMED_PATH,
					jarPath ) );
			return;
		} catch( ClassNotFoundException ex ) {
			Dialogs.showError( classNameField, getTitle(), Messages2.formatString( Messages2.CLASS_NOT_FOUND,
					className, jarPath ) );
			return;
		} catch( Throwable ex ) {
			Dialogs.showError( classNameField, getTitle(), ex.toString() );
			return;
		}

		// success
		super.handleButton( ix );
	}

	ComponentRef collectData() {
		ComponentRef entry = new ComponentRef();
		entry.className = jarPathField.getText();
		entry.name = nameField.getText();
		entry.type = classNameField.getText();
		// An empty license code is stored as null, not as an empty string.
		entry.title = licenseField.getText();
		if( entry.title.length() == 0 )
			entry.title = null;
		return entry;
	}

	void populate( ComponentRef entry ) {
		jarPathField.setText( entry.className );
		nameField.setText( entry.name );
		classNameField.setText( entry.type );
		licenseField.setText( entry.title );
		lastClassName = entry.type;
	}

	private void onBrowse( ActionEvent e ) {
		// create file chooser
		FileChooserDialog fileChooser = FileChooserDialog.createFor( this, null );
		fileChooser.setTitle( Messages2.getString( Messages2.LAF_JAR_DIALOG_TITLE ) );
		fileChooser.setHeaderTitle( Messages2.getString( Messages2.LAF_JAR_CHOOSER_TITLE ) );
		fileChooser.setHeaderDescription( Messages2.getString( Messages2.LAF_JAR_CHOOSER_MESSAGE ) );
		fileChooser.setSelectionMode( 1 );
		fileChooser.setFileFilter( f -> {
			// Directories stay visible so the user can navigate; files are matched on a
			// lower-cased .jar or .zip suffix.
			if( f.isDirectory() )
				return true;
			String path = f.getPath().toLowerCase();
			return path.endsWith( ".jar" ) || path.endsWith( ".zip" );
		} );

		// initial selection
		Preferences prefs = LafPreferences.getPreferences();
		String jarPath = jarPathField.getText();
		// A path already in the field preselects that file; otherwise the chooser opens in the
		// directory stored under "dirchooser.lastpath", which is updated below after each pick.
		if( jarPath.trim().length() > 0 )
			fileChooser.selectFile( new File( jarPath ) );
		else {
			String lastPath = prefs.get( "dirchooser.lastpath", null );
			if( lastPath != null )
				fileChooser.setCurrentDirectory( new File( lastPath ) );
		}

		// show dialog
		if( fileChooser.showAndGetResult() != 0 )
			return;

		// get selected file
		File[] files = fileChooser.getSelectedFiles();
		if( files.length == 0 )
			return;
		File file = files[0];

		// store selected file path
		String path = file.getAbsolutePath();
		jarPathField.setText( path );
		prefs.put( "dirchooser.lastpath", path );

		// load look and feels from jar file
		loadLookAndFeels( file );

		// Focus is moved only after pending events have run; it goes to the license field if that
		// field is enabled by then, otherwise to the name field.
		EventQueue.invokeLater( () -> {
			if( licenseField.isEnabled() )
				licenseField.requestFocusInWindow();
			else
				nameField.requestFocusInWindow();
		} );
	}

	private void updateAlloyFields() {
		// Compares the exact field text, so surrounding spaces keep the license fields disabled.
		boolean enabled = "com.incors.plaf.alloy.AlloyLookAndFeel".equals(
			classNameField.getText() );

		licenseLabel.setEnabled( enabled );
		licenseField.setEnabled( enabled );
		licenseField.setSelectAllOnFocus( enabled );
	}

	private void loadLookAndFeels( File file ) {
		// Entries ending in "LookAndFeel.class" become class names, e.g. "a/b/MyLookAndFeel.class"
		// becomes "a.b.MyLookAndFeel", which are loaded from the JAR and kept as label and class
		// name pairs if they extend LookAndFeel.
		ArrayList<LabeledValue> lafClasses = new ArrayList<>();
		try( URLClassLoader loader = new URLClassLoader( new URL[] { file.toURI().toURL() } ) ) {
			try( ZipFile zipFile = new ZipFile( file ) ) {
				// iterate over all entries to find look and feels
				for( Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements(); ) {
					String zipName = e.nextElement().getName();

					// look for classes with name "LookAndFeel"
					if( !zipName.endsWith( "LookAndFeel.class" ) )
						continue;

					// check whether it is a Look and Feel
					String className = zipName.substring( 0, zipName.length() - ".class".length() ).replace( '/', '.' );
					try {
						Class<?> c = loader.loadClass( className );
						if( LookAndFeel.class.isAssignableFrom( c ) ) {
							String lafName;
							// The hard-coded class gets a fixed label without being instantiated;
							// every other match is instantiated so it can report its name.
							if( className.equals( "com.incors.plaf.alloy.AlloyLookAndFeel" ) )
								lafName = "Alloy";

							else {
								// this might already execute application code
								LookAndFeel laf = (LookAndFeel) c.newInstance();
								lafName = laf.getName();
							}

							lafClasses.add( new LabeledValue( lafName, className ) );
						}
					} catch( UnsupportedClassVersionError ex ) {
						jarPathField.setText( null );
						Dialogs.showError( this, getTitle(), Messages2.formatString( Messages2.NEWER_VM_REQUIRED,
								ex.toString() ) );
						return;
					} catch( Throwable ex ) {
						// ignore exceptions and errors thrown by look and feel code
					}
				}
			}
		} catch( Exception ex ) {
			// ignore exceptions when opening or reading the archive
		}

		// no look and feel class found in jar
		if( lafClasses.size() == 0 ) {
			Dialogs.showError( this, getTitle(), Messages2.getString( Messages2.NO_LAF_CLASS ) );
			return;
		}

		// single look and feel: use it
		LabeledValue selectedLaf = lafClasses.get( 0 );

		// multiple look and feels: prompt the user
		if( lafClasses.size() > 1 ) {
			LookAndFeelChooserPage page = new LookAndFeelChooserPage( manager, this,
				lafClasses.toArray( new LabeledValue[lafClasses.size()] ) );
			// Cancelling the chooser leaves the name and class fields untouched.
			if( page.showDialog() != 0 )
				return;
			selectedLaf = page.getSelectedEntry();
		}

		// set look and feel name and class name
		nameField.setText( selectedLaf.label );
		classNameField.setText( (String) selectedLaf.value );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel jarLabel = new MnemonicLabel();
		jarPathField = new TextField();
		browseButton = new EditButton();
		MnemonicLabel nameLabel = new MnemonicLabel();
		nameField = new TextField();
		MnemonicLabel classNameLabel = new MnemonicLabel();
		classNameField = new TextField();
		licenseLabel = new MnemonicLabel();
		licenseField = new TextField();

		//======== this ========
		setHeaderMessage( "Specify the Look and Feel JAR archive, name and class name." );
		setTitle( "Look and Feel Information" );
		Container contentArea = getContentPanel();
		// Three columns hold labels at least 75 wide, a growing field column and a button column;
		// rows without a button let their field span the last two columns.
		contentArea.setLayout( new MigLayout(
			"insets 0",
			// columns
			"[75:n][grow,fill][button,fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" ) );

		//---- jarLabel ----
		jarLabel.setTextWithMnemonic( "&Jar path:" );
		jarLabel.setLabelFor( jarPathField );
		contentArea.add( jarLabel, "cell 0 0" );

		//---- jarPathField ----
		jarPathField.setSelectAllOnFocus( true );
		jarPathField.setColumns( 20 );
		contentArea.add( jarPathField, "cell 1 0" );

		//---- browseButton ----
		browseButton.setTextWithMnemonic( "&Browse..." );
		contentArea.add( browseButton, "cell 2 0" );

		//---- nameLabel ----
		nameLabel.setTextWithMnemonic( "&Name:" );
		nameLabel.setLabelFor( nameField );
		contentArea.add( nameLabel, "cell 0 1" );

		//---- nameField ----
		nameField.setSelectAllOnFocus( true );
		nameField.setColumns( 20 );
		contentArea.add( nameField, "cell 1 1 2 1" );

		//---- classNameLabel ----
		classNameLabel.setTextWithMnemonic( "&Class name:" );
		classNameLabel.setLabelFor( classNameField );
		contentArea.add( classNameLabel, "cell 0 2" );

		//---- classNameField ----
		classNameField.setSelectAllOnFocus( true );
		classNameField.setColumns( 20 );
		classNameField.addChangeListener( e -> updateAlloyFields() );
		contentArea.add( classNameField, "cell 1 2 2 1" );

		//---- licenseLabel ----
		licenseLabel.setTextWithMnemonic( "&License code:" );
		licenseLabel.setLabelFor( licenseField );
		contentArea.add( licenseLabel, "cell 0 3" );

		//---- licenseField ----
		licenseField.setColumns( 20 );
		contentArea.add( licenseField, "cell 1 3 2 1" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

}
