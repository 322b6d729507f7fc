package com.garvodor;

import javax.swing.JRadioButton;

import net.miginfocom.layout.PlatformDefaults;

/**
 * A JRadioButton that takes text with an embedded mnemonic and picks its margin from the look and
 * feel's decoration style (as {@link CheckBox}).
 */
public class RadioButton
	extends JRadioButton
{
	private String textWithMnemonic;


	//---- constructors ----------------------------------------------------

	public RadioButton() {
		super();
	}

	//---- overridden JToggleButton methods --------------------------------

	@Override
	public void updateUI() {
		super.updateUI();

		// When compact is true, the look-and-feel margin is kept (null). Otherwise the fixed
		// compactMargin applies.
		boolean compact = PlatformUtils.usesDisabledLook() || PlatformUtils.usesHighlightDecor();

		// This must run before the padding below, because that reads getInsets() and so depends on
		// this margin.
		setMargin( compact ? null : CheckBox.compactMargin );

		// visual padding used by MigLayout
		putClientProperty( PlatformDefaults.VISUAL_PADDING_PROPERTY, compact ? null : getInsets() );
	}


	//---- properties ------------------------------------------------------

	public String getTextWithMnemonic() {
		return textWithMnemonic;
	}

	/**
	 * The name the 003 panels call; same as {@link #setTextWithMnemonic(String)}.
	 */
	public void setMnemonicText( String textWithMnemonic ) {
		setTextWithMnemonic( textWithMnemonic );
	}

	/**
	 * Same as {@link CheckBox#setTextWithMnemonic(String)}.
	 */
	public void setTextWithMnemonic( String textWithMnemonic ) {
		String oldValue = this.textWithMnemonic;
		this.textWithMnemonic = textWithMnemonic;

		FieldSpec mtext = SwingHelper.parseMnemonic( textWithMnemonic );
		setText( mtext.name );

		if( !PlatformInfo.IS_MAC_OS_X ) { // mnemonics are not set on macOS
			setMnemonic( mtext.separator );

			// set mnemonic index, if mnemonic index is provided and
			// if mnemonic index is unset or different
			if( mtext.index >= 0 && mtext.index != getDisplayedMnemonicIndex() )
				setDisplayedMnemonicIndex( mtext.index );
		}

		firePropertyChange( "textWithMnemonic", oldValue, textWithMnemonic );
	}
}
