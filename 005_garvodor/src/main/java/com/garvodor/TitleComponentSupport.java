/*
 * Generates Java source for a title label built by the JGoodies factory: createTitle on the
 * variable that ComponentFactoryHolder names, with the textWithMnemonic property as the argument.
 * The set-text statement uses DefaultComponentFactory.setTextAndMnemonic.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.JLabel;

public class TitleComponentSupport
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
		// Demo mode emits an empty title, e.g. compFactory.createTitle("").
		if (demoMode)
			return varName + ".createTitle(\"\")";

		Object labelText = lbl.getProperty("textWithMnemonic");
		return varName + ".createTitle(" + StringPropertyEditor.toJavaSource(labelText, lbl.getModel(), ctx) + ')';
	}

	@Override
	public String getSetTextExpression(FormComponent lbl, String varName, FormProject ctx) {
		Object labelText = lbl.getProperty("textWithMnemonic");

		return "DefaultComponentFactory.setTextAndMnemonic(" + varName + ", " +
			StringPropertyEditor.toJavaSource(labelText, lbl.getModel(), ctx) + ");";
	}

	@Override
	public String[] getImports(FormComponent lbl) {
		return null;
	}
}
