package com.garvodor;

import com.formdev.flatlaf.FlatLaf;
import com.formdev.flatlaf.intellijthemes.FlatAllIJThemes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Panel;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import javax.swing.FocusManager;
import javax.swing.JApplet;
import javax.swing.JRootPane;
import javax.swing.LookAndFeel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

/**
 * SWT composite that contains a Frame that contains a Swing component.
 */
public class SwingHostComposite
	extends Composite
{
	// values for SWT::getPlatform()
	private static final int PLATFORM_OTHER = 0;
	private static final int PLATFORM_WIN32 = 1;
	private static final int PLATFORM_COCOA = 2;
	private static final int PLATFORM_CARBON = 3;
	private static final int PLATFORM_GTK = 4;
	private static final int PLATFORM_MOTIF = 5;

	/**
	 * -1 means not yet computed; platformKindValue() fills it on first use. It is declared before
	 * the static block so its initializer runs before computeLoadError(). Declared after the
	 * block, it would be reset to -1 and computed again.
	 */
	private static int platformKind = -1;

	private static String loadErrorMessage;

	static {
		// Computed once per class load. A non-null message turns every instance into an error
		// display and makes runWhenVisible() do nothing.
		loadErrorMessage = computeLoadError();
	}

	/**
	 * These flags are static, so the theme, system properties and look and feel are set up once
	 * per VM, not once per instance.
	 */
	private static boolean themeInitialized;
	private static boolean systemPropertiesSet;
	private static boolean lookAndFeelInitialized;

	/**
	 * Recently enqueued Swing tasks.
	 */
	static final ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();
	private static ArrayList<Runnable> deferredTasks;

	/**
	 * The task used to flush {@link #pendingTasks}.
	 * Should be accessed only via monitor 'pendingTasks'.
	 */
	static Runnable flushTask;
	/**
	 * True while flushing is in progress.
	 * Should be accessed only via monitor 'pendingTasks'.
	 */
	static boolean flushing;

	private static Component focusComponent;
	private static Timer focusTimer;

	final Display display;
	private final StackLayout stackLayout;
	Composite awtComposite;
	private final Link messageLink;
	private Listener controlListener;
	private final ArrayList<Control> hookedControls = new ArrayList<>();

	Frame awtFrame;
	JApplet rootApplet;

	public SwingHostComposite( Composite parent ) {
		super( parent, SWT.NONE );
		// The AWT frame goes into a separate SWT.EMBEDDED child created later, so the parent
		// itself must not be embedded.
		if( (parent.getStyle() & SWT.EMBEDDED) != 0 )
			SWT.error( SWT.ERROR_INVALID_ARGUMENT );

		if( !themeInitialized ) {
			themeInitialized = true;
			DesignerLookAndFeels.darkThemeDefault = SafeRunner2.isDarkTheme();
		}

		this.display = getDisplay();

		// setup stack layout with Link component,
		// which can display an error message
		stackLayout = new StackLayout();
		setLayout( stackLayout );

		messageLink = new Link( this, 16576 );
		messageLink.setText( "Loading..." );
		// The link text may contain anchors; a click opens the anchor in the external browser. A
		// failure is reported in a message box, not thrown.
		messageLink.addListener( SWT.Selection, (event) -> {
			String url = event.text;
			IWorkbenchBrowserSupport support = PlatformUI.getWorkbench().getBrowserSupport();
			try {
				support.getExternalBrowser().openURL( new URL( url ) );
			} catch( Exception e ) {
				MessageBox messageBox = new MessageBox(parent.getShell());
				messageBox.setText("Browser" );
				messageBox.setMessage("Failed to open " + url + "\n\n" + e.getMessage() );
				messageBox.open();
			}
		} );

		stackLayout.topControl = messageLink;

		// if there was an error, show error message
		if( loadErrorMessage != null )
			messageLink.setText( loadErrorMessage );

		addListener( SWT.Dispose, (e) -> {
			// remove listeners
			if( controlListener != null ) {
				// Ancestors may outlive this composite, so the listeners are removed from them
				// here. Controls that are already disposed are skipped because SWT throws when a
				// disposed widget is accessed.
				for( Control control : hookedControls ) {
					if( control.isDisposed() )
						continue;
					control.removeListener( SWT.Show, controlListener );
					control.removeListener( SWT.Hide, controlListener );
					control.removeListener( SWT.Move, controlListener );
					control.removeListener( SWT.Resize, controlListener );
				}
				hookedControls.clear();
				controlListener = null;
			}

			// Swing-side teardown goes through the same task queue as setup, so it runs after any
			// setup task queued earlier.
			runOnDisplay( () -> {
				// remove listener
				if( focusOwnerListener != null )
					KeyboardFocusManager.getCurrentKeyboardFocusManager()
						.removePropertyChangeListener( "permanentFocusOwner", focusOwnerListener );

				// destroy applet
				if( rootApplet != null ) {
					rootApplet.getContentPane().removeAll();
					if( rootApplet.getParent() != null )
						rootApplet.getParent().remove( rootApplet );
					rootApplet.getContentPane().setLayout( null );
				}

				rootApplet = null;
				awtFrame = null;
			} );
		} );
	}

	/**
	 * Run runnable when this SwingHostComposite is visible or when it will
	 * become visible.
	 * Must be called on Eclipse UI thread.
	 */
	public void runWhenVisible( Runnable runnable ) {
		assert Thread.currentThread() == display.getThread();

		// do nothing if there is an error
		if( loadErrorMessage != null )
			return;

		// A hidden shell postpones the work until its first Show event.
		Shell shell = SafeRunner2.getActiveShell2();
		if( shell.isVisible() )
			runWhenReady( runnable );
		else
			shell.addListener( SWT.Show, new AsyncRunOnceListener( this, runnable ) );
	}

	/**
	 * Run runnable when AWT frame is ready.
	 * This will create the AWT Frame if necessary.
	 */
	void runWhenReady( Runnable runnable ) {
		// There are three states: ready (rootApplet set) runs the runnable now, setup in progress
		// queues it, and anything else starts setup.
		runOnDisplay( () -> {
			if( isDisposed() )
				return;

			// do nothing if already initialized
			if( rootApplet != null ) {
				if( !isDisposed() )
					runnable.run();
				return;
			}

			// queue runnable if in process of being initialized
			if( awaitingSetup ) {
				queueSetup( runnable );
				return;
			}
			// Set before setup starts so calls made meanwhile are queued and do not create a
			// second frame.
			awaitingSetup = true;

			// initialize system properties
			initSystemProperties();

			// create AWT frame and initialize look and feel
			if( isDisposed() )
				return;
			createAwtFrame( runnable );
			initLookAndFeel();
		} );
	}

	/** Create AWT Frame. Must be called on Event-Dispatch-Thread. */
	private void createAwtFrame( Runnable runnable ) {
		assert EventQueue.isDispatchThread();

		runOnEdt( () -> {
			if( isDisposed() )
				return;

			// A separate EMBEDDED child keeps messageLink available as the other stack layout
			// page. setContent() or showError() chooses which page is shown.
			awtComposite = new Composite( this, SWT.EMBEDDED );
			try {
				awtFrame = SWT_AWT.new_Frame( awtComposite );

				setupRootPane( runnable );
			} catch( Throwable e ) {
				// show Link with error message
				showError( e.getMessage() );
			}
		} );
	}

	/** Setup awtFrame and JApplet. Must be called on Eclipse UI thread. */
	private void setupRootPane( Runnable runnable ) {
		assert Thread.currentThread() == display.getThread();

		if( PlatformInfo.IS_MAC_OS_X )
			installActivationSynthesizer();

		// listen to show/hide/move/resize events of this and all ancestor controls
		controlListener = new VisibilityListener(this);
		// This composite and every ancestor are hooked, since moving or hiding any of them affects
		// the embedded frame. Each one is recorded so the dispose listener can unhook it.
		for( Control c = this; c != null; c = c.getParent() ) {
			c.addListener( SWT.Show, controlListener );
			c.addListener( SWT.Hide, controlListener );
			c.addListener( SWT.Move, controlListener );
			c.addListener( SWT.Resize, controlListener );
			hookedControls.add( c );
		}

		// only on Windows
		if( platformKindValue() == PLATFORM_WIN32 )
			addControlListener( new CanvasResizeListener(this) );

		// Read here, before queuing, so the queued task does not have to query the SWT widget.
		boolean visible = isVisible();

		runOnDisplay( () -> {
			if( isDisposed() )
				return;

			rootApplet = new JApplet();
			// A weak reference lets findHost() map a Swing component back to this host without the
			// root pane keeping the composite alive.
			rootApplet.getRootPane().putClientProperty( SwingHostComposite.class, new WeakReference<>( this ) );
			if( !visible )
				rootApplet.setVisible( false );
			rootApplet.setFocusTraversalPolicyProvider( false );
			awtFrame.add( rootApplet );

			// The composite may have been disposed while the applet was being created.
			if( isDisposed() )
				return;

			if( PlatformInfo.IS_WINDOWS )
				addWindowCloseListener();
			if( PlatformInfo.IS_MAC_OS_X )
				installFocusOwnerListener();

			// Cleared before the runnables run. From here on, rootApplet is set, so further
			// runWhenReady() calls run directly.
			awaitingSetup = false;

			// run given runnable
			runnable.run();

			// run pending Runnables (added via #queueSetup())
			runQueuedSetup();
		} );
	}

	/** Must be called on Event-Dispatch-Thread. */
	private void addWindowCloseListener() {
		assert EventQueue.isDispatchThread();
		awtFrame.addWindowListener( new FrameWindowListener(this) );
	}

	/**
	 * Synthesizes AWT window activation when the embedded composite
	 * gains or loses focus.
	 */
	private void installActivationSynthesizer() {
		Listener activationListener = event -> {
			if( event.type == SWT.FocusIn || event.type == SWT.FocusOut ) {
				final boolean activate = (event.type == SWT.FocusIn);
				EventQueue.invokeLater( () -> {
					synthesizeActivation( awtFrame, activate );
				} );
			}
		};
		awtComposite.addListener( SWT.FocusIn, activationListener );
		awtComposite.addListener( SWT.FocusOut, activationListener );
	}

	private static void synthesizeActivation( Frame frame, boolean activate ) {
		try {
			// First tries the private static SWT_AWT method. If that method is absent, a public
			// method on the frame itself is used. Any other failure is only logged.
			Method synthesizeActivation = SWT_AWT.class.getDeclaredMethod( "synthesizeWindowActivation", Frame.class, boolean.class );
			synthesizeActivation.setAccessible( true );
			synthesizeActivation.invoke( null, frame, activate );
		} catch( NoSuchMethodException ex ) {
			// fall back to method of frame
			try {
				frame.getClass().getMethod( "synthesizeWindowActivation", boolean.class ).invoke( frame, activate );
			} catch( Throwable ex2 ) {
				Logger2.ErrorLog.debug( ex2 );
			}
		} catch( Throwable ex ) {
			Logger2.ErrorLog.debug( ex );
		}
	}

	/**
	 * Observes the 'permanentFocusOwner' property and, if the new focus owner
	 * is in the AWT frame and the shell of this SwingHostComposite is active,
	 * makes the embedded composite the active control of that shell.
	 */
	private void installFocusOwnerListener() {
		assert EventQueue.isDispatchThread();

		focusOwnerListener = (e) -> {
			if( isDisposed() )
				return;
			// While a scheduleFocus() timer is pending, focus changes are ignored.
			if( focusComponent != null )
				return; // focus timer is running

			// check new focus owner
			Component owner = (Component) e.getNewValue();
			if( owner == null || owner == awtFrame || !SwingUtilities.isDescendingFrom( owner, awtFrame ) )
				return; // focus owner is not in our AWT frame

			// Shell access must happen on the SWT display thread.
			Display.getDefault().asyncExec( () -> {
				if( awtComposite == null || awtComposite.isDisposed() )
					return;

				Shell activeShell = awtComposite.getShell();
				if( activeShell != display.getActiveShell() )
					return; // active shell is not the parent shell of this SwingHostComposite

				try {
					// Shell.setActiveControl is not public and is reached by reflection. Failures
					// are ignored, which leaves the active control unchanged.
					Method setActiveControl = Shell.class.getDeclaredMethod( "setActiveControl", Control.class );
					setActiveControl.setAccessible( true );
					setActiveControl.invoke( activeShell, awtComposite );
				} catch( Exception ex ) {
					// ignore
				}
			} );
		};
		KeyboardFocusManager kbfMgr = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		kbfMgr.addPropertyChangeListener( "permanentFocusOwner", focusOwnerListener );
	}

	private PropertyChangeListener focusOwnerListener;

	/**
	 * Replaces the whole content pane, and requires rootApplet to exist, so call it only from a
	 * runWhenReady() runnable.
	 */
	public void setContent( Component content ) {
		assert EventQueue.isDispatchThread();

		// add Swing content to applet
		rootApplet.getContentPane().removeAll();
		rootApplet.getContentPane().add( content, BorderLayout.CENTER );

		content.validate();

		// validate
		awtFrame.validate();
		awtFrame.repaint();
		rootApplet.repaint();
		rootApplet.getContentPane().repaint();

		// show canvas
		runOnEdt( () -> {
			if( isDisposed() )
				return;
			// Lays out only when the visible page actually changes.
			if( stackLayout.topControl != awtComposite ) {
				stackLayout.topControl = awtComposite;
				layout();
			}
		} );
	}

	public void showError( String message ) {
		// May be called from any thread. Off the display thread the call is re-posted there and
		// dropped if the composite is disposed by then.
		if( display.getThread() != Thread.currentThread() ) {
			display.asyncExec( () -> {
				if( isDisposed() )
					return;
				showError( message );
			} );
			return;
		}

		messageLink.setText( message );
		stackLayout.topControl = messageLink;
		layout();
	}

	public Frame getAwtFrame() {
		return awtFrame;
	}

	public Panel getApplet() {
		return rootApplet;
	}

	public JRootPane getRootPane() {
		return rootApplet.getRootPane();
	}

	public Container getContentPane() {
		return rootApplet.getContentPane();
	}

	/**
	 * Returns the SwingHostComposite for the given component.
	 */
	public static SwingHostComposite findHost( Component component ) {
		// if a Frame is given, use its root pane container child
		if( component instanceof Frame )
			for( Component c : ((Frame)component).getComponents() ) {
				if( c instanceof RootPaneContainer ) {
					component = c;
					break;
				}
			}

		JRootPane rootPane = SwingUtilities.getRootPane( component );
		if( rootPane == null)
			return null;

		@SuppressWarnings( "unchecked" )
		WeakReference<SwingHostComposite> host = (WeakReference<SwingHostComposite>)
			rootPane.getClientProperty( SwingHostComposite.class );
		return (host != null) ? host.get() : null;
	}

	/** Runnables queued while setup is in progress (or null). */
	private ArrayList<Runnable> setupQueue;
	private boolean awaitingSetup;

	/** Must be called on Event-Dispatch-Thread. */
	private void queueSetup( Runnable runnable ) {
		assert EventQueue.isDispatchThread();
		if( setupQueue == null )
			setupQueue = new ArrayList<Runnable>();
		setupQueue.add( runnable );
	}

	/** Must be called on Event-Dispatch-Thread. */
	private void runQueuedSetup() {
		assert EventQueue.isDispatchThread();
		if( setupQueue == null )
			return;

		// Copied and reset before running, so runnables that queue more setup start a fresh list
		// instead of changing the one being iterated.
		Runnable[] runnables = setupQueue.toArray( new Runnable[ setupQueue.size() ] );
		setupQueue = null;

		for( Runnable runnable : runnables )
			runnable.run();
	}

	private static int platformKindValue() {
		if( platformKind < 0 ) {
			switch( SWT.getPlatform() ) {
				case "win32":   platformKind = PLATFORM_WIN32; break;
				case "cocoa":   platformKind = PLATFORM_COCOA; break;
				case "carbon":  platformKind = PLATFORM_CARBON; break;
				case "gtk":     platformKind = PLATFORM_GTK; break;
				case "motif":   platformKind = PLATFORM_MOTIF; break;
				default:        platformKind = PLATFORM_OTHER; break;
			}
		}
		return platformKind;
	}

	/**
	 * Returns an error message if the platform or VM is not supported,
	 * otherwise null.
	 */
	private static String computeLoadError() {
		int kind = platformKindValue();

		// Java builds from Ubuntu are recognized by "ubuntu" in the runtime or VM version,
		// ignoring case, and are rejected only with the GTK toolkit.
		if( kind == PLATFORM_GTK && // swt kind: gtk
			(System.getProperty( "java.runtime.version", "" ).toLowerCase( Locale.ROOT ).contains( "ubuntu" ) ||
			System.getProperty( "java.vm.version", "" ).toLowerCase( Locale.ROOT ).contains( "ubuntu" )) )
			{
				return "Sorry, but JFormDesigner does not support Ubuntu Java 9 (or later)"
					+ " because it may crash Eclipse."
					+ " Please use a JDK from <a href=\"https://adoptopenjdk.net/\">https://adoptopenjdk.net/</a>"
					+ " to run Eclipse (e.g. from Terminal with './eclipse -vm <adoptopenjdk-path>/bin').";
			}

		else if( kind == PLATFORM_MOTIF ) // swt kind: motif
			return "Sorry, but JFormDesigner does not support the Motif toolkit."
				+ " Please use the GTK+ edition of Eclipse.";

		else if( kind == PLATFORM_CARBON ) // swt kind: carbon
			return "Sorry, but JFormDesigner does not support the Carbon toolkit."
				+ " Please use the Cocoa edition of Eclipse.";

		else if( kind == PLATFORM_OTHER ) // swt kind: unknown
			return "Sorry, but JFormDesigner does not support the " + SWT.getPlatform() + " toolkit.";

		else if( "IBM J9 VM".equals( System.getProperty( "java.vm.name" ) ) )
			return "Sorry, but JFormDesigner does not support the IBM J9 VM."
				+ " Please use a Oracle JRE to run Eclipse.";

		return null;
	}

	/** Must be called on Event-Dispatch-Thread. */
	private static void initSystemProperties() {
		assert EventQueue.isDispatchThread();

		if( systemPropertiesSet )
			return;
		systemPropertiesSet = true;

		try {
			// setProperty may throw a SecurityException; the property is then simply not set.
			System.setProperty( "sun.awt.noerasebackground", "true" );
		} catch( Exception ex ) {
			// ignore
		}

		DesignerLookAndFeels.gtkLafAllowed = false;

		// set default look and feel if not specified
		try {
			// A swing.defaultlaf given by the user is left alone.
			if( System.getProperty( "swing.defaultlaf" ) == null )
				System.setProperty( "swing.defaultlaf", DesignerLookAndFeels.getDefaultLafName() );
		} catch( Exception ex ) {
			// ignore
		}

		// initialize UIManager defaults now
		try {
			// Runs after the properties above are set, so the UIManager initialization sees them.
			UIManager.getDefaults();
		} catch( Throwable ex ) {
			// ignore
		}
	}

	/** Must be called on Event-Dispatch-Thread. */
	private static void initLookAndFeel() {
		assert EventQueue.isDispatchThread();

		if( lookAndFeelInitialized )
			return;
		lookAndFeelInitialized = true;

		// set Look and Feel, if not already set
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		String defaultLafName = DesignerLookAndFeels.getDefaultLafName();
		// The default look and feel is applied when none is installed, or when swing.defaultlaf
		// names the default but a different one is installed. Otherwise the current look and feel
		// is kept and only tweaked.
		if( lookAndFeel == null ||
			(defaultLafName.equals( System.getProperty( "swing.defaultlaf" ) ) &&
			!defaultLafName.equals( lookAndFeel.getClass().getName() )) )
		{
			DesignerLookAndFeels.applyDefaultLaf();
		} else {
			DesignerLookAndFeels.applyWindowsTweaks();
		}

		// make FlatLaf support lazy loaded UI delegate classes
		if( UIManager.getLookAndFeel() instanceof FlatLaf ) {
			ClassLoader lafClassLoader = FlatLaf.class.getClassLoader();
			UIDefaults defaults = UIManager.getLookAndFeelDefaults();
			for( Map.Entry<Object,Object> e : defaults.entrySet() ) {
				// e.g. "ComboBoxUI": "com.formdev.flatlaf.ui.FlatComboBoxUI"
				Object key = e.getKey();
				Object value = e.getValue();
				// UIDefaults checks for a Class stored under the delegate's class name before
				// loading it by name. Registering the class objects lets delegates resolve even
				// when the lookup class loader cannot see FlatLaf.
				if( key instanceof String && key.toString().endsWith( "UI" ) && value instanceof String ) {
					try {
						String uiClassName = (String) value;
						Class<?> delegateClass = lafClassLoader.loadClass( uiClassName );
						if( ComponentUI.class.isAssignableFrom( delegateClass ) )
							UIManager.put( uiClassName, delegateClass );
					} catch( ClassNotFoundException ex ) {
						Logger2.ErrorLog.debug( ex );
					}
				}
			}
		}

		// set extra look&fealls
		DesignerLookAndFeels.setExtraLafInfos( FlatAllIJThemes.INFOS );

		if( AppContext.getInstance() != null ) {
			// initialize DesignerLookAndFeels
			DesignerLookAndFeels.initialize();
		}

		// enable tool tips with much more time between showing and hiding a ToolTip
		ToolTipManager.sharedInstance().setDismissDelay( 10000 );

		// enable dynamic layout
		if( !Toolkit.getDefaultToolkit().isDynamicLayoutActive() )
			Toolkit.getDefaultToolkit().setDynamicLayout( true );

		// register PreferenceChangeListener
		SafeRunner2.addThemeChangeListener( (evt) -> {
			DesignerLookAndFeels.darkThemeDefault = SafeRunner2.isDarkTheme();

			runOnDisplay( () -> {
				// switch Look and Feel
				String lafClassName = DesignerLookAndFeels.getDefaultLafName();
				if( !lafClassName.equals( UIManager.getLookAndFeel().getClass().getName() ) )
					DesignerLookAndFeels.switchLaf( lafClassName );
			} );
		} );
	}

	/**
	 * Runs runnable later via {@link #runOnEdt(Runnable)}, unless another runnable
	 * has been set into the holder in the meantime.
	 * I.e. when calling {@code runLatest(holder, r2)} after {@code runLatest(holder, r1)}
	 * before r1 has run, then r1 will not be called.
	 */
	public static void runLatest( ObjectHolder<Runnable> holder, Runnable runnable ) {
		assert holder != null;

		// set latest runnable
		synchronized( holder ) {
			holder.value = runnable;
		}

		runOnEdt( () -> {
			// do nothing if runnable is no longer latest runnable
			synchronized( holder ) {
				// Compared by identity, so passing the same Runnable instance again still counts
				// as latest.
				if( holder.value != runnable )
					return;

				// reset latest runnable, to allow calling runnable multiple times
				holder.value = null;
			}

			runnable.run();
		} );
	}

	public static void runOnEdt( Runnable runnable ) {
		enqueue( new RunnableDelegate( runnable ) );
	}

	public static void runOnDisplay( Runnable runnable ) {
		enqueue( runnable );
	}

	/**
	 * Both runOnEdt() and runOnDisplay() feed this single list, so tasks keep their submission
	 * order across both methods.
	 */
	private static void enqueue( Runnable runnable ) {
		synchronized( pendingTasks ) {
			pendingTasks.add( runnable );

			scheduleFlush();
		}
	}

	/**
	 * Adds the given task to the deferred tasks and schedules a flush.
	 */
	public static void enqueueDeferred( Runnable runnable ) {
		synchronized( pendingTasks ) {
			if( deferredTasks == null )
				deferredTasks = new ArrayList<Runnable>();

			deferredTasks.add( runnable );

			scheduleFlush();
		}
	}

	/**
	 * Outside a flush, every call posts a new PendingTaskRunner and records it as flushTask.
	 * During a flush nothing is posted.
	 */
	static void scheduleFlush() {
		synchronized( pendingTasks ) {
			// do nothing while flushing
			if( flushing )
				return;

			// create task that executes runnables from 'pendingTasks'
			final Runnable flushTask = new PendingTaskRunner();
			SwingHostComposite.flushTask = flushTask;

			// run task on UI thread
			Display.getDefault().asyncExec( flushTask );
		}
	}

	static void flushDeferred() {
		synchronized( pendingTasks ) {
			if( deferredTasks == null )
				return;

			// The snapshot is taken and the list reset under the lock, so tasks added afterwards
			// form a new batch.
			final Runnable[] runnables = deferredTasks.toArray( new Runnable[ deferredTasks.size() ] );
			deferredTasks = null;

			// run deferred runnable on event queue
			SafeRunner2.runOnEventQueue( () -> {
				runAll( runnables );
			} );
		}
	}

	/** Runs all runnables and logs exceptions. */
	static void runAll( Runnable[] runnables ) {
		// One failing runnable does not stop the rest. Only Exceptions are caught; Errors
		// propagate.
		for( Runnable runnable : runnables ) {
			try {
				runnable.run();
			} catch( Exception ex ) {
				Logger2.ErrorLog.debug( ex );
			}
		}
	}

	/**
	 * Calls within 200 ms restart the timer and the last component wins. Null cancels the pending
	 * focus but leaves the timer running.
	 */
	public static void scheduleFocus( Component component ) {
		assert EventQueue.isDispatchThread();

		focusComponent = component;

		if( component == null )
			return;

		if( focusTimer == null ) {
			// create timer with 200 millis delay
			focusTimer = new Timer( 200, (e) -> {
				focusTimer = null;
				if( focusComponent == null )
					return;

				// A component that is not showing when the timer fires is dropped, not retried.
				if( focusComponent.isShowing() ) {
					Component target = focusComponent;
					runOnEdt( () -> {
						// check if host is gone or not active anymore
						SwingHostComposite host = findHost( target );
						if( host == null || host.isDisposed() )
							return;
						if( host.getShell() != host.display.getActiveShell() )
							return;

						runOnDisplay( () -> {
							// check if focus owner has changed
							Component focusOwner = FocusManager.getCurrentManager().getFocusOwner();
							// Focus is left alone if it is already inside the target or anywhere
							// in the same host.
							if( focusOwner != null &&
								(SwingUtilities.isDescendingFrom( focusOwner, target ) ||
								 findHost( focusOwner ) == findHost( target )) )
								return;

							// focus owner is elsewhere, move focus to target
							if( target.isShowing() )
								target.requestFocus();
						} );
					} );
				}
				// Cleared so the permanentFocusOwner listener reacts to focus changes again.
				focusComponent = null;
			} );
			focusTimer.setRepeats( false );
			focusTimer.start();
		} else {
			// delay timer
			focusTimer.restart();
		}
	}
}
