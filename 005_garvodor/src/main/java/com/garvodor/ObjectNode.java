/*
 * Tree node for a form component's editable name property: its value is the component's name,
 * editing goes through NamePropertyEditor, and setValue hands a new name to PreferenceAccess
 * before storing it on the component.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;

import java.beans.PropertyEditor;

/**
 * Editable "name" property of a form component.
 */
public class ObjectNode
	extends BaseNode
	implements FormBindingSource
{
	final DesignContext rootModel;
	private final FormComponent component;

	public ObjectNode( DesignContext rootModel, FormComponent component ) {
		super( "name", BindingIcons.getString( 512 ), String.class );
		setEditable( true );

		this.rootModel = rootModel;
		this.component = component;
	}

	protected ObjectNode( DesignContext rootModel ) {
		// A null component is passed on, so subclasses must override getName, setName and
		// isRootChild, which otherwise dereference it.
		this( rootModel, null );
	}

	@Override
	public FormObject getFormObject() {
		return component;
	}

	@Override
	public PropertyEditor createPropertyEditor() {
		return new NamePropertyEditor( this );
	}

	@Override
	public ActionGroup createAction( BindingHandle[] nodes ) {
		// Renaming is offered only for a single selected node; a selection of several gives null.
		return (nodes.length > 1) ? null : new ActionGroup( rootModel.getString( "rename" ) );
	}

	@Override
	public Object getValue() {
		return getName();
	}

	@Override
	public void setValue( Object value ) {
		String oldName = getName();
		String newName = (String) value;

		if( newName.equals( oldName ) )
			return;

		// If PreferenceAccess rejects the name with an IllegalArgumentException, its message is
		// shown and the component keeps the old name.
		try {
			PreferenceAccess.setPreference( rootModel, newName, isRootChild() );
		} catch( IllegalArgumentException ex ) {
			MessageDialog.showInfoMessage( rootModel, BindingIcons.getString( 513 ), ex.getMessage() );
			return;
		}

		setName( newName );
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	protected String getName() {
		return component.getName();
	}

	protected void setName( String name ) {
		component.setName( name );
	}

	// whether the component is a direct child of the form root
	protected boolean isRootChild() {
		return (component.getParent() instanceof FormRoot);
	}
}
