/*
 * Builds a small form by hand: a root holding a panel, which holds a named button and an unnamed
 * label. It wraps the form in a designer and a tree model, then checks that the tree mirrors the
 * nesting and that renaming through the tree accepts or refuses names. setUp builds a fresh form
 * before each test, so a rename in one test never carries into the other.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * The component tree: its nodes follow the form, and renaming a node checks the name with the
 * designer's name validator before it changes the component.
 */
class ComponentTreeTest
{
	private FormRoot root;
	private FormContainer panel;
	private FormComponent button;
	private FormComponent label;
	private DesignContext designer;
	private ComponentTreeModel tree;

	@BeforeEach
	void setUp() {
		root = new FormRoot();
		panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( null ) );
		root.add( panel );

		button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		panel.add( button );
		label = new FormComponent( "javax.swing.JLabel" );
		// The label is added without a name on purpose, because openedFormGetsDefaultNames expects
		// "label1" to be filled in once the model is set up.
		panel.add( label );

		FormModel model = new FormModel();
		model.setRoot( root );
		designer = new DesignContext( null );
		designer.setFormModel( model );
		// The tree model is built only after the designer holds the form model, and it starts at
		// the root, so the root is the tree's top node.
		tree = new ComponentTreeModel( designer, root );
	}

	@Test
	void openedFormGetsDefaultNames() {
		assertEquals( "label1", label.getName() );
		// Giving the label its default name must not count as an edit of the form.
		assertFalse( designer.isModified() );
		assertSame( panel, ((ComponentNode2) tree.getNode( button ).getParent()).getComponent() );
	}

	@Test
	void renameThroughTree() {
		tree.valueForPathChanged( tree.getPath( button ), "okButton" );
		assertEquals( "okButton", button.getName() );

		// taken names, non-identifiers and keywords are refused; "this" only for top-level components
		ComponentNode2 node = tree.getNode( button );
		// The panel already uses "panel", "1st" starts with a digit, and "class" is a Java
		// keyword.
		assertThrows( IllegalArgumentException.class, () -> tree.setNodeName( node, "panel" ) );
		assertThrows( IllegalArgumentException.class, () -> tree.setNodeName( node, "1st" ) );
		assertThrows( IllegalArgumentException.class, () -> tree.setNodeName( node, "class" ) );
		// "this" is refused for the button, which sits inside the panel, but accepted for the
		// panel, which is a direct child of the root.
		assertThrows( IllegalArgumentException.class, () -> tree.setNodeName( node, "this" ) );
		tree.setNodeName( tree.getNode( panel ), "this" );
		// None of the refused names got through, so the button keeps the name set by
		// valueForPathChanged.
		assertEquals( "okButton", button.getName() );
	}
}
