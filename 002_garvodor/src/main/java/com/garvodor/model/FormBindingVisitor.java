package com.garvodor.model;

//---- interface FormBindingVisitor -------------------------------------------

/**
 * Visits the bindings of a form (see {@link FormModel#accept(FormBindingVisitor)}).
 */
public interface FormBindingVisitor
{
	/**
	 * Returns false to stop the visit.
	 */
	boolean visit( FormBinding binding );
}
