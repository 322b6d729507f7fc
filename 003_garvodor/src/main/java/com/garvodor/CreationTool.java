/*
 * Drives figure creation from one mouse gesture by filling a single reusable request with the
 * pointer location and modifier flags and reporting it to the host. Press starts the request and
 * its layer feedback, drag refreshes that feedback, and release or cancel ends it. Only release
 * commits.
 */
package com.garvodor;

import java.awt.event.MouseEvent;

/**
 * Used to create (add) new figures.
 */
public class CreationTool
	implements DragTool
{
	private final EditListener host;
	private final LayerNames layer;
	private final CreateRequest request;

	public CreationTool(EditListener host, LayerNames layer, CreationFactory factory) {
		this.host = host;
		this.layer = layer;
		// The same request object is reused for every gesture, so each event overwrites the
		// location and flags left by the previous one.
		this.request = new CreateRequest("create");
		this.request.setCreationFactory(factory);
	}

    @Override
	public void press(MouseEvent event) {
		updateRequest(event);
		host.onStart(request);

		// The host hears the general start before the layer-specific start, and drag repeats only
		// the layer-specific call with the updated location.
		host.onStartIn(request, layer);
	}

    @Override
    public void drag(MouseEvent event) {
		updateRequest(event);
		host.onStartIn(request, layer);
	}

    @Override
	public void release(MouseEvent event) {
		// Layer feedback is ended before the final location is taken, so the commit sees the
		// release point and finish always comes last.
		host.onEndIn(request, layer);
		updateRequest(event);

		// commit
		host.onCommit(request);
		host.onFinish(request);
	}

    @Override
	public void cancel() {
		// Cancel mirrors release but never calls onCommit, so nothing is created.
		host.onEndIn(request, layer);
        host.onFinish(request);
	}

	private void updateRequest(MouseEvent event) {
		request.setLocation(event.getPoint());
		request.setFlags(event.getModifiers());
	}
}
