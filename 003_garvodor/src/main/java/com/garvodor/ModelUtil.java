package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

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
	 * the form's "Default Variable Modifiers", else those of the project's code generation settings.
	 */
	public static int getVariableModifiers( FormRoot root, ProjectContext project ) {
		int modifiers = CodeGenSettings.load( project ).getVariableModifiers();
		return root.hasAuxiliary() ? root.auxiliary().getPropertyInt( "JavaCodeGenerator.defaultVariableModifiers", modifiers ) : modifiers;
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

	//---- "Code Generation" rows of the properties view ----------------------

	/**
	 * "Custom Create" (a component's code generation property): when true, "Use Local Variable"
	 * is ignored (DefaultLocalVariableProperty warns).
	 */
	static final DefaultPropertyDescriptor localReadOnlyCheck;

	/**
	 * "Use Local Variable": when true, "Gen. Getter Method" is ignored (DefaultVariableGetterProperty
	 * warns).
	 */
	static final DefaultPropertyDescriptor getterReadOnlyCheck;

	static {
		try {
			localReadOnlyCheck = codeGenDescriptor( new DefaultPropertyDescriptor( "JavaCodeGenerator.customCreate" ), Boolean.class, 12 );
			getterReadOnlyCheck = codeGenDescriptor( new DefaultLocalVariableDescriptor( variableLocalKey ), Boolean.class, 2 );
		} catch( IntrospectionException ex ) {
			throw new IllegalStateException( ex );
		}
	}

	/**
	 * The model of a form object (the model itself, a component, its auxiliary properties, layout or constraints),
	 * or null if it is in no model.
	 */
	public static FormModel getFormModel( FormObject object ) {
		if( object instanceof FormModel )
			return (FormModel) object;
		FormComponent component = null;
		if( object instanceof FormComponent )
			component = (FormComponent) object;
		else if( object instanceof FormAuxiliaryProperties )
			component = ((FormAuxiliaryProperties) object).getComponent();
		else if( object instanceof FormLayoutManager )
			component = ((FormLayoutManager) object).getContainer();
		else if( object instanceof FormLayoutConstraints )
			component = ((FormLayoutConstraints) object).getComponent();
		return (component != null) ? component.getModel() : null;
	}

	/**
	 * Whether a component of the class gets a local variable when the form sets no default: the
	 * designer's preference (there is no rule per class or source level).
	 */
	public static boolean isLocalByDefault( String className, int sourceCompatibility ) {
		return JavaCodeGenPrefs.isDefaultVariableLocal();
	}

	/**
	 * The code generation properties of the form root (properties view, "Code Generation"): the
	 * defaults the code generator reads from the root.
	 */
	public static PropertyDescriptor[] getAuxiliaryDescriptors( ClassLoader classLoader, boolean designTime, boolean style, FormProject project ) {
		try {
			DefaultPropertyDescriptor variableModifiers = codeGenDescriptor( new ModelStringDescriptor( "JavaCodeGenerator.defaultVariableModifiers", project ), Integer.class, 41 );
			variableModifiers.setPropertyEditorClass( ModifierEditor.class );
			DefaultPropertyDescriptor defaultLocal = codeGenDescriptor( new DefaultValueDescriptor( defaultVariableLocalKey ), Boolean.class, 42 );
			DefaultPropertyDescriptor handlerModifiers = codeGenDescriptor( new ValueChangeDescriptor( "JavaCodeGenerator.defaultHandlerModifiers", project ), Integer.class, 44 );
			handlerModifiers.setPropertyEditorClass( ModifierEditor.class );
			return new PropertyDescriptor[] {
				variableModifiers,
				defaultLocal,
				codeGenDescriptor( new ReadOnlyCheckDescriptor( "JavaCodeGenerator.defaultVariableGetter", defaultLocal ), Boolean.class, 43 ),
				handlerModifiers,
				codeGenDescriptor( new ModelFlagDescriptor( "JavaCodeGenerator.memberVariablePrefix", project ), String.class, 45 ),
				codeGenDescriptor( new ModelOptionDescriptor( "JavaCodeGenerator.memberVariableThis", project ), Boolean.class, 46 ),
			};
		} catch( IntrospectionException ex ) {
			return null;
		}
	}

	/**
	 * The code generation properties of the selected components (properties view, "Code
	 * Generation"): those the code generator reads; "Generate Java Source Code" only for
	 * top-level components.
	 */
	public static PropertyDescriptor[] getAuxiliaryDescriptors( FormComponent[] components, BeanInfoLookup accessor ) {
		try {
			ArrayList<PropertyDescriptor> descriptors = new ArrayList<>();
			descriptors.add( codeGenDescriptor( new ComponentNameDescriptor( "JavaCodeGenerator.variableName" ), String.class, 0 ) );
			DefaultPropertyDescriptor modifiers = codeGenDescriptor( new ModelStringDescriptor( "JavaCodeGenerator.variableModifiers", null ), Integer.class, 1 );
			modifiers.setPropertyEditorClass( ModifierEditor.class );
			descriptors.add( modifiers );
			descriptors.add( getterReadOnlyCheck );
			descriptors.add( codeGenDescriptor( new DefaultVariableGetterDescriptor( "JavaCodeGenerator.variableGetter" ), Boolean.class, 3 ) );
			String[] codeKeys = { "variableAnnotations", null, "customCreateCode", "preCreateCode", "postCreateCode", "preInitCode", "postInitCode", "className" };
			for( int i = 0; i < codeKeys.length; i++ ) {
				if( codeKeys[i] != null )
					descriptors.add( codeGenDescriptor( codeKeys[i].equals( "className" )
						? new DefaultPropertyDescriptor( "JavaCodeGenerator.className" )
						: codeDescriptor( ("JavaCodeGenerator." + codeKeys[i]).intern() ), String.class, 4 + i ) );
			}

			boolean topLevel = true;
			for( FormComponent component : components )
				topLevel &= component.getParent() instanceof FormRoot;
			if( topLevel )
				descriptors.add( codeGenDescriptor( new DefaultPropertyDescriptor( generateCodeKey ), Boolean.class, 40 ) );
			return descriptors.toArray( new PropertyDescriptor[descriptors.size()] );
		} catch( IntrospectionException ex ) {
			return null;
		}
	}

	/**
	 * A code property (annotations, creation and initialization code): edited in the code editor,
	 * whose overview marks the property by its (interned) name.
	 */
	private static DefaultPropertyDescriptor codeDescriptor( String name ) throws IntrospectionException {
		return new DefaultPropertyDescriptor( name ) {
			@Override
			public java.beans.PropertyEditor createPropertyEditor() {
				return new CodeEditorPropertyEditor( this );
			}
		};
	}

	/**
	 * Gives the descriptor its type and its label and description from the message table
	 * (description id = label id + 20).
	 */
	private static DefaultPropertyDescriptor codeGenDescriptor( DefaultPropertyDescriptor descriptor, Class<?> type, int labelId ) {
		descriptor.setPropertyType( type );
		descriptor.setDisplayName( Messages3.get( labelId ) );
		descriptor.setShortDescription( Messages3.get( labelId + 20 ) );
		return descriptor;
	}
}
