package com.garvodor;

import static com.garvodor.DesignerTestSetup.find;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.NullLayout;

/**
 * The actions of a container without layout manager: the context menu of the selected components
 * (the canvas's handler actions) aligns, sizes and distributes them; on the canvas Ctrl+arrow moves
 * them, Ctrl+Shift+arrow resizes them and the actions' key strokes (Alt+arrow ...) run them. The
 * changes are read from the form model.
 */
class NullLayoutActionsTest
{
	@Test
	void popupAndKeysEditTheConstraints() throws Exception {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setLayout( new FormLayoutManager( NullLayout.class ) );
		FormComponent a = addButton( panel, "a", 10, 10, 80 );
		FormComponent b = addButton( panel, "b", 40, 50, 60 );
		FormComponent c = addButton( panel, "c", 200, 90, 40 );
		FormRoot root = new FormRoot();
		root.add( panel );
		FormModel model = new FormModel();
		model.setRoot( root );

		DesignerTestSetup.onCanvas( model, 400, 300, designer -> {
			FormDesignPane pane = designer.getDesignPane();

			// one component: nothing to align to
			assertFalse( action( designer, new FormComponent[] { a }, "Align Left" ).isEnabled() );

			FormComponent[] selection = { a, b, c };
			action( designer, selection, "Align Left" ).actionPerformed( null );
			assertEquals( 10, x( b ) );
			assertEquals( 10, x( c ) );

			action( designer, selection, "Same Width" ).actionPerformed( null );
			assertEquals( 80, constraints( c ).getPropertyInt( "width", -1 ) );

			// y 10, 50, 90 with height 20: the middle one already stands in the middle
			constraints( b ).setPropertyInt( "y", 70 );
			action( designer, selection, "Make Vertical Space Equal" ).actionPerformed( null );
			assertEquals( 50, constraints( b ).getPropertyInt( "y", 0 ) );

			// Ctrl+Right moves the selection one pixel, Ctrl+Shift+Down makes it one pixel higher
			designer.selectComponents( new FormComponent[] { a, b } );
			pane.dispatchEvent( new KeyEvent( pane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
				InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED ) );
			assertEquals( 11, x( a ) );
			assertEquals( 11, x( b ) );
			assertEquals( 10, x( c ) );
			pane.dispatchEvent( new KeyEvent( pane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
				InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED ) );
			assertEquals( 21, constraints( a ).getPropertyInt( "height", -1 ) );

			// the popup actions' key strokes: Alt+Up aligns the tops
			pane.dispatchEvent( new KeyEvent( pane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
				InputEvent.ALT_DOWN_MASK, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED ) );
			assertEquals( 10, constraints( b ).getPropertyInt( "y", 0 ) );
		} );
	}

	@Test
	void layoutChooserOffersAutoSize() throws Exception {
		DesignerTestSetup.inLayoutChooser( NullLayout.class, chooser -> {
			assertTrue( chooser.getLayoutManager().getPropertyBoolean( "autoSize", true ) );

			find( chooser, JCheckBox.class ).setSelected( false );
			FormLayoutManager layout = chooser.getLayoutManager();
			assertSame( NullLayout.class, layout.getLayoutClass() );
			assertFalse( layout.getPropertyBoolean( "autoSize", true ) );
		} );
	}

	private static Action action( DesignContext designer, FormComponent[] selection, String name ) {
		for( Action action : designer.getDesignPane().getHandlerActions( selection, 0 ).getFlattenedActions() ) {
			if( action != null && name.equals( action.getValue( Action.NAME ) ) )
				return action;
		}
		throw new AssertionError( name );
	}

	private static FormLayoutConstraints constraints( FormComponent component ) {
		return component.getConstraints();
	}

	private static int x( FormComponent component ) {
		return constraints( component ).getPropertyInt( "x", 0 );
	}

	private static FormComponent addButton( FormContainer panel, String name, int x, int y, int width ) {
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( name );
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setPropertyInt( "x", x );
		constraints.setPropertyInt( "y", y );
		constraints.setPropertyInt( "width", width );
		constraints.setPropertyInt( "height", 20 );
		panel.add( button, constraints );
		return button;
	}
}
