package com.garvodor;

import javax.swing.SwingConstants;

/**
 * Item list of custom unit values with an extra button that shows initialization code.
 */
class CustomUnitTable
	extends ItemListPanel<CustomUnitValue>
{
	private final CodeButton codeButton;

	public CustomUnitTable() {
		// The sort icon fits the model, which keeps items ordered by identifier.
		HeaderRenderer renderer = new HeaderRenderer();
		renderer.setHorizontalTextPosition( SwingConstants.LEFT );
		renderer.setHorizontalAlignment( SwingConstants.LEFT );
		renderer.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/sort_ascending.png" ) );
		((PropertyTable) getTable()).getColumnModel().getColumn( 0 ).setHeaderRenderer( renderer );

		codeButton = new CodeButton();
		codeButton.setText( "Initialization Code" );
		codeButton.addActionListener( e -> showInitializationCode() );
		addButton( codeButton );
	}

	@Override
	protected ItemModel<CustomUnitValue> createModel() {
		return new CustomUnitTableModel();
	}

	@Override
	protected void onAdd() {
		// Existing identifiers are passed in so the dialog can reject duplicates.
		CustomUnitDialog dialog = new CustomUnitDialog( this, getIdentifiers() );
		dialog.setTitle( "Add Custom Unit Value" );
		// 0 is returned for OK
		if( dialog.showDialog() != 0 )
			return;

		// The model returns the index of the new item, which is then selected.
		int index = model.add( dialog.getValue() );

		selectRows( new int[] { index } );
	}

	@Override
	protected void onEdit() {
		int editRow = ((PropertyTable) table).getSelectedRow();
		if( editRow < 0 )
			return;

		// The list includes the edited item's own identifier. The dialog accepts it unchanged
		// because setValue records it.
		CustomUnitDialog dialog = new CustomUnitDialog( this, getIdentifiers() );
		dialog.setTitle( "Edit Custom Unit Value" );
		dialog.setValue( model.getItem( editRow ) );
		if( dialog.showDialog() != 0 )
			return;

		model.set( editRow, dialog.getValue() );
	}

	private String[] getIdentifiers() {
		CustomUnitValue[] values = getItems();
		String[] identifiers = new String[values.length];
		for( int i = 0; i < identifiers.length; i++ )
			identifiers[i] = values[i].identifier;
		return identifiers;
	}

	@Override
	protected void updateButtons() {
		super.updateButtons();

		// Guards against calls made before the constructor assigns codeButton.
		if( codeButton != null )
			codeButton.setEnabled( isEnabled() && getItemCount() > 0 );
	}

	private void showInitializationCode() {
		// Emits one setUnitValue call per unit, parsing the value once horizontally (true) and
		// once vertically (false).
		StringBuilder sb = new StringBuilder( 500 );
		sb.append( "import net.miginfocom.layout.PlatformDefaults;\n" );
		sb.append( "import net.miginfocom.layout.ConstraintParser;\n" );
		sb.append( '\n' );

		for( CustomUnitValue value : getItems() ) {
			sb.append( "PlatformDefaults.setUnitValue(new String[] {" ).append( JavaStringQuoter.quote( value.identifier ) ).append( "},\n" )
				.append( "\tConstraintParser.parseUnitValue(" ).append( JavaStringQuoter.quote( value.value ) ).append( ", true),\n" )
				.append( "\tConstraintParser.parseUnitValue(" ).append( JavaStringQuoter.quote( value.value ) ).append( ", false));\n" );
		}

		CustomUnitCodeDialog dialog = new CustomUnitCodeDialog( this );
		dialog.setCode( sb.toString() );
		dialog.showDialog();
	}
}
