/*
 * Orders form components so that those with more ancestors come first. It uses the owning
 * MorphAction's ancestor count, where a null entry counts as -1 and so sorts after even top-level
 * components.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.util.Comparator;

class ComponentDepthComparator
	implements Comparator
{
	final MorphAction owner;

	ComponentDepthComparator( MorphAction owner ) {
		this.owner = owner;
	}

	public int compareDepth( FormComponent comp0, FormComponent comp1 ) {
		// deeper components first, top level components last
		return owner.countAncestors( comp1 ) - owner.countAncestors( comp0 );
	}

	@Override
	public int compare( Object o0, Object o1 ) {
		return compareDepth( (FormComponent) o0, (FormComponent) o1 );
	}
}
