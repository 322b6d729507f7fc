/*
 * Editor for one client property definition: key, optional component classes, value type,
 * predefined values and editor class. Callers obtain it through create, may fill it with
 * setProperty, show it and read the result with getProperty. setProperty also records the
 * property's id. accept builds an id from the current fields and refuses one that is among the
 * existing ids unless it equals the recorded id; it then checks that the value type names a
 * loadable class. The browse buttons open class choosers whose selection is written back into the
 * matching field.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for the client property.
 */
class ClientPropertyDialog
	extends HeaderDialog
	implements ActionListener
{
	/**
	 * Ids of all properties in the table when the dialog was created, in the key#classes form
	 * built by ClientPropertyTableModel.toId.
	 */
	private String[] existingIds;
	/**
	 * Id of the property given to setProperty. It stays null when setProperty is not called, and
	 * accept then treats any match in existingIds as a duplicate.
	 */
	private String originalId;

	/**
	 * The window that encloses owner decides which constructor is used; anything that is not a
	 * Dialog is passed on as a Frame.
	 */
	static ClientPropertyDialog create( Component owner, String[] existingIds ) {
		Window w = getWindow( owner );
		return (w instanceof Dialog)
			? new ClientPropertyDialog( (Dialog) w, existingIds )
			: new ClientPropertyDialog( (Frame) w, existingIds );
	}

	private ClientPropertyDialog( Frame owner, String[] existingIds ) {
		super( owner );
		initialize( existingIds );
	}

	private ClientPropertyDialog( Dialog owner, String[] existingIds ) {
		super( owner );
		initialize( existingIds );
	}

	/**
	 * Listeners are attached after initComponents, so selecting the initial value type there does
	 * not call back into actionPerformed.
	 */
	private void initialize( String[] existingIds ) {
		this.existingIds = existingIds;

		initComponents();

		setHelpTopic( "ui.preferences.propertiesview" );

		valueTypeBrowseButton.addActionListener( this );
		componentBrowseButton.addActionListener( this );
		valueTypeCombo.addActionListener( this );
		editorBrowseButton.addActionListener( this );
	}

	/**
	 * Builds a new property from the current field values. Blank component class or predefined
	 * values text gives null rather than an empty array. Component classes are split using the
	 * separator characters ",; ", and predefined values at line breaks. The checkbox is inverted:
	 * selecting "allow only predefined" gives anyValue false.
	 */
	ClientProperty getProperty() {
		String key = keyField.getText();
		String valueType = (String) valueTypeCombo.getSelectedItem();
		String s = StringUtils.trimToNull( componentClassField.getText() );
		String[] componentClass = (s != null) ? StringUtils.split( s, ",; " ) : null;
		s = StringUtils.trimToNull( predefinedValuesArea.getText() );
		String[] predefinedValues = (s != null) ? StringUtils.split( s, "\r\n" ) : null;
		boolean anyValue = !allowOnlyPredefinedCheckBox.isSelected();
		String editorClass = StringUtils.trimToNull( editorClassField.getText() );
		return new ClientProperty( key, valueType, componentClass, editorClass, predefinedValues, anyValue );
	}

	/**
	 * Fills the fields from prop, the reverse of getProperty: component classes are joined with ",
	 * " and predefined values with line breaks.
	 */
	void setProperty( ClientProperty prop ) {
		keyField.setText( prop.key );
		valueTypeCombo.setSelectedItem( prop.valueType );
		componentClassField.setText( prop.componentClasses != null ? StringUtils.join( prop.componentClasses, ", " ) : null );
		predefinedValuesArea.setText( prop.predefinedValues != null ? StringUtils.join( prop.predefinedValues, "\n" ) : null );
		allowOnlyPredefinedCheckBox.setSelected( !prop.anyValue );
		editorClassField.setText( prop.editorClass );

		// Recorded so that accept lets this property keep its own id, even though that id is in
		// existingIds.
		originalId = ClientPropertyTableModel.toId( prop );

		// Refreshes the predefined values controls for the value type just set.
		updateEnabledState();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		Object source = e.getSource();
		// Browsing for the value type and for component classes uses the same chooser setup. The
		// two differ only in their texts, in multi-selection and in where the result goes.
		if( source == valueTypeBrowseButton || source == componentBrowseButton ) {
			boolean setValueType = (source == valueTypeBrowseButton);

			BeanChooserDialog dlg = BeanChooserDialog.create( this, ClassPathProvider.getCurrent() );
			dlg.setTitle( Messages2.getString( setValueType ? 1285 : 1288 ) );
			dlg.setHeaderDescription( Messages2.getString( setValueType ? 1286 : 1289 ) );
			dlg.setHeaderTitle( Messages2.getString( setValueType ? 1287 : 1290 ) );

			// Several component classes may be picked; their names are joined with ", " into the
			// field.
			if( !setValueType )
				dlg.setSelectionEnabled( true );
			// hide beans container tabs
			dlg.setContainerVisible( false );

			// only components
			dlg.setFilter( new ClassFilter(
				131072,
				0,
				"javax.swing.JComponent",
				null,
				"instance of javax.swing.JComponent" ) );

			// do not instantiate selected classes as JavaBeans
			dlg.setInstantiate( false );

			// show dialog
			if( dlg.showDialog() != 0 )
				return;

			// Reached only when the chooser returned 0; any other result leaves the fields
			// unchanged.
			if( setValueType )
				valueTypeCombo.setSelectedItem( dlg.getSelectedName() );
			else
				componentClassField.setText( StringUtils.join( dlg.getBeanNames(), ", " ) );
		} else if( source == editorBrowseButton ) {
			BeanChooserDialog dlg = BeanChooserDialog.create( this, ClassPathProvider.getCurrent() );
			dlg.setTitle( Messages2.getString( 1291 ) );
			dlg.setHeaderDescription( Messages2.getString( 1292 ) );
			dlg.setHeaderTitle( Messages2.getString( 1293 ) );

			// hide beans container tabs
			dlg.setContainerVisible( false );

			// filter classes
			dlg.setFilter( new ClassFilter(
				65536,
				0,
				null,
				"java.beans.PropertyEditor",
				"instance of java.beans.PropertyEditor, JavaBean" ) );

			// The bean filter rejects a chosen class that is not a java.beans.PropertyEditor and
			// tells the user why.
			dlg.setBeanFilter( new PropertyEditorClassValidator( this, dlg ) );

			// show dialog
			if( dlg.showDialog() != 0 )
				return;

			editorClassField.setText( dlg.getSelectedName() );
		} else if( source == valueTypeCombo ) {
			updateEnabledState();
		}
	}

	/**
	 * Predefined values apply only when the value type is exactly "java.lang.String". For any
	 * other type, the area, its label, its hint and the checkbox are disabled and the area is made
	 * read-only. Their contents are kept, and getProperty still returns them.
	 */
	private void updateEnabledState() {
		boolean enabled = "java.lang.String".equals( valueTypeCombo.getSelectedItem() );
		predefinedValuesLabel.setEnabled( enabled );
		predefinedValuesHint.setEnabled( enabled );
		predefinedValuesArea.setEnabled( enabled );
		predefinedValuesArea.setEditable( enabled );
		allowOnlyPredefinedCheckBox.setEnabled( enabled );
	}

	@Override
	public void accept() {
		ClientProperty prop = getProperty();

		// check whether property id is already defined
		String id = ClientPropertyTableModel.toId( prop );
		// Example: editing key "foo" without classes records "foo#null". Keeping that key passes
		// even though "foo#null" is in existingIds, while renaming to "bar" fails if "bar#null"
		// exists. With no recorded id, any match fails.
		if( (originalId == null && StringUtils.contains( existingIds, id )) ||
			(originalId != null && !originalId.equals( id ) && StringUtils.contains( existingIds, id )) )
		{
			String compClasses = (prop.componentClasses != null) ? StringUtils.join( prop.componentClasses, ", " ) : null;
			// The message text depends on whether component classes are set. Returning here skips
			// super.accept(), so the entry is not accepted.
			MessageDialog.showInfoMessage( this, getTitle(),
				Messages2.formatString(
					(compClasses != null) ? 1283 : 1282,
					prop.key, compClasses ) );
			return;
		}

		// check whether value type is a valid class
		try {
			// Loading and initializing the class by name checks that the value type exists on this
			// class path. Catching Throwable also covers a null type and linkage errors, and all
			// of them get the same message.
			Class.forName( prop.valueType );
		} catch( Throwable ex ) {
			MessageDialog.showInfoMessage( this, getTitle(),
				Messages2.formatString( 1284, prop.valueType ) );
			return;
		}

		super.accept();
	}

	private void initComponents() {
		MnemonicLabel label1 = new MnemonicLabel();
		keyField = new TextField();
		MnemonicLabel label2 = new MnemonicLabel();
		componentClassField = new TextField();
		componentBrowseButton = new EditButton();
		JLabel label3 = new JLabel();
		MnemonicLabel label4 = new MnemonicLabel();
		valueTypeCombo = new ComboBox();
		valueTypeBrowseButton = new EditButton();
		predefinedValuesLabel = new MnemonicLabel();
		predefinedValuesHint = new ReadOnlyTextArea();
		JScrollPane scrollPane1 = new JScrollPane();
		predefinedValuesArea = new TextArea();
		allowOnlyPredefinedCheckBox = new CheckBox();
		editorClassLabel = new MnemonicLabel();
		editorClassField = new TextField();
		editorBrowseButton = new EditButton();

		setHeaderTitle( "Specify a JComponent client property." );
		setHeaderDescription( "Client property name and type" );
		Container contentPane = getContentContainer();
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[l]" +
			"[grow,fill]" +
			"[button,fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"unrel" +
			"[center]" +
			"[grow,fill]" +
			"[center]" +
			"unrel" +
			"[center]"));

		//---- label1 ----
		label1.setTextWithMnemonic("&Key:");
		label1.setLabelFor(keyField);
		contentPane.add(label1, "cell 0 0");
		keyField.setSelectAllOnFocus(true);
		keyField.setColumns(20);
		contentPane.add(keyField, "cell 1 0 2 1");

		//---- label2 ----
		label2.setTextWithMnemonic("&Component class(es):");
		label2.setLabelFor(componentClassField);
		contentPane.add(label2, "cell 0 1");
		componentClassField.setColumns(20);
		contentPane.add(componentClassField, "cell 1 1");

		//---- componentBrowseButton ----
		componentBrowseButton.setTextWithMnemonic("&Browse...");
		contentPane.add(componentBrowseButton, "cell 2 1");

		//---- label3 ----
		label3.setText("If component class is not set, then the client property is shown for all components.");
		contentPane.add(label3, "cell 0 2 3 1");

		//---- label4 ----
		label4.setTextWithMnemonic("&Value type:");
		label4.setLabelFor(valueTypeCombo);
		contentPane.add(label4, "cell 0 3");

		//---- valueTypeCombo ----
		valueTypeCombo.setModel(new DefaultComboBoxModel<>(new String[] {
			"java.lang.Boolean",
			"java.lang.Byte",
			"java.lang.Character",
			"java.lang.Double",
			"java.lang.Float",
			"java.lang.Integer",
			"java.lang.Long",
			"java.lang.Object",
			"java.lang.Short",
			"java.lang.String",
			"java.awt.Component",
			"javax.swing.JComponent"
		}));
		// Because the combo is editable, getProperty can return any typed name, which accept then
		// checks with Class.forName.
		valueTypeCombo.setEditable(true);
		valueTypeCombo.setAutoComplete(true);
		// Index 9 is "java.lang.String" in the list above, so the predefined values controls start
		// out applicable.
		valueTypeCombo.setSelectedIndex(9);
		contentPane.add(valueTypeCombo, "cell 1 3 2 1");

		//---- valueTypeBrowseButton ----
		valueTypeBrowseButton.setTextWithMnemonic("B&rowse...");
		valueTypeBrowseButton.setVisible(false);
		contentPane.add(valueTypeBrowseButton, "cell 2 3");

		//---- predefinedValuesLabel ----
		predefinedValuesLabel.setTextWithMnemonic("&Predefined values:");
		predefinedValuesLabel.setLabelFor(predefinedValuesArea);
		// flowy stacks this label and the hint below it inside cell 0 4.
		contentPane.add(predefinedValuesLabel, "flowy,cell 0 4,aligny top,growy 0,gapy 2");

		//---- predefinedValuesHint ----
		predefinedValuesHint.setText("(one value per line; only if value type is java.lang.String)");
		contentPane.add(predefinedValuesHint, "cell 0 4,grow");

		//======== scrollPane1 ========
		{

			//---- predefinedValuesArea ----
			predefinedValuesArea.setRows(5);
			predefinedValuesArea.setColumns(20);
			scrollPane1.setViewportView(predefinedValuesArea);
		}
		contentPane.add(scrollPane1, "cell 1 4 2 1");

		//---- allowOnlyPredefinedCheckBox ----
		allowOnlyPredefinedCheckBox.setCheckBoxText("&Allow only predefined values");
		contentPane.add(allowOnlyPredefinedCheckBox, "cell 1 5,alignx left,growx 0");

		//---- editorClassLabel ----
		editorClassLabel.setTextWithMnemonic("Property &editor class:");
		editorClassLabel.setLabelFor(editorClassField);
		contentPane.add(editorClassLabel, "cell 0 6");
		editorClassField.setColumns(20);
		contentPane.add(editorClassField, "cell 1 6");

		//---- editorBrowseButton ----
		editorBrowseButton.setTextWithMnemonic("B&rowse...");
		contentPane.add(editorBrowseButton, "cell 2 6");
	}

	private TextField keyField;
	private TextField componentClassField;
	private EditButton componentBrowseButton;
	private ComboBox valueTypeCombo;
	private EditButton valueTypeBrowseButton;
	private MnemonicLabel predefinedValuesLabel;
	private ReadOnlyTextArea predefinedValuesHint;
	private TextArea predefinedValuesArea;
	private CheckBox allowOnlyPredefinedCheckBox;
	private MnemonicLabel editorClassLabel;
	private TextField editorClassField;
	private EditButton editorBrowseButton;
}
