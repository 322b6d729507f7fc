/*
 * Lists custom unit values and opens CustomUnitDialog to add or edit them. It passes the current
 * identifiers so the dialog can reject duplicates. An extra button generates Java code that
 * registers every listed unit with MigLayout's PlatformDefaults and shows it in
 * CustomUnitCodeDialog.
 */
package com.garvodor;

import javax.swing.SwingConstants;

class CustomUnitTable
	extends ValueListPanel<CustomUnitValue>
{
	private final CodeButton codeButton;

	public CustomUnitTable() {
		TableHeaderRenderer renderer = new TableHeaderRenderer();
		renderer.setHorizontalTextPosition( SwingConstants.LEFT );
		renderer.setHorizontalAlignment( SwingConstants.LEFT );
		renderer.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/sort_ascending.png" ) );
		// The first column's header shows an ascending-sort icon to the left of its text.
		getList().getColumnModel().getColumn( 0 ).setHeaderRenderer( renderer );

		codeButton = new CodeButton();
		codeButton.setText( "Initialization Code" );
		codeButton.addActionListener( e -> showInitializationCode() );
		addExtraComponent( codeButton );
	}

	@Override
	protected ValueTableModel<CustomUnitValue> createModel() {
		return new SortedItemTableModel();
	}

	@Override
	protected void onAdd() {
		CustomUnitDialog dialog = new CustomUnitDialog( this, getIdentifiers() );
		dialog.setTitle( "Add Custom Unit Value" );
		// 0 is returned for OK
		if( dialog.showDialog() != 0 )
			return;

		// addValue returns the row where the new value landed, and that row is then selected.
		int index = tableModel.addValue( dialog.getValue() );

		setSelectedIndices( new int[] { index } );
	}

	@Override
	protected void onEdit() {
		int editRow = list.getSelectedRow();
		if( editRow < 0 )
			return;

		// The identifiers include the edited row's own; the dialog's originalIdentifier lets it
		// stay unchanged.
		CustomUnitDialog dialog = new CustomUnitDialog( this, getIdentifiers() );
		dialog.setTitle( "Edit Custom Unit Value" );
		dialog.setValue( tableModel.getValueAtIndex( editRow ) );
		if( dialog.showDialog() != 0 )
			return;

		tableModel.setValueAtIndex( editRow, dialog.getValue() );
	}

	private String[] getIdentifiers() {
		CustomUnitValue[] values = getValues();
		String[] identifiers = new String[values.length];
		for( int i = 0; i < identifiers.length; i++ )
			identifiers[i] = values[i].identifier;
		return identifiers;
	}

	@Override
	protected void updateActionStates() {
		super.updateActionStates();

		// codeButton is null until the constructor assigns it, so earlier calls skip it; the
		// button is usable only when the table is enabled and has at least one item.
		if( codeButton != null )
			codeButton.setEnabled( isEnabled() && getItemCount() > 0 );
	}

	private void showInitializationCode() {
		StringBuilder sb = new StringBuilder( 500 );
		sb.append( "import net.miginfocom.layout.PlatformDefaults;\n" );
		sb.append( "import net.miginfocom.layout.ConstraintParser;\n" );
		sb.append( '\n' );

		// For unit "gap" with value "10px" this appends one setUnitValue call for "gap" whose
		// horizontal and vertical values are both parsed from the quoted "10px".
		for( CustomUnitValue value : getValues() ) {
			sb.append( "PlatformDefaults.setUnitValue(new String[] {" ).append( JavaStringQuoter.quote( value.identifier ) ).append( "},\n" )
				.append( "\tConstraintParser.parseUnitValue(" ).append( JavaStringQuoter.quote( value.value ) ).append( ", true),\n" )
				.append( "\tConstraintParser.parseUnitValue(" ).append( JavaStringQuoter.quote( value.value ) ).append( ", false));\n" );
		}

		CustomUnitCodeDialog dialog = new CustomUnitCodeDialog( this );
		dialog.setCode( sb.toString() );
		dialog.showDialog();
	}
}
