/*
 * Generates Java source for a titled separator built through the JGoodies factory variable. The
 * stored alignment becomes an optional second argument to createSeparator, and the set-text
 * statement reaches the separator's label as its first child component.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class SeparatorComponentSupport
	implements CodeGeneratorHelper
{
	@Override
	public ComponentNameResolver getNameResolver() {
		return ComponentFactoryHolder.getInstance();
	}

	@Override
	public String getComponentClassName(FormComponent lbl) {
		return JComponent.class.getName();
	}

	@Override
	public String getCreateExpression(FormComponent lbl, String varName, boolean demoMode, FormProject ctx) {
		Object labelText = lbl.getProperty("text");
		// LEFT, also the default, emits no argument; CENTER and RIGHT emit the SwingConstants
		// names.
		int alignmentInt = lbl.getPropertyInt("alignment",SwingConstants.LEFT);
		String alignment = "";
		switch (alignmentInt)
        {
            case SwingConstants.LEFT:
				alignment = "";
				break;
			case SwingConstants.CENTER:
				alignment = ", SwingConstants.CENTER";
				break;
			case SwingConstants.RIGHT:
				alignment = ", SwingConstants.RIGHT";
				break;
			default:
				// Any other value is emitted as a raw integer: a stored 10 becomes ", 10".
				alignment = ", " + alignmentInt;
				break;
        }

		// Demo mode uses a single space as text but keeps the alignment argument.
		if (demoMode)
			return varName + ".createSeparator(\" \"" + alignment + ")";

		return varName + ".createSeparator(" + CodeGenUtils.formatValue(labelText, lbl.getModel(), ctx) + alignment + ')';
	}

	@Override
	public String getSetTextExpression(FormComponent lbl, String varName, FormProject ctx) {
		Object labelText = lbl.getProperty("text");

		// The emitted statement casts child 0 of the separator to JLabel.
		return "DefaultComponentFactory.setTextAndMnemonic((JLabel)" + varName + ".getComponent(0), " +
			CodeGenUtils.formatValue(labelText, lbl.getModel(), ctx) + ");";
	}

	@Override
	public String[] getImports(FormComponent lbl) {
		// A -1 default marks an unset alignment; any stored non-negative value, LEFT included,
		// adds the SwingConstants import.
		int alignment = lbl.getPropertyInt("alignment",-1);
        if (alignment < 0)
			return null;

		return new String[] { SwingConstants.class.getName() };
	}
}
