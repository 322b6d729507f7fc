package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/**
 * The rounded UI of the tool buttons under the IntelliJ look and feels (002 ButtonUi, which
 * 002 ActionToolButton, ToolToggleButton and RolloverColorScheme use): a background is painted
 * only while the button is pressed, rolled over or selected.
 */
class ToolButtonUiTest
{
	@Test
	void paintsBackgroundOnlyWhilePressedRolledOverOrSelected() {
		JButton button = new JButton( "x" );
		button.setUI( ButtonUi.INSTANCE );
		button.setBackground( Color.white );
		assertFalse( button.isOpaque() );
		assertNull( ButtonUi.INSTANCE.getPaintColor( button ) );

		button.getModel().setSelected( true );
		Color selected = ButtonUi.INSTANCE.getPaintColor( button );
		assertNotNull( selected );
		button.getModel().setSelected( false );

		button.getModel().setArmed( true );
		button.getModel().setPressed( true );
		Color pressed = ButtonUi.INSTANCE.getPaintColor( button );
		assertNotNull( pressed );
		assertNotEquals( selected, pressed );
		button.getModel().setPressed( false );
		button.getModel().setArmed( false );

		// the rollover scheme paints a rolled-over button in the selection color
		button.getModel().setRollover( true );
		assertEquals( RolloverColorScheme.getSelectionBackground(),
			RolloverColorScheme.INSTANCE2.getPaintColor( button ) );
	}
}
