package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * What the code generator gives a component in the Java source: the type parameters of its
 * variable and whether it has a generated variable (and so a getter) at all.
 */
public class ModelUtil
{
	private static final String typeParametersKey = "JavaCodeGenerator.typeParameters";
	private static final String classNameKey = "JavaCodeGenerator.className";
	private static final String variableLocalKey = "JavaCodeGenerator.variableLocal";
	private static final String defaultVariableLocalKey = "JavaCodeGenerator.defaultVariableLocal";
	private static final String generateCodeKey = "JavaCodeGenerator.generateCode";

	/**
	 * The variable modifiers that the form's variables get by default (e.g. a binding group's):
	 * those of the project's code generation settings, as the variableModifiers property's
	 * default (ModelStringDescriptor); the form itself holds no default for them.
	 */
	public static int getVariableModifiers( FormRoot root, ProjectContext project ) {
		return CodeGenSettings.load( project ).getVariableModifiers();
	}

	/**
	 * Whether the form's variables are local by default (the form's "default variable local").
	 */
	public static boolean isVariableLocal( FormRoot root ) {
		return root.getAuxiliaryPropertyBoolean( defaultVariableLocalKey, false );
	}

	/**
	 * Type parameters of the component's variable type (without '<' '>'), or null.
	 * Source levels before Java 5 have none; a component with its own (nested) class has the
	 * type parameters on the super class of that class, not on its variable.
	 */
	public static String getTypeParameters( FormComponent comp, int sourceLevel ) {
		return getTypeParameters( comp, sourceLevel, comp.getAuxiliaryPropertyString( classNameKey, null ) != null );
	}

	/**
	 * Same as {@link #getTypeParameters(FormComponent, int)}, but with the given state of the
	 * component's own class (e.g. the state before the class name changed).
	 */
	public static String getTypeParameters( FormComponent comp, int sourceLevel, boolean hasOwnClass ) {
		if( sourceLevel < CodeGenSettings.SOURCE_COMPAT_5 || hasOwnClass )
			return null;
		return comp.getAuxiliaryPropertyString( typeParametersKey, null );
	}

	/**
	 * Whether the component has no generated member variable: the form's "this" component,
	 * a local variable, or a component whose top-level component is excluded from code generation.
	 *
	 * @param variableLocal the local variable state to use, or null to use the component's
	 */
	public static boolean isExcludedFromGeneration( FormModel model, FormComponent comp, Boolean variableLocal ) {
		FormContainer parent = comp.getParent();
		if( "this".equals( comp.getName() ) && parent instanceof FormRoot )
			return true;

		boolean local = (variableLocal != null)
			? variableLocal
			: comp.getAuxiliaryPropertyBoolean( variableLocalKey,
				model.getRoot().getAuxiliaryPropertyBoolean( defaultVariableLocalKey, false ) );
		if( local )
			return true;

		// the top-level component decides about code generation
		FormComponent top = comp;
		while( top.getParent() != null && !(top.getParent() instanceof FormRoot) )
			top = top.getParent();
		return !top.getAuxiliaryPropertyBoolean( generateCodeKey, true );
	}

	/**
	 * The descriptor of a component's code generation property (an auxiliary property) that the
	 * properties view shows as a child row: the type parameters (e.g. "String") of a component
	 * whose class is generic. Null for other names.
	 */
	public static PropertyDescriptor getPropertyDescriptor( String name ) {
		if( !typeParametersKey.equals( name ) )
			return null;

		try {
			DefaultPropertyDescriptor descriptor = new DefaultPropertyDescriptor( name );
			descriptor.setDisplayName( "type parameters" );
			descriptor.setPropertyType( String.class );
			return descriptor;
		} catch( IntrospectionException ex ) {
			return null;
		}
	}
}
