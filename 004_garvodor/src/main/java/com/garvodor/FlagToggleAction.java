/*
 * Toggles one flag bit on the editor handles of the given form components, which are looked up by
 * component name. It shows as selected only when every component already has the bit. After any
 * change it notifies the owning provider.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class FlagToggleAction
	extends FormComponentsAction
{
	private final int flagBit;
	final FlagActionsProvider owner;

	FlagToggleAction( final FlagActionsProvider owner, final DesignContext viewer, final FormComponent[] components, final int flagBit ) {
		super( 1, viewer, components, null );
		this.owner = owner;

		this.flagBit = flagBit;
		// The resource id used to configure the action depends only on whether the bit is zero: a
		// zero bit picks 6912, and any other bit picks 7168.
		ActionResources.apply( this, flagBit == 0 ? 6912 : 7168 );
	}

	@Override
	protected boolean isEnabledFor( final FormComponent[] components ) {
		boolean enabled = false;
		boolean selected = false;

		if( components.length > 0 ) {
			enabled = true;
			boolean selSelected = false;
			boolean selUnselected = false;

			for( final FormComponent element : components ) {
				final ComponentHandle handle = owner.editor.handles.findHandle( element.getName() );

				if( owner.editor.flags.isSet( handle, flagBit ) ) {
					selSelected = true;
				} else {
					selUnselected = true;
				}
			}

			// selected only if the flag is set on all components
			selected = selSelected && !selUnselected;
		}

		setSelected( selected );
		return enabled;
	}

	@Override
	protected void performAction( final ActionEvent e, final FormComponent[] components ) {
		// The target state is the inverse of the displayed state. A mixed selection is displayed
		// as unselected, so toggling it sets the bit on every component.
		final boolean isSelected = !isSelected();

		for( final FormComponent element : components ) {
			final ComponentHandle handle = owner.editor.handles.findHandle( element.getName() );

			// change flag only if it differs
			if( owner.editor.flags.isSet( handle, flagBit ) != isSelected ) {
				owner.editor.flags.set( handle, flagBit, isSelected );
			}
		}

		// notify about changed flags
		owner.flagsChanged();
	}
}
