package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.jdesktop.layout.GroupLayout;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * The designer's "nest" action: components of a GroupLayout container go into a new GroupLayout
 * panel that takes their place in the container.
 */
class NestActionTest
{
	@Test
	void selectedComponentsAreNestedInNewPanel() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", GroupLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JLabel", "label1" ) );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" ) );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" ) );
		panel.getLayout().setProperty( GroupLayoutManager.HORIZONTAL_GROUP_PROPERTY,
			"par l {seq {space ::10, comp label1}, seq {space ::30, comp button1}, seq {space ::50, comp button2}}" );
		panel.getLayout().setProperty( GroupLayoutManager.VERTICAL_GROUP_PROPERTY,
			"par l {seq {space ::10, comp label1}, seq {space ::40, comp button1}, seq {space ::80, comp button2}}" );
		FormComponent button1 = panel.getComponent( 1 );
		FormComponent button2 = panel.getComponent( 2 );

		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( panel ), 500, 400, designer -> {
			Action nest = designer.getActionMap().get( "nest" );
			designer.select( new FormComponent[] { button2, button1 }, true );
			nest.actionPerformed( new ActionEvent( designer, 0, "nest" ) );

			assertEquals( "Nest in GroupLayout", nest.getValue( Action.NAME ) );
			assertEquals( 2, panel.getComponentCount() );
			FormContainer wrapper = (FormContainer) panel.getComponent( 1 );
			assertEquals( GroupLayout.class, wrapper.getLayout().getLayoutClass() );
			assertEquals( "label1", panel.getComponent( 0 ).getName() );
			assertSame( button1, wrapper.getComponent( 0 ) );
			assertSame( button2, wrapper.getComponent( 1 ) );
		} );
	}
}
