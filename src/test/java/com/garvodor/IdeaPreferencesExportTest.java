/*
 * Checks that the Export... button on the application settings page shows its file chooser through
 * the dialog interceptor that the plug-in installs, a JFormModalHandler. The test wraps that
 * interceptor in one that forwards every call and, in beforeShow and afterShow, records whether
 * the dialog is the one holding a JFileChooser. While the button is clicked, a timer answers each
 * dialog that appears. Afterwards the host exits and the earlier interceptor is restored; the
 * export file must exist and both calls must have been seen for the chooser dialog. The static
 * linkHandler of ProjectSettingsPanel is cleared before and after each test.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.idea.Settings$AppConfigurable;
import com.intellij.openapi.options.Configurable;
import com.intellij.standin.StandInHost;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Export... of the IntelliJ plug-in's settings page: the file chooser of the export (005
 * TrackingFileChooser) is shown through the plug-in's dialog hook, which registers it with the IDE's
 * modality while it is open.
 */
class IdeaPreferencesExportTest
{
	private final FormEnvironment oldPlatform = AppContext.getPlatform();

	/**
	 * Running before as well as after clears a link handler or platform left by another test class
	 * in the same JVM.
	 */
	@BeforeEach
	@AfterEach
	void resetPlatform() throws Exception {
		IdeaTestHost.resetPlatform( oldPlatform );
		Field linkHandler = ProjectSettingsPanel.class.getDeclaredField( "linkHandler" );
		linkHandler.setAccessible( true );
		// The field is static, so set takes null as its receiver; the value null removes the
		// handler.
		linkHandler.set( null, null );
	}

	@Test
	@SuppressWarnings( "unchecked" )
	void exportFileChooserGoesThroughTheDialogHook( @TempDir Path dir ) throws Exception {
		System.setProperty( "idea.config.path", dir.resolve( "config" ).toString() );
		File file = dir.resolve( "settings.prefs" ).toFile();
		// Read before the host starts, so the finally block can put back the interceptor that was
		// in place before the plug-in set its own.
		DialogInterceptor<?> oldHook = DialogDefaults.getInterceptor();
		StandInHost host = new StandInHost();
		SwingUtilities.invokeAndWait( host::start );

		// Typed with Object so the state returned by beforeShow can be passed unchanged to
		// afterShow.
		DialogInterceptor<Object> hook = (DialogInterceptor<Object>) DialogDefaults.getInterceptor();
		List<String> calls = new ArrayList<>();
		// Holders are needed because the lambdas may only capture effectively final variables; the
		// chooser dialog found in beforeShow is compared in afterShow.
		AtomicReference<JDialog> chooserDialog = new AtomicReference<>();
		// A failure on the event dispatch thread is kept here and thrown on the test thread only
		// after exit, so the host still exits and the interceptor is still restored.
		AtomicReference<Throwable> failure = new AtomicReference<>();
		try {
			assertTrue( hook instanceof JFormModalHandler );
			DialogDefaults.setInterceptor( new DialogInterceptor<Object>() {
				@Override public Window resolveOwner( Window proposed ) { return hook.resolveOwner( proposed ); }
				@Override public void bindOwner( JDialog dialog, Window owner ) { hook.bindOwner( dialog, owner ); }
				@Override public boolean locateRelativeTo( JDialog dialog, Component c ) { return hook.locateRelativeTo( dialog, c ); }
				@Override public Object beforeShow( JDialog dialog ) {
					// Only a dialog containing a chooser is saved; later dialogs without one leave
					// the saved dialog in place.
					if( findChooser( dialog ) != null )
						chooserDialog.set( dialog );
					calls.add( "before " + (dialog == chooserDialog.get()) );
					return hook.beforeShow( dialog );
				}
				// Compares by identity with the dialog saved in beforeShow rather than searching
				// again.
				@Override public void afterShow( JDialog dialog, Object state ) {
					// the file chooser empties its dialog before it closes
					calls.add( "after " + (dialog == chooserDialog.get()) );
					hook.afterShow( dialog, state );
				}
			} );

			SwingUtilities.invokeAndWait( () -> {
				try {
					// get() throws if no page of that class was created; the catch below turns
					// this into a test failure.
					Configurable app = host.createConfigurables().stream()
						.filter( c -> c instanceof Settings$AppConfigurable ).findFirst().get();
					AbstractButton export = findButton( app.createComponent(), "Export..." );
					// doClick runs synchronously; the modal dialog it opens keeps pumping events,
					// so the Swing timer can fire and answer dialogs while the click has not yet
					// returned.
					runAnswered( export::doClick, file );
				} catch( Throwable ex ) {
					failure.set( ex );
				}
			} );
		} finally {
			SwingUtilities.invokeAndWait( host::exit );
			DialogDefaults.setInterceptor( oldHook );
		}
		if( failure.get() != null )
			throw new AssertionError( failure.get() );

		assertTrue( file.isFile() );
		assertTrue( calls.contains( "before true" ), calls.toString() );
		assertTrue( calls.contains( "after true" ), calls.toString() );
	}

	/** Each dialog shown is answered once: a file chooser approves the file, any other dialog is confirmed. */
	private static void runAnswered( Runnable job, File file ) {
		// Identity set: a dialog still showing on the next tick is not answered twice, and equals
		// overrides cannot merge two windows.
		Set<Window> answered = Collections.newSetFromMap( new IdentityHashMap<>() );
		// A Swing Timer fires on the event dispatch thread every 100 ms, so touching the dialogs
		// here is done on that thread.
		Timer timer = new Timer( 100, e -> {
			for( Window window : Window.getWindows() ) {
				// add returns false for a window already answered, which skips it.
				if( !window.isShowing() || !(window instanceof JDialog) || !answered.add( window ) )
					continue;
				JFileChooser chooser = findChooser( window );
				if( chooser != null ) {
					chooser.setSelectedFile( file );
					// approveSelection with the chosen file ends the chooser as if Save were
					// pressed, giving the export its target.
					chooser.approveSelection();
				} else if( window instanceof StandardDialog )
					((StandardDialog) window).approve();
			}
		} );
		timer.start();
		try {
			job.run();
		} finally {
			// Stopped in finally so the timer cannot answer dialogs opened by code after the job.
			timer.stop();
		}
	}

	/**
	 * Depth-first over child components; returns the first chooser in component order, or null if
	 * there is none.
	 */
	private static JFileChooser findChooser( Container container ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof JFileChooser )
				return (JFileChooser) c;
			if( c instanceof Container ) {
				JFileChooser chooser = findChooser( (Container) c );
				if( chooser != null )
					return chooser;
			}
		}
		return null;
	}

	/**
	 * Same depth-first search, matching the exact button text; returns null when no button has
	 * that text.
	 */
	private static AbstractButton findButton( Container container, String text ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof AbstractButton && text.equals( ((AbstractButton) c).getText() ) )
				return (AbstractButton) c;
			if( c instanceof Container ) {
				AbstractButton button = findButton( (Container) c, text );
				if( button != null )
					return button;
			}
		}
		return null;
	}
}
