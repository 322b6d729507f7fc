package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * A row of the constraints of components in a GroupLayout container in the properties view (the
 * value of the first selected component); a change is made for all of them and written back to
 * the container's groups.
 */
abstract class GroupLayoutHandle
	extends SimpleProperty
{
	final GroupLayoutManager manager;
	final int axis;
	FormComponent[] components = {};

	GroupLayoutHandle( GroupLayoutManager manager, int axis, int textId, Class<?> type ) {
		super( GroupLayoutText.getText( textId ), GroupLayoutText.getText( textId ), type );
		this.manager = manager;
		this.axis = axis;
	}

	void update( FormComponent[] components ) {
		this.components = components;
	}

	LayoutEngine getEngine() {
		return manager.gapHandler.layoutEngine;
	}

	GroupDef getGroup( FormComponent component ) {
		return manager.gapHandler.layoutTable.findGroup( component.getName() );
	}

	/**
	 * The group of the first component, or null.
	 */
	GroupDef getGroup() {
		return (components.length > 0) ? getGroup( components[0] ) : null;
	}

	@Override
	public boolean isEditable() {
		return getGroup() != null && getGroup().getOwner() != null;
	}

	@Override
	public void setValue( Object value ) {
		for( FormComponent component : components ) {
			GroupDef group = getGroup( component );
			if( group != null && group.getOwner() != null )
				setValue( group, value );
		}
		manager.refreshGaps();
	}

	abstract void setValue( GroupDef group, Object value );
}
