package com.garvodor;

import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Creates views showing the first line of the provider's text and keeps them up to date.
 *
 */
class TimedComponentFactory {

	private final TextProvider source;
	/**
	 * Views are weak keys, so discarded views drop out without explicit removal. The map values
	 * are unused.
	 */
	private final WeakHashMap<TextProviderView, Object> components =
		new WeakHashMap<>();
	private Timer refreshTimer;
	private String cachedText;

	TimedComponentFactory( TextProvider source ) {
		this.source = source;

		// Detect changes in settings of the java generator
		GeneratorSettings.addChangeListenerToSettings( (e) -> onSourceChanged() );
	}

	JComponent createComponent() {
		// Text is fetched lazily. While the source is disabled it stays null, so every call
		// fetches again.
		if( cachedText == null ) {
			reloadText();
		}

		updateTimer();

		TextProviderView view = new TextProviderView(source, cachedText);
		view.setVisible( source.isEnabled() );
		components.put( view, null );
		return view;
	}

	private void reloadText() {
		if( this.source.isEnabled() ) {
			// fetchText fills a one-element array. Only the first line is kept: "a\nb" becomes
			// "a".
			String[] text = new String[1];
			source.fetchText( text );

			String resultText = text[0];	// May be null
			if( resultText != null && resultText.indexOf('\n') >= 0 )
				resultText = resultText.substring(0, resultText.indexOf('\n'));

			cachedText = resultText;
		} else {
			cachedText = null;
		}
	}

	private void refreshAll() {
		// refresh the contents on all views
		for( TextProviderView comp : components.keySet() ) {
			comp.updateText( cachedText );
		}
	}

	/**
	 * The timer exists only while the source is enabled. 5 * 60 * 1000 = 300000 ms. A Swing Timer
	 * fires on the event dispatch thread.
	 */
	private void updateTimer() {
		if( source.isEnabled() && refreshTimer == null ) {
			// Create timer to reload the text every five minutes
			refreshTimer = new Timer(5 * 60 * 1000, (e) -> {
				reloadText();
				refreshAll();
			} );
			refreshTimer.start();
		} else if( !source.isEnabled() && refreshTimer != null ) {
			refreshTimer.stop();
			refreshTimer = null;
		}
	}

	/**
	 * Refreshes text, shows or hides every view to match the enabled state, then starts or stops
	 * the timer.
	 */
	private void onSourceChanged() {
		reloadText();
		refreshAll();
		for( TextProviderView view : components.keySet() ) {
			view.setVisible( source.isEnabled() );
		}
		updateTimer();
	}

}
