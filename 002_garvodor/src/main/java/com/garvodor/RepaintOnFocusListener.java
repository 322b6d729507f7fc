/*
 * Repaints the tree when it gains or loses focus, but only while something is selected, since
 * without a selection there is no highlight to change.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Repaints list on focus change to update selection highlighting.
 *
 */
		class RepaintOnFocusListener
			implements FocusListener
		{
			final BaseTree list;

			RepaintOnFocusListener( BaseTree list2 ) {
				list = list2;
			}

			@Override
			public void focusGained( FocusEvent e ) {
				repaintIfSelected();
			}

			@Override
			public void focusLost( FocusEvent e ) {
				repaintIfSelected();
			}

			private void repaintIfSelected() {
				if( !list.isSelectionEmpty() )
					list.repaint();
			}
		}
