package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormWindow;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * Base class with overridable hooks that delegates its helper methods
 * to the owning code generation context.
 */
public class DelegatingBase
{
	/**
	 * Every final query and helper reads or calls through this field, and it is never reassigned.
	 */
	private final CodeGenContext owner;

	/**
	 * A null owner is not rejected here. It only fails later, when a final helper is first used.
	 */
	public DelegatingBase( CodeGenContext owner ) {
		this.owner = owner;
	}

	/**
	 * Transform the specified variable name.
	 * Returns the name unchanged by default.
	 *
	 * @param varName the variable name
	 * @return the transformed name
	 */
	protected String transformName( String varName ) {
		// Identity by default, so the generated names equal the given names unless a subclass
		// overrides this.
		return varName;
	}

	/**
	 * Add entries for the form window. Does nothing by default.
	 *
	 * @param entries the entries list
	 * @param window the form window
	 * @param nontrivialObjectName variable name
	 */
	protected void addWindowEntries( ArrayList<String> entries, FormWindow window, String nontrivialObjectName ) {}

	/**
	 * Add entries for a component. Does nothing by default.
	 *
	 * @param entries the entries list
	 * @param buildState the build state
	 * @param component the form component
	 * @param varName variable name for the specified component
	 * @param constr constraints string
	 * @param cons the constraints
	 */
	protected void addComponentEntries( ArrayList<String> entries, FormBuildState buildState, FormComponent component, String varName, String constr, Object cons ) {}

	/**
	 * Add entries for a binding group. Does nothing by default.
	 *
	 * @param entries the entries list
	 * @param bindingGroup the binding group from the form file
	 * @param varName variable name for the specified binding group
	 */
	protected void addBindingEntries( ArrayList<String> entries, FormBindingGroup bindingGroup, String varName ) {}

	/**
	 * Returns whether to skip the specified form container.
	 * Returns {@code false} by default.
	 *
	 * @param container the container from the form file
	 * @return whether to skip the container
	 */
	protected boolean shouldSkipContainer( FormContainer container ) {
		// With this default, every container is processed.
		return false;
	}

	/**
	 * Return a prefix text.
	 *
	 * @return the prefix text or {@code null} if none
	 */
	protected String getPrefix() {
		// Null, not an empty string, means there is no prefix.
		return null;
	}

// querying ------------------------------------------------------------------

	/**
	 * Get the designer context.
	 */
	protected final BeanInfoLookup getDesignerContext() { return owner.beanInfoSource; }

	/**
	 * Get the project.
	 */
	protected final FormProject getResources() { return owner.project; }

	/**
	 * Get the indent size.
	 */
	protected final int getIndentSize() { return owner.indentSize; }

	/**
	 * Check whether help is enabled.
	 */
	protected final boolean isHelpEnabled() { return owner.helpEnabled; }

	/**
	 * Get name of component in the generated code.
	 */
	protected final String getComponentName( FormComponent comp ) { return owner.getComponentName( comp ); }

	/**
	 * Check whether the binding group is used.
	 */
	protected final boolean isBindingGroupUsed( FormBindingGroup bindingGroup ) { return owner.isBindingGroupUsed( bindingGroup ); }

	/**
	 * Create a binding context for code generation.
	 */
	protected final PropertyEditContext createBinding( FormModel file, FormComponent root, String parentName, PropertyDescriptor descriptor ) {
		// This only forwards the arguments unchanged. The owner decides what the binding context
		// holds.
		return owner.createBinding( file, root, parentName, descriptor );
	}

// convenience helpers -------------------------------------------------------

	/**
	 * Add a string entry to the specified list.
	 */
	protected final void addStringEntry( ArrayList<String> entries, String string ) { owner.addStringEntry( entries, string ); }

	/**
	 * Format a component.
	 */
	protected final String formatComponent( FormComponent comp, boolean outerNewAssignment ) { return owner.formatComponent( comp, outerNewAssignment ); }

	/**
	 * Format a binding group.
	 */
	protected final String formatBindingGroup( FormBindingGroup bindingGroup, boolean outerNewAssignment ) { return owner.formatBindingGroup( bindingGroup, outerNewAssignment ); }

	/**
	 * Get class name usable in the generated code.
	 */
	protected final String getClassName( Class<?> cls ) { return owner.getClassName( cls ); }

	/**
	 * Encode text.
	 */
	protected final String encodeText( String text ) { return owner.encodeText( text ); }

	/**
	 * Decode text.
	 */
	protected final String decodeText( String text ) { return owner.decodeText( text ); }

	/**
	 * Append lines.
	 */
	protected final void appendLines( String[] entries ) { owner.appendLines( entries ); }

	/**
	 * Append a single line.
	 */
	protected final void appendLine( String entry ) { owner.appendLine( entry ); }

	/**
	 * Apply a value.
	 */
	protected final void applyValue( FormBuildState buildState, Object value ) { owner.applyValue( buildState, value ); }
}
