package com.garvodor;

import org.eclipse.jdt.core.IJavaProject;

/**
 * The code formatter of an Eclipse Java project: generated code is formatted with the project's
 * JDT formatter options.
 */
class SourceFormatterImpl
	implements CodeFormatter
{
	private final IJavaProject javaProject;

	SourceFormatterImpl( IJavaProject javaProject ) {
		this.javaProject = javaProject;
	}
}
