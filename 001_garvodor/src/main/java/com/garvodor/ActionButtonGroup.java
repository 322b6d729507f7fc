/*
 * Keeps BaseAction selection in step with a Swing button group: when a model becomes selected,
 * each grouped button's action is marked selected only if that button owns the model.
 */
package com.garvodor;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

class ActionButtonGroup
	extends ButtonGroup
{
	final CustomLayoutManager customLayoutManager;

	ActionButtonGroup( CustomLayoutManager customLayoutManager ) {
		this.customLayoutManager = customLayoutManager;
	}

	@Override
	public void setSelected( ButtonModel m, boolean selected ) {
		// The state before the change is kept so that the loop below runs only when this call
		// really turns the model from unselected to selected.
		boolean deselect = isSelected( m );
		super.setSelected( m, selected );
		if( selected && deselect != isSelected( m ) ) {
			// update selected state of the button actions
			for( AbstractButton button : buttons ) {
				Action action = button.getAction();
				if( action instanceof BaseAction )
					((BaseAction)action).setSelected( m == button.getModel() );
			}
		}
	}
}
