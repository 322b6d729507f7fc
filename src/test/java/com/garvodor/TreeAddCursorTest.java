package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;

/**
 * Adding a palette component through the structure view: over a container the tree shows the
 * designer's add cursor, Ctrl (Command on macOS) turns it into the add-multiple cursor, and over
 * a place that takes no component it shows the reject cursor.
 */
class TreeAddCursorTest
{
	@Test
	void addCursorsFollowTheDropPlace() throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		DesignerTestSetup.onCanvas( DesignerTestSetup.newForm( FlowLayout.class, button ), 400, 300, designer -> {
			ComponentTreePanel view = new ComponentTreePanel( designer );
			designer.setItemToAdd( new ChoiceResult( "javax.swing.JLabel", null, null, ChoiceResult.TYPE_COMPONENT, "javax.swing.JLabel" ) );
			designer.setMode( 2 );

			// rows: form, panel, button
			moveOver( view, 1 );
			assertEquals( "addCursor", view.tree.getCursor().getName() );

			int menuKey = PlatformInfo.IS_MAC_OS_X ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK;
			designer.getDesignPane().dispatchEvent( new KeyEvent( designer.getDesignPane(), KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), menuKey, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED ) );
			assertEquals( "addMultiCursor", view.tree.getCursor().getName() );

			moveOver( view, 2 );
			assertEquals( "rejectCursor", view.tree.getCursor().getName() );

			designer.setMode( 0 );
			view.dispose();
		} );
	}

	/** A mouse move to the middle of the row. */
	private static void moveOver( ComponentTreePanel view, int row ) {
		Rectangle bounds = view.tree.getRowBounds( row );
		view.tree.dispatchEvent( new MouseEvent( view.tree, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0,
			bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, 0, false ) );
	}
}
