package com.garvodor;

import static com.garvodor.DesignerTestSetup.addOnCanvas;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.GenericIndexLayout;

/**
 * A container with "no Layout (GenericIndexLayout)" on the canvas: the components dropped into it
 * are appended in order, up to the "maxComponentCount" of the container bean's BeanInfo.
 */
class LimitedCountLayoutTest
{
	@Test
	void dropsAreAppendedUpToTheLimit() throws Exception {
		FormContainer panel = new FormContainer( TwoChildPanel.class.getName() );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( GenericIndexLayout.class ) );

		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( panel ), 500, 400, designer -> {
			assertTrue( designer.getContainerHandler( panel ) instanceof LimitedCountLayout );
			FormDesignPane pane = designer.getDesignPane();
			Rectangle bounds = pane.getComponentBounds( panel );
			for( String className : new String[] { "javax.swing.JLabel", "javax.swing.JButton", "javax.swing.JCheckBox" } )
				addOnCanvas( designer, pane, className, bounds.x + 10, bounds.y + 10 );

			// the third drop is refused
			assertEquals( 2, panel.getComponentCount() );
			assertEquals( "javax.swing.JLabel", panel.getComponent( 0 ).getClassName() );
			assertEquals( "javax.swing.JButton", panel.getComponent( 1 ).getClassName() );
		} );
	}

	/** A container bean that takes two components. */
	public static class TwoChildPanel
		extends JPanel
	{
	}

	public static class TwoChildPanelBeanInfo
		extends SimpleBeanInfo
	{
		@Override
		public BeanDescriptor getBeanDescriptor() {
			BeanDescriptor descriptor = new BeanDescriptor( TwoChildPanel.class );
			descriptor.setValue( "isContainer", Boolean.TRUE );
			descriptor.setValue( "maxComponentCount", 2 );
			return descriptor;
		}
	}
}
