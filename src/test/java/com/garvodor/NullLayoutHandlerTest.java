package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.NullLayout;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/**
 * The design view lays out a container without layout manager (null layout, JLayeredPane) through
 * the handler that LayoutFactory registers for it: each child at the x/y/width/height of its form
 * constraints (and in its layer).
 */
class NullLayoutHandlerTest
{
	@Test
	void childrenStandAtTheirConstraints() {
		ContainerHandler handler = LayoutFactory.create( NullLayout.class );

		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setLayout( new FormLayoutManager( NullLayout.class ) );
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setPropertyInt( "x", 10 );
		constraints.setPropertyInt( "y", 20 );
		constraints.setPropertyInt( "height", 30 );
		panel.add( new FormComponent( "javax.swing.JButton" ), constraints );

		// as FormDesignPane loads a container: handler, layout node, then the children
		JPanel view = new JPanel( new NullLayout() );
		JButton button = new JButton( "OK" );
		ContainerNode node = NodeFactory.wrapContainer( view );
		handler.initContainer( node, panel, node.getLayout() );
		ComponentNode child = NodeFactory.wrap( button );
		handler.addNode( node, child, handler.toConstraints( constraints ), -1 );
		view.doLayout();

		// no width: the preferred width
		assertEquals( new Rectangle( 10, 20, button.getPreferredSize().width, 30 ), button.getBounds() );

		// a changed constraint moves the child
		constraints.setPropertyInt( "x", 50 );
		handler.setNodeConstraints( child, handler.toConstraints( constraints ) );
		view.doLayout();
		assertEquals( 50, button.getX() );
		assertEquals( 20, button.getY() );
	}

	@Test
	void layeredPaneChildrenStandInTheirLayers() {
		ContainerHandler handler = LayoutFactory.create( JLayeredPane.class );

		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setProperty( "layer", JLayeredPane.PALETTE_LAYER );
		constraints.setPropertyInt( "x", 5 );
		constraints.setPropertyInt( "width", 40 );
		constraints.setPropertyInt( "height", 20 );

		JLayeredPane pane = new JLayeredPane();
		JButton button = new JButton( "OK" );
		ContainerNode node = NodeFactory.wrapContainer( pane );
		handler.initContainer( node, new FormContainer( "javax.swing.JLayeredPane" ), null );
		ComponentNode child = NodeFactory.wrap( button );
		handler.addNode( node, child, handler.toConstraints( constraints ), -1 );

		assertEquals( JLayeredPane.PALETTE_LAYER.intValue(), pane.getLayer( button ) );
		assertEquals( new Rectangle( 5, 0, 40, 20 ), button.getBounds() );

		// the layer row moves it to another layer
		handler.setNodeProperty( child, "layer", JLayeredPane.MODAL_LAYER );
		assertEquals( JLayeredPane.MODAL_LAYER.intValue(), pane.getLayer( button ) );
	}
}
