/*
 * Edits a string property value either as plain text or as a resource bundle entry. The
 * constructor loads the saved size, text and any BundleValue, then wires focus and checkbox
 * listeners; actionPerformed toggles Enter handling or the bundle fields and then commits, and
 * commitValue writes an empty value, a BundleValue or the plain string back to the editor and
 * saves the panel size in preferences.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for the string "property" editor.
 */
class StringEditorPanel
	extends JPanel
	implements LocalizedEditor, ActionListener
{
	/**
	 * Bound to a placeholder action in the text area's input map, it stops Enter from inserting a
	 * new line.
	 */
	private final KeyStroke enterKey = KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 );
	
	private TextArea textArea;
	private CheckBox allowNewLineBox;
	private JPanel localizationPanel;
	private CheckBox resourceBundleBox;
	private MnemonicLabel bundleLabel;
	private TextField bundleNameField;
	private BundleNameAction browseButton;
	private MnemonicLabel keyLabel;
	private TextField keyField;
	
	final CodeGenUtils editor;

	StringEditorPanel( CodeGenUtils editor ) {
		super();
		initComponents();
		this.editor = editor;

		// init size
		Dimension size = UIScaler.scale( PreferencesUtils.getDimension( AppContext.getPreferences(), "stringeditor.size", (Dimension) null ) );
		if( size != null ) {
			// The saved size is scaled for the screen and its height is kept at least the
			// preferred height, so a small saved height cannot hide rows.
			size.height = Math.max( size.height, getPreferredSize().height );
			setPreferredSize( size );
		}

		// init content
		String text = editor.getAsText();
		textArea.setText( text );
		
		// init resource bundle
		Object value = editor.getValue();
		// A BundleValue selects the bundle checkbox and fills its name and key; any other value
		// leaves the key field read-only.
		if( value instanceof BundleValue ) {
			resourceBundleBox.setSelected( true );

			BundleValue bv = (BundleValue) value;
			bundleNameField.setText( bv.getBundleName() );
			keyField.setText( bv.getKey() );
		} else {
			keyLabel.setEnabled( false );
			keyField.setEditable( false );
		}
		
		// The bundle name and browse controls start disabled in both cases; actionPerformed
		// enables them when bundle storage is turned on and no bundle name is predefined.
		bundleLabel.setEnabled( false );
		bundleNameField.setEditable( false );
		browseButton.setEnabled( false );
		browseButton.setSearchScope( editor.getContext().getProject()
			.getProjectRoot(), editor.getContext().getProject().getSourcePath() );

		// commit value when focus is lost
		StringEditorFocusListener sefl = new StringEditorFocusListener( this, editor );
		textArea.addFocusListener( sefl );
		bundleNameField.addFocusListener( sefl );
		keyField.addFocusListener( sefl );

		// option "allow new line"
		if( editor.isSingleLine() ) {
			allowNewLineBox.setVisible( false );
		} else {
			if( CodeGenUtils.isPlainText( editor, text ) ) {
				// always allow new-line
				allowNewLineBox.setSelected( true );
				allowNewLineBox.setEnabled( false );
			} else {
				setEnterKeyEnabled( false );
			}
			allowNewLineBox.addActionListener( this );
		}

		// option "store in resource bundle"
		resourceBundleBox.addActionListener( this );

		// hide localization options if not available
		if( editor.getContext().isLocalizationDisabled() || !editor.isLocalizable())
			localizationPanel.setVisible( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		Object source = e.getSource();

		// Ticking the box removes the Enter binding so new lines can be typed; unticking restores
		// the block.
		if( source == allowNewLineBox ) {
			setEnterKeyEnabled( allowNewLineBox.isSelected() );
		} else if( source == resourceBundleBox ) {
			ColorScheme2 form = editor.getContext();
			I18nSettings i18nSettings = form.getProject()
				.getI18nSettings();
			String prefixConstant = i18nSettings.getBundleName();
			boolean val = resourceBundleBox.isSelected();
			// The bundle name is editable only when bundle storage is on and the project's i18n
			// settings name no bundle; a predefined name is copied in instead.
			boolean bundleNameEnabled = val && prefixConstant == null;

			bundleLabel.setEnabled( bundleNameEnabled );
			bundleNameField.setEditableState( bundleNameEnabled );
			browseButton.setEnabled( bundleNameEnabled );
			keyLabel.setEnabled( val );
			keyField.setEditable( val );

			if( val ) {
				// if resource bundle is pre-defined, set it in bundleNameField
				if( prefixConstant != null )
					bundleNameField.setText( prefixConstant );
				else {
					// if there is no resource bundle, try to select one
					String rb = bundleNameField.getText();
					// An empty bundle name triggers the browse button at once so the user is asked
					// to choose one.
					if( rb.length() == 0 )
						browseButton.doClick();
				}

				// generate generic key
				if( keyField.getText()
					.length() == 0 ) {
					// A key is generated from the component and property names only when the key
					// field is empty, so a typed key is kept.
					String key = i18nSettings.generateKey( form.getComponentName(), form.getPropertyName() );
					keyField.setText( key );
				}
			}

			// Committing after every checkbox change means turning bundle storage off writes the
			// plain string back at once.
			commitValue();
		}
	}

	private void setEnterKeyEnabled( boolean value ) {
		if( value ) {
			textArea.getInputMap()
				.remove( enterKey );
		} else {
			textArea.getInputMap()
				.put( enterKey, "dummy" );
		}
	}

	final void commitValue() {
		// After every commit the panel size is saved unscaled, under the key the constructor reads
		// and scales back.
		String str = textArea.getText();
		// Empty text maps to EMPTY_VALUE whatever the bundle option says.
		if( str == null || str.length() == 0 )
			editor.setValue( ExtendedPropertyEditor.EMPTY_VALUE );
		else {
			if( resourceBundleBox.isSelected() ) {
				String bundle = bundleNameField.getText();
				String key = keyField.getText()
					.trim();
				String comment = "TODO";

				BundleValue bv = new BundleValue( null, key, str, comment, bundle );

				editor.setValue( bv );
			} else
				editor.setValue( str );
		}
		
		// save size
		PreferencesUtils.putDimension( AppContext.getPreferences(), "stringeditor.size", UIScaler.unscale( getSize() ) );
	}

	@Override
	public String getHelpTopic() {
		return "ui.property_editors.string";
	}

	/**
	 * With hidemode 3, hidden components take no space, so hiding the new-line box or the
	 * localization panel collapses their rows.
	 */
	private void initComponents() {
		JScrollPane scrollPane1 = new JScrollPane();
		textArea = new TextArea();
		allowNewLineBox = new CheckBox();
		localizationPanel = new JPanel();
		SectionHeader sectionHeader2 = new SectionHeader();
		resourceBundleBox = new CheckBox();
		bundleLabel = new MnemonicLabel();
		bundleNameField = new TextField();
		browseButton = new BundleNameAction();
		keyLabel = new MnemonicLabel();
		keyField = new TextField();
		
		//======== this ========
		setLayout( new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[grow,fill]",
			// rows
			"[grow,fill][]0[]" ) );
		
		//======== scrollPane1 ========
		{
			scrollPane1.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
			
			//---- textArea ----
			textArea.setLineWrap( true );
			textArea.setWrapStyleWord( true );
			textArea.setColumns( 60 );
			textArea.setRows( 5 );
			scrollPane1.setViewportView( textArea );
		}
		add( scrollPane1, "cell 0 0" );
		
		//---- allowNewLineBox ----
		allowNewLineBox.setTextWithMnemonic( "&allow new-line" );
		add( allowNewLineBox, "cell 0 1,alignx left,growx 0" );
		
		//======== localizationPanel ========
		{
			localizationPanel.setLayout( new MigLayout(
				"insets para 0 0 0",
				// columns
				"[indent!,fill]0[][grow,fill][fill]",
				// rows
				"[][][center][center]" ) );
			
			//---- sectionHeader2 ----
			sectionHeader2.setHeaderText( "Localization" );
			localizationPanel.add( sectionHeader2, "cell 0 0 4 1" );
			
			//---- resourceBundleBox ----
			resourceBundleBox.setTextWithMnemonic( "&Store string in resource bundle (properties file)" );
			localizationPanel.add( resourceBundleBox, "cell 1 1 2 1" );
			
			//---- bundleLabel ----
			bundleLabel.setTextWithMnemonic( "Bundle name:" );
			bundleLabel.setLabelFor( bundleNameField );
			localizationPanel.add( bundleLabel, "cell 1 2" );
			
			//---- bundleNameField ----
			bundleNameField.setEditable( false );
			bundleNameField.setReadOnlyStyle( true );
			localizationPanel.add( bundleNameField, "cell 2 2" );
			
			//---- browseButton ----
			browseButton.setTargetField( bundleNameField );
			localizationPanel.add( browseButton, "cell 3 2" );
			
			//---- keyLabel ----
			keyLabel.setTextWithMnemonic( "&Key:" );
			keyLabel.setLabelFor( keyField );
			localizationPanel.add( keyLabel, "cell 1 3" );
			
			//---- keyField ----
			keyField.setEditableState( true );
			localizationPanel.add( keyField, "cell 2 3 2 1" );
		}
		add( localizationPanel, "cell 0 2" );
	}
}
