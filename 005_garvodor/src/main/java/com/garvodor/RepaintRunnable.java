/*
 * Repaints the owning field when run; addNotify queues it so the hint appears.
 */
package com.garvodor;

class RepaintRunnable
	implements Runnable
{
	final BindingExpressionField owner;

	RepaintRunnable( BindingExpressionField owner ) {
		this.owner = owner;
	}

	public void run() {
		owner.repaint();
	}
}
