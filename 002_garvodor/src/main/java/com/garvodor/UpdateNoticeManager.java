package com.garvodor;

import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Manage instances of {@link NoticePanel} to show/hide
 * and update them.
 */
class UpdateNoticeManager
{
	UpdateNoticeManager() {
		// Every runtime change refreshes the text and visibility of all panels and starts or stops
		// the timer.
		DesignerRuntime.addChangeListener( ce -> refresh() );
	}

	JComponent createComponent() {
		// initialize
		if( headerText == null )
			updateText();

		// make sure timer is registered (or removed if not restricted anymore)
		updateTimer();

		// create component
		NoticePanel component = new NoticePanel( DesignerRuntime.getHelperInstance(), headerText );
		// Panels are hidden unless restricted. refresh() toggles this later.
		component.setVisible( DesignerRuntime.isRestricted() );

		// remember instance
		noticeWindows.put( component, null );
		return component;
	}

	private void updateText() {
		// get the text that should be displayed in the notice header
		if( DesignerRuntime.isRestricted() ) {
			String text = DesignerRuntime.getLastMessage();
			// Only the first line of the message is shown as the header.
			if( text != null && text.indexOf( '\n' ) >= 0 )
				text = text.substring( 0, text.indexOf( '\n' ) );
			headerText = text;
		} else
			headerText = null;
	}

	/**
	 * Refresh text of all {@link NoticePanel}.
	 */
	private void refreshAllTexts() {
		for( NoticePanel component : noticeWindows.keySet() )
			component.setHeaderText( headerText );
	}

	/**
	 * Starts a timer that refreshes the notice texts while restricted,
	 * and stops it otherwise.
	 */
	private void updateTimer() {
		if( DesignerRuntime.isRestricted() ) {
			// At most one timer exists. It runs on the Swing event thread, so panels are updated
			// there.
			if( refreshTimer == null ) {
				// every 5 minutes
				refreshTimer = new Timer( 5 * 60 * 1000, e -> {
					updateText();
					refreshAllTexts();
				} );
				refreshTimer.start();
			}
		} else {
			if( refreshTimer != null ) {
				refreshTimer.stop();
				refreshTimer = null;
			}
		}
	}

	/**
	 * Update text and visibility of all notice components.
	 */
	private void refresh() {
		updateText();
		refreshAllTexts();

		// show/hide notice components
		for( NoticePanel component : noticeWindows.keySet() )
			component.setVisible( DesignerRuntime.isRestricted() );

		updateTimer();
	}

	private final WeakHashMap<NoticePanel,Object> noticeWindows = new WeakHashMap<>();
	private String headerText;
	private Timer refreshTimer;
}
