package com.garvodor.designer.wrapper;

import com.jgoodies.forms.factories.DefaultComponentFactory;

import javax.swing.JLabel;

/**
 * The JGoodies Forms label of the designer: shows the label that
 * {@link DefaultComponentFactory#createLabel(String)} makes of the text with mnemonic
 * (the generated code calls the factory: WrapperRegistry's LabelCodeGenerator).
 */
public class JGoodiesFormsLabel
	extends JLabel
	implements WrapperBean
{
	private String textWithMnemonic;

	public String getTextWithMnemonic() {
		return textWithMnemonic;
	}

	public void setTextWithMnemonic( String newValue ) {
		String oldValue = textWithMnemonic;
		textWithMnemonic = newValue;

		// put JGoodies Forms label properties into label
		JLabel label = DefaultComponentFactory.getInstance().createLabel( newValue != null ? newValue : "" );
		setText( label.getText() );
		setDisplayedMnemonic( label.getDisplayedMnemonic() );
		setDisplayedMnemonicIndex( label.getDisplayedMnemonicIndex() );

		firePropertyChange( "textWithMnemonic", oldValue, newValue );
	}
}
