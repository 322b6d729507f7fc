package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormReference;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;

class GroupButtonsAction
	extends ComponentAction
{
	final SwingComponentHelper binder;

	GroupButtonsAction( SwingComponentHelper binder, DesignContext designer )
	{
		super( designer, "group-buttons" ); //NON-NLS
		this.binder = binder;

		ActionTexts.initAction( this, 256 );
	}

	/**
	 * Enabled only if every class loads and is a button class, at most one distinct group is
	 * present, and at least one button is not yet grouped.
	 */
	@Override
	protected boolean isEnabledFor( FormComponent[] components )
	{
		if( components.length == 0 )
			return false;

		String groupName = null;
		boolean hasNoGroup= false;
		for( FormComponent comp : components )
		{
			 Class<?> type = binder.loadClass( comp.getClassName() );
			 if( type == null || !SwingComponentHelper.isButtonClass( type ) )
				 return false;

			 String curGroupName = SwingComponentHelper.getButtonGroupName( comp );
			 if( curGroupName == null )
				 hasNoGroup = true;

			 if( groupName == null )
				groupName = curGroupName;
			 else if( curGroupName != null && !groupName.equals( curGroupName ) )
				 return false;  // already grouped but different group...
		}
		// enable if at least one is not yet grouped
		return hasNoGroup;
	}

	@Override
	public void performOn( ActionEvent e, FormComponent[] components )
	{
		// A single button cannot form a group; only an info message is shown.
		if( components.length <= 1 )
		{
			Dialogs.showInfo( formDesigner,
				ActionTexts.getString( 262 ),
				ActionTexts.getString( 263 ) );
			return;
		}

		// step 1: see if one of the components is already a member of a group
		String groupName = null;
		// The first existing group name found is reused for all components.
		for( FormComponent c : components )
		{
			groupName = SwingComponentHelper.getButtonGroupName( c );
			if( groupName != null )
				break;
		}

		// step 2: create new ButtonGroup if the components are not yet part of a ButtonGroup
		final String groupClassName = ButtonGroup.class.getName();
		if( groupName == null )
		{
			groupName = SwingComponentHelper.createUniqueName( formDesigner, groupClassName );
			FormNonVisual goup = new FormNonVisual( groupClassName );
			goup.setName( groupName );
			formDesigner.getModel().getRoot().add( goup, new FormLayoutConstraints( null ) );
		}

		// step3: add components to the group
		for( FormComponent o : components )
		{
			// Components that already reference a group keep their existing reference.
			if( o.getProperty( "$buttonGroup" ) == null ) //NON-NLS
				o.setProperty( "$buttonGroup", new FormReference( groupName ) ); //NON-NLS
		}
	}
}
