package com.garvodor;

public class ControlAwareAction extends DesignerSettingsBase {
	private LayoutSettings control;

	/**
	 * The base class always receives false as its first argument.
	 */
	public ControlAwareAction(LayoutSettings control, TripleKey key) {
        super(false, key);

        this.control = control;
    }

	public LayoutSettings getControl() {
		return control;
	}
}
