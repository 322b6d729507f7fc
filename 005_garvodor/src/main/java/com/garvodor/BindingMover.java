package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormRoot;

import java.util.Arrays;

/**
 * Moves a binding group or a binding of a form one place up or down (the bindings view's move
 * actions): a group among the form's binding groups; a binding within its group, and from the
 * first (last) place of its group to the end (start) of the previous (next) group.
 */
class BindingMover
{
	static void moveBindingGroup( FormBindingGroup group, boolean up ) {
		FormRoot root = group.getRoot();
		int index = root.getBindingGroupIndex( group ) + (up ? -1 : 1);
		if( index < 0 || index >= root.getBindingGroupCount() )
			return;

		root.removeBindingGroup( group );
		root.addBindingGroup( group, index );
	}

	static void moveBinding( FormBinding binding, boolean up ) {
		FormBindingGroup group = binding.getBindingGroup();
		FormBinding[] bindings = group.getBindings();
		int index = Arrays.asList( bindings ).indexOf( binding ) + (up ? -1 : 1);
		if( index >= 0 && index < bindings.length ) {
			group.removeBinding( binding );
			group.addBinding( binding, index );
			return;
		}

		// over the edge of its group: into the neighbour group
		FormRoot root = group.getRoot();
		int groupIndex = root.getBindingGroupIndex( group ) + (up ? -1 : 1);
		if( groupIndex < 0 || groupIndex >= root.getBindingGroupCount() )
			return;

		group.removeBinding( binding );
		root.getBindingGroup( groupIndex ).addBinding( binding, up ? -1 : 0 );
	}
}
