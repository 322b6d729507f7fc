/*
 * Installs a help handler that records the topic IDs it is asked to show. It lays out an HtmlLabel
 * on the event thread and clicks three points: the middle of the link, plain text beside it, and
 * the link again after the label is disabled. Only the first click may record a topic.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.Position;
import javax.swing.text.View;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The help links of the option panels: a click on a link of an {@link HtmlLabel} shows the help
 * topic named by the link; a click beside the link or on a disabled label does nothing.
 */
class HelpLinkTest
{
	/**
	 * The link's href is the topic ID that the handler must receive, and "modifiers" lies outside
	 * the anchor.
	 */
	private static final String TEXT = "<html>You can set modifiers per form in the <a href=\"ui.code_gen_properties.form\">(form) properties</a>.</html>";

	private final List<String> shownTopics = new ArrayList<>();

	@AfterEach
	void uninstall() {
		// Clearing the handler after each test keeps this recording handler from receiving help
		// requests in later tests.
		HelpHandler.install( null );
	}

	@Test
	void linkClickShowsTopic() throws Exception {
		HelpHandler.install( new HelpHandler() {
			@Override
			public void showHelpTopic( String topicID ) {
				shownTopics.add( topicID );
			}
		} );

		HtmlLabel label = new HtmlLabel();
		// The label is built, laid out and clicked on the event thread, and a failed assertion
		// inside makes invokeAndWait throw, which fails the test.
		SwingUtilities.invokeAndWait( () -> {
			label.setText( TEXT );
			// Without a size the HTML view has no area to map text positions into, so the click
			// points would be meaningless.
			label.setSize( label.getPreferredSize() );

			Rectangle link = textBounds( label, "(form)" );
			click( label, link.x + link.width / 2, link.y + link.height / 2 );
			assertEquals( List.of( "ui.code_gen_properties.form" ), shownTopics );

			Rectangle plain = textBounds( label, "modifiers" );
			click( label, plain.x + plain.width / 2, plain.y + plain.height / 2 );
			assertEquals( 1, shownTopics.size() );

			label.setEnabled( false );
			// The same point that showed the topic before, so the only change is the disabled
			// state.
			click( label, link.x + link.width / 2, link.y + link.height / 2 );
			assertEquals( 1, shownTopics.size() );
		} );
	}

	private static Rectangle textBounds( HtmlLabel label, String part ) {
		try {
			// For text starting with "<html>", Swing's label UI stores its HTML rendering view
			// under this client property.
			View html = (View) label.getClientProperty( BasicHTML.propertyKey );
			// The document text holds no tags, so indexOf gives the model offset of the words as
			// they are rendered.
			String text = html.getDocument().getText( 0, html.getDocument().getLength() );
			int offset = text.indexOf( part );
			// The label's bounds minus its insets form the area the HTML view is painted into, so
			// modelToView returns label coordinates.
			Rectangle inner = SwingUtilities.calculateInnerArea( label, null );
			return html.modelToView( offset, Position.Bias.Forward, offset + part.length(), Position.Bias.Backward, inner ).getBounds();
		} catch( Exception ex ) {
			throw new AssertionError( ex );
		}
	}

	private static void click( HtmlLabel label, int x, int y ) {
		// A single left click with no modifiers; dispatchEvent delivers it to the label's
		// listeners at once, so the asserts right after the call can see its effect.
		label.dispatchEvent( new MouseEvent( label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1 ) );
	}
}
