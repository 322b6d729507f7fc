package com.garvodor;

import com.garvodor.model.FormContainer;

import java.util.Arrays;

/**
 * Menu with an item for each available layout manager.
 */
public class LayoutSetMenu extends ActionGroup {
	final DesignContext designer;
	final FormContainer[] containers;

	public LayoutSetMenu( DesignContext designer, FormContainer[] containers ) {
		setInlined( true );
		this.designer = designer;
		this.containers = containers;

		ActionTexts.applyTexts( this, ActionTexts.GROUP_0 );
	}

	@Override
	protected void onUpdate() {
		// Items are built once; later updates keep them.
		if( getActionCount() > 0 )
			return;

		// if all selected containers have the same layout, find
		// the corresponding item and check it; if they have different layouts,
		// check no item
		String layoutName = containers[0].getLayout().getLayoutClass().getName();
		for( int i = 1; i < containers.length; i++ ) {
			if( !layoutName.equals( containers[i].getLayout().getLayoutClass().getName() ) ) {
				layoutName = null;
				break;
			}
		}

		// add available layouts
		LayoutRegistry registry = designer.getLayoutRegistry();
		LabeledValue[] layoutItems = LayoutHandlerFactory.getLayoutItems( registry );
		// The array is sorted in place by the natural order of LabeledValue.
		Arrays.sort( layoutItems );
		for( LabeledValue item : layoutItems ) {
			LayoutAction action = new LayoutAction( this, item.label, (String) item.value );
			// The item value is compared with the binary class name of the layout.
			if( layoutName != null && layoutName.equals( item.value )  )
				action.setSelected( true );
			addAction( action );
		}
	}
}
