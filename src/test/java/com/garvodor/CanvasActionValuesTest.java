package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormReference;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/**
 * The canvas builds a form's beans as the runtime does: an action gets the values that the action
 * dialog keeps as "$action." properties (a button that uses it shows its name), and a component
 * its "$client." client properties.
 */
class CanvasActionValuesTest
{
	public static class SaveAction
		extends AbstractAction
	{
		@Override
		public void actionPerformed( ActionEvent e ) {
		}
	}

	@Test
	void actionValuesAndClientPropertiesOnCanvas() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FlowLayout.class );
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "saveButton" );
		button.setProperty( "action", new FormReference( "saveAction" ) );
		button.setPropertyString( "$client.JButton.buttonType", "toolBarButton" );
		panel.add( button );
		FormModel model = DesignerTestSetup.newRootForm( panel );
		FormNonVisual action = new FormNonVisual( SaveAction.class.getName() );
		action.setName( "saveAction" );
		action.setPropertyString( "$action.Name", "Save" );
		model.getRoot().add( action, new FormLayoutConstraints( null ) );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			JButton saveButton = (JButton) NodeFactory.unwrapComponent( designer.getComponentNode( button ) );
			assertEquals( "Save", saveButton.getText() );
			assertEquals( "toolBarButton", saveButton.getClientProperty( "JButton.buttonType" ) );
		} );
	}
}
