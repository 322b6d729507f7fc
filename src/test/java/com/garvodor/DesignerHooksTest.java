package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.ButtonGroup;
import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;

/**
 * The Swing toolkit's designer hooks give the extra rows of the properties view: a component's
 * Bindings and Events rows (one of each for a multi-selection), and a button group's members.
 */
class DesignerHooksTest
{
	@Test
	void extraRowsOfComponents() {
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			ComponentHandler3 hooks = ToolkitRegistry.getSwingToolkit().createInstances( ComponentHandler3.class );
			DesignContext designer = new DesignContext( null );
			FormComponent button = new FormComponent( "javax.swing.JButton" );

			BindingHandle[] rows = hooks.createItems( designer, button, new JButton() );
			assertEquals( 2, rows.length );
			assertTrue( rows[0] instanceof BindingsNode );
			assertTrue( rows[1] instanceof EventsProperty );

			FormComponent other = new FormComponent( "javax.swing.JButton" );
			rows = hooks.createItemsForAll( designer, new FormComponent[] { button, other }, new Object[] { new JButton(), new JButton() } );
			assertTrue( rows[0] instanceof MultiComponentPropertiesAction );
			assertTrue( rows[1] instanceof MultiComponentEventsAction );

			rows = hooks.createItems( designer, new FormComponent( "javax.swing.ButtonGroup" ), new ButtonGroup() );
			assertTrue( rows[rows.length - 1] instanceof GroupMembersProperty );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}
}
