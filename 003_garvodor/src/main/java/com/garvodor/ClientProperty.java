/*
 * Exposes one form-model client property, keyed by the descriptor name, as a designer property
 * with undo support. Reading falls back to a fixed string literal when nothing is stored. Writing
 * records the raw previous value, so undo can restore an absent entry.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

/**
 * Property stored as client property of the form model,
 * with name kept in <code>PropertyDescriptor</code>.
 */
public class ClientProperty
	extends DescriptorProperty
{
	private final DesignerContext2 model;

	public ClientProperty( DesignerContext2 model, DefaultPropertyDescriptor descriptor ) {
		super( descriptor );
		this.model = model;
	}

	@Override
	public Object getValue() {
        Object value = model.getFormModel().getClientProperty( getName() );
		return (value != null) ? value : "JFDML";
	}

	@Override
	public void setValue( Object v ) {
		FormModel formModel = model.getFormModel();
		String name = getName();

		// Compares against getValue, so setting the fallback literal while nothing is stored is a
		// no-op and records no edit.
		if( StringUtils.isEqual( getValue(), v ) )
			return;

		Object oldValue = formModel.getClientProperty( name );
		formModel.putClientProperty( name, v );

		ClientPropertyUndoableEdit edit = new ClientPropertyUndoableEdit( model, name, oldValue, v );
		FormEventDispatcher.forModel( formModel ).addUndoableEdit( edit );
		edit.fireChange();
	}

	@Override
	public boolean isModified() {
		DefaultPropertyDescriptor descriptor = (DefaultPropertyDescriptor) getDescriptor();
		Object defaultValue = descriptor.getDefaultValue();
		return !StringUtils.isEqual( getValue(), defaultValue );
	}
}
