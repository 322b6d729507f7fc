/*
 * Wraps a container's layout manager for the form designer. layoutContainer runs the inherited
 * designer layout when the owning panel reports its design look and feel active and layout
 * enabled; otherwise it runs the wrapped delegate and then calls the owner's beginEdit. The
 * context's look-and-feel defaults are swapped in for the call and restored in finally. Transition
 * events invalidate the delegate or pass component changes to the owner's selection handler.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;

class DesignLayoutManager
extends FormDesigner
implements LayoutListener
{
	private final BooleanHolder		layoutLock = new BooleanHolder();
	private  boolean				inLayout;

	final FormDesignerPanel         owner;

	DesignLayoutManager(FormDesignerPanel owner, Container container, LayoutManager layoutManager) {
		super(container, layoutManager, true);

		this.owner = owner;

		// The manager listens to its own transition events, which reach onTransitionLayoutEvent
		// below.
		addAnimationListener(this);
	}

	@Override
	public void layoutContainer(Container target) {
		// The returned state is opaque and only handed back to restoreDefaults.
		Object state = LookAndFeelSupport.swapDefaults(owner.context.getLookAndFeel());
		try {
			// design look and feel active and layout enabled: use the designer layout
			if(owner.isDesignLafActive() && owner.layoutEnabled) {
				super.layoutContainer(target);
				return;
			}

			// nested call: update the owner later
			if(inLayout) {
				EventQueue.invokeLater(this::revalidateOwner);
				return;
			}

			inLayout = true;
			layoutManager.layoutContainer(target);
			revalidateOwner();
		} finally {
			inLayout = false;
			LookAndFeelSupport.restoreDefaults(state);
		}
	}

	@Override
	public void onTransitionLayoutEvent(TransitionEvent e) {
		switch(e.getID()) {
			case 101:
				// force recalculate
				if(layoutManager instanceof LayoutManager2)
					((LayoutManager2)layoutManager).invalidateLayout(container);

				// container not yet valid: validate later with the design look and feel
				if(!container.isValid()) {
					EventQueue.invokeLater(() -> {
						LookAndFeelSupport.validateFor(container, owner.context.getLookAndFeel());
						revalidateOwner();
					});
				} else
					revalidateOwner();
			break;

			case 102:
			case 103: {
				owner.selectionHandler.applyChange(e.getComponent(), e.getValue());
			}
			break;

			case 104: {
				// endEdit runs while layoutLock is held, through StringUtils.runWithLock.
				StringUtils.runWithLock(layoutLock, () -> owner.endEdit());
			}
			break;

			case 111: {
				owner.selectionHandler.removeChange(e.getComponent());
			}
			break;

			case 110: {
				owner.selectionHandler.applyChange(e.getComponent(), e.getValue(), true);
			}
			break;
		}
	}

	private void revalidateOwner() {
		owner.beginEdit();
	}
}
