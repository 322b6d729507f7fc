package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * An animation of ten steps spread over its duration, run by a Swing timer on the event
 * dispatch thread. The callback hears each step and then the end.
 */
public class Animation
	implements ActionListener
{
	private static final int STEP_COUNT = 10;

	private final AnimationCallback callback;
	private final Timer timer;
	private int step;

	public Animation( int duration, AnimationCallback callback ) {
		this.callback = callback;
		timer = new Timer( Math.max( duration / STEP_COUNT, 1 ), this );
	}

	public void start() {
		timer.start();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		step++;
		callback.onAnimationStep( this, step );
		if( step >= STEP_COUNT ) {
			timer.stop();
			callback.onAnimationEnd( this );
		}
	}
}
