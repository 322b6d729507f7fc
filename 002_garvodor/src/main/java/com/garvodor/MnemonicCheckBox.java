package com.garvodor;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class MnemonicCheckBox extends JCheckBox
{
	public MnemonicCheckBox() {
		super();
	}

	public MnemonicCheckBox( String text ) {
		super( text );
	}

	public MnemonicCheckBox( String text, boolean selected ) {
		super( text, selected );
	}

	public MnemonicCheckBox( Action a ) {
		super( a );
	}

	public MnemonicCheckBox( Icon icon ) {
		super( icon );
	}

	public MnemonicCheckBox( Icon icon, boolean selected ) {
		super( icon, selected );
	}

	public MnemonicCheckBox( String text, Icon icon ) {
		super( text, icon );
	}

	public MnemonicCheckBox( String text, Icon icon, boolean selected ) {
		super( text, icon, selected );
	}

	/**
	 * Returns the raw text including the '&' marker, or null until setTextWithMnemonic has been
	 * called.
	 */
	public String getTextWithMnemonic() {
		return mnemonicText;
	}

	/**
	 * The same behavior as {@link #setText(String)}, except you can specify text with mnemonic marker (&)
	 * @param text the text with the mnemonic marker (&) in it
	 */
	public void setTextWithMnemonic( String text ) {

		// The field is updated before the text is applied, so listeners that call
		// getTextWithMnemonic see the new value.
		String oldValue = mnemonicText;
		mnemonicText = text;
		SwingHelper.setTextWithMnemonic( this, text );
		// No event is sent when the old and new text are equal and not null.
		firePropertyChange( "textWithMnemonic", oldValue, text );
	}

	private String mnemonicText;
}
