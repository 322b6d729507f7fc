package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormSelectable;

/**
 * The structure view: it shows the form's components, a node selected in the tree selects the
 * component in the designer, the designer's selection selects the node, and a name edited in the
 * tree renames the component. Components nested in a new container move under its node, and back
 * on undo.
 */
class ComponentTreePanelTest
{
	@Test
	void treeAndDesignerShareTheSelection() throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" );
		// the canvas, which the tree scrolls to the selection: a pane that has not loaded the form
		DesignContext designer = DesignerTestSetup.newDesigner( DesignerTestSetup.newForm( null, button, label ) );

		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			// the designer works on the event thread
			SwingUtilities.invokeAndWait( () -> showsAndSelects( designer, button, label ) );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}

	@Test
	void nestedComponentsMoveInTheTree() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", GroupLayout.class );
		FormComponent label1 = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label1" );
		FormComponent label2 = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label2" );
		panel.add( label1 );
		panel.add( label2 );
		panel.getLayout().setProperty( GroupLayoutManager.HORIZONTAL_GROUP_PROPERTY, "par l {comp label1, comp label2}" );
		panel.getLayout().setProperty( GroupLayoutManager.VERTICAL_GROUP_PROPERTY, "seq {comp label1, comp label2}" );
		ComponentTreePanel[] view = new ComponentTreePanel[1];
		DesignContext[] designer = new DesignContext[1];
		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( panel ), 500, 400, d -> {
			designer[0] = d;
			view[0] = new ComponentTreePanel( d );
			d.select( new FormComponent[] { label2 }, true );
			d.getActionMap().get( "nest" ).actionPerformed( new ActionEvent( d, 0, "nest" ) );
		} );
		// the tree follows the model's changes later on the event thread
		SwingUtilities.invokeAndWait( () -> {
			ComponentTreeModel treeModel = (ComponentTreeModel) view[0].tree.getModel();
			assertEquals( 2, treeModel.getNode( panel ).getChildCount() );
			assertSame( treeModel.getNode( panel.getComponent( 1 ) ), treeModel.getNode( label2 ).getParent() );
			designer[0].undo();
		} );
		SwingUtilities.invokeAndWait( () -> {
			ComponentTreeModel treeModel = (ComponentTreeModel) view[0].tree.getModel();
			assertEquals( 2, treeModel.getNode( panel ).getChildCount() );
			assertSame( treeModel.getNode( panel ), treeModel.getNode( label2 ).getParent() );
		} );
	}

	private static JTextField findTextField( java.awt.Component c ) {
		if( c instanceof JTextField )
			return (JTextField) c;
		for( java.awt.Component child : ((java.awt.Container) c).getComponents() ) {
			JTextField field = (child instanceof java.awt.Container) ? findTextField( child ) : null;
			if( field != null )
				return field;
		}
		return null;
	}

	private void showsAndSelects( DesignContext designer, FormComponent button, FormComponent label ) {
		ComponentTreePanel view = new ComponentTreePanel( designer );
		ComponentTreeModel treeModel = (ComponentTreeModel) view.tree.getModel();
		// the form, and its first component expanded: panel with its two children
		assertEquals( 4, view.tree.getRowCount() );
		assertSame( button, view.componentForPath( view.tree.getPathForRow( 2 ) ) );

		view.tree.setSelectionPath( treeModel.getPath( label ) );
		assertArrayEquals( new FormSelectable[] { label }, designer.getSelection() );

		designer.setSelection( new FormSelectable[] { button } );
		TreePath[] selected = view.tree.getSelectionPaths();
		assertEquals( 1, selected.length );
		assertSame( button, view.componentForPath( selected[0] ) );

		// renaming a node in the tree renames the component
		view.tree.startEditingAtPath( selected[0] );
		JTextField nameField = findTextField( view.tree );
		assertEquals( "button", nameField.getText() );
		nameField.setText( "okButton" );
		assertTrue( view.tree.stopEditing() );
		assertEquals( "okButton", button.getName() );

		view.dispose();
	}
}
