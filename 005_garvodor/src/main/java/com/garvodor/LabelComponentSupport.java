/*
 * Generates Java source for a JLabel built by the JGoodies DefaultComponentFactory: the create
 * expression calls createLabel on the factory variable that ComponentFactoryHolder names, and the
 * set-text statement applies text and mnemonic through the factory's static setTextAndMnemonic.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.JLabel;

public class LabelComponentSupport
	implements CodeGeneratorHelper
{
	@Override
	public ComponentNameResolver getNameResolver() {
		return ComponentFactoryHolder.getInstance();
	}

	@Override
	public String getComponentClassName(FormComponent lbl) {
		return JLabel.class.getName();
	}

	@Override
	public String getCreateExpression(FormComponent lbl,String varName,boolean demoMode,FormProject ctx) {
		// Demo mode ignores the stored text: with varName "compFactory" the result is
		// compFactory.createLabel("").
		if (demoMode)
			return varName + ".createLabel(\"\")";

		Object labelText = lbl.getProperty("textWithMnemonic");
		// The textWithMnemonic property is turned into a Java source expression by
		// StringPropertyEditor and passed as the only argument.
		return varName + ".createLabel(" + StringPropertyEditor.toJavaSource(labelText, lbl.getModel(), ctx) + ')';
	}

	@Override
	public String getSetTextExpression(FormComponent lbl, String varName, FormProject ctx) {
		Object labelText = lbl.getProperty("textWithMnemonic");

		// Produces a full statement, ending in a semicolon, unlike getCreateExpression.
		return "DefaultComponentFactory.setTextAndMnemonic(" + varName + ", " +
			StringPropertyEditor.toJavaSource(labelText, lbl.getModel(), ctx) + ");";
	}

	@Override
	public String[] getImports(FormComponent lbl) {
		return null;
	}
}
