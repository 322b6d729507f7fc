package com.garvodor.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/**
 * An action of a form (a non-visual bean whose texts the action dialog keeps as "$action."
 * properties) gets its values at run time, as the generated code puts them, and a button that
 * uses the action shows them.
 */
class RuntimeActionTest
{
	public static class SaveAction
		extends AbstractAction
	{
		@Override
		public void actionPerformed( ActionEvent e ) {
		}
	}

	@Test
	void actionValuesOfForm() throws Exception {
		FormModel model = new FormModel();
		model.setContentType( "form/swing" );
		model.setPropertyString( "i18n.bundleName", FormCreatorTest.Strings.class.getName() );
		FormRoot root = new FormRoot();
		model.setRoot( root );

		FormNonVisual action = new FormNonVisual( SaveAction.class.getName() );
		action.setName( "saveAction" );
		action.setPropertyString( "$action.Name", "Save" );
		action.setProperty( "$action.ShortDescription", new FormMessage( null, "okButton.text" ) );
		root.add( action, new FormLayoutConstraints( null ) );

		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "saveButton" );
		button.setProperty( "action", new FormReference( "saveAction" ) );
		panel.add( button );
		root.add( panel, new FormLayoutConstraints( null ) );

		ArrayList<Throwable> logged = new ArrayList<>();
		RuntimeLog.setHandler( (message, ex) -> logged.add( ex ) );
		try {
			FormCreator creator = new FormCreator( FormLoaderTest.load( FormLoaderTest.save( model ) ) );
			creator.createAll();
			assertEquals( "[]", logged.toString() );

			Action saveAction = (Action) creator.getBean( "saveAction" );
			assertEquals( "Save", saveAction.getValue( Action.NAME ) );
			assertEquals( "OK", saveAction.getValue( Action.SHORT_DESCRIPTION ) );
			JButton saveButton = (JButton) creator.getComponent( "saveButton" );
			assertSame( saveAction, saveButton.getAction() );
			assertEquals( "Save", saveButton.getText() );
		} finally {
			RuntimeLog.setHandler( null );
		}
	}
}
