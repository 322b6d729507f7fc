package com.garvodor;

import com.garvodor.model.FormContainer;

import java.util.Arrays;

public class LayoutClassMenu
	extends ActionGroup
{
	final FormModel2 layoutSource;
	final FormContainer[] containers;

	public LayoutClassMenu( FormModel2 layoutSource, FormContainer[] containers ) {
		setHidden( true );
		this.layoutSource = layoutSource;
		this.containers = containers;

		MessageTable2.setActionLabels( this, MessageTable2.LAYOUT_GROUP_BASE );
	}

	@Override
	protected void buildActions() {
		// Actions are built only once; later calls keep the existing ones.
		if( getActionCount() > 0 )
			return;

		// use current layout as default choice
		String defaultLayout = containers[0].getLayout().getLayoutClass().getName();
		// A default is preselected only when every container uses the same layout class.
		// containers must not be empty.
		for( int i = 1; i < containers.length; i++ ) {
			if( !defaultLayout.equals( containers[i].getLayout().getLayoutClass().getName() ) ) {
				defaultLayout = null;
				break;
			}
		}

		// get available registrations
		LayoutInfo[] infos = LayoutRegistry.getLayoutInfos( layoutSource.getLayoutContext() );
		// Sorted by the natural order of LayoutInfo.
		Arrays.sort( infos );

		// one action per available layout manager
		for( LayoutInfo info : infos ) {
			SharedAction action = new LayoutChoiceAction( this, info.displayName, (String)info.layoutClassName );
			if( defaultLayout != null && defaultLayout.equals( info.layoutClassName ) )
				action.setSelected( true );
			addAction( action );
		}
	}
}
