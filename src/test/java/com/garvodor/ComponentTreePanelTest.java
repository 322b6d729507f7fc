package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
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
		FormRoot root = new FormRoot();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( null ) );
		root.add( panel );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		panel.add( button );
		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		label.setName( "label" );
		panel.add( label );
		FormModel model = new FormModel();
		model.setRoot( root );
		// the canvas, which the tree scrolls to the selection: a pane that has not loaded the form
		// (a loaded canvas follows each change through VersionInfo, which no test may reach)
		DesignContext designer = new DesignContext( null ) {
			private FormDesignPane pane;

			@Override
			public FormDesignPane getDesignPane() {
				if( pane == null )
					pane = new FormDesignPane( this );
				return pane;
			}
		};
		designer.setFormModel( model );

		// the host's view factory (here: plain scroll panes)
		FormEnvironment oldPlatform = AppContext.getPlatform();
		FormViewSupport views = (FormViewSupport) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormViewSupport.class },
			(proxy, method, args) -> method.getName().equals( "createScrollPane" ) ? new JScrollPane( (java.awt.Component) args[0] ) : null );
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getDialogFactory" ) ? views
				: (method.getReturnType() == boolean.class) ? Boolean.FALSE : null ) );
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
