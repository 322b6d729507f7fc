/*
 * Edits a sorted table of custom MigLayout unit values and can generate Java code that registers
 * them. Adding and editing go through CustomUnitValueDialog, which receives the names of all
 * current values. The sorted model decides where a new item lands, and its returned index is used
 * for selection. The extra "Initialization Code" button is enabled only while the panel is enabled
 * and holds at least one value; it shows the generated PlatformDefaults calls in an
 * InitCodeDialog.
 */
package com.garvodor;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * Panel to edit the custom unit values list.
 */
@SuppressWarnings({ "unused", "this-escape" })
class CustomUnitValuesPanel
	extends ValueListPanel<CustomUnitValue>
{
	private final JButton initCodeButton;

	/**
	 * Constructs a new instance.
	 */
	public CustomUnitValuesPanel() {
		// create header cell renderer with sort icon
		final TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
		// Text is placed left of the icon, so the sort arrow follows the column title.
		headerRenderer.setHorizontalTextPosition( SwingConstants.LEFT );
		headerRenderer.setHorizontalAlignment( SwingConstants.LEFT );
		headerRenderer.setIcon( IconLoader.loadIcon(
			"com/formdev/toolkit/resources/sort_ascending.svg;7x16" ) );

		// set header cell renderer for first column (key)
		((KeyAwareTable)getValueTable()).getColumnModel().getColumn( 0 )
			.setHeaderRenderer( headerRenderer );

		// init code button
		initCodeButton = new JButton();
		initCodeButton.setText( "Initialization Code" );
		initCodeButton.addActionListener(e -> generateInitCode() );
		addButton( initCodeButton );
	}

	@Override
	protected ValueTableModel<CustomUnitValue> createModel() {
		return new SortedItemTableModel();
	}

	@Override
	protected void addValue() {
		final CustomUnitValueDialog dialog = new CustomUnitValueDialog(
			this,
			getValueStrings()
		);
		dialog.setTitle( "Add Custom Unit Value" );
		// Any result other than OK, such as cancel, leaves the table unchanged.
		if( dialog.showUnitDialog() != JOptionPane.OK_OPTION ) {
			return;
		}

		// The sorted model picks the row, so the returned index is selected rather than the last
		// row.
		final int index = tableModel.addItem( dialog.getCustomUnit() );
		selectRows( new int[] { index } );
	}

	@Override
	protected void editValue() {
		final int row = ((KeyAwareTable)table).getSelectedRow();
		// With no selected row this is -1, and edit does nothing.
		if( row < 0 ) {
			return;
		}

		final CustomUnitValueDialog dialog = new CustomUnitValueDialog(
			this,
			getValueStrings()
		);
		dialog.setTitle( "Edit Custom Unit Value" );
		dialog.setCustomUnit( tableModel.getItem( row ) );
		if( dialog.showUnitDialog() != JOptionPane.OK_OPTION ) {
			return;
		}

		tableModel.setItem( row, dialog.getCustomUnit() );
	}

	// Collects the name of each value in table order for the dialog.
	private String[] getValueStrings() {
		final CustomUnitValue[] values = getValues();
		final int l = values.length;
		final String[] strings = new String[l];
		for( int i = 0; i < l; i++ ) {
			strings[i] = values[i].name;
		}
		return strings;
	}

	@Override
	protected void updateActions() {
		super.updateActions();

		// A call made before the constructor assigns initCodeButton sees null here, so the button
		// update is skipped.
		if( initCodeButton != null ) {
			initCodeButton.setEnabled( isEnabled() && getValueCount() > 0 );
		}
	}

	private void generateInitCode() {
		StringBuilder buf = new StringBuilder( 500 );
		buf.append( "import net.miginfocom.layout.PlatformDefaults;\n" );
		buf.append( "import net.miginfocom.layout.ConstraintParser;\n" );
		buf.append( '\n' );

		for( CustomUnitValue customUnit : getValues() ) {
			// Emits one setUnitValue call per value. The same value string is parsed twice, with
			// true and then false as MigLayout's horizontal flag, so the unit is defined for both
			// directions.
			buf.append( "PlatformDefaults.setUnitValue(new String[] {" )
				.append( CodeGenContext2.quote( customUnit.identifier ) )
				.append( "},\n" )
				.append( "\tConstraintParser.parseUnitValue(" )
					.append( CodeGenContext2.quote( customUnit.value ) )
					.append( ", true),\n" )
				.append( "\tConstraintParser.parseUnitValue(" )
					.append( CodeGenContext2.quote( customUnit.value ) )
					.append( ", false));\n" );
		}

		InitCodeDialog dialog = new InitCodeDialog( this );
		dialog.setInitCode( buf.toString() );
		dialog.showCodeDialog();
	}
}
