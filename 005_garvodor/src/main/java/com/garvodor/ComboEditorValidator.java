package com.garvodor;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Sub-component validator for editable combo boxes. This is a implementation
 * detail of <code>ComboBoxValidator</code>.
 */
class ComboEditorValidator
	extends TextComponentValidator
{
	final ComboBoxValidator owner;

	public ComboEditorValidator(
			ComboBoxValidator owner, JTextComponent component )
	{
		super( component );
		this.owner = owner;

		// make the editor opaque so that its background is painted
		component.setOpaque( true );
	}

	@Override
    protected boolean isApplicable()
	{
        // In addition to the editor's own checks, this applies only while the owning combo is
        // editable, enabled and visible.
        JComboBox combo = (JComboBox) owner.component;
		return combo.isEditable() && combo.isEnabled() && combo.isVisible();
    }

	@Override
    public void fireChangeEvent()
	{
		// Edits in the editor field are reported as changes of the owning combo validator.
		owner.fireChangeEvent();
	}
}
