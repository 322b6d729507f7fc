/*
 * Drives one creation request through a mouse gesture: press begins the request on the domain and
 * shows feedback, drag refreshes location, modifiers and feedback, and release executes and ends
 * it; cancel erases feedback and ends the request without executing.
 */
package com.garvodor;

import java.awt.event.MouseEvent;

public class CreationTool
	implements Tool
{
	private final Edit domain;
	private final Overlay targetEditPart;
	/**
	 * One request object is reused by every gesture of this tool.
	 */
	private final CreationRequest request;
	
	public CreationTool( Edit domain, Overlay targetEditPart, CreationFactory factory ) {
		this.domain = domain;
		this.targetEditPart = targetEditPart;
		request = new CreationRequest( "create" );
		request.setCreationFactory( factory );
	}
	
	@Override
	public void mousePressed( MouseEvent e ) {
		updateRequest( e );
		domain.beginRequest( request );
		domain.showFeedback( request, targetEditPart );
	}
	
	@Override
	public void mouseDragged( MouseEvent e ) {
		updateRequest( e );
		domain.showFeedback( request, targetEditPart );
	}
	
	@Override
	public void mouseReleased( MouseEvent e ) {
		// Feedback is erased before the final update and execution, so none stays on the target
		// once the request runs.
		domain.eraseFeedback( request, targetEditPart );
		updateRequest( e );
		domain.executeRequest( request );
		domain.endRequest( request );
	}
	
	@Override
	public void cancel() {
		domain.eraseFeedback( request, targetEditPart );
		domain.endRequest( request );
	}
	
	/**
	 * Update the transient data on the request.
	 */
	private void updateRequest( MouseEvent e ) {
		request.setLocation( e.getPoint() );
		request.setModifiers( e.getModifiers() );
	}
}
