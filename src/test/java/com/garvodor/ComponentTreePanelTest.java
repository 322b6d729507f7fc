package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormSelectable;

/**
 * The structure view: it shows the form's components, a node selected in the tree selects the
 * component in the designer, the designer's selection selects the node, and a name edited in the
 * tree renames the component. Components nested in a new container move under its node, and back
 * on undo. A palette item clicked on the form's node goes onto the form, below its components.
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

	@Test
	void paletteItemIsAddedOnTheFormNode() throws Exception {
		FormModel model = DesignerTestSetup.newRootForm( DesignerTestSetup.newPanel( "panel", FlowLayout.class ) );
		DesignerTestSetup.onCanvas( model, 500, 400, d -> {
			// a click with the palette's label on the form's row
			ComponentTreePanel view = new ComponentTreePanel( d );
			Rectangle row = view.tree.getRowBounds( 0 );
			int x = row.x + row.width / 2, y = row.y + row.height / 2;
			d.setItemToAdd( new ChoiceResult( "javax.swing.JLabel", null, null, ChoiceResult.TYPE_COMPONENT, "javax.swing.JLabel" ) );
			d.setMode( 2 );
			for( MouseMotionListener l : view.tree.getMouseMotionListeners() )
				l.mouseMoved( new MouseEvent( view.tree, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false ) );
			for( MouseListener l : view.tree.getMouseListeners() )
				l.mouseReleased( new MouseEvent( view.tree, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1 ) );
		} );
		// the tree adds it later on the event thread: below the panel (at 20,20, 300 x 200)
		SwingUtilities.invokeAndWait( () -> {
			assertEquals( 2, model.getRoot().getComponentCount() );
			assertEquals( new Point( 0, 220 ), model.getRoot().getComponent( 1 ).getConstraints().getProperty( "location" ) );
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
