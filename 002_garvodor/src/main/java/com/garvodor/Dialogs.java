package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Message, confirmation and input dialogs.
 * <p>
 * A message may be a string, a component or an array of them (shown one below the other).
 */
public class Dialogs
{
	public static final String OK_TEXT = UIManager.getString( "OptionPane.okButtonText" );
	public static final String CANCEL_TEXT = UIManager.getString( "OptionPane.cancelButtonText" );
	public static final String YES_TEXT = UIManager.getString( "OptionPane.yesButtonText" );
	public static final String NO_TEXT = UIManager.getString( "OptionPane.noButtonText" );
	public static final String APPLY_TEXT = "Apply";
	public static final String CLOSE_TEXT = DialogHost.CLOSE_TEXT;

	/** results of {@link #showYesNoCancel}: the button ids of {@link StandardDialog} */
	public static final int YES = 0;
	public static final int CANCEL = 1;
	public static final int NO = 4;

	private Dialogs() {
	}

	//---- messages ----

	public static void showError( Component parent, String title, Object message ) {
		showMessage( parent, title, message, JOptionPane.ERROR_MESSAGE );
	}

	public static void showWarning( Component parent, String title, Object message ) {
		showMessage( parent, title, message, JOptionPane.WARNING_MESSAGE );
	}

	public static void showInfo( Component parent, String title, Object message ) {
		showMessage( parent, title, message, JOptionPane.INFORMATION_MESSAGE );
	}

	public static void showMessage( Component parent, String title, Object message ) {
		showMessage( parent, title, message, JOptionPane.INFORMATION_MESSAGE );
	}

	/**
	 * Shows a message that is formatted with {@link MessageFormat}.
	 */
	public static void showMessage( Component parent, String title, String pattern, Object... args ) {
		showMessage( parent, title, MessageFormat.format( pattern, args ), JOptionPane.INFORMATION_MESSAGE );
	}

	private static void showMessage( Component parent, String title, Object message, int messageType ) {
		showDialog( parent, title, message, messageType, new String[] { OK_TEXT }, 0, 0, null );
	}

	/**
	 * Shows an error message with the details (stack trace) of the cause.
	 */
	public static void showErrorDialog( Component parent, String title, String message, Throwable cause ) {
		if( cause == null ) {
			showError( parent, title, message );
			return;
		}
		StringWriter details = new StringWriter();
		cause.printStackTrace( new PrintWriter( details ) );
		JTextArea detailsArea = new JTextArea( details.toString(), 10, 60 );
		detailsArea.setEditable( false );
		showError( parent, title, new Object[] { message, new JScrollPane( detailsArea ) } );
	}

	public static void showErrorDialog( Component parent, String title, Object message ) {
		showError( parent, title, message );
	}

	//---- questions ----

	/**
	 * Asks a yes/no question; true if answered with yes.
	 */
	public static boolean confirm( Component parent, String title, Object message ) {
		return showDialog( parent, title, message, JOptionPane.QUESTION_MESSAGE,
			new String[] { UIManager.getString( "OptionPane.yesButtonText" ), UIManager.getString( "OptionPane.noButtonText" ) },
			0, 1, null ) == 0;
	}

	/**
	 * Asks a yes/no/cancel question.
	 *
	 * @return {@link #YES}, {@link #NO} or {@link #CANCEL}
	 */
	public static int showYesNoCancel( Component parent, String title, Object message ) {
		int result = showDialog( parent, title, message, JOptionPane.QUESTION_MESSAGE,
			new String[] {
				UIManager.getString( "OptionPane.yesButtonText" ),
				UIManager.getString( "OptionPane.noButtonText" ),
				CANCEL_TEXT },
			0, 2, null );
		return (result == 0) ? YES : (result == 1) ? NO : CANCEL;
	}

	/**
	 * Shows a component in a dialog with OK and Cancel; true if closed with OK.
	 */
	public static boolean showDialog( Component parent, String title, Object content ) {
		return showDialog( parent, title, content, JOptionPane.PLAIN_MESSAGE,
			new String[] { OK_TEXT, CANCEL_TEXT }, 0, 1, null ) == 0;
	}

	/**
	 * Shows a component in a dialog with OK and Cancel. The listener is asked when a button is
	 * pressed (id 0 = OK, 1 = Cancel) and keeps the dialog open by returning false.
	 * True if closed with OK.
	 */
	public static boolean showInputDialog( Component parent, String title, Object message, ButtonPressListener listener ) {
		return showDialog( parent, title, message, JOptionPane.PLAIN_MESSAGE,
			new String[] { OK_TEXT, CANCEL_TEXT }, 0, 1, listener ) == 0;
	}

	/**
	 * Shows a message dialog with the given buttons.
	 *
	 * @param messageType a message type of {@link JOptionPane} (e.g. ERROR_MESSAGE), for the icon
	 * @param options the button texts; the id of a button is its index
	 * @param defaultOption the index of the default button
	 * @param cancelOption the index that Escape or closing the window stands for
	 * @param listener asked when a button is pressed; returning false keeps the dialog open; may be null
	 * @return the index of the button that closed the dialog
	 */
	public static int showDialog( Component parent, String title, Object message, int messageType,
		String[] options, int defaultOption, int cancelOption, ButtonPressListener listener )
	{
		OptionDialog dialog = new OptionDialog( parent, title, message, messageType, options, defaultOption, cancelOption );
		if( listener != null )
			dialog.addButtonPressListener( listener );
		int result = dialog.showDialog();
		dialog.dispose();
		return result;
	}

	private static String toHtml( String text ) {
		if( text.startsWith( "<html>" ) || text.indexOf( '\n' ) < 0 )
			return text;
		return "<html>" + StringUtils2.escapeHtml( text ).replace( "\n", "<br>" ) + "</html>";
	}

	//---- class OptionDialog ----

	private static class OptionDialog
		extends StandardDialog
	{
		private final String[] options;
		private final int defaultOption;
		private final int cancelOption;

		OptionDialog( Component parent, String title, Object message, int messageType,
			String[] options, int defaultOption, int cancelOption )
		{
			super( parent );
			this.options = options;
			this.defaultOption = defaultOption;
			this.cancelOption = cancelOption;
			setTitle( title );

			JPanel content = (JPanel) getContentPanel();
			content.setLayout( new BorderLayout( 15, 0 ) );
			Icon icon = icon( messageType );
			if( icon != null )
				content.add( new JLabel( icon ), BorderLayout.WEST );
			content.add( messagePanel( message ), BorderLayout.CENTER );
		}

		private static JComponent messagePanel( Object message ) {
			if( !(message instanceof Object[]) )
				return messageComponent( message );
			JPanel panel = new JPanel();
			panel.setLayout( new javax.swing.BoxLayout( panel, javax.swing.BoxLayout.Y_AXIS ) );
			for( Object part : (Object[]) message ) {
				JComponent c = messageComponent( part );
				c.setAlignmentX( 0 );
				c.setBorder( BorderFactory.createEmptyBorder( 0, 0, 5, 0 ) );
				panel.add( c );
			}
			return panel;
		}

		private static JComponent messageComponent( Object message ) {
			if( message instanceof JComponent )
				return (JComponent) message;
			return new JLabel( toHtml( String.valueOf( message ) ) );
		}

		private static Icon icon( int messageType ) {
			switch( messageType ) {
				case JOptionPane.ERROR_MESSAGE:       return UIManager.getIcon( "OptionPane.errorIcon" );
				case JOptionPane.WARNING_MESSAGE:     return UIManager.getIcon( "OptionPane.warningIcon" );
				case JOptionPane.INFORMATION_MESSAGE: return UIManager.getIcon( "OptionPane.informationIcon" );
				case JOptionPane.QUESTION_MESSAGE:    return UIManager.getIcon( "OptionPane.questionIcon" );
				default:                              return null;
			}
		}

		@Override
		protected void addButtons( MigButtonBar bar ) {
			bar.pushXAlignRight();
			JButton[] buttons = new JButton[options.length];
			for( int i = 0; i < options.length; i++ )
				buttons[i] = createButton( i, options[i] );
			bar.addComponentsPlatformOrder( buttons );
			getRootPane().setDefaultButton( buttons[defaultOption] );
		}

		@Override
		protected int getCancelId() {
			return cancelOption;
		}

		@Override
		protected void handleButton( int id ) {
			if( fireButtonPressed( id ) )
				close( id );
		}
	}
}
