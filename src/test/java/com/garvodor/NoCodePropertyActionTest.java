package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

/**
 * "No Java Code" in the context menu of the properties table (the actions of a component
 * property): with two components selected, it sets the flag of the property on both.
 */
class NoCodePropertyActionTest
{
	@Test
	void noCodeOfTwoSelectedComponents() throws Exception {
		FormComponent button1 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		FormComponent button2 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" );
		DesignContext designer = DesignerTestSetup.newDesigner( DesignerTestSetup.newForm( FlowLayout.class, button1, button2 ) );
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			SwingUtilities.invokeAndWait( () -> {
				FormPropertiesPanel view = new FormPropertiesPanel( designer );
				designer.setSelection( new FormSelectable[] { button1, button2 } );

				// as the table's popup menu does (SelectionPopupHandler)
				PropertyTableModel model = (PropertyTableModel) view.table.getModel();
				int[] rows = { DesignerTestSetup.findRow( model, "text" ) };
				BindingHandle[] items = model.getItemsAt( rows );
				for( Action action : items[0].createActions( items ).getFlattenedActions() ) {
					if( action instanceof NoCodeToggleAction ) {
						((ContextAwareAction) action).setContext( designer, view.table );
						((ContextAwareAction) action).setRows( model, rows, items );
						action.actionPerformed( null );
					}
				}
			} );
			assertTrue( button1.getAuxiliaryPropertyBoolean( "text.noCode", false ) );
			assertTrue( button2.getAuxiliaryPropertyBoolean( "text.noCode", false ) );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}
}
