package com.garvodor.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormModel;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.BindingGroup;
import org.junit.jupiter.api.Test;

/**
 * The bindings of a binding group that is not bound (its "bound" off, as the binding group
 * dialog sets it): a binding marked "Bind immediately" in the binding dialog is bound when the
 * form is created, the others when the program binds the group.
 */
class RuntimeBindingGroupTest
{
	@Test
	void bindImmediatelyInGroupThatIsNotBound() throws Exception {
		FormModel model = FormLoaderTest.createModel();
		FormBindingGroup group = model.getRoot().getBindingGroups()[0];
		group.setPropertyBoolean( "bound", false, true );
		// nameField.text -> nameLabel.toolTipText: bound immediately
		group.getBindings()[0].setPropertyBoolean( "bindImmediately", true, false );
		FormBinding later = new FormBinding();
		later.setPropertyString( "source", "nameField" );
		later.setPropertyString( "sourcePath", "text" );
		later.setPropertyString( "target", "okButton" );
		later.setPropertyString( "targetPath", "toolTipText" );
		group.addBinding( later );

		ArrayList<Throwable> logged = new ArrayList<>();
		RuntimeLog.setHandler( (message, ex) -> logged.add( ex ) );
		FormCreator creator = new FormCreator( FormLoaderTest.load( FormLoaderTest.save( model ) ) );
		try {
			creator.createAll();
			assertEquals( "[]", logged.toString() );
			JTextField field = (JTextField) creator.getComponent( "nameField" );
			JLabel label = (JLabel) creator.getComponent( "nameLabel" );
			JButton ok = (JButton) creator.getComponent( "okButton" );

			field.setText( "Jane" );
			assertEquals( "Jane", label.getToolTipText() );
			assertNull( ok.getToolTipText() );

			((BindingGroup) creator.getBean( "bindingGroup" )).bind();
			assertEquals( "Jane", ok.getToolTipText() );
		} finally {
			RuntimeLog.setHandler( null );
			((JFrame) creator.getComponent( "this" )).dispose();
		}
	}
}
