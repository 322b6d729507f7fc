/*
 * Generates Java source text for a JLabel component: its class name, a createTitle call on a given
 * label id, and a setTextAndMnemonic call that passes the textWithMnemonic property converted to
 * code.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.JLabel;

public class LabelCodeGenerator
	implements ComponentCodeGenerator
{
	@Override
	public CodeLayout getCodeLayout() {
		return CodeLayouts.getDefault();
	}

	@Override
	public String getComponentClassName( FormComponent bean ) {
		return JLabel.class.getName();
	}

	@Override
	public String createTitleCode( FormComponent bean, String codeLabelID,
		boolean hasMnemonic, FormProject codeContext )
	{
		// With a mnemonic the title is created from an empty string; otherwise the text value goes
		// in as code, e.g. id "label1" gives label1.createTitle( followed by that code and ')'.
		if( hasMnemonic )
			return codeLabelID.concat( ".createTitle(\"\")" );
		else
			return codeLabelID + ".createTitle(" + CodeValues.toCode( bean.getProperty( "textWithMnemonic" ), bean.getModel(), codeContext ) + ')';
	}

	@Override
	public String setTextCode( FormComponent bean, String codeLabelID, FormProject codeContext ) {
		return "DefaultComponentFactory.setTextAndMnemonic(" + codeLabelID + ", " +
			CodeValues.toCode( bean.getProperty( "textWithMnemonic" ), bean.getModel(), codeContext ) + ");";
	}

	@Override
	public String[] getExtraImports( FormComponent bean ) {
		// Always returns null, so this generator adds no extra imports.
		return null;
	}
}
