/*
 * Builds modal-style message and confirmation dialogs from a message object, a message type and an
 * array of button labels, and returns the index of the pressed button. The static helpers all
 * funnel into showDialog, which picks a Dialog or Frame owner, constructs the dialog, attaches an
 * optional Applicable listener and shows it. Construction must run in a fixed order: the message
 * is stored, buildDialog calls back into createMainContent and fillButtonBar, then the icon is
 * set, a focus listener is added and the dialog is packed and centered on its owner. A null entry
 * in the label array splits the buttons into separately spaced groups.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.layout.UnitValue;
import net.miginfocom.swing.MigLayout;

/**
 * Miscellaneous message dialogs.
 */
public class MessageDialog
	extends BasicDialog
{
	/** used for messages that contain just text */
	public static final int PLAIN_MESSAGE = 0;
	/** used for informational messages */
	public static final int INFORMATION_MESSAGE = 1;
	/** used for warnings */
	public static final int WARNING_MESSAGE = 2;
	/** used for error messages */
	public static final int ERROR_MESSAGE = 3;
	/** used for asking a question */
	public static final int QUESTION_MESSAGE = 4;

	// minimum dialog size
	static final UnitValue MIN_WIDTH = new UnitValue( 350.0f, UnitValue.LPX, null );
	/**
	 * Both sizes are logical units; MinSizePanel converts them to pixels against the content
	 * panel.
	 */
	static final UnitValue MIN_HEIGHT = new UnitValue( 72.0f, UnitValue.LPY, null );

	/**
	 * Compared by identity in fillButtonBar, so only callers passing this exact array, such as
	 * askYesNoCancelPlatform, get the Mac OS X Save / Don't Save layout.
	 */
	private static final String[] YES_NO_CANCEL_OPTIONS = new String[] { YES_TEXT, NO_TEXT, CANCEL_TEXT };

	/**
	 * Static, so it affects every dialog constructed after it is set; it is read only while the
	 * icon is chosen during construction.
	 */
	private static boolean useOptionPaneIcons;

	private JLabel iconLabel;
	private JComponent bodyComponent;

	/**
	 * Non-null only while buildDialog runs, so createMainContent can read it.
	 */
	private Object message;
	private String[] optionLabels;
	/**
	 * Read by DefaultButtonFocusListener when the window opens; it must index a non-null label, or
	 * that listener gets a null button.
	 */
	int defaultButtonIndex;

	/**
	 * One slot per option label; slots for null labels stay null.
	 */
	JButton[] buttons;

	// the minimum width is applied unless the message is a component
	boolean applyMinWidth = true;

	/**
	 * True only when button 0 (OK) produced the result; 1 is handed to setDefaultResult.
	 */
	public static boolean confirmOkCancel( Component parentComponent, String title, Object message ) {
		return (showDialog( parentComponent, title, message, PLAIN_MESSAGE,
			new String[] { OK_TEXT, CANCEL_TEXT },
			0, 1 ) == 0);
	}

	public static boolean confirmOkCancel( Component parentComponent, String title, Object message,
		Applicable listener )
	{
		return (showDialog( parentComponent, title, message, PLAIN_MESSAGE,
			new String[] { OK_TEXT, CANCEL_TEXT },
			0, 1, listener ) == 0);
	}

	/**
	 * The message is expanded with MessageFormat, so single quotes in messageFmt act as quote
	 * characters and {n} placeholders take messageArgs.
	 */
	public static boolean confirmOkCancel( Component parentComponent, String title, String messageFmt, Object... messageArgs ) {
		return confirmOkCancel( parentComponent, title, MessageFormat.format( messageFmt, messageArgs ) );
	}

	public static void showInfoMessage( Component parentComponent, String title, Object message ) {
		showDialog( parentComponent, title, message, INFORMATION_MESSAGE,
			new String[] { OK_TEXT },
			0, 0 );
	}

	public static void showInfoMessage( Component parentComponent, String title, String messageFmt, Object... messageArgs ) {
		showInfoMessage( parentComponent, title, MessageFormat.format( messageFmt, messageArgs ) );
	}

	/**
	 * With a null throwable this degrades to a plain info message; otherwise message must be
	 * non-null because the stack-trace note is appended with concat.
	 */
	public static void showExceptionMessage( Component parentComponent, String title, String message, Throwable ex ) {
		if( ex == null ) {
			showInfoMessage( parentComponent, title, message );
			return;
		}

		// The "Stack Trace..." label sits at index 1, which is the button ID StackTraceAction
		// reacts to.
		showDialog( parentComponent, title,
			message.concat( MessageStrings.getString( MessageStrings.STACK_TRACE_NOTE ) ),
			INFORMATION_MESSAGE,
			new String[] { OK_TEXT, MessageStrings.getString( MessageStrings.STACK_TRACE_BUTTON ) },
			0, 0, new StackTraceAction( ex ) );
	}

	/**
	 * Renders the full stack trace into a read-only text area with tab size 4.
	 */
	public static void showStackTraceDialog( Component parentComponent, final Throwable ex ) {
		// print stack trace to string
		StringWriter stringWriter = new StringWriter( 2000 );
		PrintWriter printWriter = new PrintWriter( stringWriter );
		ex.printStackTrace( printWriter );

		// show stack trace in text area
		final String stackTraceStr = stringWriter.toString();
		JTextArea textArea = new TextArea( stringWriter.toString(), 20, 80 );
		textArea.setEditable( false );
		textArea.setTabSize( 4 );

		// show dialog
		showDialog( parentComponent, MessageStrings.getString( MessageStrings.STACK_TRACE_TITLE ),
			new JScrollPane( textArea ), PLAIN_MESSAGE,
			new String[] { MessageStrings.getString( MessageStrings.COPY_TO_CLIPBOARD ), null, OK_TEXT },
			2, 2, new CopyToClipboardAction( stackTraceStr ) );
	}

	public static void showWarningMessage( Component parentComponent, String title, Object message ) {
		showDialog( parentComponent, title, message, WARNING_MESSAGE,
			new String[] { OK_TEXT },
			0, 0 );
	}

	public static void showWarningMessage( Component parentComponent, String title, String messageFmt, Object... messageArgs ) {
		showWarningMessage( parentComponent, title, MessageFormat.format( messageFmt, messageArgs ) );
	}

	public static void showErrorMessage( Component parentComponent, String title, Object message ) {
		showDialog( parentComponent, title, message, ERROR_MESSAGE,
			new String[] { OK_TEXT },
			0, 0 );
	}

	public static void showErrorMessage( Component parentComponent, String title, String messageFmt, Object... messageArgs ) {
		showErrorMessage( parentComponent, title, MessageFormat.format( messageFmt, messageArgs ) );
	}

	public static boolean confirmQuestion( Component parentComponent, String title, Object message ) {
		return (showDialog( parentComponent, title, message, QUESTION_MESSAGE,
			new String[] { OK_TEXT, CANCEL_TEXT },
			0, 1 ) == 0);
	}

	public static boolean confirmQuestion( Component parentComponent, String title, String messageFmt, Object... messageArgs ) {
		return confirmQuestion( parentComponent, title, MessageFormat.format( messageFmt, messageArgs ) );
	}

	public static boolean confirmYesNo( Component parentComponent, String title, Object message ) {
		return (showDialog( parentComponent, title, message, QUESTION_MESSAGE,
			new String[] { YES_TEXT, NO_TEXT },
			0, 1 ) == 0);
	}

	public static boolean confirmYesNo( Component parentComponent, String title, String messageFmt, Object... messageArgs ) {
		return confirmYesNo( parentComponent, title, MessageFormat.format( messageFmt, messageArgs ) );
	}

	/**
	 * Maps the button index to a result code: Yes (0) gives 3, No (1) gives 4, and Cancel (2) or
	 * any other value gives 1.
	 */
	public static int askYesNoCancel( Component parentComponent, String title, Object message ) {
		// map button index to result code
		switch( showDialog( parentComponent, title, message, QUESTION_MESSAGE,
			new String[] { YES_TEXT, NO_TEXT, CANCEL_TEXT },
			0, 2 ) )
		{
		case 0: return 3;
		case 1: return 4;
		case 2: return 1;
		default: return 1;
		}
	}

	public static int askYesNoCancel( Component parentComponent, String title, String messageFmt, Object... messageArgs ) {
		return askYesNoCancel( parentComponent, title, MessageFormat.format( messageFmt, messageArgs ) );
	}

	/**
	 * Same mapping as askYesNoCancel, but passing the shared YES_NO_CANCEL_OPTIONS array enables
	 * the Mac OS X button layout.
	 */
	public static int askYesNoCancelPlatform( Component parentComponent, String title, Object message ) {
		// map button index to result code
		switch( showDialog( parentComponent, title, message, QUESTION_MESSAGE,
			YES_NO_CANCEL_OPTIONS,
			0, 2 ) )
		{
		case 0: return 3;
		case 1: return 4;
		case 2: return 1;
		default: return 1;
		}
	}

	public static int askYesNoCancelPlatform( Component parentComponent, String title, String messageFmt, Object... messageArgs ) {
		return askYesNoCancelPlatform( parentComponent, title, MessageFormat.format( messageFmt, messageArgs ) );
	}

	public static void showTaggedMessage( Component parentComponent, String title,
		String reason, Status vr )
	{
		if( title == null )
			title = MessageStrings.getString( MessageStrings.PROBLEM_OCCURRED );

		// With a reason, the status message is placed into the reason format; for example reason
		// "Save failed" yields that text, a blank line, "Reason:" and the status message.
		String message = (reason == null)
			? vr.getMessage()
			: MessageStrings.getFormattedString( MessageStrings.PROBLEM_REASON_FORMAT, reason, vr.getMessage() );

		// Severity 2 shows a warning, 1 an information message, and every other severity an error.
		final int messageType = (vr.getSeverity() == 2)
			? WARNING_MESSAGE
			: ((vr.getSeverity() == 1)
				? INFORMATION_MESSAGE
				: ERROR_MESSAGE);

		showDialog( parentComponent, title, message, messageType,
			new String[] { OK_TEXT },
			0, 0 );
	}

	public static int showDialog( Component parentComponent, String title, Object message,
		int messageType, String[] options, int defaultButtonIndex, int defaultResult )
	{
		return showDialog( parentComponent, title, message, messageType, options, defaultButtonIndex,
			defaultResult, null );
	}

	public static int showDialog( Component parentComponent, String title, Object message,
		int messageType, String[] options, int defaultButtonIndex, int defaultResult,
		Applicable listener )
	{
		// Any owner that is not a Dialog is cast to Frame, so the resolved window must be a
		// Dialog, a Frame or null.
		Window owner = BasicDialog.windowOf( parentComponent );

		MessageDialog dialog = (owner instanceof Dialog)
			? new MessageDialog( (Dialog) owner, title,
				message, messageType, options, defaultButtonIndex, defaultResult )
			: new MessageDialog( (Frame) owner, title,
				message, messageType, options, defaultButtonIndex, defaultResult );

		// The listener is registered before showing, so it sees every button press of this dialog.
		if( listener != null )
			dialog.addDialogListener( listener );

		return dialog.showAndGetResult();
	}

	public MessageDialog(Dialog owner, String title, Object message, int messageType,
		String[] options, int defaultButtonIndex, int defaultResult)
	{
		// A null title is replaced by DialogDefaults' default title when one is configured.
		super( owner, title );

		// apply default title, if necessary
		if( title == null && DialogDefaults.getDefaultTitle() != null )
			setTitle( DialogDefaults.getDefaultTitle() );

		initContent(message, messageType, options, defaultButtonIndex, defaultResult);
	}

	public MessageDialog(Frame owner, String title, Object message, int messageType,
		String[] options, int defaultButtonIndex, int defaultResult)
	{
		super( owner, title );

		// apply default title, if necessary
		if( title == null && DialogDefaults.getDefaultTitle() != null )
			setTitle( DialogDefaults.getDefaultTitle() );

		initContent(message, messageType, options, defaultButtonIndex, defaultResult);
	}

	/**
	 * The message must be stored before buildDialog and the icon set after it, because
	 * createMainContent reads the message and creates iconLabel.
	 */
	private void initContent(Object message, int messageType, String[] options,
		int defaultButtonIndex, int defaultResult)
	{
		this.optionLabels = options;
		this.defaultButtonIndex = defaultButtonIndex;
		setDefaultResult(defaultResult);

		// store help topic and message
		// set to null after buildDialog()
		if( message instanceof LocalizedEditor )
			setHelpTopic( ((LocalizedEditor) message).getHelpTopic() );
		this.message = message;

		buildDialog();
		// Cleared so the dialog keeps no reference to the message object after building.
		this.message = null;

		confirmClose(messageType);

		// focus default button if no child has focus yet
		addWindowListener( new DefaultButtonFocusListener( this ) );

		// Packing before centering lets setLocationRelativeTo use the final size.
		pack();
		setLocationRelativeTo( getOwner() );
	}

	/**
	 * Sets the icon for the message type, from the look and feel's option pane icons or from
	 * bundled images depending on useOptionPaneIcons; plain and unknown types hide the icon label
	 * instead.
	 */
	private void confirmClose(int messageType) {
		switch( messageType ) {
			case INFORMATION_MESSAGE:
				iconLabel.setIcon( useOptionPaneIcons
					? UIManager.getIcon( "OptionPane.informationIcon" )
					: IconLoader.loadIcon( "com/formdev/toolkit/resources/dialog/information.png" ) );
				break;

			case WARNING_MESSAGE:
				iconLabel.setIcon( useOptionPaneIcons
					? UIManager.getIcon( "OptionPane.warningIcon" )
					: IconLoader.loadIcon( "com/formdev/toolkit/resources/dialog/warning.png" ) );
				break;

			case ERROR_MESSAGE:
				iconLabel.setIcon( useOptionPaneIcons
					? UIManager.getIcon( "OptionPane.errorIcon" )
					: IconLoader.loadIcon( "com/formdev/toolkit/resources/dialog/error.png" ) );
				break;

			case QUESTION_MESSAGE:
				iconLabel.setIcon( useOptionPaneIcons
					? UIManager.getIcon( "OptionPane.questionIcon" )
					: IconLoader.loadIcon( "com/formdev/toolkit/resources/dialog/question.png" ) );
				break;

			case PLAIN_MESSAGE:
			default:
				iconLabel.setVisible( false );
				break;
		}
	}

	@Override
	protected JComponent createMainContent() {
		// hidemode 3 makes a hidden icon label take no space; column 0 holds the icon, column 1
		// the growing message rows.
		JPanel contentPanel = new MinSizePanel( this, new MigLayout( "insets 0,hidemode 3", "[]0[grow]" ), false );

		addMessage( contentPanel, message );

		iconLabel = new JLabel();
		// Spans 10000 rows so the icon stays beside all message rows, top-aligned.
		contentPanel.add( iconLabel, "cell 0 0 1 10000,aligny top,gapright unrel" );

		bodyComponent = createBodyComponent();
		if( bodyComponent != null )
			contentPanel.add( bodyComponent, "cell 0 10001 2 1,pushy,grow" );

		return contentPanel;
	}

	/**
	 * Normalizes the message into one of two forms: a String, shown in one text area, or an
	 * Object[], whose entries each get row i of column 1.
	 */
	private void addMessage(JPanel contentPanel, Object message) {
		// wrap Component, String, or object
		if( message instanceof Component ) {
			// A single component becomes a one-element array and turns off the minimum width, so
			// the component's own width decides.
			message = new Object[] { message };
			applyMinWidth = false;
		} else if( !(message instanceof String || message instanceof Object[]) )
			message = String.valueOf( message );

		if( message instanceof String ) {
			// add string message
			ReadOnlyTextArea label = new ReadOnlyTextArea();
			label.setText( (String) message );
			contentPanel.add( label, "cell 1 0,growx,aligny top" );
		} else if( message instanceof Object[] ) {
			// add components
			Object[] msgs = (Object[]) message;
			for( int i = 0; i < msgs.length; i++ ) {
				Component msg = null;
				// Array entries that are neither String nor Component are skipped, but their row
				// index is still consumed.
				if( msgs[i] instanceof String )
					msg = new ReadOnlyTextArea( (String) msgs[i] );
				else if( msgs[i] instanceof Component )
					msg = (Component) msgs[i];

				if( msg != null ) {
					CC cc = new CC().cell( 1, i );
					// Panels, scroll panes and color choosers take extra vertical space; text
					// components widen; text areas, panels, scroll panes and color choosers also
					// fill their row vertically.
					if( msg instanceof JPanel || msg instanceof JScrollPane || msg instanceof JColorChooser )
						cc.pushY();
					if( msg instanceof ReadOnlyTextArea || msg instanceof JTextComponent || msg instanceof JPanel || msg instanceof JScrollPane || msg instanceof JColorChooser )
						cc.growX();
					if( msg instanceof ReadOnlyTextArea || msg instanceof JPanel || msg instanceof JScrollPane || msg instanceof JColorChooser )
						cc.growY();
					contentPanel.add( msg, cc );
				}
			}
		}
	}

	protected JComponent createBodyComponent() {
		return null;
	}

	@Override
	protected void fillButtonBar(ButtonBar buttonBar) {
		// Buttons get their label index as button ID, which is what findButton, dispatchButton and
		// listeners see.
		buttons = new JButton[optionLabels.length];
		for( int i = 0; i < optionLabels.length; i++ )
			buttons[i] = (optionLabels[i] != null) ? createButton( i, optionLabels[i] ) : null;

		// on Mac OS X, yes/no/cancel becomes save/don't save/cancel
		if( optionLabels == YES_NO_CANCEL_OPTIONS && PlatformDefaults.getCurrentPlatform() == PlatformDefaults.MAC_OSX )
		{
			buttons[0].setText( MessageStrings.getString( MessageStrings.SAVE ) );
			buttons[1].setText( MessageStrings.getString( MessageStrings.DONT_SAVE ) );

			// Mac order is Don't Save, a 20 gap, Cancel, a spacer, then Save on the far right,
			// marked as default.
			buttonBar.addGlue();
			buttonBar.addButton( buttons[1] );
			buttonBar.addGap( "20" );
			buttonBar.addButton( buttons[2] );
			buttonBar.addSpacer();
			buttonBar.addButton( buttons[0] );

			PlatformUtils.markDefaultButton( buttons[0] );
		} else {
			// a null option label separates button groups
			int offset = 0;
			// Each null closes the preceding range as individually spaced buttons followed by glue
			// and spacer; for {A, null, B, C}, A stands alone and B, C form the trailing group.
			for( int i = 0; i < optionLabels.length; i++ ) {
				if( optionLabels[i] == null ) {
					layoutButtonRange( buttonBar, offset, i - 1, true );
					offset = i + 1;

					buttonBar.addGlue();
					buttonBar.addSpacer();
				}
			}

			// if no separated buttons, add glue to left of buttonBar
			if( offset == 0 )
				buttonBar.addGlue();

			// The range after the last null always becomes one group; a null as the last label
			// makes this group empty.
			layoutButtonRange( buttonBar, offset, optionLabels.length - 1, false );
		}
	}

	/**
	 * Separate mode adds buttons one by one with spacers between them; otherwise the inclusive
	 * range start..end is copied into one group, so end below start gives an empty group.
	 */
	private void layoutButtonRange(ButtonBar buttonBar, int start, int end, boolean separate) {
		if( separate ) {
			for( int i = start; i <= end; i++ ) {
				if( i > start )
					buttonBar.addSpacer();
				buttonBar.addButton( buttons[i] );
			}
		} else {
			JButton[] range = new JButton[end - start + 1];
			System.arraycopy( buttons, start, range, 0, range.length );
			buttonBar.addGroup( range );
		}
	}

	@Override
	protected JButton findButton(int buttonID) {
		// Out-of-range IDs and a missing buttons array give null, as do separator slots.
		return (buttons != null && buttonID >= 0 && buttonID < buttons.length)
			? buttons[buttonID]
			: null;
	}

	@Override
	protected void dispatchButton(int buttonID) {
		// 9 is the help button
		if( buttonID != 9 )
			closeWith( buttonID );
		else
			super.dispatchButton( buttonID );
	}

	public static boolean getUseOptionPaneIcons() {
		return useOptionPaneIcons;
	}

	public static void setUseOptionPaneIcons( boolean useOptionPaneIcons ) {
		MessageDialog.useOptionPaneIcons = useOptionPaneIcons;
	}
}
