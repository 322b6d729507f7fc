package com.garvodor.model;

import java.util.ArrayList;

//---- class FormContainer ----------------------------------------------------

/**
 * A container of a form: its child components in order, its layout manager
 * (each child's constraints belong to it) and an optional menu bar.
 */
public class FormContainer
	extends FormComponent
{
	private ArrayList<FormComponent> components = new ArrayList<>();
	private FormLayoutManager layout;
	private FormContainer menuBar;
	FormContainer menuBarOwner;

	public FormContainer( String className ) {
		super( className );
	}

	//---- children ----

	public int getComponentCount() {
		return components.size();
	}

	public FormComponent getComponent( int index ) {
		return components.get( index );
	}

	public FormComponent[] getComponents() {
		return components.toArray( new FormComponent[components.size()] );
	}

	public int getComponentIndex( FormComponent component ) {
		return components.indexOf( component );
	}

	public void add( FormComponent component ) {
		add( component, null, -1 );
	}

	public void add( FormComponent component, int index ) {
		add( component, null, index );
	}

	public void add( FormComponent component, FormLayoutConstraints constraints ) {
		add( component, constraints, -1 );
	}

	/**
	 * Adds a component with the given constraints at the given index
	 * (or at the end if the index is out of range).
	 */
	public void add( FormComponent component, FormLayoutConstraints constraints, int index ) {
		if( index < 0 || index > components.size() )
			index = components.size();
		components.add( index, component );
		component.parent = this;
		component.constraints = constraints;
		if( constraints != null ) {
			constraints.component = component;
			constraints.layout = layout;
		}

		FormModelEventProvider provider = getEventProvider();
		if( provider != null )
			provider.fireComponentAdded( component, this, index, constraints );
	}

	public void remove( FormComponent component ) {
		int index = components.indexOf( component );
		if( index >= 0 )
			remove( index );
	}

	public void remove( int index ) {
		FormModelEventProvider provider = getEventProvider();
		FormComponent component = components.remove( index );
		component.parent = null;

		if( provider != null )
			provider.fireComponentRemoved( component, this, index, component.constraints );
	}

	/**
	 * Removes the child with the given name, if there is one.
	 */
	public void remove( String name ) {
		for( int i = 0; i < components.size(); i++ ) {
			if( name.equals( components.get( i ).getName() ) ) {
				remove( i );
				return;
			}
		}
	}

	/**
	 * Removes all children (from the last to the first).
	 */
	public void removeAll() {
		for( int i = components.size() - 1; i >= 0; i-- )
			remove( i );
	}

	//---- layout ----

	public FormLayoutManager getLayout() {
		return layout;
	}

	/**
	 * Sets the layout manager; the constraints of the children then belong to it.
	 */
	public void setLayout( FormLayoutManager layout ) {
		FormLayoutManager old = this.layout;
		if( old == layout )
			return;
		if( old != null && old.container == this )
			old.container = null;
		this.layout = layout;
		if( layout != null )
			layout.container = this;
		for( FormComponent component : components ) {
			if( component.constraints != null )
				component.constraints.layout = layout;
		}

		FormModelEventProvider provider = getEventProvider();
		if( provider != null )
			provider.fireLayoutChanged( this, old, layout );
	}

	//---- menu bar ----

	public FormContainer getMenuBar() {
		return menuBar;
	}

	public void setMenuBar( FormContainer menuBar ) {
		FormContainer old = this.menuBar;
		if( old == menuBar )
			return;
		if( old != null )
			old.menuBarOwner = null;
		this.menuBar = menuBar;
		if( menuBar != null )
			menuBar.menuBarOwner = this;

		FormModelEventProvider provider = getEventProvider();
		if( provider != null )
			provider.fireComponentFieldChanged( this, "menuBar", old, menuBar );
	}

	/**
	 * Returns the container whose menu bar this container is, or null.
	 */
	public FormContainer getMenuBarOwner() {
		return menuBarOwner;
	}

	//---- visitor ----

	/**
	 * Visits this container, its menu bar and its children (depth first).
	 */
	@Override
	public boolean accept( FormComponentVisitor visitor ) {
		if( !visitor.visit( this ) )
			return false;
		if( menuBar != null && !menuBar.accept( visitor ) )
			return false;
		for( FormComponent component : getComponents() ) {
			if( !component.accept( visitor ) )
				return false;
		}
		return true;
	}

	//---- clone ----

	/**
	 * Returns a deep copy: the layout, the menu bar and all children are copied.
	 */
	@Override
	public FormContainer clone() {
		FormContainer copy = (FormContainer) super.clone();
		copy.menuBarOwner = null;
		copy.layout = null;
		if( layout != null ) {
			copy.layout = layout.clone();
			copy.layout.container = copy;
		}
		copy.menuBar = null;
		if( menuBar != null ) {
			copy.menuBar = menuBar.clone();
			copy.menuBar.menuBarOwner = copy;
		}
		copy.components = new ArrayList<>( components.size() );
		for( FormComponent component : components ) {
			FormComponent componentCopy = component.clone();
			componentCopy.parent = copy;
			if( componentCopy.constraints != null )
				componentCopy.constraints.layout = copy.layout;
			copy.components.add( componentCopy );
		}
		return copy;
	}
}
