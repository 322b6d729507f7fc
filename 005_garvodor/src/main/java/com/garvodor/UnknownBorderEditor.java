/*
 * Read-only panel for borders with no dedicated editor: setEditedBorder keeps the border as given
 * and shows its class name, and getBorder2 returns it unchanged.
 */
package com.garvodor;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

/**
 * Panel to show an unknown border type.
 *
 */
class UnknownBorderEditor
	extends JPanel
	implements BorderEditor
{
	final BorderPropertyEditor owner;
	private Border border;
	private TextField borderField;

	UnknownBorderEditor( BorderPropertyEditor owner ) {
		this.owner = owner;
		buildUI();
	}

	@Override
	public String toString() {
		return Messages.lookup( 1282 );
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		// Returns null instead of a class, unlike typed editors such as TitledBorderEditor.
		return null;
	}

	@Override
	public Border getBorder2() {
		return border;
	}

	@Override
	public void setEditedBorder( Border border ) {
		this.border = border;
		// A null border throws here because getClass is called on it.
		borderField.setText( this.border.getClass().getName() );
	}

	private void buildUI() {
		JLabel borderLabel = new JLabel();
		borderField = new TextField();

		setLayout( new MigLayout( "insets 0", "[100:n][grow,fill]", "[center]" ) );

		borderLabel.setText( "Unknown border:" );
		add( borderLabel, "cell 0 0" );

		borderField.setEditable( false );
		borderField.setColumns( 20 );
		add( borderField, "cell 1 0" );
	}
}
