package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

/**
 * A scroll pane whose layout class is JScrollPane (as Morph Bean and the runtime name it, beside
 * JViewport) is designed by the viewport handler: its component is the scroll pane's view.
 */
class ScrollPaneViewTest
{
	@Test
	void componentIsTheView() throws Exception {
		FormContainer scrollPane = new FormContainer( "javax.swing.JScrollPane" );
		scrollPane.setName( "scrollPane" );
		scrollPane.setLayout( new FormLayoutManager( JScrollPane.class ) );
		FormComponent area = DesignerTestSetup.newComponent( "javax.swing.JTextArea", "area" );
		scrollPane.add( area );

		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( scrollPane ), 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( designer.getContainerHandler( scrollPane ) instanceof ViewportSupport );
			JScrollPane view = (JScrollPane) pane.getComponentValue( scrollPane );
			assertSame( pane.getComponentValue( area ), view.getViewport().getView() );
		} );
	}
}
