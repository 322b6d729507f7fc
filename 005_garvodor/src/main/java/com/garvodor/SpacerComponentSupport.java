/*
 * Generates creation code for an empty filler component: under IntelliJ GridConstraints it is a
 * Spacer, otherwise a JPanel with a null layout. No factory variable, set-text statement or extra
 * import is produced.
 */
package com.garvodor;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.Spacer;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import javax.swing.JPanel;

public class SpacerComponentSupport
	implements CodeGeneratorHelper
{
	@Override
	public ComponentNameResolver getNameResolver() {
		// Returns null because creation uses a plain constructor instead of a shared factory
		// variable.
		return null;
	}

	@Override
	public String getComponentClassName(FormComponent comp) {
		return isSpacer(comp) ? Spacer.class.getName() : JPanel.class.getName();
	}

	@Override
	public String getCreateExpression(FormComponent comp, String varName, boolean demoMode, FormProject ctx) {
		return isSpacer(comp) ? "new Spacer()" : "new JPanel(null)";
	}

	@Override
	public String getSetTextExpression(FormComponent comp, String varName, FormProject ctx) {
		return null;
	}

	@Override
	public String[] getImports(FormComponent comp) {
		return null;
	}

	/**
	 * True only when the component has constraints whose class is GridConstraints.
	 */
	private boolean isSpacer(FormComponent comp) {
		FormLayoutConstraints c = comp.getConstraints();
		return (c != null && c.getConstraintsClass() == GridConstraints.class);
	}
}
