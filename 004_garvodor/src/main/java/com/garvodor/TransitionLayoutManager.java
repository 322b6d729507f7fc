/*
 * Wraps a container's layout manager so layout proceeds during a transition, or when the form
 * model is live, in live mode, relayout is allowed and over 500 ms have passed since the last 100
 * event. Otherwise the wrapped layout runs directly and the form model is refreshed instead. The
 * class also listens to its own transition events to drive refreshes, state tracking and deferred
 * rebuilds.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;

class TransitionLayoutManager extends TransitionLayout implements LayoutTransitionListener {
    /**
     * Key passed to StringUtils.invokeLaterOnce when a rebuildLayout call is deferred for event
     * 104.
     */
    private final BooleanHolder layoutKey = new BooleanHolder();

    final ComponentTracker formModel;

    /**
     * Marks the fallback layout and refresh as running, so a nested layoutContainer call defers
     * its refresh to the event queue.
     */
    private boolean layoutInProgress;
    /**
     * Cleared while a saved state is applied, so layouts it causes take the fallback path.
     */
    private boolean relayoutAllowed = true;
    private long lastTransitionTime;

    TransitionLayoutManager(ComponentTracker formModel, Container container,
                   LayoutManager layout)
    {
        super(container, layout, true);

        this.formModel = formModel;
        addTransitionListener(this);
    }

    @Override
	public void layoutContainer(Container parent) {
        // The snapshot state is saved before either path and restored in the finally block, even
        // if layout throws.
        Object state = ComponentStateSaver.save(formModel.source.snapshot());
        try {
            if (isTransitioning() ||
                (formModel.isLive() && formModel.liveMode &&
                 relayoutAllowed && (System.currentTimeMillis() - lastTransitionTime) > 500))
            {
                // can or must layout
                super.layoutContainer(parent);
                return;
            }

            // deny layout change and refresh form
            if (!layoutInProgress) {
                layoutInProgress = true;
                layout.layoutContainer(parent);
                refreshForm();
            } else {
                // already laying out: perform refresh later
                EventQueue.invokeLater(() ->
                    refreshForm()
                );
            }
        } finally {
            layoutInProgress = false;
            ComponentStateSaver.restore(state);
        }
	}

    @Override
	public void onTransitionLayoutEvent(LayoutEvent e) {
		switch (e.getID()) {
            case 100:
                // Starts the 500 ms window in which layoutContainer refuses non-transition layout.
                lastTransitionTime = System.currentTimeMillis();
                break;

            case 101:
                if (layout instanceof LayoutManager2) // support BorderLayout etc
                    ((LayoutManager2)layout).invalidateLayout(container);

                if (!container.isValid()) {
                    // container is invalid: refresh form later
                    EventQueue.invokeLater(() -> {
                        // do not perform relayouting while applying the saved state
                        boolean relayoutAllowedSave = relayoutAllowed;
                        relayoutAllowed = false;
                        try {
                            ComponentStateSaver.apply(container, formModel.source.snapshot());
                        } finally {
                            relayoutAllowed = relayoutAllowedSave;
                        }

                        refreshForm();
                    });
                } else
                    refreshForm();
                break;

            case 102:
            case 103:
                // Events 102 and 103 record the component's value in the state tracker; 110 adds a
                // true flag and 111 drops the component.
                formModel.stateTracker.track(e.getComponent(), e.getValue());
                break;

			// defer layout model update
			case 104:
                // Defers the rebuild to a later event-queue turn instead of running it inside the
                // listener.
                StringUtils.invokeLaterOnce(layoutKey, () ->
                    formModel.rebuildLayout()
                );
                break;

            case 110:
                formModel.stateTracker.track(e.getComponent(), e.getValue(), true);
                break;

            case 111:
                formModel.stateTracker.untrack(e.getComponent());
                break;

            default:
                break;
		}
	}

    private void refreshForm() {
        formModel.refreshLayout();
    }
}
