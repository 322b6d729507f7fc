/*
 * Engine tick that drives an Animator's shared fields. While ready, delay counts up toward frames;
 * otherwise it counts down toward zero, and each step posts a ScrollStepTask to the EDT. When
 * counting ends, a non-reversing animator finishes and restarts asynchronously. A reversing one
 * advances currentFrame and resets delay until repeatLimit is reached, where -1 means no limit.
 */
package com.garvodor;

import javax.swing.SwingUtilities;

class ScrollAnimation extends AnimationEngine {
	final int repeatLimit;
	final int delayMillis;
	final Animator owner;

	ScrollAnimation(Animator owner, String name, int priority, int repeatLimit,
			int delayMillis) {
		super(name, priority);
		this.owner = owner;
		this.repeatLimit = repeatLimit;
		this.delayMillis = delayMillis;
	}

	@Override
	protected void tick() throws InterruptedException {
		boolean cont;

		// A running animator that can no longer start is reset (delay 0 if ready, frames
		// otherwise), and one more step is posted; an idle one stops.
		if (!owner.canStart()) {
			if (owner.running) {
				owner.delay = (owner.ready ? 0 : owner.frames);
				owner.step = 0;
				owner.running = false;
				cont = true;
			} else
				cont = false;
		} else {
			owner.running = true;
			// step counts posted but unrun tasks, so nothing is posted while more than frames are
			// queued.
			if (owner.step > owner.frames) {
				return;
			}
			// With frames 10 while ready, delay 8 continues (9 < 10), but delay 9 stops.
			boolean redo = owner.ready ? (owner.delay + 1 < owner.frames)
					: (owner.delay - 1 >= 0);
			if (redo && owner.ready) {
				owner.delay++;
				cont = true;
			} else if (redo && !owner.ready) {
				owner.delay--;
				cont = true;
			} else if (!owner.reverse) {
				finish();
				owner.startAsync();
				cont = false;
			} else {
				if (repeatLimit != -1 && owner.currentFrame >= repeatLimit) {
					finish();
					owner.currentFrame = 0;
					owner.startAsync();
					cont = false;
				} else {
					owner.currentFrame++;
					owner.delay = 0;
					if (delayMillis > 0)
						Thread.sleep(delayMillis - elapsedMillis());
					cont = true;
				}
			}
		}

		if (cont) {
			owner.step++;
			SwingUtilities.invokeLater(new ScrollStepTask(this));
		}
	}
}
