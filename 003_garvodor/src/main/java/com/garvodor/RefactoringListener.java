package com.garvodor;

/**
 * Receives rename notifications for classes, packages, variables, handlers and files.
 */
public interface RefactoringListener
{
	/**
	 * Called when a class is renamed.
	 *
	 * @param oldClassName the old fully qualified class name; never {@code null}
	 * @param newClassName the new fully qualified class name; never {@code null}
	 */
	default void classRenamed( String oldClassName, String newClassName ) {}

	/**
	 * Called when a package is renamed.
	 *
	 * @param oldPackage the old fully qualified package name; never {@code null}
	 * @param newPackage the new fully qualified package name; never {@code null}
	 * @param subPackages also refactor sub packages
	 */
	default void packageRenamed( String oldPackage, String newPackage, boolean subPackages ) {}

	/**
	 * Called when a variable (field) of a form is renamed.
	 *
	 * @param className the fully qualified class name of the variable owner; never {@code null}
	 * @param oldName the old variable name; never {@code null}
	 * @param newName the new variable name; never {@code null}
	 * @param messages receives problem messages
	 */
	default void variableRenamed( String className, String oldName, String newName, MessageLog messages ) {}

	/**
	 * Called when an event listener method of a form is renamed.
	 *
	 * @param className the fully qualified class name of the listener method owner; never {@code null}
	 * @param oldName the old method name; never {@code null}
	 * @param newName the new method name; never {@code null}
	 * @param paramTypes the parameter classes of the method, in declaration order (e.g. {@code new String[] {"javax.swing.event.DocumentEvent"}}), never {@code null}
	 */
	default void handlerRenamed( String className, String oldName, String newName, String[] paramTypes ) {}

	/**
	 * Called when a file is renamed; updates references to {@code .properties} or {@code .xml} files.
	 *
	 * @param oldClassName the old slash-separated path; never {@code null}
	 * @param newClassName the new slash-separated path; never {@code null}
	 */
	default void classRefactored( String oldClassName, String newClassName ) {}

	/**
	 * Called when a folder is renamed; updates references to files below it.
	 *
	 * @param oldName the old slash-separated path; never {@code null}
	 * @param newName the new slash-separated path; never {@code null}
	 */
	default void packageRefactored( String oldName, String newName ) {}

	/**
	 * Gets whether anything has been changed by the above methods.
	 */
	boolean isChanged();
}
