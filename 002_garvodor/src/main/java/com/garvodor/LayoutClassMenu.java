/*
 * Builds a hidden action group with one LayoutChoiceAction per registered layout manager for the
 * given containers. The actions are built only once and sorted by label value. The layout class
 * shared by all containers is preselected.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import java.util.Arrays;

public class LayoutClassMenu
	extends ActionGroup
{
	final DesignContext layoutSource;
	final FormContainer[] containers;

	public LayoutClassMenu( DesignContext layoutSource, FormContainer[] containers ) {
		setHidden( true );
		this.layoutSource = layoutSource;
		this.containers = containers;

		MessageTable2.setActionLabels( this, MessageTable2.LAYOUT_GROUP_BASE );
	}

	@Override
	protected void buildActions() {
		if( getActionCount() > 0 )
			return;

		// use current layout as default choice
		String defaultLayout = containers[0].getLayout().getLayoutClass().getName();
		// Any container with a different layout class clears the default: two FlowLayout
		// containers preselect FlowLayout, but FlowLayout plus BorderLayout preselects nothing. At
		// least one container is required.
		for( int i = 1; i < containers.length; i++ ) {
			if( !defaultLayout.equals( containers[i].getLayout().getLayoutClass().getName() ) ) {
				defaultLayout = null;
				break;
			}
		}

		// get available registrations
		LabeledValue[] infos = LayoutRegistry.getLayoutInfos( layoutSource.getLayoutContext() );
		// Sorted by the natural order of LabeledValue.
		Arrays.sort( infos );

		// one action per available layout manager
		for( LabeledValue info : infos ) {
			// Each action gets the registered label and the layout class name as its value.
			SharedAction action = new LayoutChoiceAction( this, info.label, (String)info.value );
			if( defaultLayout != null && defaultLayout.equals( info.value ) )
				action.setSelected( true );
			addAction( action );
		}
	}
}
