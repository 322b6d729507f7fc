package com.garvodor;

/**
 * Told when a code generation ({@link CodeGenerationOperation}) has finished.
 */
interface FinishCallback
{
	/**
	 * @param error the failure, or null on success
	 */
	void finished( Throwable error );
}
