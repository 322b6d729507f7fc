/*
 * A JLabel that copies its foreground, font and vertical alignment from a JGoodies title label and
 * derives its text and mnemonic from a textWithMnemonic value. Each set builds a fresh factory
 * title and copies its text, mnemonic and mnemonic index, so those three label properties follow
 * textWithMnemonic.
 */
package com.garvodor.designer.wrapper;

import com.jgoodies.forms.factories.DefaultComponentFactory;

import javax.swing.JLabel;

public class JGoodiesFormsTitle
	extends JLabel
	implements WrapperBean
{
	private String textWithMnemonic;

	public JGoodiesFormsTitle() {
		// use text properties from JGoodies title component
		JLabel titleLabel = DefaultComponentFactory.getInstance().createTitle( "" );
		setForeground( titleLabel.getForeground() );
		setFont( titleLabel.getFont() );
		setVerticalAlignment( titleLabel.getVerticalAlignment() );
	}

	public String getTextWithMnemonic() {
		return textWithMnemonic;
	}

	public void setTextWithMnemonic( String newValue ) {
		String oldValue = textWithMnemonic;
		textWithMnemonic = newValue;

		// put JGoodies Forms title properties into label
		JLabel titleLabel = DefaultComponentFactory.getInstance().createTitle( newValue != null ? newValue : "" );
		setText( titleLabel.getText() );
		setDisplayedMnemonic( titleLabel.getDisplayedMnemonic() );
		setDisplayedMnemonicIndex( titleLabel.getDisplayedMnemonicIndex() );

		firePropertyChange( "textWithMnemonic", oldValue, newValue );
	}

	@Override
	public void updateUI() {
		// JLabel's constructor calls updateUI before this class's fields are set, so this method
		// must not use instance fields. It reapplies the title colour and font that a
		// look-and-feel change may have reset.
		super.updateUI();

		// use text properties from JGoodies title component
		JLabel titleLabel = DefaultComponentFactory.getInstance().createTitle( "" );
		setForeground( titleLabel.getForeground() );
		setFont( titleLabel.getFont() );
	}
}
