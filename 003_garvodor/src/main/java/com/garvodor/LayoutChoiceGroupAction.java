package com.garvodor;

import com.garvodor.model.FormContainer;

import java.util.Arrays;

/**
 * Action that represents the layout of container.
 *
 */
@SuppressWarnings("serial")
public class LayoutChoiceGroupAction
	extends ActionGroup
{
	final DesignContext designer;
	final FormContainer[] containers;

	public LayoutChoiceGroupAction( DesignContext designer, FormContainer[] containers ) {
		setHidden( true );
		this.designer = designer;
		this.containers = containers;
		ActionTexts2.applyTo( this, ActionTexts2.TEXT_OFFSET_0 );
	}

	@Override
	protected void buildActions() {
		// Items are built once. Requires at least one container.
		if( getActionCount() > 0 )
			return;

		// layout shared by all containers, or null if they differ
		String layout = containers[0].getLayout().getLayoutClass().getName();
		for( int i = 1; i < containers.length; i++ ) {
			if( !layout.equals( containers[i].getLayout().getLayoutClass().getName() ) ) {
				layout = null;
				break;
			}
		}
		Toolkit2 layoutContext = designer.getFormToolkit();
		LabeledValue[] choices = LayoutFactory.getLayoutItems( layoutContext, false );
		// The choices are sorted by LabeledValue's natural order before they are added.
		Arrays.sort( choices );

		for( LabeledValue item : choices ) {
			BaseAction action = new LayoutChoiceAction( this, item.label, (String) item.value );
			if( layout != null && layout.equals( item.value ) )
				action.setSelected( true );

			addAction( action );
		}
	}
}
