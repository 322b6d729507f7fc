package com.garvodor.model;

//---- class FormWindow -------------------------------------------------------

/**
 * A top-level window of a form (frame, dialog, window).
 */
public class FormWindow
	extends FormContainer
{
	public FormWindow( String className ) {
		super( className );
	}
}
