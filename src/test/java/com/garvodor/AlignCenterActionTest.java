package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.NullLayout;

/**
 * "Align Center" of the context menu of components in a container without layout manager: the
 * selected components are centered horizontally on the first one.
 */
class AlignCenterActionTest
{
	@Test
	void centersOnFirstComponent() throws Exception {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setLayout( new FormLayoutManager( NullLayout.class ) );
		FormComponent a = addButton( panel, 10, 100 );
		FormComponent b = addButton( panel, 200, 40 );
		FormRoot root = new FormRoot();
		root.add( panel );
		FormModel model = new FormModel();
		model.setRoot( root );

		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		DesignContext designer = DesignerTestSetup.newDesigner( model );
		try {
			// the canvas loads the form and creates its views in a task it posts
			SwingUtilities.invokeAndWait( designer::getDesignPane );
			SwingUtilities.invokeAndWait( () -> {
				FormComponent[] selection = { a, b };
				for( Action action : designer.getDesignPane().getHandlerActions( selection, 0 ).getFlattenedActions() ) {
					if( action != null && "Align Center".equals( action.getValue( Action.NAME ) ) )
						action.actionPerformed( null );
				}
				// the center of a is 10 + 100 / 2 = 60
				assertEquals( 10, a.getConstraints().getPropertyInt( "x", 0 ) );
				assertEquals( 40, b.getConstraints().getPropertyInt( "x", 0 ) );
			} );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}

	private static FormComponent addButton( FormContainer panel, int x, int width ) {
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setPropertyInt( "x", x );
		constraints.setPropertyInt( "y", 10 );
		constraints.setPropertyInt( "width", width );
		constraints.setPropertyInt( "height", 20 );
		panel.add( button, constraints );
		return button;
	}
}
