package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingVisitor;

import java.util.ArrayList;

/*
 * Visitor that passes each binding of the model to MessageUtils.collectBinding().
 */
final class BindingCollectVisitor
	implements FormBindingVisitor
{
	/**
	 * Owned by the caller and filled in place by MessageUtils.collectBinding().
	 */
	final ArrayList bindings;

	BindingCollectVisitor( ArrayList _bindings )
	{
		bindings = _bindings;
	}

	@Override
	public boolean visit( FormBinding binding )
	{
		// This visitor keeps no state besides the shared list.
		MessageUtils.collectBinding( binding, bindings );
		return true;
	}
}
