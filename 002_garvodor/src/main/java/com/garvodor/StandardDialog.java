package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Dialog with an optional header (title and message), a content panel and a button bar.
 * <p>
 * Button ids: 0 = OK, 1 = Cancel, 2 = Close, 8 = Apply. Pressing a button calls
 * {@link #handleButton(int)}; OK calls {@link #okPressed()} and closes the dialog, Cancel and
 * Close close it. {@link #getResult()} is the id of the button that closed the dialog
 * (1 if it was closed otherwise).
 */
public class StandardDialog
	extends JDialog
	implements DialogHost
{
	public static final int OK_ID = 0;
	public static final int CANCEL_ID = 1;
	public static final int CLOSE_ID = 2;
	public static final int APPLY_ID = 8;

	/** text of the OK button (of the look and feel) */
	protected final String okButtonText = UIManager.getString( "OptionPane.okButtonText" );

	private JPanel headerPanel;
	private JLabel headerTitleLabel;
	private JLabel headerMessageLabel;
	private Container contentPanel;
	private MigButtonBar buttonBar;
	private boolean initialized;
	private String helpId;
	private Component initialFocusComponent;
	private int result = CANCEL_ID;
	private final ArrayList<ButtonPressListener> buttonPressListeners = new ArrayList<>();

	public StandardDialog( Component parent ) {
		this( getWindowFor( parent ), true );
	}

	public StandardDialog( Window owner, boolean modal ) {
		super( owner, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS );

		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
		addWindowListener( new WindowAdapter() {
			@Override
			public void windowClosing( WindowEvent e ) {
				handleButton( getCancelId() );
			}

			@Override
			public void windowOpened( WindowEvent e ) {
				if( initialFocusComponent != null )
					initialFocusComponent.requestFocusInWindow();
			}
		} );

		JPanel contentPane = new JPanel( new BorderLayout() );
		setContentPane( contentPane );
		JPanel panel = new JPanel();
		panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		contentPanel = panel;
		contentPane.add( panel, BorderLayout.CENTER );

		installKeyboardActions();
	}

	//---- static helpers ----

	/**
	 * The window of a component, or the component itself if it is a window.
	 */
	public static Window getWindowFor( Component c ) {
		if( c == null || c instanceof Window )
			return (Window) c;
		return SwingUtilities.getWindowAncestor( c );
	}

	/**
	 * Makes the window of the component at least as large as its preferred size.
	 */
	public static void adjustSize( Component c ) {
		Window window = getWindowFor( c );
		if( window == null )
			return;
		Dimension pref = window.getPreferredSize();
		Dimension size = window.getSize();
		if( pref.width > size.width || pref.height > size.height )
			window.setSize( Math.max( pref.width, size.width ), Math.max( pref.height, size.height ) );
	}

	/**
	 * Lays out the window of the component again and grows it to its preferred size.
	 */
	public static void revalidateWindow( Component c ) {
		Window window = getWindowFor( c );
		if( window == null )
			return;
		window.validate();
		adjustSize( window );
	}

	/**
	 * Gives the focus to the component after the pending events.
	 */
	public static void requestFocusLater( Component c ) {
		EventQueue.invokeLater( () -> c.requestFocusInWindow() );
	}

	public static void disposeDialog( Window dialog ) {
		dialog.setVisible( false );
		dialog.dispose();
	}

	//---- building ----

	/**
	 * Builds the dialog: the content from {@link #createContentPanel()} and the buttons from
	 * {@link #addButtons(MigButtonBar)}. Done before the dialog is shown if not called.
	 */
	protected void initDialog() {
		if( initialized )
			return;
		initialized = true;

		JComponent content = createContentPanel();
		if( content != null ) {
			getContentPane().remove( (Component) contentPanel );
			contentPanel = content;
			getContentPane().add( content, BorderLayout.CENTER );
		}

		buttonBar = new MigButtonBar();
		addButtons( buttonBar );
		JPanel buttonPanel = buttonBar.getPanel();
		buttonPanel.setBorder( BorderFactory.createEmptyBorder( 0, 10, 10, 10 ) );
		getContentPane().add( buttonPanel, BorderLayout.SOUTH );
		pack();
	}

	/**
	 * The content of the dialog; null keeps the default content panel (see
	 * {@link #getContentPanel()}).
	 */
	protected JComponent createContentPanel() {
		return null;
	}

	/**
	 * Adds the buttons: by default OK and Cancel.
	 */
	protected void addButtons( MigButtonBar bar ) {
		addOkCancelButtons( bar );
	}

	/**
	 * OK and Cancel (also under the navigation buttons, whose dialogs override addButtons to add them).
	 */
	private void addOkCancelButtons( MigButtonBar bar ) {
		bar.pushXAlignRight();
		JButton okButton = createButton( OK_ID, okButtonText );
		bar.addComponentsPlatformOrder( okButton,
			createButton( CANCEL_ID, UIManager.getString( "OptionPane.cancelButtonText" ) ) );
		getRootPane().setDefaultButton( okButton );
	}

	/**
	 * Adds the buttons of dialogs that navigate between items: OK, Cancel and Apply.
	 */
	protected void addNavigationButtons( MigButtonBar bar ) {
		addOkCancelButtons( bar );
		bar.gapUnrelated();
		bar.addComponent( createButton( APPLY_ID, "Apply" ) );
	}

	/**
	 * A button that calls {@link #handleButton(int)} with the given id.
	 */
	protected JButton createButton( int id, String text ) {
		// the text may carry a mnemonic marker, as in "&Select All"
		JButton button = new JButton();
		SwingHelper.setTextWithMnemonic( button, text );
		button.addActionListener( e -> handleButton( id ) );
		return button;
	}

	/**
	 * Installs the keys of the dialog: Escape cancels, F1 shows the help topic of the dialog's
	 * help id (if it has one and a help handler is installed).
	 */
	protected void installKeyboardActions() {
		registerKeyboardAction( e -> handleButton( getCancelId() ),
			KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
		registerKeyboardAction( e -> {
			if( getHelpId() != null && HelpHandler.getInstance() != null )
				HelpHandler.getInstance().showHelpTopic( getHelpId() );
		}, KeyStroke.getKeyStroke( KeyEvent.VK_F1, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
	}

	public void registerKeyboardAction( ActionListener action, KeyStroke keyStroke, int condition ) {
		getRootPane().registerKeyboardAction( action, keyStroke, condition );
	}

	//---- header and content ----

	public void setHeaderTitle( String title ) {
		header();
		headerTitleLabel.setText( title );
	}

	public void setHeaderMessage( String message ) {
		header();
		headerMessageLabel.setText( message );
	}

	private void header() {
		if( headerPanel != null )
			return;
		headerPanel = new JPanel( new BorderLayout( 0, 4 ) );
		headerPanel.setBorder( BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder( 0, 0, 1, 0, UIManager.getColor( "Separator.foreground" ) ),
			BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) ) );
		headerTitleLabel = new JLabel();
		headerTitleLabel.setFont( headerTitleLabel.getFont().deriveFont( Font.BOLD ) );
		headerMessageLabel = new JLabel();
		headerPanel.add( headerTitleLabel, BorderLayout.NORTH );
		headerPanel.add( headerMessageLabel, BorderLayout.CENTER );
		getContentPane().add( headerPanel, BorderLayout.NORTH );
	}

	/**
	 * The container that holds the content of the dialog.
	 */
	public Container getContentPanel() {
		return contentPanel;
	}

	/**
	 * The container that the designer adds children of this bean to.
	 */
	public Container getContainerDelegate() {
		return getContentPanel();
	}

	public String getHelpId() {
		return helpId;
	}

	public void setHelpId( String helpId ) {
		this.helpId = helpId;
	}

	/**
	 * The component that gets the focus when the dialog opens.
	 */
	public void setInitialFocus( Component c ) {
		initialFocusComponent = c;
	}

	//---- buttons ----

	public void addButtonPressListener( ButtonPressListener l ) {
		buttonPressListeners.add( l );
	}

	public void removeButtonPressListener( ButtonPressListener l ) {
		buttonPressListeners.remove( l );
	}

	/**
	 * Handles a pressed button. The listeners may veto it by returning false.
	 */
	protected void handleButton( int id ) {
		if( !fireButtonPressed( id ) )
			return;

		switch( id ) {
			case OK_ID:
				okPressed();
				break;
			case CANCEL_ID:
			case CLOSE_ID:
				reset();
				close( id );
				break;
		}
	}

	/**
	 * Asks the listeners whether the button may act; false if one vetoes it.
	 */
	protected boolean fireButtonPressed( int id ) {
		for( ButtonPressListener l : new ArrayList<>( buttonPressListeners ) ) {
			if( !l.buttonPressed( this, id ) )
				return false;
		}
		return true;
	}

	/**
	 * The id that Escape and closing the window stand for.
	 */
	protected int getCancelId() {
		return CANCEL_ID;
	}

	/**
	 * Called when OK is pressed: closes the dialog. Subclasses check and apply their input
	 * first and return without calling it to keep the dialog open.
	 */
	public void okPressed() {
		close( OK_ID );
	}

	/**
	 * Called when Cancel (or Close) is pressed, before the dialog is closed.
	 */
	public void reset() {
	}

	/**
	 * Closes the dialog as if OK was pressed (without asking the listeners).
	 */
	public void approve() {
		close( OK_ID );
	}

	/**
	 * Closes the dialog as if Cancel was pressed.
	 */
	public void cancel() {
		close( CANCEL_ID );
	}

	protected void close( int result ) {
		this.result = result;
		setVisible( false );
		onClosed( result );
	}

	/**
	 * Called when the dialog was closed.
	 *
	 * @param reason the id of the button that closed it
	 */
	protected void onClosed( int reason ) {
	}

	//---- showing ----

	/**
	 * Shows the dialog; for a modal dialog, waits until it is closed.
	 *
	 * @return the id of the button that closed the dialog (see {@link #getResult()})
	 */
	public int showDialog() {
		initDialog();
		result = CANCEL_ID;
		pack();
		Window owner = getOwner();
		if( owner != null && owner.isShowing() )
			setLocationRelativeTo( owner );
		else {
			Rectangle screen = getGraphicsConfiguration().getBounds();
			setLocation( screen.x + (screen.width - getWidth()) / 2, screen.y + (screen.height - getHeight()) / 2 );
		}
		setVisible( true );
		return result;
	}

	public int getResult() {
		return result;
	}
}
