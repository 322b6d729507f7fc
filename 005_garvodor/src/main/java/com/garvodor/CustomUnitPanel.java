/*
 * Lists custom unit values in a table, adding and editing them through UnitValueDialog and
 * producing Java code that registers them with MigLayout. Both dialogs get every existing
 * identifier so the identifier validator can reject duplicates. The toolbar link builds the code
 * from the current items and shows it in InitCodeDialog.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

class CustomUnitPanel
	extends ListTablePanel<CustomUnitValue>
	implements ActionListener
{
	private final CodeButton initCodeButton;

	public CustomUnitPanel() {
		TableHeaderRenderer renderer = new TableHeaderRenderer();
		renderer.setHorizontalTextPosition( SwingConstants.LEFT );
		renderer.setHorizontalAlignment( SwingConstants.LEFT );
		renderer.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/sort_ascending.png" ) );

		((KeyAwareTable) getTable()).getColumnModel().getColumn( 0 ).setHeaderRenderer( renderer );

		initCodeButton = new CodeButton();
		initCodeButton.setLinkText( "Initialization Code" );
		initCodeButton.addLinkListener( this );
		addToolbarButton( initCodeButton );
	}

	@Override
	protected RowTableModel<CustomUnitValue> createTableModel() {
		return new CustomUnitTableModel();
	}

	@Override
	protected void addItem() {
		UnitValueDialog dialog = UnitValueDialog.create( this, getIdentifiers() );
		dialog.setTitle( "Add Custom Unit Value" );
		// Cancelling leaves the table unchanged; an accepted value is added and its row selected.
		if( dialog.showAndGetResult() != JOptionPane.OK_OPTION )
			return;

		int row = tableModel.addRow( dialog.getUnitValue() );
		selectRows( new int[] { row } );
	}

	@Override
	protected void editItem() {
		int row = ((KeyAwareTable) table).getSelectedRow();
		if( row < 0 )
			return;

		// The list still holds the edited row's own identifier; setUnitValue records it as the
		// original so the validator lets it pass.
		UnitValueDialog dialog = UnitValueDialog.create( this, getIdentifiers() );
		dialog.setTitle( "Edit Custom Unit Value" );
		dialog.setUnitValue( tableModel.getRow( row ) );
		if( dialog.showAndGetResult() != JOptionPane.OK_OPTION )
			return;

		tableModel.setRow( row, dialog.getUnitValue() );
	}

	private String[] getIdentifiers() {
		CustomUnitValue[] items = (CustomUnitValue[]) getItems();
		String[] identifiers = new String[items.length];
		for( int i = 0; i < identifiers.length; i++ )
			identifiers[i] = items[i].identifier;
		return identifiers;
	}

	@Override
	protected void updateButtons() {
		super.updateButtons();

		// initCodeButton is null while the superclass constructor runs, so this check covers any
		// call made then; the link is enabled only when the panel is enabled and has at least one
		// item.
		if( initCodeButton != null )
			initCodeButton.setEnabled( isEnabled() && getItemCount() > 0 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		StringBuilder buf = new StringBuilder( 500 );

		buf.append( "import net.miginfocom.layout.PlatformDefaults;\n" );
		buf.append( "import net.miginfocom.layout.ConstraintParser;\n" );
		buf.append( '\n' );

		CustomUnitValue[] items = (CustomUnitValue[]) getItems();
		for( CustomUnitValue u : items ) {
			// Each unit is registered under its identifier with two parsed values, one for
			// horizontal (true) and one for vertical (false) use; quote turns identifier and value
			// into Java string literals.
			buf.append( "PlatformDefaults.setUnitValue(new String[] {" ).append( CodeGenContext2.quote( u.identifier ) ).append( "},\n" )
				.append( "\tConstraintParser.parseUnitValue(" ).append( CodeGenContext2.quote( u.value ) ).append( ", true),\n" )
				.append( "\tConstraintParser.parseUnitValue(" ).append( CodeGenContext2.quote( u.value ) ).append( ", false));\n" );
		}

		InitCodeDialog dialog = InitCodeDialog.forComponent( this );
		dialog.setCode( buf.toString() );
		dialog.showAndGetResult();
	}
}
