/*
 * Property editor whose value is a FormReference to a ButtonGroup of the same form. Its choice
 * list holds a null entry plus every matching group, and its Java code is the bare reference name.
 * A reference whose name no longer resolves in the form model is marked with an error tooltip and
 * icon.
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
 * Property editor for a reference to a button group of the form.
 *
 */
public class ReferenceEditor
	extends BaseEditor
{
	private FormReference currentReference() {
		Object value = getValue();
		return (value instanceof FormReference) ? (FormReference) value : null;
	}

	@Override
	public String getJavaInitializationString() {
		FormReference reference = currentReference();
		if( reference == null )
			return "null";

		return reference.getName();
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		// Any non-null value is shown through toString, not only a FormReference.
		return (value != null) ? value.toString() : "";
	}

	@Override
	public String getTooltip() {
		return (!isReferenceValid())
			? Messages.lookup( 1025 )
			: null;
	}

	@Override
	public Icon getIcon() {
		return (!isReferenceValid())
			? IconLoader.loadIcon( "com/garvodor/designer/resources/error_ovr.png" )
			: null;
	}

	private boolean isReferenceValid() {
		FormReference reference = currentReference();
		// No reference counts as valid, so null never shows the error marks.
		if( reference == null )
			return true;

		return getContext().getSelectionModel().getFormModel().getFormComponent( reference.getName() ) != null;
	}

	@Override
	public Object[] getValues() {
		FormObject formObject = getContext().getFormObject();
		// Without a form component, model or root, no choices are offered.
		if( !(formObject instanceof FormComponent) )
			return null;
		FormModel model = ((FormComponent)formObject).getModel();
		if( model == null )
			return null;
		FormRoot formRoot = model.getRoot();
		if( formRoot == null )
			return null;

		ClassResolver resolver = getContext().getSelectionModel().getClassResolver();

		// collect names of non-visual button groups
		int componentCount = formRoot.getComponentCount();
		ArrayList<String> nameList = new ArrayList<>( componentCount );
		// Only direct children of the root are scanned, and classes the resolver cannot load are
		// skipped.
		for( int i = 0; i < componentCount; i++ ) {
			FormComponent comp = formRoot.getComponent( i );
			if( comp instanceof FormNonVisual ) {
				Class clazz = resolver.loadClass( comp.getClassName() );
				if( clazz != null && ButtonGroup.class.isAssignableFrom( clazz ) )
					nameList.add( comp.getName() );
			}
		}

		String[] names = nameList.toArray( new String[nameList.size()] );
		Arrays.sort( names );

		// each option: display text, value, java code
		Object[] options = new Object[3+names.length*3];
		// Options come in triples of display text, value and code. Groups b and a become nine
		// entries: the null triple, then a, reference a, a, then b, reference b, b.
		int o = 0;
		options[o++] = Messages.lookup( 1024 );
		options[o++] = nullLabel;
		options[o++] = "null";

		for( String name : names ) {
			options[o++] = name;
			options[o++] = new FormReference( name );
			options[o++] = name;
		}

		return options;
	}
}
