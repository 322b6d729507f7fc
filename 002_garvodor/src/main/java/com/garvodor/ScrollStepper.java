package com.garvodor;

import javax.swing.SwingUtilities;

//---- class ScrollStepper ------------------------------------------------

/** Stepper thread for scrolling */
class ScrollStepper
	extends StepperThread
{
	/**
	 * -1 disables the limit; otherwise this is how many jumps back to the start are made before
	 * scrolling finishes.
	 */
	final int repeatLimit;
	final int periodMillis;
	final BaseScrollBar owner;

	ScrollStepper( BaseScrollBar owner, String name, int priority,
		int repeatLimit, int periodMillis )
	{
		super( name, priority );

		this.owner = owner;
		this.repeatLimit = repeatLimit;
		this.periodMillis = periodMillis;
	}

	/**
	 * Runs on the stepper thread and changes the owner's state directly; the scroll bar components
	 * are updated only through invokeLater on the event thread.
	 */
	@Override
	protected void advance() throws InterruptedException
	{
		// true if the scroll bar should be updated afterwards
		boolean continueScrolling = true;

		// handle scrolling
		if( !owner.isHeld() ) {
			// mouse button is not pressed --> stop scrolling
			if( owner.stepping ) {
				// - update scroll bar position
				owner.position = owner.reverse ? 0 : owner.maxPosition;

				// - reset pending scrolls
				owner.pendingSteps = 0;

				// - scrolling stopped
				owner.stepping = false;
			} else
				continueScrolling = false;
		} else {
			// - scrolling started
			owner.stepping = true;

			// skip if too many steps are still pending; this avoids too fast scrolling
			if( owner.pendingSteps > owner.maxPosition )
				return;

			// handle move to next position
			boolean hasNext =
				owner.reverse
					? (owner.position + 1 < owner.maxPosition)
					: (owner.position - 1 >= 0);
			// In reverse mode the position counts up towards maxPosition - 1, otherwise down
			// towards 0.
			if( hasNext && owner.reverse )
				owner.position++;
			else if( hasNext && !owner.reverse )
				owner.position--;
			else {
				// reached end
				// - stop or "jump" back to start position
				if( owner.wrapAround ) {
					// wrap-around
					// - check repeat limit, if used
					if( repeatLimit != -1 && owner.repeatCount >= repeatLimit ) {
						// Cancel before finishing so that updates already queued by invokeLater
						// are dropped, and reset the count so the next run starts fresh.
						continueScrolling = false;
						cancel();
						owner.repeatCount = 0;
						owner.finishScroll();
					} else {
						// jump back to start
						owner.repeatCount++;
						owner.position = 0;

						// keep scroll period stable
						if( periodMillis > 0 )
							Thread.sleep( periodMillis - elapsedMillis() );
					}
				} else {
					// stop at end
					continueScrolling = false;
					cancel();
					owner.finishScroll();
				}
			}
		}

		// schedule an update if scrolling goes on
		if( continueScrolling ) {
			// increase pending scroll steps (decremented in invokeLater)
			owner.pendingSteps++;

			// update scroll bar components
			SwingUtilities.invokeLater( () -> {
				// ignore if stopped meanwhile
				if( isCancelled() )
					return;

				// Decrement before firing so the backlog shrinks; advance() skips steps while more
				// than maxPosition updates are still waiting.
				owner.pendingSteps--;
				owner.fireScroll( owner.position, owner.maxPosition, owner.extent );
			} );
		}
	}
}
