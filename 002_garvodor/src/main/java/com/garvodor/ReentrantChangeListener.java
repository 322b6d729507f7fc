package com.garvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Change listener that ignores change events fired while a change is already being handled.
 */
public class ReentrantChangeListener
	implements ChangeListener
{
	/**
	 * A shared holder lets several listeners suppress each other's nested events.
	 */
	private final BooleanHolder2 owner;

	public ReentrantChangeListener( BooleanHolder2 owner ) {
		this.owner = owner;
	}

	@Override
	public final void stateChanged( ChangeEvent e ) {
		// A change that arrives while another is being handled is dropped, not queued.
		if( owner.flag )
			return;

		owner.flag = true;
		try {
			handleChange( e );
		} finally {
			// The flag is reset even if handleChange throws, so later events are not blocked.
			owner.flag = false;
		}
	}

	public void handleChange( ChangeEvent e ) {
		// intentionally empty
	}
}
