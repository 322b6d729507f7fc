/*
 * Menu entry for one property of the component chosen in BindingActionMenu, marked selected when
 * that property already has a binding; activating it opens the binding dialog.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;

import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * Property Binding
 */
class BindingMenuItemAction
	extends BaseAction
{
	final BindingActionMenu owner;

	private final PropertyInfo	info;
	private final FormBinding	binding;

	BindingMenuItemAction( BindingActionMenu owner, PropertyInfo pi, FormBinding b ) {
		super( 1 );

		this.owner = owner;
		info = pi;
		binding = b;

		putValue( NAME, pi.getName() );
		putValue( SHORT_DESCRIPTION, pi.getDescription() );

		if( b != null )
			setSelected( true );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		Window window = getWindow( e );
		// Shift or Ctrl, or no existing binding, opens the dialog for a new binding of this
		// property instead of editing the existing one.
		if( binding != null && (e.getModifiers() & (ActionEvent.SHIFT_MASK|ActionEvent.CTRL_MASK)) == 0 )
			BindingUtils.showBindingDialog( window, owner.designContext, binding );
		else
			BindingUtils.showBindingDialog( window, owner.designContext, null, owner.components[0].getName(), info.getName() );
	}
}
