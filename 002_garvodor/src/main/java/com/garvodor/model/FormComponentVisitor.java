package com.garvodor.model;

//---- interface FormComponentVisitor -----------------------------------------

/**
 * Visits the components of a form (see {@link FormComponent#accept}).
 */
public interface FormComponentVisitor
{
	/**
	 * Returns false to stop the visit.
	 */
	boolean visit( FormComponent component );
}
