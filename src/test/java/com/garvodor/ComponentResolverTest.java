package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * Palette items added on the canvas are made by the palette item's resolver: a label gets its
 * sample text, a split pane its own layout, a panel the layout chosen in the layout dialog.
 */
class ComponentResolverTest
{
	@Test
	void paletteItemsGetTheirDefaults() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FlowLayout.class );
		// the layout dialog that a new panel asks: OK (its default layout)
		Timer ok = new Timer( 100, e -> {
			for( Window window : Window.getWindows() ) {
				if( window.isShowing() && window instanceof LayoutDialog )
					SwingUtilities.invokeLater( ((LayoutDialog) window)::okPressed );
			}
		} );
		try {
			DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( panel ), 500, 400, designer -> {
				FormDesignPane pane = designer.getDesignPane();
				Rectangle bounds = pane.getComponentBounds( panel );
				add( designer, pane, "javax.swing.JLabel", ChoiceResult.TYPE_COMPONENT, bounds );
				add( designer, pane, "javax.swing.JSplitPane", ChoiceResult.TYPE_CONTAINER, bounds );
				ok.start();
				add( designer, pane, "javax.swing.JPanel", ChoiceResult.TYPE_CONTAINER, bounds );
				ok.stop();

				assertEquals( 3, panel.getComponentCount() );
				for( FormComponent c : panel.getComponents() ) {
					if( c.getClassName().equals( "javax.swing.JLabel" ) )
						assertEquals( "text", c.getProperty( "text" ) );
					else if( c.getClassName().equals( "javax.swing.JSplitPane" ) )
						assertEquals( JSplitPane.class, ((FormContainer) c).getLayout().getLayoutClass() );
					else
						assertNotNull( ((FormContainer) c).getLayout(), "the panel's layout from the dialog" );
				}
			} );
		} finally {
			ok.stop();
		}
	}

	@Test
	void treeDropGivesTheContainerItsLayout() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FlowLayout.class );
		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( panel ), 500, 400, designer -> {
			// a click with the palette's split pane on the panel's row of the component tree
			ComponentTreePanel view = new ComponentTreePanel( designer );
			Rectangle row = view.tree.getPathBounds( ((ComponentTreeModel) view.tree.getModel()).getPath( panel ) );
			int x = row.x + row.width / 2, y = row.y + row.height / 2;
			designer.setItemToAdd( new ChoiceResult( "javax.swing.JSplitPane", null, null, ChoiceResult.TYPE_CONTAINER, "javax.swing.JSplitPane" ) );
			designer.setMode( 2 );
			for( MouseMotionListener l : view.tree.getMouseMotionListeners() )
				l.mouseMoved( new MouseEvent( view.tree, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false ) );
			for( MouseListener l : view.tree.getMouseListeners() )
				l.mouseReleased( new MouseEvent( view.tree, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1 ) );
		} );
		// the tree adds the component later on the event thread
		SwingUtilities.invokeAndWait( () -> {
			assertEquals( 1, panel.getComponentCount() );
			assertEquals( JSplitPane.class, ((FormContainer) panel.getComponent( 0 )).getLayout().getLayoutClass() );
		} );
	}

	/** A palette item added by a click with the creation tool into the panel. */
	private static void add( DesignContext designer, FormDesignPane pane, String className, int type, Rectangle bounds ) {
		designer.setItemToAdd( new ChoiceResult( className, null, null, type, className ) );
		designer.setMode( 2 );
		pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_PRESSED, bounds.x + 20, bounds.y + 20 ) );
		pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_RELEASED, bounds.x + 20, bounds.y + 20 ) );
	}
}
