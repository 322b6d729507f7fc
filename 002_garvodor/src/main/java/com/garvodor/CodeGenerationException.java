package com.garvodor;

import java.text.MessageFormat;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A failure while the Eclipse editor loads a form or generates its Java code. Thrown out of
 * workspace operations (hence a CoreException) and handed to the editor, which shows the cause
 * instead, if there is one.
 */
class CodeGenerationException
	extends CoreException
{
	CodeGenerationException( String message ) {
		super( new Status( IStatus.ERROR, "com.garvodor", message ) );
	}

	/**
	 * @param pattern a {@link MessageFormat} pattern of the message
	 */
	CodeGenerationException( String pattern, Object... args ) {
		this( null, pattern, args );
	}

	CodeGenerationException( Throwable cause, String pattern, Object... args ) {
		super( new Status( IStatus.ERROR, "com.garvodor", MessageFormat.format( pattern, args ), cause ) );
	}
}
