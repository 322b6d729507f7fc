package com.garvodor;

/**
 * The host's write guard of an edited form: asked before the form is changed, it makes the form
 * file (and the Java file, if code is generated) writable and says whether editing may go on.
 * The IDE editor gives it to the model handler ({@link DesignerContext2#setWriteListener}).
 */
public interface FormWriteListener
{
	boolean checkWritable( DesignerContext2 handler );
}
