package com.garvodor;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

import net.miginfocom.layout.PlatformDefaults;

/**
 * A JCheckBox that takes text with an embedded mnemonic and picks its margin from the look and
 * feel's decoration style.
 */
public class CheckBox
	extends JCheckBox
{
	/**
	 * Compact margin used if the look and feel neither uses the disabled look
	 * nor the highlight decoration.
	 */
	static final Insets compactMargin = new Insets( 1, 0, 1, 2 );

	private String textWithMnemonic;


	//---- constructors ----------------------------------------------------

	public CheckBox() {
		super();
	}

	public CheckBox( String text ) {
		super( text );
	}

	public CheckBox( String text, boolean selected ) {
		super( text, selected );
	}

	public CheckBox( Action a ) {
		super( a );
	}

	public CheckBox( Icon icon ) {
		super( icon );
	}

	public CheckBox( Icon icon, boolean selected ) {
		super( icon, selected );
	}

	public CheckBox( String text, Icon icon ) {
		super( text, icon );
	}

	public CheckBox( String text, Icon icon, boolean selected ) {
		super( text, icon, selected );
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
		setMargin( compact ? null : compactMargin );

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
	 * This follows the same rules as EditButton.setTextWithMnemonic: the raw string is stored and
	 * fired, the parsed text is shown, and the mnemonic is skipped on Mac OS X.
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
