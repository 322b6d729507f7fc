/*
 * Drives a component's bounds through an animation. Each step sets interpolated bounds, repaints,
 * validates and reports the change to the owning FormDesigner. The end callback places the
 * component at startBounds and then calls onAnimationFinished.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Rectangle;

class BoundsAnimationStep
	implements AnimationCallback
{
	final FormDesigner owner;
	final Component component;
	final Rectangle startBounds;
	final Rectangle endBounds;

	BoundsAnimationStep(FormDesigner owner, Component component, Rectangle startBounds, Rectangle endBounds) {
		this.owner = owner;
		this.component = component;
		this.startBounds = startBounds;
		this.endBounds = endBounds;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		component.setBounds( startBounds );
		component.validate();

		owner.onAnimationFinished();
	}

	/**
	 * Step 0 gives endBounds and step 10 gives startBounds. For example, endBounds.x 100,
	 * startBounds.x 0 and step 4 give 100 + 4 * (0 - 100) / 10 = 60, and the int cast drops any
	 * fraction.
	 */
	@Override
	public void onAnimationStep(Animation animation, float step) {
		// interpolate from endBounds towards startBounds in steps of tenths
		Rectangle r = new Rectangle(
			(int) (endBounds.x + step * (startBounds.x - endBounds.x) / 10.0),
			(int) (endBounds.y + step * (startBounds.y - endBounds.y) / 10.0),
			(int) (endBounds.width + step * (startBounds.width - endBounds.width) / 10.0),
			(int) (endBounds.height + step * (startBounds.height - endBounds.height) / 10.0));

		component.setBounds( r );
		owner.repaintComponent( component, 104 );
		component.validate();

		owner.componentChanged( component );
	}
}
