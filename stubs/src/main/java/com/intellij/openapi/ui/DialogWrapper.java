package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.WindowManager;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a dialog with a center panel and a button row (a JDialog).
 */
public abstract class DialogWrapper
{
	public static final int OK_EXIT_CODE = 0;
	public static final int CANCEL_EXIT_CODE = 1;

	protected final Disposable myDisposable = () -> {};

	private final JDialog dialog;
	private boolean crossClosesWindow = true;
	private int exitCode = CANCEL_EXIT_CODE;

	protected DialogWrapper( Project project, boolean canBeParent ) {
		this( WindowManager.getInstance().suggestParentWindow( project ), canBeParent );
	}

	/**
	 * canBeParent is ignored here; the platform uses it to decide whether the dialog may own other
	 * windows.
	 */
	protected DialogWrapper( Component parent, boolean canBeParent ) {
		Window owner = (parent instanceof Window) ? (Window) parent
			: (parent != null) ? SwingUtilities.getWindowAncestor( parent ) : null;
		// The JDialog starts modeless, so show() returns at once unless setModal(true) is called;
		// platform dialogs are modal by default.
		dialog = new JDialog( owner );
		dialog.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
		dialog.addWindowListener( new WindowAdapter() {
			@Override
			public void windowClosing( WindowEvent e ) {
				if( crossClosesWindow )
					doCancelAction();
			}
		} );
	}

	/**
	 * Builds the content: center panel, then the south panel (OK/Cancel unless overridden).
	 */
	protected void init() {
		JPanel contentPane = new JPanel( new BorderLayout() );
		Border border = createContentPaneBorder();
		if( border != null )
			contentPane.setBorder( border );
		JComponent center = createCenterPanel();
		if( center != null )
			contentPane.add( center, BorderLayout.CENTER );
		JComponent south = createSouthPanel();
		if( south != null )
			contentPane.add( south, BorderLayout.SOUTH );
		dialog.setContentPane( contentPane );
		dialog.pack();
		dialog.setLocationRelativeTo( dialog.getOwner() );
	}

	protected abstract JComponent createCenterPanel();

	protected Border createContentPaneBorder() {
		return new EmptyBorder( 8, 12, 8, 12 );
	}

	/**
	 * A fixed OK/Cancel row; the platform builds its buttons from createActions().
	 */
	protected JComponent createSouthPanel() {
		JPanel panel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		JButton ok = new JButton( "OK" );
		ok.addActionListener( e -> doOKAction() );
		JButton cancel = new JButton( "Cancel" );
		cancel.addActionListener( e -> doCancelAction() );
		panel.add( ok );
		panel.add( cancel );
		dialog.getRootPane().setDefaultButton( ok );
		return panel;
	}

	public JComponent getPreferredFocusedComponent() {
		return null;
	}

	protected void doOKAction() {
		close( OK_EXIT_CODE );
	}

	public void doCancelAction() {
		close( CANCEL_EXIT_CODE );
	}

	protected void doHelpAction() {
	}

	public void close( int exitCode ) {
		this.exitCode = exitCode;
		dialog.dispose();
		Disposer.dispose( myDisposable );
	}

	public int getExitCode() {
		return exitCode;
	}

	public void setTitle( String title ) {
		dialog.setTitle( title );
	}

	public void setModal( boolean modal ) {
		dialog.setModal( modal );
	}

	public void setCrossClosesWindow( boolean crossClosesWindow ) {
		this.crossClosesWindow = crossClosesWindow;
	}

	public Window getWindow() {
		return dialog;
	}

	public void show() {
		JComponent focus = getPreferredFocusedComponent();
		if( focus != null )
			SwingUtilities.invokeLater( focus::requestFocusInWindow );
		dialog.setVisible( true );
	}
}
