/*
 * Supplies the choices and text for a property whose value refers by name to a ButtonGroup
 * declared as a non-visual at the form's root. getValues scans the root's direct children for
 * non-visuals whose class resolves to a ButtonGroup subtype and offers them sorted, after a
 * leading no-value entry. The edit context's selection model serves both that class lookup and the
 * check that a stored reference still names an existing component. An unresolved reference gets a
 * message tooltip and an error overlay icon.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.Icon;

/**
 * ButtonGroup reference property editor
 */
public class ButtonGroupReferenceEditor
	extends BasePropertyEditor
{
	private FormReference getFormReference() {
		Object value = getValue();
		return (value instanceof FormReference) ? (FormReference)value : null;
	}

	@Override
	public String getJavaInitializationString() {
		FormReference ref = getFormReference();
		return (ref == null) ? "null" : ref.getName();
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		return (value != null) ? value.toString() : "";
	}

	@Override
	public String getToolTipText() {
		return !isReferenceValid()
			? Messages.lookup(1025)
			: null;
	}

	@Override
	public Icon getLargeIcon() {
		return !isReferenceValid()
			? IconLoader.loadIcon( "com/garvodor/designer/resources/error_ovr.svg;7x7" )
			: null;
	}

	private boolean isReferenceValid() {
		FormReference ref = getFormReference();
		if( ref == null )
			return true;

		// A null value counts as valid, so an unset property shows no error marker; otherwise the
		// name must resolve to a component in the current model.
		return getFillOptions().getSelectionModel().getModel().getFormComponent( ref.getName() ) != null;
	}

	@Override
	public Object[] getValues() {
		FormObject object = getFillOptions().getFormObject();
		if( !(object instanceof FormComponent) )
			return null;

		FormModel model = ((FormComponent) object).getModel();
		if( model == null )
			return null;

		FormRoot root = model.getRoot();
		if( root == null )
			return null;

		BeanInfoLookup context = getFillOptions().getSelectionModel().getBeanInfoLookup();

		// list non-visuals
		int count = root.getComponentCount();
		ArrayList<String> nonVisualNames = new ArrayList<>( count );
		for( int i = 0; i < count; i++ ) {
			FormComponent comp = root.getComponent( i );
			if( comp instanceof FormNonVisual ) {
				Class<?> compClass = context.getClassByName( comp.getClassName() );
				if( compClass != null && ButtonGroup.class.isAssignableFrom( compClass ) )
					nonVisualNames.add( comp.getName() );
			}
		}

		String[] nonVisuals = nonVisualNames.toArray( new String[nonVisualNames.size()] );
		Arrays.sort( nonVisuals );

		// make array
		Object[] array = new Object[nonVisuals.length * 3 + 3];
		int i = 0;
		array[i++] = Messages.lookup(1024);
		array[i++] = NO_VALUE;
		array[i++] = "null";

		for( String name : nonVisuals ) {
			array[i++] = name;
			array[i++] = new FormReference( name );
			array[i++] = name;
		}

		return array;
	}
}
