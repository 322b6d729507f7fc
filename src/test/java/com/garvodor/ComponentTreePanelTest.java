package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

/**
 * The structure view: it shows the form's components, a node selected in the tree selects the
 * component in the designer, the designer's selection selects the node, and a name edited in the
 * tree renames the component.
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
