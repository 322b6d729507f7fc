package com.intellij.openapi.compiler;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a listener of finished compilations.
 */
public interface CompilationStatusListener
{
	default void compilationFinished( boolean aborted, int errors, int warnings, CompileContext compileContext ) {
	}

	default void fileGenerated( String outputRoot, String relativePath ) {
	}
}
