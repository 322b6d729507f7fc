package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The workbench's global Cut/Copy/Paste/Select All of the form editor and its outline and
 * properties pages run on the focused Swing component inside the editor: the plug-in installs
 * them into the action bars (the host's, played here by a proxy) and keeps them enabled only
 * while the focused component can do the job.
 */
class ClipboardActionsTest
{
	private final Map<String, IAction> handlers = new HashMap<>();
	private JFrame frame;

	@AfterEach
	void disposeFrame() throws Exception {
		if( frame != null )
			EventQueue.invokeAndWait( frame::dispose );
	}

	@Test
	void globalHandlersWorkOnFocusedTextField() throws Exception {
		Display display = Display.getDefault();
		IActionBars actionBars = (IActionBars) Proxy.newProxyInstance( IActionBars.class.getClassLoader(),
			new Class<?>[] { IActionBars.class }, (proxy, method, args) -> {
				if( method.getName().equals( "setGlobalActionHandler" ) )
					handlers.put( (String) args[0], (IAction) args[1] );
				return null;
			} );
		ClipboardActions.installGlobalHandlers( actionBars );
		// the focus listener is installed by a task on the AWT thread: wait for a task after it
		AtomicBoolean installed = new AtomicBoolean();
		SwingHostComposite.runOnDisplay( () -> installed.set( true ) );
		assertTrue( dispatchUntil( display, installed::get, 5000 ) );
		IAction copy = handlers.get( ActionFactory.COPY.getId() );

		JTextField field = new JTextField( "hello world" );
		JButton button = new JButton( "OK" );
		EventQueue.invokeAndWait( () -> {
			frame = new JFrame();
			frame.add( field, BorderLayout.NORTH );
			frame.add( button, BorderLayout.SOUTH );
			frame.pack();
			frame.setVisible( true );
			field.requestFocus();
		} );

		// a text field can copy, a button can not
		assertTrue( dispatchUntil( display, copy::isEnabled, 5000 ) );
		EventQueue.invokeAndWait( button::requestFocus );
		assertTrue( dispatchUntil( display, () -> !copy.isEnabled(), 5000 ) );
		EventQueue.invokeAndWait( field::requestFocus );
		assertTrue( dispatchUntil( display, copy::isEnabled, 5000 ) );

		// select all + cut empties the field, paste brings the text back
		handlers.get( ActionFactory.SELECT_ALL.getId() ).run();
		handlers.get( ActionFactory.CUT.getId() ).run();
		assertTrue( dispatchUntil( display, () -> "".equals( field.getText() ), 5000 ) );
		handlers.get( ActionFactory.PASTE.getId() ).run();
		assertTrue( dispatchUntil( display, () -> "hello world".equals( field.getText() ), 5000 ) );
	}

	/**
	 * Runs the SWT event loop (the plug-in hands work between the SWT and AWT threads) until the
	 * condition holds or the time is up.
	 */
	private static boolean dispatchUntil( Display display, BooleanSupplier condition, long millis )
		throws InterruptedException
	{
		long end = System.currentTimeMillis() + millis;
		while( !condition.getAsBoolean() && System.currentTimeMillis() < end ) {
			if( !display.readAndDispatch() )
				Thread.sleep( 10 );
		}
		return condition.getAsBoolean();
	}
}
