/*
 * Holds one template's name, icon, description, type code and item class name, and notifies the
 * owning TemplateGroup's model when any of these changes. Each setter returns early for an equal
 * value and otherwise stores the value and fires a change carrying the property name. An owner is
 * attached through attachTo, and notification happens only while an owner with a model is
 * attached. The revision counter is kept separately and changes fire no event.
 */
package com.garvodor;

import javax.swing.Icon;

public class ComponentTemplate
{
	/**
	 * Type codes stored in type; TYPE_DEFAULT is also the field's initial value.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_COMPONENT = 1;
	public static final int TYPE_CONTAINER = 2;
	public static final int TYPE_LAYOUT = 3;

	private String name;
	private Icon icon;
	private String description;
	private int type = TYPE_DEFAULT;
	private String itemClassName;

	/**
	 * Starts at 1; the copy constructor copies neither revision nor owner, so a copy starts
	 * detached at revision 1.
	 */
	private int revision = 1;
	private TemplateGroup owner;


	public ComponentTemplate( String name, Icon icon, String description, int type, String itemClassName ) {
		this.name = name;
		this.icon = icon;
		this.description = description;
		this.type = type;
		this.itemClassName = itemClassName;
	}

	ComponentTemplate( ComponentTemplate copySource ) {
		name = copySource.name;
		icon = copySource.icon;
		description = copySource.description;
		type = copySource.type;
		itemClassName = copySource.itemClassName;
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		// An equal value, including null replacing null, returns without firing a change.
		if( StringUtils.safeEquals( this.name, name ) )
			return;
		this.name = name;

		fireChange( "name" );
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon( Icon icon ) {
		if( StringUtils.safeEquals( this.icon, icon ) )
			return;
		this.icon = icon;

		fireChange( "icon" );
	}

	public String getDescription() {
		return description;
	}

	public void setDescription( String description ) {
		if( StringUtils.safeEquals( this.description, description ) )
			return;
		this.description = description;

		fireChange( "description" );
	}

	public int getType() {
		return type;
	}

	public void setType( int type ) {
		if( this.type == type )
			return;
		this.type = type;

		fireChange( "type" );
	}

	public String getItemClassName() {
		return itemClassName;
	}

	public void setItemClassName( String itemClassName ) {
		if( StringUtils.safeEquals( this.itemClassName, itemClassName ) )
			return;
		this.itemClassName = itemClassName;

		fireChange( "itemClassName" );
	}


	int getRevision() {
		return revision;
	}

	void setRevision( int revision ) {
		this.revision = revision;
	}


	/*-- internals -----------------------------------------------------------*/

	private void fireChange( String propertyName ) {
		// A template without an owner, or whose owner has no model, stores new values silently.
		if( owner == null || owner.getModel() == null )
			return;

		// The event carries this template's position within its owner together with the property
		// name.
		int index = owner.indexOf( this );
		owner.getModel().fireChanged( 6,
			owner, this, index, propertyName );
	}

	public TemplateGroup getOwner() {
		return owner;
	}

	void attachTo( TemplateGroup owner ) {
		// Attaching to a second group while still attached throws; passing null detaches, after
		// which the template can be attached again.
		if( this.owner != null && owner != null )
			throw new IllegalStateException( "Already attached (current=\"" + this.owner.getName() + "\", new=\"" + owner.getName() + "\")." );

		this.owner = owner;
	}
}
