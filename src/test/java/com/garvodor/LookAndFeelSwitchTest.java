/*
 * Tests that LookAndFeelManager can put another look and feel in place for a while and then give
 * the previous one back. Each test starts from Metal, with a do-nothing listener registered on
 * UIManager. The switch test checks that this listener is missing from UIManager while switched
 * and present again after the restore. Teardown turns the manager back on and restores it before
 * it reinstates the look and feel that was current when the test instance was created. A failed
 * assertion therefore leaves neither Nimbus nor a disabled manager to the next test.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The designer shows a form in another look and feel for a while (LookAndFeelManager) and then
 * gives the host's look and feel back; the host's UIManager listeners do not see the switch.
 */
class LookAndFeelSwitchTest
{
	/**
	 * Read when the instance is constructed, before setUp installs Metal; JUnit creates a new
	 * instance for each test method, so this holds the look and feel in effect before each test.
	 */
	private final LookAndFeel oldLaf = UIManager.getLookAndFeel();
	/**
	 * Does nothing; only its identity matters, because the assertions search UIManager's listener
	 * array for this exact object.
	 */
	private final PropertyChangeListener hostListener = e -> {};

	@BeforeEach
	void setUp() throws Exception {
		UIManager.setLookAndFeel( new MetalLookAndFeel() );
		UIManager.addPropertyChangeListener( hostListener );
	}

	@AfterEach
	void tearDown() throws Exception {
		// disabledSwitchKeepsTheLookAndFeel turns the manager off, so it is turned back on first,
		// and every following test starts with it enabled.
		LookAndFeelManager.setEnabled( true );
		// Runs after every test, also after those that never switched or already restored, so a
		// switch left open by a failed assertion is ended here.
		LookAndFeelManager.restoreLookAndFeel();
		UIManager.removePropertyChangeListener( hostListener );
		UIManager.setLookAndFeel( oldLaf );
	}

	@Test
	void switchAndRestore() {
		LookAndFeelManager.switchLookAndFeel( new NimbusLookAndFeel() );
		assertTrue( UIManager.getLookAndFeel() instanceof NimbusLookAndFeel );
		assertTrue( LookAndFeelManager.isSwitched() );
		// While switched, the host's listener is off UIManager's list, so it gets no property
		// change events from the switch.
		assertFalse( Arrays.asList( UIManager.getPropertyChangeListeners() ).contains( hostListener ) );

		LookAndFeelManager.restoreLookAndFeel();
		assertTrue( UIManager.getLookAndFeel() instanceof MetalLookAndFeel );
		assertFalse( LookAndFeelManager.isSwitched() );
		assertTrue( Arrays.asList( UIManager.getPropertyChangeListeners() ).contains( hostListener ) );
	}

	@Test
	void defaultsOfAnotherLookAndFeelLeaveTheCurrentOne() {
		NimbusLookAndFeel nimbus = new NimbusLookAndFeel();
		UIDefaults defaults = LookAndFeelManager.getDefaultsFor( nimbus );

		assertTrue( UIManager.getLookAndFeel() instanceof MetalLookAndFeel );
		assertNotNull( defaults.get( "nimbusBase" ) );
		// A second call with the same instance returns the identical UIDefaults object, so the
		// defaults are kept per look and feel instead of being built again.
		assertSame( defaults, LookAndFeelManager.getDefaultsFor( nimbus ) );
	}

	@Test
	void disabledSwitchKeepsTheLookAndFeel() {
		LookAndFeelManager.setEnabled( false );
		LookAndFeelManager.switchLookAndFeel( new NimbusLookAndFeel() );
		assertTrue( UIManager.getLookAndFeel() instanceof MetalLookAndFeel );
	}
}
