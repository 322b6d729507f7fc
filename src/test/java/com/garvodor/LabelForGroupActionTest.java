/*
 * Puts a label and a text field on a flow-layout canvas and asks the designer for the popup
 * actions of the selection. With the field selected, no LabelForGroupAction is among them. With
 * the label selected there is one, its first item is checked, and performing the item named
 * nameField sets the label's labelFor to a FormReference to that field.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormReference;

/**
 * The "Label For" submenu of the designer's context menu (canvas and component tree): offered for a
 * selected label, it lists "(none)" and the form's components, and an item sets the label's
 * "labelFor" property.
 */
class LabelForGroupActionTest
{
	@Test
	void itemSetsLabelForOfSelectedLabel() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" );
		FormComponent field = DesignerTestSetup.newComponent( "javax.swing.JTextField", "nameField" );

		DesignerTestSetup.onCanvas( DesignerTestSetup.newForm( FlowLayout.class, label, field ), 400, 300, designer -> {
			designer.select( field );
			assertNull( find( designer.getPopupActions( designer.getSelectedComponents(), 0 ) ), "only for a label" );

			designer.select( label );
			LabelForGroupAction labelFor = find( designer.getPopupActions( designer.getSelectedComponents(), 0 ) );
			labelFor.updateActions();
			assertTrue( ((BaseAction) labelFor.getActions()[0]).isSelected(), "(none) is checked" );
			for( Action action : labelFor.getActions() ) {
				// Items are matched by their Action.NAME, which is the component's name.
				if( "nameField".equals( action.getValue( Action.NAME ) ) )
					action.actionPerformed( new ActionEvent( designer, 0, null ) );
			}
			assertEquals( "nameField", ((FormReference) label.getProperty( "labelFor" )).getName() );
		} );
	}

	/**
	 * Returns null when there is no action group or when none of its actions is a
	 * LabelForGroupAction.
	 */
	private static LabelForGroupAction find( ActionGroup actions ) {
		if( actions != null ) {
			for( Action action : actions.getActions() ) {
				if( action instanceof LabelForGroupAction )
					return (LabelForGroupAction) action;
			}
		}
		return null;
	}
}
