package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.event.InputMethodListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowFocusListener;
import java.beans.Introspector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

/**
 * The Swing toolkit's bean rules that the designer asks through BeanInfoUtils (events menu,
 * container check, content pane, menu bar copy): listeners without an adapter class give null
 * instead of failing, and the Swing answers come from the toolkit's extension; the bean chooser
 * scores windows, containers and plain beans through the toolkit's inspector.
 */
class SwingBeanRulesTest
{
	@Test
	void adapterClasses() {
		assertEquals( MouseAdapter.class, BeanInfoUtils.findAdapterClass( MouseListener.class ) );
		assertEquals( WindowAdapter.class, BeanInfoUtils.findAdapterClass( WindowFocusListener.class ) );
		assertNull( BeanInfoUtils.findAdapterClass( InputMethodListener.class ) );
	}

	@Test
	void containerRules() throws Exception {
		assertEquals( Boolean.TRUE, BeanInfoUtils.getContainerFlag( Introspector.getBeanInfo( JScrollPane.class ) ) );
		assertEquals( Boolean.FALSE, BeanInfoUtils.getContainerFlag( Introspector.getBeanInfo( JButton.class ) ) );
		assertEquals( "getContentPane", BeanInfoUtils.getPaletteCategory( Introspector.getBeanInfo( JFrame.class ) ) );
		assertTrue( BeanInfoUtils.isDesignSupported( JFrame.class ) );
		assertFalse( BeanInfoUtils.isDesignSupported( JPanel.class ) );
	}

	@Test
	void beanChooserScores() throws Exception {
		BeanInspector inspector = ToolkitRegistry.getToolkits()[0].createInstances( BeanInspector.class );
		assertEquals( 2, inspector.scoreBean( JFrame.class, Introspector.getBeanInfo( JFrame.class ), false ) );
		assertEquals( 1, inspector.scoreBean( JPanel.class, Introspector.getBeanInfo( JPanel.class ), true ) );
		assertEquals( 0, inspector.scoreBean( JPanel.class, Introspector.getBeanInfo( JPanel.class ), false ) );
		assertEquals( 3, inspector.scoreBean( String.class, Introspector.getBeanInfo( String.class ), false ) );
		assertFalse( inspector.isAcceptable( Button.class ) );
		assertTrue( inspector.isAcceptable( JButton.class ) );
	}
}
