package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingVisitor;

import java.util.Map;

class BindingFilterVisitor
	implements FormBindingVisitor
{
	final String componentName;
	final ComponentBindingVisitor outer;

	BindingFilterVisitor( ComponentBindingVisitor outer, String componentName ) {
		this.outer = outer;
		this.componentName = componentName;
	}

	@Override
	public boolean visit( FormBinding binding ) {
		String source = binding.getSource();
		String target = binding.getTarget();

		// A binding with the component as source or target is collected whole and left unchanged.
		if( componentName.equals( source ) || componentName.equals( target ) ) {
			outer.unbound.add( binding );
			return true;
		}

		// remove the name from all sub-bindings
		ComponentCreator.removeName( binding, componentName );

		// remove the name from all property bindings
		for( Map.Entry e : binding.properties() ) {
			Object value = e.getValue();

			// anything but a binding cannot use the component
			if( !(value instanceof FormBinding[]) )
				continue;

			// handle property binding

			FormBinding[] origPropertyBindings = (FormBinding[])value;
			// clone property bindings
			// -> do not modify the bindings of the original model
			FormBinding[] clonedPropertyBindings = new FormBinding[origPropertyBindings.length];
			boolean changed = false;
			for( int k = 0; k < origPropertyBindings.length; k++ ) {
				FormBinding orig = origPropertyBindings[k];
				// Only bindings with a nonzero reference count are cloned and edited in this pass.
				if( orig.getReferenceCount() != 0 ) {
					// clone leaf binding
					clonedPropertyBindings[k] = (FormBinding)orig.clone();

					// remove the name from the binding
					changed |= ComponentCreator.removeName(
						clonedPropertyBindings[k], componentName );
				}
			}

			// If nothing changed, the original array stays. Otherwise every slot is cloned, so the
			// new array shares no binding with the original model.
			if( changed ) {
				// property binding was changed -> update model

				// clone all not-cloned bindings
				for( int k = 0; k < clonedPropertyBindings.length; k++ )
					if( clonedPropertyBindings[k] == null )
						clonedPropertyBindings[k] = (FormBinding)origPropertyBindings[k].clone();
				// The property gets a new array rather than being edited in place.
				binding.setProperty( (String)e.getKey(), clonedPropertyBindings );
			}
		}

		return true;
	}
}
