/*
 * Edits a property that refers to another form component by name, holding a FormReference as its
 * value. getValues walks the form tree through collectComponents and keeps components whose class
 * fits the property type, judged by a ReferenceEditorFilter from the form toolkit if one exists,
 * else by assignability. It returns flat triples of display text, value and Java code, which
 * getIcons reads back. References are looked up by name, so a name that no longer matches a
 * component shows as unresolved. getValues returns null without a context; the other methods that
 * read the context need setContext first.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.Component;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Icon;

/**
 * Property editor for selecting a component referenced by a component property.
 */
public class ComponentReferenceEditor
	extends BaseEditor
{
	private FormReference getReferenceValue() {
		Object value = getValue();
		return (value instanceof FormReference) ? (FormReference) value : null;
	}

	@Override
	public String getJavaInitializationString() {
		// resolve component (if possible)
		FormReference ref = getReferenceValue();
		if( ref == null )
			return "null";

		String name = ref.getName();
		// Assumes the context's form object is the FormModel. A found component is named through
		// the context (PropertyEditContext gives its name); otherwise the stored name is emitted.
		FormModel root = (FormModel) getContext().getFormObject();
		FormComponent comp = root.getFormComponent( name );
		return (comp != null) ? getContext().getDisplayName( comp ) : name;
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		return (value != null) ? value.toString() : "";
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public String getDisplayText() {
		return !isReferenceResolved()
			? PropertyEditorMessages.getMessage( 257 )
			: null;
	}

	@Override
	public Icon getDisabledIcon() {
		return !isReferenceResolved()
			? IconLoader.loadIcon( "com/garvodor/designer/resources/error_ovr.png" )
			: null;
	}

	private boolean isReferenceResolved() {
		FormReference ref = getReferenceValue();
		// No reference counts as resolved, so a cleared property shows neither message 257 nor the
		// error icon.
		if( ref == null )
			return true;

		return getContext().getSelectionModel().getFormModel().getFormComponent( ref.getName() ) != null;
	}

	@Override
	public Object[] getValues() {
		// get context
		EditorContext context = getContext();
		if( context == null )
			return null;

		// get component from context
		FormObject formObj = context.getFormObject();
		if( !(formObj instanceof FormComponent) )
			return null;
		FormComponent comp = (FormComponent) formObj;

		// get other required stuff from context
		DesignContext designerContext = context.getSelectionModel();
		BeanAccessor beanInfoCache = designerContext.getBeanAccessor();
		Class<?> targetType = null;
		String componentClassName = comp.getClassName();
		String propName = context.getName();

		// get editor filter (to restrict components)
		ReferenceEditorFilter editorFilter = designerContext.getFormToolkit()
			.createInstances( ReferenceEditorFilter.class, new Object[0] );
		if( editorFilter != null ) {
			// get target type (declared type of property)
			targetType = editorFilter.getEditorClass( designerContext, componentClassName, propName );
			// The filter returns its own interface type as a sentinel for offering nothing.
			if( targetType == ReferenceEditorFilter.class )
				return null; // no components to offer
		}

		// Used when there is no filter or the filter left the type open; missing bean info or a
		// missing descriptor gives null.
		if( targetType == null ) {
			// get target type from bean-info
			BeanInfoEx beanInfo = beanInfoCache.getBeanInfoByName( componentClassName );
			if( beanInfo == null )
				return null;
			PropertyDescriptor propDesc = beanInfo.getPropertyDescriptor( propName );
			if( propDesc == null )
				return null;
			targetType = propDesc.getPropertyType();
		}
		if( targetType == null )
			return null;

		// get flags from editor filter
		boolean isNullable = (editorFilter != null) ? editorFilter.isNullable( designerContext, componentClassName, propName ) : false;
		boolean isSelfIncluded = (editorFilter != null) ? editorFilter.isSelfIncluded( designerContext, componentClassName, propName ) : false;
		boolean isUnknownAllowed = (editorFilter != null) ? editorFilter.isUnknownAllowed( designerContext, componentClassName, propName ) : false;

		// build list of component names
		ArrayList<String> componentNames = new ArrayList<String>();
		collectComponents( targetType, isNullable, comp.getModel().getRoot(), designerContext, componentNames );

		// remove self reference (if not included)
		if( !isSelfIncluded )
			componentNames.remove( comp.getName() );

		// convert to array and sort (case-insensitive)
		String[] otherComponentNames = componentNames.toArray( new String[componentNames.size()] );
		// For example, okButton, Cancel, label1 become Cancel, label1, okButton.
		Arrays.sort( otherComponentNames, String.CASE_INSENSITIVE_ORDER );

		// convert to option triples (display text, value, Java code)
		ArrayList<Object> values = new ArrayList<Object>( 3 + otherComponentNames.length * 3 );
		// With three names this branch gives 15 entries: (OPTION_SECOND, DEFAULT_VALUE, "???"),
		// then (message 256, null, "null"), then one triple per name. The else branch gives 12
		// entries, and its first triple maps message 256 to DEFAULT_VALUE.
		if( !isNullable && isUnknownAllowed ) {
			values.add( FormValueUtils.OPTION_SECOND );
			values.add( FormPropertyEditor.DEFAULT_VALUE );
			values.add( "???" );
			values.add( PropertyEditorMessages.getMessage( 256 ) );
			values.add( null ); // null value
			values.add( "null" );
		} else {
			values.add( PropertyEditorMessages.getMessage( 256 ) );
			values.add( FormPropertyEditor.DEFAULT_VALUE );
			values.add( "null" );
		}
		for( String name : otherComponentNames ) {
			values.add( name );
			values.add( new FormReference( name ) );
			values.add( name );
		}

		return values.toArray();
	}

	@Override
	public Icon[] getIcons( Object[] values ) {
		if( values == null )
			return null;

		// get context
		EditorContext context = getContext();
		FormObject formObj = context.getFormObject();
		if( !(formObj instanceof FormComponent) )
			return null;

		FormComponent comp = (FormComponent) formObj;
		FormModel model = comp.getModel();
		BeanAccessor beanInfoCache = context.getSelectionModel().getBeanAccessor();

		// build icons
		Icon[] icons = new Icon[values.length / 3];
		int i = 0;
		for( int v = 0; v < values.length; v += 3 ) {
			Object value = values[v+1];
			FormComponent c = (value instanceof FormReference)
				? model.getFormComponent( ((FormReference)value).getName() )
				: null;
			// Entries that are not a resolvable FormReference, such as the null and default
			// entries, get the unknown palette icon.
			icons[i++] = (c != null)
				? beanInfoCache.getIcon( c.getClassName() )
				: IconLoader.loadIcon( PaletteIcons.unknownIcon );
		}

		return icons;
	}

	/**
	 * Searches depth-first: the component itself, then a container's menu bar, then its children
	 * by index. A nameless component is not listed, but its subtree is still searched. With
	 * isNullable, a match is listed only if its designer node exists and is showing.
	 */
	private static void collectComponents( Class<?> parentType, boolean isNullable,
		FormComponent parent, DesignContext designerContext, ArrayList<String> componentNames )
	{
		// get component name
		String compName = parent.getName();
		if( compName != null ) {
			Class<?> targetType = designerContext.getBeanAccessor().getClassByName( parent.getClassName() );
			if( isCompatible( targetType, parentType, isNullable, designerContext )
				&& (!isNullable || hasBinding( parent, designerContext )) )
			{
				componentNames.add( compName );
			}
		}

		if( parent instanceof FormContainer ) {
			FormContainer cont = (FormContainer) parent;

			// search menubar
			if( cont.getMenuBar() != null )
				collectComponents( parentType, isNullable, cont.getMenuBar(), designerContext, componentNames );

			// search children
			int ncomps = cont.getComponentCount();
			for( int i = 0; i < ncomps; i++ )
				collectComponents( parentType, isNullable, cont.getComponent( i ), designerContext, componentNames );
		}
	}

	/**
	 * ogType is the candidate component's class and targetType the property type; the toolkit is
	 * asked for a filter again on every call.
	 */
	private static boolean isCompatible( Class<?> ogType, Class<?> targetType, boolean isNullable, DesignContext designerContext ) {
		ReferenceEditorFilter editorFilter = designerContext.getFormToolkit()
			.createInstances( ReferenceEditorFilter.class, new Object[0] );
		if( editorFilter != null )
			return editorFilter.isAssignable( ogType, targetType, isNullable );

		return targetType.isAssignableFrom( ogType );
	}

	private static boolean hasBinding( FormComponent component, DesignContext designerContext ) {
		ComponentNode compNode = designerContext.getComponentNode( component );
		return compNode != null && compNode.isShowing();
	}

	public static String[] getComponentNames( DesignContext designerContext ) {
		// build list of component names
		ArrayList<String> componentNames = new ArrayList<String>();
		// Component.class with isNullable true lists named, showing components that pass the
		// check. Returns null when none match, sorts case-sensitively unlike getValues, and
		// removes no self entry.
		collectComponents( Component.class, true, designerContext.getFormModel().getRoot(), designerContext, componentNames );
		if( componentNames.size() == 0 )
			return null;

		// convert to array and sort
		String[] otherComponentNames = componentNames.toArray( new String[componentNames.size()] );
		Arrays.sort( otherComponentNames );

		return otherComponentNames;
	}
}
