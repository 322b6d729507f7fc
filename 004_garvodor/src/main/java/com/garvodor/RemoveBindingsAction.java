/*
 * Action that, after the design context confirms the model may be changed, removes every binding
 * BeanPathUtil finds under the name of each component in a fixed array.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;

import java.awt.event.ActionEvent;

/**
 * The action to remove bindings of the given components.
 *
 */
public class RemoveBindingsAction
	extends BaseAction
{
	private final DesignContext designer;
	private final FormComponent[] components;

	public RemoveBindingsAction( DesignContext designer, FormComponent[] components )
	{
		this.designer = designer;
		this.components = components;

		ActionUtil.init( this, 5632 );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		// When the context refuses modification, the action returns without touching any binding.
		if( !designer.checkModifiable() )
			return;

		FormModel model = designer.getModel();

		for( FormComponent component : components ) {
			FormBinding[] bindings = BeanPathUtil.findBindings( model, component.getName(), true, true );

			for( FormBinding binding : bindings )
				BeanPathUtil.removeBinding( binding );
		}
	}
}
