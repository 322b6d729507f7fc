/*
 * Appends to the caller's list each visited binding whose source or target equals the given name,
 * with the source and target tests switched on separately; visit always returns true, so the walk
 * never stops early.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingVisitor;

import java.util.List;

/**
 * Binding visitor that collects the bindings that involve a certain component.
 */
final class BindingCollector
	implements FormBindingVisitor
{
	final boolean checkSource;
	final String name;
	final boolean checkTarget;
	final List collected;

	BindingCollector( boolean checkSource, String name, boolean checkTarget, List collected ) {
		this.checkSource = checkSource;
		this.name = name;
		this.checkTarget = checkTarget;
		this.collected = collected;
	}

	@Override
	public boolean visit( FormBinding binding ) {
		// A binding whose source and target both match is added only once, because the two tests
		// form one condition.
		if( (checkSource && name.equals( binding.getSource() )) ||
			(checkTarget && name.equals( binding.getTarget() )) )
		{
			collected.add( binding );
		}
		return true;
	}
}
