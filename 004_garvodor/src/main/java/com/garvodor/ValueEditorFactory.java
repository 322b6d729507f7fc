package com.garvodor;

/**
 * Adds the editor context and value resolution to a ValueProvider.
 */
public interface ValueEditorFactory
	extends ValueProvider
{
	/**
	 * Gets the current editor context.
	 */
	public EditorContext getEditorContext();

	/**
	 * Resolves the specified value.
	 */
	public ComponentWrapper resolveValue( ValueSpec spec, CodeGenerator2 cg, ComponentWrapper currentWrapper );
}
