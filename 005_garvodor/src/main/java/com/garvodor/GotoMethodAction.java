/*
 * Custom property editor action that shows an ActionEditor dialog titled with the property name,
 * with a checkbox asking whether to go to the code. The checkbox starts from a stored preference
 * and is hidden when the platform has no code navigator. When the dialog returns 0, the choice is
 * saved. If navigation is still possible and the property value is a FormReference to a component
 * in the model, a GenerateJavaAction for that component is queued on the event queue through
 * ActionRunnable. buildItems separately prepends a header, PLACEHOLDER and "???" to a given array.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormReference;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Property editor that shows a dialog and optionally goes to the method
 * of the referenced component.
 */
public class GotoMethodAction
	extends ComponentReferenceEditor
	implements ActionListener
{
	/**
	 * Marker at index 1 of the array built by buildItems.
	 */
	static final Object PLACEHOLDER = new Object();

	private static final String GOTO_METHOD_PREF = "actioneditor.gotomethod";

	/**
	 * With args {a, b} the result is {header, PLACEHOLDER, "???", a, b}; with null it has just
	 * those three leading entries.
	 */
	static Object[] buildItems( Object[] args ) {
		String header = Messages.lookup( 3328 );
		if( args != null ) {
			Object[] newArgs = new Object[args.length + 3];
			System.arraycopy( args, 0, newArgs, 3, args.length );
			newArgs[0] = header;
			newArgs[1] = PLACEHOLDER;
			newArgs[2] = "???";
			return newArgs;
		} else
			return new Object[] { header, PLACEHOLDER, "???" };
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		EditorContext editContext = getContext();
		DesignContext designContext = editContext.getSelectionModel();
		String propertyName = editContext.getName();
		Window window = BasicDialog.windowOf( designContext.getDesignPane() );

		// ask user whether to go to method
		ActionEditor dialog;
		if( window instanceof Dialog )
			dialog = new ActionEditor( this, (Dialog)window );
		else
			dialog = new ActionEditor( this, (Frame)window );
		dialog.setTitle( propertyName );

		// When no preference is stored, the checkbox starts selected.
		dialog.gotoMethodCheck.setSelected( AppContext.getPreferences().getBoolean( GOTO_METHOD_PREF, true ) );

		// hide option if no handler is available (the IDE hosts' platforms have one)
		if( AppContext.getPlatform() == null || AppContext.getPlatform().getCodeNavigator() == null )
			dialog.gotoMethodCheck.setVisible( false );

		// Any result other than 0 ends the handler without saving the preference.
		if( dialog.showAndGetResult() != 0 )
			return;

		// remember preference
		boolean gotoMethod = dialog.gotoMethodCheck.isSelected();
		// Saved with the same default, true, that the read above uses.
		PreferencesUtils.putBooleanOrRemove( AppContext.getPreferences(), GOTO_METHOD_PREF, gotoMethod, true );

		if( !gotoMethod || !dialog.gotoMethodCheck.isEnabled() )
			return;

		// A hidden checkbox can still be selected from the stored preference, so navigation
		// support is checked again here.
		if( AppContext.getPlatform() == null || AppContext.getPlatform().getCodeNavigator() == null )
			return;

		Object value = editContext.getFormObject().getProperty( propertyName );
		// Only component references can be followed; other values, including null, stop here.
		if( !(value instanceof FormReference) )
			return;

		// find component
		String componentName = ((FormReference)value).getName();
		FormComponent comp = designContext.getModel().getFormComponent( componentName );
		if( comp == null )
			return;

		// run action later, if enabled
		final GenerateJavaAction action = new GenerateJavaAction( designContext, comp );
		final ActionEvent event = new ActionEvent( window, ActionEvent.ACTION_PERFORMED, null, 0 );
		// invokeLater lets the dialog close and this handler return before the code is generated;
		// ActionRunnable checks again at that point that the action is enabled.
		EventQueue.invokeLater( new ActionRunnable( this, action, event ) );
	}
}
