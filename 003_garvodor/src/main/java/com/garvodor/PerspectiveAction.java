/*
 * Selectable action for one LayoutStyle. Performing it sets the opener's perspective. A
 * "perspective" property listener on the opener keeps its selected state equal to whether that
 * perspective is current, so each instance follows changes made through any other instance.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class PerspectiveAction
	extends FormAction
{
	private final LayoutStyle perspective;

	public PerspectiveAction( FileOpener opener, LayoutStyle perspective ) {
		super( opener, 1 );

		this.perspective = perspective;
		// Any style other than CLASSIC gets the wide layout strings.
		MenuStrings.configureAction( this,
			(perspective == LayoutStyle.CLASSIC)
				? MenuStrings.CLASSIC_LAYOUT
				: MenuStrings.WIDE_LAYOUT );

		// Sets the initial state before the listener is registered, so the action starts out
		// matching the current perspective.
		updateSelectedState();

		opener.addPropertyChangeListener( "perspective", e -> {
			updateSelectedState();
		} );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		opener.setPerspective( perspective );
	}

	private void updateSelectedState() {
		setSelected( opener.getPerspective() == perspective );
	}
}
