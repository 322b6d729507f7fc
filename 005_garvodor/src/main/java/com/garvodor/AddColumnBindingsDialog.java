/*
 * Builds a dialog that offers one new column binding for each bindable property of the panel's
 * column type, and returns the rows the user leaves checked. Construction runs createComponents,
 * then fills a BindingTableModel from buildColumnBindings with every row pre-checked, then adjusts
 * the column model. buildColumnBindings must run after createComponents because it may put a hint
 * on the scroll pane. showDialog picks the constructor that matches the owner's window and blocks
 * until the dialog closes. It then reads the checked rows from the selected array, which the table
 * checkboxes and the Select All and Deselect All buttons all write to.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

class AddColumnBindingsDialog
	extends HeaderDialog
{
	/**
	 * Panel that opened the dialog; it supplies the existing bindings, the column type, the target
	 * class name, the designer and the source label text.
	 */
	final FormBindingsTablePanel owner;

	private static final int SELECT_ALL_ID = 100;
	private static final int DESELECT_ALL_ID = 101;

	private MnemonicLabel sourceField;
	private MnemonicLabel propertiesLabel;
	private TableScrollPane scrollPane;
	private KeyAwareTable table;
	/**
	 * Package-visible so that showDialog can read the rows and their check flags after the dialog
	 * has closed.
	 */
	BindingTableModel tableModel;

	private AddColumnBindingsDialog( FormBindingsTablePanel owner, Frame parent )
	{
		super( parent );
		this.owner = owner;
		initDialog();
	}

	private AddColumnBindingsDialog( FormBindingsTablePanel owner, Dialog parent)
	{
		super( parent );
		this.owner = owner;
		initDialog();
	}

	/**
	 * Opens the dialog for the columns panel; returns the checked column bindings, or null if the
	 * dialog was cancelled.
	 */
	static FormBinding[] showDialog( FormBindingsTablePanel owner ) {
		Window window = windowOf( owner );
		// The constructor is chosen by window type because the parent must be passed either as a
		// Dialog or as a Frame.
		AddColumnBindingsDialog dialog = (window instanceof Dialog)
			? new AddColumnBindingsDialog( owner, (Dialog) window )
			: new AddColumnBindingsDialog( owner, (Frame) window );
		// Any result other than 0 counts as cancel and yields null; an empty array means the
		// dialog was accepted with nothing checked.
		if( dialog.showAndGetResult() != 0 )
			return null;

		ArrayList<FormBinding> bindings = new ArrayList<>();
		for( int i = 0; i < dialog.tableModel.getRowCount(); i++ ) {
			// selected is indexed like the model rows, so flag i decides whether binding i is
			// returned.
			if( dialog.tableModel.selected[i] )
				bindings.add( (FormBinding) dialog.tableModel.getValueAtIndex( i ) );
		}
		return bindings.toArray( new FormBinding[bindings.size()] );
	}

	private void initDialog()
	{
		//---- create Components-----

		createComponents();
		setHelpTopic( "ui.binding.add_columns" );

		table.setDefaultRenderer( Object.class, new FormTableCellRenderer( true ) );

		//---- tableHeader ----
		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
		table.getTableHeader().setDefaultRenderer( headerRenderer );

		//---- table ----
		tableModel = new BindingTableModel();
		tableModel.setBindings( buildColumnBindings() );
		// Every offered property starts checked, so accepting at once binds all of them.
		tableModel.setAllSelected( true );
		table.setModel( tableModel );

		TableColumnModel columnModel = table.getColumnModel();
		// Model column 0 is the checkbox column; its width is fixed at a scaled 25 so it does not
		// stretch when the dialog is resized.
		columnModel.getColumn( 0 ).setResizable( false );
		columnModel.getColumn( 0 ).setMinWidth( UIScaler.scale2( 25 ) );
		columnModel.getColumn( 0 ).setMaxWidth( UIScaler.scale2( 25 ) );
		columnModel.getColumn( 0 ).setPreferredWidth( UIScaler.scale2( 25 ) );

		headerRenderer = new TableHeaderRenderer();
		headerRenderer.setHorizontalTextPosition( SwingConstants.LEFT );
		headerRenderer.setHorizontalAlignment( SwingConstants.LEFT );
		headerRenderer.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/sort_ascending.png" ) );
		columnModel.getColumn( 1 ).setHeaderRenderer( headerRenderer );

		// Removing the column from the column model only hides it from the view; BindingTableModel
		// still reports five columns and still answers index 4.
		columnModel.removeColumn( columnModel.getColumn( 4 ) ); // column editable

		owner.initSourceLabel( sourceField );
	}


	private FormBinding[] buildColumnBindings() {
		// collect existing bindings (source path) to avoid duplicates
		HashSet<String> existingPaths = new HashSet<>();
		// A null binding list is treated as empty, so the loop below needs no null check.
		FormBinding[] oldBindings = (owner.getBindings() != null) ? owner.getBindings() : new FormBinding[0];
		for( FormBinding binding : oldBindings )
			existingPaths.add( BindingUtils.stripEl( binding.getPropertyString( "sourcePath" ) ) );

		// create column name validator for I18n
		FormBinding target = null;
		MessageResolver validator = null;
		I18nManager i18n = owner.designer.getI18nManager();
		// Localized column names are made only when I18n is active and auto-externalizing;
		// otherwise target and validator stay null and each column keeps its default name.
		if( i18n.isI18nActive() && i18n.isAutoExternalize() ) {
			target = new FormBinding();
			target.setProperty( "target", owner.targetClassName );
			validator = new ColumnNameValidator( this, i18n );
		}

		// add bindings for all bindable properties
		PropertyInfo[] propertyInfos = BindingUtils.getProperties( owner.columnType, owner.designer.getFormModel() );
		ArrayList<FormBinding> newBindings = new ArrayList<>();
		for( PropertyInfo propertyInfo : propertyInfos ) {
			FormBinding column = new FormBinding();

			String propertyPath = propertyInfo.getName();

			// skip if bindings already exists for that path
			if( existingPaths.contains( propertyPath ) )
				continue;

			Object name = BindingUtils.getDefaultColumnName( propertyPath );
			if( validator != null ) {
				// Every key is requested for the same target and property pattern; the key is then
				// handed to the validator before the next property asks for one.
				String bundleKey = i18n.getLocalizedString( target, "columnName".concat( ".1" ), validator );
				validator.addKey( bundleKey );

				name = new I18nMessage( null, bundleKey, (String) name, "TODO", null );
			}

			column.setProperty( "sourcePath", propertyPath );
			column.setProperty( "sourcePathType", propertyInfo.getPropertyType() );
			column.setProperty( "columnName", name );
			column.setProperty( "columnClass", StringUtils.getWrapperClass( propertyInfo.getPropertyType() ).getName() );

			newBindings.add( column );
		}

		// Two hint cases: with no bindable properties the first message is shown; when properties
		// exist but are all bound already, the second is shown. For example, 3 properties that are
		// all in existingPaths leave newBindings empty and select 3346.
		if( propertyInfos.length == 0 || newBindings.isEmpty() ) {
			// show a hint in the empty table
			MessageViewport.setViewportHint( scrollPane, new BindingExpression(
				BindingResources.getString( (propertyInfos.length == 0) ? 3345 : 3346 ),
				0,
				-1,
				TextStyle.INACTIVE ) );
		}

		return newBindings.toArray( new FormBinding[newBindings.size()] );
	}

	@Override
	protected void fillButtonBar(ButtonBar buttons) {
		// add buttons
		buttons.addButton( createButton( SELECT_ALL_ID, BindingResources.getString( 3343 ) ) );
		buttons.addGap();

		buttons.addButton( createButton( DESELECT_ALL_ID, BindingResources.getString( 3344 ) ) );
		buttons.addGap();

		// Select All and Deselect All are placed before the buttons that the base class adds.
		super.fillButtonBar( buttons );
	}

	@Override
	protected void dispatchButton( int buttonId ) {
		// Only the two selection ids are handled here; every other id goes to the base class, so
		// the buttons that super.fillButtonBar adds are still dispatched.
		if( buttonId == SELECT_ALL_ID )
			tableModel.setAllSelected( true );
		else if( buttonId == DESELECT_ALL_ID )
			tableModel.setAllSelected( false );
		else
			super.dispatchButton( buttonId );
	}

	private void createComponents()
	{
		JLabel sourceLabel = new JLabel();
		sourceField = new MnemonicLabel();
		propertiesLabel = new MnemonicLabel();
		scrollPane = new TableScrollPane();
		table = new KeyAwareTable();

		setTitle("Add Column Bindings");
		setHeaderTitle("Bind properties to table columns");
		setHeaderDescription("Select the properties to bind to table columns.");
		Container contentPane = getContentContainer();
		// The layout has two columns (labels at least 60 wide, content at least 250 wide and
		// growing) and three rows; the last row grows and fills, so extra height goes to the
		// table.
		contentPane.setLayout( new MigLayout( "insets 0", "[60:n,fill][250:n,grow,fill]", "[]para[][grow,fill]" ) );

		//---- sourceLabel ----
		sourceLabel.setText( "Source:" );
		contentPane.add( sourceLabel, "cell 0 0" );
		contentPane.add( sourceField, "cell 1 0,width 100:200" );

		//---- propertiesLabel ----
		propertiesLabel.setLabelFor( table );
		propertiesLabel.setTextWithMnemonic( "&Properties to bind to columns:" );
		contentPane.add( propertiesLabel, "cell 0 1 2 1" );

		//======== scrollPane ========
		{
			table.setPreferredViewportSize( new Dimension( 500, 200 ) );
			// The MessageViewport is installed before the table becomes its view, so
			// buildColumnBindings can later place a hint on it through setViewportHint.
			scrollPane.setViewport( new MessageViewport() );
			scrollPane.setViewportView( table );
		}
		contentPane.add( scrollPane, "cell 0 2 2 1" );
	}

}
