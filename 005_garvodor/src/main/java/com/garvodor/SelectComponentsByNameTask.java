/*
 * Resolves a comma-separated list of component names against the current form model and selects
 * the matches.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;

import java.util.ArrayList;

/**
 * Select components by names in command line.
 * 
 * @exclude
 */
class SelectComponentsByNameTask
	implements Runnable
{
	final DesignContext designer;
	final String componentNames;

	SelectComponentsByNameTask( DesignContext designer, String componentNames ) {
		this.designer = designer;
		this.componentNames = componentNames;
	}

	@Override
	public void run() {
		FormModel formModel = designer.getFormModel();

		String[] names = StringUtils.split( componentNames, "," );
		ArrayList<FormComponent> components = new ArrayList<FormComponent>( names.length );
		for( String name : names ) {
			FormComponent comp = formModel.getFormComponent( name );
			// "(root)" maps to the form root only when no component actually carries that name;
			// unknown names are dropped.
			if( comp == null && "(root)".equals( name ) )
				comp = formModel.getRoot();
			if( comp != null )
				components.add( comp );
		}

		// If nothing matched, the existing selection is left unchanged.
		if( !components.isEmpty() )
			designer.setSelection( components.toArray( new FormComponent[components.size()] ) );
	}
}
