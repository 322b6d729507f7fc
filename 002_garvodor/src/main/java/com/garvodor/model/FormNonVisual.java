package com.garvodor.model;

//---- class FormNonVisual ----------------------------------------------------

/**
 * A non-visual bean of a form (e.g. a button group or an action); it is a child
 * of the {@link FormRoot}.
 */
public class FormNonVisual
	extends FormComponent
{
	public FormNonVisual( String className ) {
		super( className );
	}
}
