package com.garvodor.model;

import java.util.ArrayList;

//---- class FormRoot ---------------------------------------------------------

/**
 * The top of the component tree of a {@link FormModel}: holds the top-level
 * components (windows, panels, non-visual beans) in a null layout, whose
 * constraints give their location and size in the designer, and the binding groups.
 */
public class FormRoot
	extends FormContainer
{
	FormModel model;
	private ArrayList<FormBindingGroup> bindingGroups = new ArrayList<>();

	public FormRoot() {
		super( null );
		setLayout( new FormLayoutManager( null ) );
	}

	//---- binding groups ----

	public int getBindingGroupCount() {
		return bindingGroups.size();
	}

	public FormBindingGroup getBindingGroup( int index ) {
		return bindingGroups.get( index );
	}

	public FormBindingGroup[] getBindingGroups() {
		return bindingGroups.toArray( new FormBindingGroup[bindingGroups.size()] );
	}

	public int getBindingGroupIndex( FormBindingGroup bindingGroup ) {
		return bindingGroups.indexOf( bindingGroup );
	}

	public void addBindingGroup( FormBindingGroup bindingGroup ) {
		addBindingGroup( bindingGroup, -1 );
	}

	/**
	 * Adds a binding group at the given index (or at the end if the index is out of range).
	 */
	public void addBindingGroup( FormBindingGroup bindingGroup, int index ) {
		if( index < 0 || index > bindingGroups.size() )
			index = bindingGroups.size();
		bindingGroups.add( index, bindingGroup );
		bindingGroup.root = this;

		FormModelEventProvider provider = getEventProvider();
		if( provider != null )
			provider.fireBindingGroupAdded( this, bindingGroup, index );
	}

	public void removeBindingGroup( FormBindingGroup bindingGroup ) {
		int index = bindingGroups.indexOf( bindingGroup );
		if( index < 0 )
			return;
		bindingGroups.remove( index );

		FormModelEventProvider provider = getEventProvider();
		if( provider != null )
			provider.fireBindingGroupRemoved( this, bindingGroup, index );
		bindingGroup.root = null;
	}

	//---- clone ----

	/**
	 * Returns a deep copy without model, including copies of the binding groups.
	 */
	@Override
	public FormRoot clone() {
		FormRoot copy = (FormRoot) super.clone();
		copy.model = null;
		copy.bindingGroups = new ArrayList<>( bindingGroups.size() );
		for( FormBindingGroup bindingGroup : bindingGroups ) {
			FormBindingGroup groupCopy = bindingGroup.clone();
			groupCopy.root = copy;
			copy.bindingGroups.add( groupCopy );
		}
		return copy;
	}
}
