package com.garvodor;

import java.util.Iterator;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Manages tooltips of demo-mode and license watermarks.
 */
class TooltipManager
{
	/**
	 * Weak keys let tooltip panels be garbage-collected once nothing else references them; the
	 * values are unused.
	 */
	private final WeakHashMap<TooltipPanel, Object> tooltips = new WeakHashMap<>();

	private Timer refreshTimer;
	private String cachedText;

	TooltipManager() {
		LicenseRegistry.addChangeListener( e -> onProductInfoChanged() );
	}

	JComponent createTooltip() {
		// Text is loaded lazily; it stays null while no watermark is shown, so it is read again on
		// each call then.
		if( cachedText == null )
			refreshText();
		updateTimer();

		// create component
		TooltipPanel tooltipComp = new TooltipPanel( LicenseRegistry.getWatermark(), cachedText );

		// set initial comp visibility
		tooltipComp.setVisible( LicenseRegistry.isWatermarkShown() );

		// remember component only via a weak reference
		tooltips.put( tooltipComp, null );

		return tooltipComp;
	}

	private void refreshText() {
		if( LicenseRegistry.isWatermarkShown() ) {
			// get tooltip and only note first line
			String s = LicenseRegistry.getTooltipText();
			// Keeps only the first line, e.g. "a\nb" becomes "a".
			if( s != null && s.indexOf( '\n' ) >= 0 )
				s = s.substring( 0, s.indexOf( '\n' ) );
			cachedText = s;
		} else
			cachedText = null;
	}

	private void updateTooltips() {
		for( Iterator<TooltipPanel> it = tooltips.keySet().iterator(); it.hasNext(); )
			it.next().updateText( cachedText );
	}

	private void updateTimer() {
		if( LicenseRegistry.isWatermarkShown() && refreshTimer == null ) {
			// start timer to refresh tooltip text every 5 min
			refreshTimer = new Timer( 5 * 60 * 1000, e -> {
				refreshText();
				updateTooltips();
			});
			refreshTimer.start();
		} else if( !LicenseRegistry.isWatermarkShown() && refreshTimer != null ) {
			// stop and discard timer
			refreshTimer.stop();
			refreshTimer = null;
		}
	}

	private void onProductInfoChanged() {
		// update tooltips
		refreshText();
		updateTooltips();

		// update visibility of watermark components
		for( Iterator<TooltipPanel> it = tooltips.keySet().iterator(); it.hasNext(); )
			it.next().setVisible( LicenseRegistry.isWatermarkShown() );

		// Starts or stops the refresh timer to match the new watermark state.
		updateTimer();
	}
}
