/*
 * Holds a BigInteger, exposed through getControl, next to the settings state that the superclass
 * builds from false and the key.
 */
package com.garvodor;

import java.math.BigInteger;

public class ControlAwareAction extends DesignerSettingsBase {
	private BigInteger control;

	public ControlAwareAction(BigInteger control, TripleKey key) {
        super(false, key);

        this.control = control;
    }

	public BigInteger getControl() {
		return control;
	}
}
