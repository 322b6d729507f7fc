package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.jdesktop.swingx.HorizontalLayout;
import org.junit.jupiter.api.Test;

/**
 * The design-time HorizontalLayout: an empty nested container would be zero pixels wide, so the
 * layout support gives it room along the layout axis and moves the following children.
 */
class HorizontalLayoutSupportTest
{
	@Test
	void emptyNestedContainerGetsRoomAlongTheAxis() {
		// the form model: a panel with an empty nested panel and a button
		FormContainer form = new FormContainer( "javax.swing.JPanel" );
		form.setLayout( new FormLayoutManager( HorizontalLayout.class ) );
		form.add( new FormContainer( "javax.swing.JPanel" ) );
		form.add( new FormComponent( "javax.swing.JButton" ) );

		HorizontalLayoutSupport support = new HorizontalLayoutSupport();
		support.setupContainer( null, form, null );
		LayoutManager layout = ComponentAdapters.unwrapLayout( support.createLayoutHandler( null, form.getLayout() ) );

		// the design view of the same panel
		JPanel nested = new JPanel( null );
		JButton button = new JButton( "OK" );
		JPanel panel = new JPanel( layout );
		panel.add( nested );
		panel.add( button );

		int buttonWidth = button.getPreferredSize().width;
		Dimension size = panel.getPreferredSize();
		assertEquals( buttonWidth + UIScaler.scale( 20 ), size.width );

		panel.setSize( size );
		panel.doLayout();
		assertEquals( UIScaler.scale( 20 ), nested.getWidth() );
		assertEquals( nested.getX() + nested.getWidth(), button.getX() );
	}
}
