package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

/**
 *
 * <code>ComponentClassEditor</code> is a <code>PropertyEditor</code> for
 * the component class with support for morphing and display of
 * type parameters.
 *
 */
@SuppressWarnings("serial")
public class ComponentClassEditor
	extends BaseEditor
	implements EditorProvider
	, ActionListener
{
	final ComponentClassProperty property;

	protected ComponentClassEditor( ComponentClassProperty property ) {
		this.property = property;
	}

	@Override
	public PropertyEditor getEditor() {
		// Returns a new editor for the same property each time, so editors do not share value
		// state.
		return new ComponentClassEditor( property );
	}

	@Override
	public String getAsText() {
		String className = (String)getValue();
		if( className == null )
			return null;

		return property.designerContext.getBeanAccessor().formatClassName( className );
	}

	@Override
	public BindingExpression getEditorSettings() {
		// create type arguments text
		String typeParameterText = ModelUtil.getTypeParameters( property.component, CodeGenOptions.getSourceLevel( property.designerContext.getProject() ) );
		if( typeParameterText == null )
			return null; // raw type

		// create qualified and parameterized class name
		String className = getAsText();
		if( className == null )
		    return null;

		// append type parameter text
		return new BindingExpression()
			.append( className )
			.append( TextStyle.TYPE_PARAMETERS )
			.append( '<' )
			.append( typeParameterText )
			.append( '>' )
			.finish();
	}

	@Override
	public void setAsText( String text ) {
		// Typed class names are always rejected; the class can only change through the morph
		// action.
		throw new IllegalArgumentException( text );
	}

	@Override
	public boolean supportsCustomEditor() {
		// The custom editor exists only when a morph action is registered.
		return property.getMorphAction() != null;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public String getDisplayText() {
		String className = (String)getValue();

		// get tooltip and return it as display text
		return property.designerContext.getBeanAccessor().getClassTooltip( className );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// show morph dialog
		ComponentAction action = property.getMorphAction();
		if( action != null )
			action.runOn( e, property.getComponents() );
	}
}
