/*
 * Provides the custom editor action for a component-reference property. When the action fires, it
 * shows a GoToMethodDialog for the edited property and seeds the dialog's "go to method" checkbox
 * from a stored preference. If the dialog is confirmed, it saves the checkbox state. It then
 * resolves the property's FormReference to a FormComponent and queues a GoToMethodListener, so the
 * method is opened after the dialog has hidden.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormReference;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class GoToMethodEditor
	extends ComponentReferenceEditor
	implements ActionListener
{
	/**
	 * Preferences key for the checkbox state; when nothing is stored, the state defaults to true.
	 */
	private static final String GOTO_METHOD_PREF = "actioneditor.gotomethod";

	/**
	 * A unique object that no string can equal, placed in the second slot of the array built by
	 * withPrefixArgs.
	 */
	static final Object PLACEHOLDER = new Object();

	/**
	 * Returns a new array with three leading slots (the message text, PLACEHOLDER and "???")
	 * followed by args. For example, two args give a length-5 array with the args at indices 3 and
	 * 4. Null args give only the three leading slots.
	 */
	private static Object[] withPrefixArgs( Object[] args ) {
		String prefix = Messages2.getString( 3328 );

		if( args != null ) {
			Object[] newArgs = new Object[args.length + 3];
			System.arraycopy( args, 0, newArgs, 3, args.length );
			newArgs[0] = prefix;
			newArgs[1] = PLACEHOLDER;
			newArgs[2] = "???";
			return newArgs;
		} else
			return new Object[] {
				prefix,
				PLACEHOLDER,
				"???" };
	}

	//---- ComponentReferenceEditor -------------------------------------------

	@Override
	public boolean isExpandable() {
		return false;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	//---- ActionListener -----------------------------------------------------

	@Override
	public void actionPerformed( ActionEvent e ) {
		EditorContext context = getEditorContext();
		DesignContext dc = context.getDesignContext();
		String propName = context.getName();

		// create dialog
		GoToMethodDialog dialog = new GoToMethodDialog( this, dc );
		dialog.setPropertyName( propName );

		// set preferences
		dialog.goToMethodCheckBox.setSelected( AppContext.getPreferences().getBoolean( GOTO_METHOD_PREF, true ) );
		// The checkbox is hidden without IDE integration, because opening a method later also
		// requires that integration.
		if( DesignerApp.getInstance().getIdeIntegration() == null )
			dialog.goToMethodCheckBox.setVisible( false );

		// show dialog
		if( dialog.showDialog() != JOptionPane.OK_OPTION )
			return;

		// remember preferences
		boolean doOpen = dialog.goToMethodCheckBox.isSelected();
		// The preference is written only after OK, so a cancelled dialog leaves the stored choice
		// unchanged; true is passed as the default value.
		PreferencesUtils.putBooleanOrRemove( AppContext.getPreferences(), GOTO_METHOD_PREF, doOpen, true );

		// open script for method
		if( doOpen && dialog.goToMethodCheckBox.isEnabled() && DesignerApp.getInstance().getIdeIntegration() != null ) {
			// get component for property
			Object propValue = context.getFormObject().getProperty( propName );
			// Only a FormReference names a component; any other value, including null, ends the
			// action without opening anything.
			if( !(propValue instanceof FormReference) )
				return;
			// The lookup returns null when the form model has no component with the referenced
			// name, and that case also ends the action.
			FormComponent component = dc.getFormModel().getFormComponent( ((FormReference)propValue).getName() );
			if( component == null )
				return;

			GoToMethodListener listener = new GoToMethodListener( dc, component );

			// invoke later to let dialog properly hide
			ActionEvent invEvent = new ActionEvent( StandardDialog.getWindowFor( dc ), ActionEvent.ACTION_PERFORMED, null, 0 );
			// Deferred so the dialog finishes hiding first; isEnabled is checked when the task
			// runs, not when it is queued.
			EventQueue.invokeLater(() -> {
                    if( listener.isEnabled() )
						listener.actionPerformed( invEvent );
			} );
		}
	}
}
