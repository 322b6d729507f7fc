package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormModel;

/**
 * The designer picks the UI toolkit of its form (Swing for forms without a content type) and
 * builds the canvas nodes of the form's components with it.
 */
class FormToolkitTest
{
	@Test
	void swingFormBuildsComponentNodes() {
		DesignContext designer = new DesignContext( null );
		designer.setFormModel( new FormModel() );

		Toolkit2 toolkit = designer.getFormToolkit();
		assertNotNull( toolkit );
		assertSame( ToolkitRegistry.findToolkit( "form/swing" ), toolkit );

		// a container's node takes the node of a child: the child component is added
		JPanel panel = new JPanel();
		JButton button = new JButton();
		ContainerNode panelNode = (ContainerNode) toolkit.wrapComponent( panel );
		panelNode.addChild( toolkit.wrapComponent( button ), null, -1 );
		assertSame( panel, button.getParent() );
		assertEquals( 1, panelNode.getComponentCount() );

		// no AWT component: the toolkit refuses it
		assertThrows( ClassCastException.class, () -> toolkit.wrapComponent( "text" ) );

		// an extension without a Swing implementation gives null
		assertNull( toolkit.createInstances( Runnable.class ) );
	}
}
