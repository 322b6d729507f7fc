/*
 * Toggle action that is offered only for a single selection item on a form component, and shows
 * itself selected when that component's selected property has binding flags set. Performing it
 * opens the binding dialog, either editing the binding found for that property or starting a new
 * one for that component and property.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;

import java.awt.Window;
import java.awt.event.ActionEvent;

public class BindingSelectionAction
	extends ComponentActionBase
{
	public BindingSelectionAction() {
		super( 1 );

		BindingResources.applyActionText( this, 6400 );
	}

	@Override
	protected Boolean checkSelection( SelectionItem[] selection ) {
		// More than one item disables the action; a single item is judged by isSelectable.
		if( selection.length > 1 )
			return Boolean.FALSE;

		return isSelectable( selection[0] );
	}

	@Override
	protected boolean isSelectable( SelectionItem item ) {
		// This toggle-button cannot be used with binding-property-selections
		if( item instanceof BindingPropertyModel )
			return false;

		// check whether "Property Bindings" can be activated (only for form components)
		if( item instanceof ComponentSelection ) {
			Object component = ((ComponentSelection)item).getComponent();
			if( component instanceof FormComponent ) {
				ComponentSelection cv = (ComponentSelection) item;
				// Only the lowest two bits of the binding flags decide the selected state, so
				// other bits alone leave the toggle unselected.
				int bindingsCount = cv.getDesignContext().getBindingModel().
						getBindingFlags( ((FormComponent)cv.getComponent()).getName(), item.getPropertyName() ) & 3;
				setSelected( bindingsCount != 0 );
				return true;
			}
		}

		return false;
	}

	@Override
	protected void performAction( SelectionItem item, ActionEvent e ) {
		FormComponent component = (FormComponent) ((ComponentSelection)item).getComponent();

		FormBinding selectedBinding = null;
		// Only a selected toggle looks up an existing binding; otherwise the dialog always opens
		// for a new one.
		if( isSelected() ) {
			FormBinding[] bindings = BindingUtils.findBindings(
				component.getModel(), component.getName(), true, true );

			selectedBinding = BindingUtils.findBinding( bindings, item.getPropertyName() );
		}

		Window window = getWindow( e );
		if( selectedBinding != null && (e.getModifiers() & (ActionEvent.SHIFT_MASK|ActionEvent.CTRL_MASK)) == 0 )
			BindingUtils.showBindingDialog( window, designContext, selectedBinding );
		else
			BindingUtils.showBindingDialog( window, designContext, null, component.getName(), item.getPropertyName() );
	}
}
