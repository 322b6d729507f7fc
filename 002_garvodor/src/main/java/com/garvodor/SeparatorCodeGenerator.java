/*
 * Generates Java source for a separator component made by a factory: the create call, a statement
 * that sets the text and mnemonic on the separator's first child label, and the needed imports.
 * The alignment argument is added only when it differs from left.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class SeparatorCodeGenerator
	implements CodeGeneratorHelper
{
	public SeparatorCodeGenerator() {
	}

	@Override
	public ComponentNameResolver getNameResolver() {
		return ComponentFactoryHolder.getInstance();
	}

	@Override
	public String getComponentClassName(FormComponent component) {
		return JComponent.class.getName();
	}

	@Override
	public String getCreateExpression(FormComponent component, String factory, boolean emptyText, FormProject project) {
		Object text = component.getProperty("text");
		// The default 2 is SwingConstants.LEFT and adds no argument. 0 and 4 are written as CENTER
		// and RIGHT, and any other number is written as a literal, so 10 gives ", 10".
		int alignment = component.getPropertyInt("alignment", 2);
		String alignmentArg = "";
		switch (alignment) {
			case 0:
				alignmentArg = ", SwingConstants.CENTER";
				break;
			case 2:
				break;
			case 4:
				alignmentArg = ", SwingConstants.RIGHT";
				break;
			default:
				alignmentArg = ", " + alignment;
				break;
		}

		// With emptyText the separator gets a single-space label instead of the component's text.
		return emptyText ? factory + ".createSeparator(\" \"" + alignmentArg + ")" : factory + ".createSeparator(" + StringPropertyEditor.toJavaSource(text, component.getModel(), project) + alignmentArg + ")";
	}

	@Override
	public String getSetTextExpression(FormComponent component, String separator, FormProject project) {
		// Assumes the separator's first child is a JLabel.
		return "DefaultComponentFactory.setTextAndMnemonic((JLabel)" + separator + ".getComponent(0), " + StringPropertyEditor.toJavaSource(component.getProperty("text"), component.getModel(), project) + ");";
	}

	@Override
	public String[] getImports(FormComponent component) {
		// Any stored non-negative alignment asks for the SwingConstants import. An unset one,
		// which reads as -1, returns null.
		return component.getPropertyInt("alignment", -1) < 0 ? null : new String[]{SwingConstants.class.getName()};
	}
}
