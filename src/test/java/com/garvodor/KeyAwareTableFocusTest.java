package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import org.junit.jupiter.api.Test;

/**
 * The designer's tables (004 KeyAwareTable) are painted again when they gain or lose the focus
 * (through the first commit's 003 FocusRepaintListener), so that their selected rows change
 * between the focused and the unfocused selection colors.
 */
class KeyAwareTableFocusTest
{
	@Test
	void focusChangeRepaintsTheTable() throws Exception {
		DesignerTestSetup.onEventThread( () -> {
			int[] repaints = new int[1];
			KeyAwareTable table = new KeyAwareTable( 2, 2 ) {
				@Override
				public void repaint() {
					repaints[0]++;
				}
			};
			table.setRowSelectionInterval( 0, 0 );

			repaints[0] = 0;
			for( FocusListener l : table.getFocusListeners() )
				l.focusGained( new FocusEvent( table, FocusEvent.FOCUS_GAINED ) );
			assertTrue( repaints[0] > 0 );

			repaints[0] = 0;
			for( FocusListener l : table.getFocusListeners() )
				l.focusLost( new FocusEvent( table, FocusEvent.FOCUS_LOST ) );
			assertTrue( repaints[0] > 0 );
		} );
	}
}
