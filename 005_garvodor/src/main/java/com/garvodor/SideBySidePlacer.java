/*
 * Drops a component at the chosen spot and, when two component types are configured, adds the
 * other type on the opposite side, then reports and selects the new components.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

/**
 * Side-by-side placer; place 2 components at left/right side.
 */
public class SideBySidePlacer
	extends ContainerCreateTool
{
	final FormDesignContext owner;

	protected SideBySidePlacer( FormDesignContext designContext ) {
		super( designContext );
		owner = designContext;
	}

	@Override
	protected void addComponents( MoveDragEvent moveEvent, DropResult dropLocation, boolean alt ) {
		FormContainer parent = owner.getContainer();
		FormLayoutConstraints constraints = dropLocation.getConstraints();

		FormComponent[] components = new FormComponent[componentTypes.length];

		int c = getSelectedIndex();
		components[0] = ComponentCreator.addComponent( parent, componentTypes[c], constraints,
			dropLocation.getIndex(), alt, owner.getDesigner().getFormModel() );

		if( componentTypes.length > 1 ) {
			// second component goes to the opposite side
			c = (c == 0) ? 1 : 0;
			Object v = constraints.getProperty( "value" );
			// The second side mirrors the first: a drop at "left" puts it "right", while any other
			// value, including null, puts it "left".
			v = ("left".equals( v )) ? "right" : "left";
			// The left component is inserted at index 0; the right one gets -1.
			int index = (v == "left") ? 0 : -1;

			components[1] = ComponentCreator.addComponent( parent, componentTypes[c],
				new FormLayoutConstraints( String.class, v ),
				index, alt, owner.getDesigner().getFormModel() );
		}

		owner.componentsAdded( components, componentTypes );

		owner.getDesigner().selectComponents( components );
	}
}
