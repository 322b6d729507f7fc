package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Texts and dialogs shared by the property editors.
 * (Parsing and joining of value lists is in {@link FormValueUtils}.)
 */
class ChoiceUtils
{
	/** combo box item and null text for "use the default value" */
	static final String DEFAULT = "(default)";
	/** combo box item for "no value" (compared by identity) */
	static final String NONE_ITEM = "(none)";
	/** text of a field whose value is not set */
	static final String EMPTY_TEXT = "";
	/** text of a value that is not in the list of available values */
	static final String NO_MATCH_TEXT = "(unknown)";
	/** label of the null option */
	static final String NULL_LABEL = "(null)";
	/** text of a null value */
	static final String NULL_TEXT = "null";

	/**
	 * Shows the editor component in a modal dialog with OK and Cancel buttons.
	 * On OK the apply task runs and true is returned; on Cancel (or close) false.
	 */
	static boolean showDialog( Component parent, String title, Component editor,
		boolean resizable, Runnable applyTask )
	{
		Window owner = (parent instanceof Window) ? (Window) parent : SwingUtilities.getWindowAncestor( parent );
		JDialog dialog = (owner instanceof Frame)
			? new JDialog( (Frame) owner, title, true )
			: new JDialog( (Dialog) owner, title, true );

		boolean[] ok = new boolean[1];
		JButton okButton = new JButton( UIManager.getString( "OptionPane.okButtonText" ) );
		JButton cancelButton = new JButton( UIManager.getString( "OptionPane.cancelButtonText" ) );
		okButton.addActionListener( e -> {
			ok[0] = true;
			dialog.dispose();
		} );
		cancelButton.addActionListener( e -> dialog.dispose() );

		JPanel buttons = new JPanel( new FlowLayout( FlowLayout.TRAILING ) );
		buttons.add( okButton );
		buttons.add( cancelButton );

		JPanel content = new JPanel( new BorderLayout() );
		content.setBorder( BorderFactory.createEmptyBorder( 12, 12, 12, 12 ) );
		content.add( editor, BorderLayout.CENTER );
		content.add( buttons, BorderLayout.SOUTH );

		dialog.setContentPane( content );
		dialog.getRootPane().setDefaultButton( okButton );
		dialog.setResizable( resizable );
		dialog.pack();
		dialog.setLocationRelativeTo( parent );
		dialog.setVisible( true );

		if( ok[0] && applyTask != null )
			applyTask.run();
		return ok[0];
	}

	/** Same as {@link #showDialog(Component, String, Component, boolean, Runnable)}. */
	static boolean showEditorDialog( Component parent, String title, Component editor,
		boolean resizable, Runnable applyTask )
	{
		return showDialog( parent, title, editor, resizable, applyTask );
	}
}
