/*
 * Dialog for adding or editing one event handler. It shows the listener class and method read-only
 * and lets the user pick an existing handler method name or type a new one, plus a property name
 * for PropertyChangeListener events. Callers must call showEvent first, because it stores the
 * listener names that showMethodSignature, updateHandlers and updateHandlersFrom read. They then
 * show the dialog and, on result 0, read the choice back with buildEvent. Handler choices are kept
 * as two lists, pass-params and plain, and the pass-params checkbox switches between them.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.HashSet;
import java.util.Set;

import net.miginfocom.swing.MigLayout;

class EventHandlerDialog
	extends HeaderDialog
{
	/**
	 * True when adding a handler; false switches the texts to edit wording and hides the goto
	 * checkbox.
	 */
	private final boolean addMode;

	// Declare variables
	private String listenerName;
	private String listenerMethodName;
	/**
	 * Existing handler names split by whether they receive the listener method's parameters;
	 * refreshHandlers shows one of the two lists depending on passParamsCheck.
	 */
	private String[] passParamHandlers;
	private String[] plainHandlers;

	private ValidatingTextField listenerClassField;
	private ValidatingTextField listenerMethodField;
	private MnemonicLabel propertyLabel;
	private ExtendedComboBox propertyNameCombo;
	private ExtendedComboBox handlerCombo;
	private CheckBox passParamsCheck;
	/**
	 * Package-visible so the add action can preset it and later read whether to navigate to the
	 * handler.
	 */
	CheckBox gotoCheck;

	public static EventHandlerDialog create( Component parent,
		boolean create )
	{
		// The dialog is owned by the parent's window, and the Dialog or Frame constructor is
		// chosen to match that window's type.
		Window window = windowOf( parent );
		if( window instanceof Dialog )
			return new EventHandlerDialog( (Dialog) window, create );
		else
			return new EventHandlerDialog( (Frame) window, create );
	}

	private EventHandlerDialog( Frame owner, boolean create )
	{
		super( owner );
		this.addMode = create;
		initDialog();
	}

	private EventHandlerDialog( Dialog owner, boolean create )
	{
		super( owner );
		this.addMode = create;
		initDialog();
	}

	private void initDialog()
	{
		// The UI must exist first, because the edit-mode texts below overwrite the add-mode
		// defaults set in buildUi.
		buildUi();

		if( !addMode )
		{
			setTitle( "Edit Event Handler" );
			setHeaderDescription( "Specify the name of the handler method." );
			setHeaderTitle( "Edit event handler of selected component" );
		}

		// The goto option is offered only when adding and only when the platform provides a code
		// navigator.
		if( !addMode || AppContext.getPlatform() == null || AppContext.getPlatform().getCodeNavigator() == null )
			gotoCheck.setVisible( false );

		setHelpTopic( "ui.designer.events.add_event_handlers" ); //NON-NLS

		setInitialFocus( handlerCombo );
	}

	FormEvent buildEvent()
	{
		// Listener names come from the fields stored by showEvent, not from the read-only text
		// fields.
		String property = StringUtils.normalize( (String) propertyNameCombo.getSelectedItem() );
		String handler = (String) handlerCombo.getSelectedItem();
		boolean passParams = passParamsCheck.isSelected();
		return new FormEvent( listenerName, listenerMethodName, handler, passParams, property );
	}

	void showEvent( FormEvent event )
	{
		// These names are kept for buildEvent, showMethodSignature and the handler updates, which
		// all read them later.
		listenerName = event.getListener();
		listenerMethodName = event.getListenerMethod();

		listenerClassField.setText( listenerName );
		listenerMethodField.setText( listenerMethodName );
		propertyNameCombo.setSelectedItem( event.getPropertyName() );
		handlerCombo.setSelectedItem( event.getHandler() );
		passParamsCheck.setSelected( event.getPassParams() );
	}

	/**
	 * Replaces the plain method name with a signature built from short parameter class names. For
	 * parameter types whose short names are A and B the field reads "name (A, B)", and with no
	 * parameters it reads "name ()".
	 */
	void showMethodSignature( Class[] paramTypes )
	{
		StringBuilder str = new StringBuilder( 50 );
		str.append( listenerMethodName );
		str.append( " (" );
		for( int i = 0; i < paramTypes.length; i++ )
		{
			if( i > 0 )
				str.append( ", " );
			str.append( StringUtils.getShortClassName( paramTypes[i] ) );
		}
		str.append( ')' );
		listenerMethodField.setText( str.toString() );
	}

	void updateHandlers( DesignContext designer, FormComponent[] components)
	{
		// Property names are offered only for PropertyChangeListener; for any other listener, null
		// hides the property row.
		setPropertyNames( listenerName.equals( PropertyChangeListener.class.getName() )
			? getPropertyNames( designer, components ) : null );
	}

	void setPropertyNames( String[] propertyNames )
	{
		if( propertyNames != null )
		{
			SortedComboBoxModel model = new SortedComboBoxModel( propertyNames );
			// The current selection is carried into the new sorted model, so a property name set
			// by showEvent survives the model swap.
			model.setSelectedItem( propertyNameCombo.getSelectedItem() );
			propertyNameCombo.setModel( model );
		}
		else
		{
			propertyLabel.setVisible( false );
			propertyNameCombo.setVisible( false );
		}
	}

	void updateHandlersFrom( DesignContext designer )
	{
		// The whole form model is scanned, and the sets drop names used by more than one event.
		HashSet<String> passParamHandlers = new HashSet<String>();
		HashSet<String> plainHandlers = new HashSet<String>();
		collectHandlers( designer.getFormModel(), listenerName,
			passParamHandlers, plainHandlers );
		setHandlerChoices(
			passParamHandlers.toArray( new String[passParamHandlers.size()] ),
			plainHandlers.toArray( new String[plainHandlers.size()] ) );
	}

	void setHandlerChoices( String[] passParamHandlers, String[] plainHandlers )
	{
		this.passParamHandlers = passParamHandlers;
		this.plainHandlers = plainHandlers;
		refreshHandlers();
	}

	final void refreshHandlers()
	{
		// The current handler text is kept across the model swap, so toggling pass-params does not
		// lose a typed name. Both arrays must already be set by setHandlerChoices.
		Object handler = handlerCombo.getSelectedItem();
		SortedComboBoxModel model = new SortedComboBoxModel( passParamsCheck.isSelected()
			? passParamHandlers : plainHandlers );
		model.setSelectedItem( handler );
		handlerCombo.setModel( model );
	}

	/**
	 * A handler name rejected by EventProperty.checkMethodName keeps the dialog open and returns focus to
	 * the handler field.
	 */
	@Override
	public void accept()
	{
		// check handler name
		try
		{
			EventProperty.checkMethodName( (String) handlerCombo.getSelectedItem() );
		}
		catch( IllegalArgumentException ex )
		{
			MessageDialog.showInfoMessage( this, getTitle(), ex.getMessage() );
			handlerCombo.requestFocusInWindow();
			return;
		}

		super.accept();
	}

	private static String[] getPropertyNames( DesignContext designer,
		FormComponent[] components)
	{
		// Union of the property names of all selected components; classes without descriptors are
		// skipped.
		HashSet<String> propertyNames = new HashSet<String>();
		BeanAccessor classResolver = designer.getBeanAccessor();
		for( FormComponent component : components )
		{
			PropertyDescriptor[] props = classResolver.getPropertyDescriptors( component.getClassName() );
			if( props == null )
				continue;

			for( PropertyDescriptor prop : props )
				propertyNames.add( prop.getName() );
		}
		return propertyNames.toArray( new String[propertyNames.size()] );
	}

	private static void collectHandlers( FormModel model, String listenerName,
		Set<String> passParamHandlers, Set<String> plainHandlers )
	{
		model.accept( new HandlerCollectingVisitor(
			listenerName, passParamHandlers, plainHandlers ) );
	}

	private void buildUi()
	{
		// Create components
		MnemonicLabel listenerClassLabel = new MnemonicLabel();
		listenerClassField = new ValidatingTextField();
		MnemonicLabel listenerMethodLabel = new MnemonicLabel();
		listenerMethodField = new ValidatingTextField();
		propertyLabel = new MnemonicLabel();
		propertyNameCombo = new ExtendedComboBox();
		MnemonicLabel handlerLabel = new MnemonicLabel();
		handlerCombo = new ExtendedComboBox();
		passParamsCheck = new CheckBox();
		gotoCheck = new CheckBox();

		//======== this ========
		setTitle( "Add Event Handler" );
		setHeaderDescription( "Specify the name of the handler method." );
		setHeaderTitle( "Add an event handler to selected components" );
		Container contentPane = getContentContainer();
		// hidemode 3 makes hidden controls, such as the property row or the goto checkbox, take no
		// space in the layout.
		contentPane.setLayout( new MigLayout(
			"insets 0,hidemode 3", //NON-NLS
			// columns
			"[][grow,fill]", //NON-NLS
			// rows
			"[center][center]0[center][center][center][center]" ) ); //NON-NLS

		//---- listenerClassLabel ----
		listenerClassLabel.setTextWithMnemonic( "Listener class:" ); //NON-NLS
		contentPane.add( listenerClassLabel, "cell 0 0" ); //NON-NLS

		//---- listenerClassField ----
		listenerClassField.setColumns( 30 );
		// Listener class and method are display-only here.
		listenerClassField.setEditable( false );
		contentPane.add( listenerClassField, "cell 1 0" ); //NON-NLS

		//---- listenerMethodLabel ----
		listenerMethodLabel.setTextWithMnemonic( "Listener method:" ); //NON-NLS
		contentPane.add( listenerMethodLabel, "cell 0 1" ); //NON-NLS

		//---- listenerMethodField ----
		listenerMethodField.setColumns( 30 );
		listenerMethodField.setEditable( false );
		contentPane.add( listenerMethodField, "cell 1 1" ); //NON-NLS

		//---- propertyLabel ----
		propertyLabel.setTextWithMnemonic( "P&roperty name:" ); //NON-NLS
		propertyLabel.setLabelFor( propertyNameCombo );
		contentPane.add( propertyLabel, "cell 0 2,gapy rel" ); //NON-NLS

		//---- propertyNameCombo ----
		propertyNameCombo.setEditable( true );
		contentPane.add( propertyNameCombo, "cell 1 2,gapy rel" ); //NON-NLS

		//---- handlerLabel ----
		handlerLabel.setTextWithMnemonic( "&Handler method:" ); //NON-NLS
		handlerLabel.setLabelFor( handlerCombo );
		contentPane.add( handlerLabel, "cell 0 3" ); //NON-NLS

		//---- handlerCombo ----
		handlerCombo.setDelegateActive( true );
		// Editable so a new handler name can be typed, not only picked from existing ones.
		handlerCombo.setEditable( true );
		contentPane.add( handlerCombo, "cell 1 3" ); //NON-NLS

		//---- passParamsCheck ----
		passParamsCheck.setTextWithMnemonic( "&Pass listener method parameters to handler method" ); //NON-NLS
		// Toggling pass-params swaps the handler list to the matching set of names.
		passParamsCheck.addActionListener( new HandlerDialogRefresher( this ) );
		contentPane.add( passParamsCheck, "cell 0 4 2 1" ); //NON-NLS

		//---- gotoCheck ----
		gotoCheck.setTextWithMnemonic( "&Go to handler method in Java editor" ); //NON-NLS
		// Both checkboxes span the two columns of their rows.
		contentPane.add( gotoCheck, "cell 0 5 2 1" ); //NON-NLS
	}

}
