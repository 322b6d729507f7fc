/*
 * Visitor that hands each binding to every processor from MessageUtils.getProcessors(), all of
 * them writing into the one results list given at construction.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingVisitor;

import java.util.ArrayList;

final class BindingValidationVisitor
	implements FormBindingVisitor
{
	final String bindingKey;
	final FormProject target;
	final ArrayList results;

	BindingValidationVisitor( String _bindingKey, FormProject _target, ArrayList _results )
	{
		bindingKey = _bindingKey;
		target = _target;
		results = _results;
	}

	@Override
	public boolean visit( FormBinding binding )
	{
		// Processors run in the order getProcessors() yields them, and each sees the same key,
		// target and list.
		for( BindingProcessor processor : MessageUtils.getProcessors() )
			processor.processBinding(binding, bindingKey, target, results);

		return true;
	}
}
