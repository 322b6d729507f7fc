/*
 * Checks that the plug-in's non-public fixLookAndFeelColors, called by reflection, gives a new
 * text pane the text-field background while a look and feel named "IntelliJ" is set. After a
 * switch to plain Metal and a second call, a pane whose UI is updated takes that look and feel's
 * own TextPane.background instead. The host is started first so that the plug-in component exists,
 * and the same component is used for both calls. reset puts back the platform and the earlier look
 * and feel and clears the TextPane.background key at the UIManager level.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.idea.JFormDesignerPlugin;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.standin.StandInHost;

import java.awt.Color;
import java.lang.reflect.Method;
import java.nio.file.Path;

import javax.swing.JTextPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The IntelliJ plug-in's text pane colour for the IDE's look and feel (its start stops at the
 * hidden version string before it, see Clock; the test goes on behind it).
 */
class IdeaLookAndFeelColorsTest
{
	private final FormEnvironment oldPlatform = AppContext.getPlatform();
	private final LookAndFeel oldLookAndFeel = UIManager.getLookAndFeel();

	@AfterEach
	void reset() throws Exception {
		IdeaTestHost.resetPlatform( oldPlatform );
		// Putting null removes the developer-level value for this key, so a TextPane.background
		// set at that level during the test does not reach later tests.
		UIManager.put( "TextPane.background", null );
		UIManager.setLookAndFeel( oldLookAndFeel );
	}

	@Test
	void textPaneBackgroundGoesWithLookAndFeel( @TempDir Path dir ) throws Exception {
		// Set before the host starts, so the configuration it uses lies under the temporary
		// directory.
		System.setProperty( "idea.config.path", dir.resolve( "config" ).toString() );
		StandInHost host = new StandInHost();
		SwingUtilities.invokeAndWait( host::start );
		IdeaPluginBase plugin = ApplicationManager.getApplication().getComponent( JFormDesignerPlugin.class );
		// getDeclaredMethod with setAccessible lets the test call the non-public method directly,
		// without going through the host's look-and-feel events.
		Method fixColors = IdeaPluginBase.class.getDeclaredMethod( "fixLookAndFeelColors" );
		fixColors.setAccessible( true );

		// Differs from the 232, 232, 232 pane default below, so the first assertion can tell which
		// of the two colours the pane got.
		Color fieldBackground = new Color( 240, 240, 250 );
		UIManager.setLookAndFeel( new MetalLookAndFeel() {
			@Override
			public String getName() {
				return "IntelliJ";
			}

			@Override
			public UIDefaults getDefaults() {
				UIDefaults defaults = super.getDefaults();
				// Both values are ColorUIResource, which Swing replaces on a UI update; without
				// the fix a new pane would show 232, 232, 232.
				defaults.put( "TextPane.background", new ColorUIResource( 232, 232, 232 ) );
				defaults.put( "TextField.background", new ColorUIResource( fieldBackground ) );
				return defaults;
			}
		} );
		fixColors.invoke( plugin );
		JTextPane pane = new JTextPane();
		assertEquals( fieldBackground, pane.getBackground() );

		// another look and feel: the plug-in's colour goes, and the pane takes the new one
		UIManager.setLookAndFeel( new MetalLookAndFeel() );
		fixColors.invoke( plugin );
		// updateComponentTreeUI reinstalls the pane's UI, replacing a UIResource background with
		// the current default; a background that is not a UIResource would stay.
		SwingUtilities.updateComponentTreeUI( pane );
		assertEquals( UIManager.getColor( "TextPane.background" ), pane.getBackground() );
		// Guards against the first look and feel's field colour remaining after the switch.
		assertNotEquals( fieldBackground, pane.getBackground() );
		SwingUtilities.invokeAndWait( host::exit );
	}
}
