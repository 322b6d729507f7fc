/*
 * Bean-selection filter given to the morph chooser dialog. A candidate bean is accepted only if
 * MorphAction.confirmMorph agrees, and that call may set rejected entries of the shared components
 * array to null.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class MorphConfirmer
	implements BeanSelectionFilter
{
	final BeanChooserDialog dialog;
	final FormComponent[] components;
	final MorphAction outer;

	MorphConfirmer( MorphAction outer, BeanChooserDialog dialog, FormComponent[] components ) {
		this.outer = outer;
		this.dialog = dialog;
		this.components = components;
	}

	@Override
	public boolean accept( ChoiceResult beanDescriptor, Class<?> cls ) {
		return outer.confirmMorph( dialog, components, beanDescriptor, cls );
	}
}
