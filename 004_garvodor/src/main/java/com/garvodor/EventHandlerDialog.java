/*
 * A dialog that builds or edits one FormEvent for the selected components. Callers fill it with
 * setEvent first, because collectHandlers, updatePropertyNames and updateMethodSignature all read
 * the listener and listenerMethod fields that setEvent stores. After OK they read the result back
 * with createEvent. The handler combo offers handler names gathered from the whole form model. It
 * switches between handlers that take the listener parameters and parameterless handlers whenever
 * the pass-parameters check box is toggled. The property name row is shown only for
 * PropertyChangeListener. onOk keeps the dialog open until the handler name is a valid identifier.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.HashSet;
import java.util.Set;

import net.miginfocom.swing.MigLayout;

/**
 * "Add Event Handler" / "Edit Event Handler" dialog.
 *
 */
class EventHandlerDialog
	extends DialogBase
{
	/** the listener */
	private String listener;
	/** the listener method */
	private String listenerMethod;

	/** handler methods of the same listener that take the listener method parameters */
	private String[] paramHandlers;
	/** handler methods without parameters */
	private String[] plainHandlers;

	// main components
	private PlaceholderTextField listenerClassField;
	private PlaceholderTextField listenerMethodField;
	private MnemonicLabel propertyLabel;
	private ComboBoxField<String> propertyCombo;
	private ComboBoxField<String> handlerCombo;
	private OptionCheckBox passParamsCheckBox;
	/**
	 * Package-private, unlike the other components; the constructor hides it when editing or when
	 * no code navigator is available.
	 */
	OptionCheckBox goToHandlerCheckBox;

	/**
	 * Creates dialog for adding/editing event handlers.
	 *
	 * @param owner the parent component
	 * @param add   true: "Add Event Handler" dialog; false: "Edit Event Handler" dialog
	 */
	EventHandlerDialog( Component owner, boolean add )
	{
		super( owner );

		// initComponents sets the "Add" title, hint and header, so the edit branch below must run
		// after it to override them.
		initComponents();

		if( !add )
		{
			setTitle( "Edit Event Handler" );
			setHint( "Specify the name of the handler method." );
			setHeaderText( "Edit event handler of selected component" );
		}

		// hide "Go to handler method" option when editing or when not supported
		if( !add || ApplicationAccess.getInstance().getCodeNavigator() == null )
			goToHandlerCheckBox.setVisible( false );

		setHelpId( "ui.designer.events.add_event_handlers" );

		setInitialFocusComponent( handlerCombo );
	}

	FormEvent createEvent() {
		// An empty property name becomes null, so the event carries no property name rather than
		// an empty one.
		String propertyName = StringUtils.nullIfEmpty( propertyCombo.getSelectedItem() );
		String handler = handlerCombo.getSelectedItem();
		boolean passParams = passParamsCheckBox.isSelected();

		// Listener and listener method are not read from the UI but from the fields set by
		// setEvent; calling this before setEvent passes nulls.
		return new FormEvent( listener, listenerMethod, handler, passParams, propertyName );
	}

	void setEvent( FormEvent event ) {
		this.listener = event.getListener();
		this.listenerMethod = event.getListenerMethod();

		listenerClassField.setText( listener );
		listenerMethodField.setText( listenerMethod );
		// The selection is set before setPropertyNames and setHandlers run, because both copy the
		// combo's current selection into the new model they install.
		propertyCombo.setSelectedItem( event.getPropertyName() );
		handlerCombo.setSelectedItem( event.getHandler() );
		passParamsCheckBox.setSelected( event.getPassParams() );
	}

	void updateMethodSignature(Class<?>[] parameterTypes) {
		// update the method signature
		StringBuilder s = new StringBuilder( 50 );
		// The result is built as "name (A, B)" with short class names and ", " between parameters;
		// no parameters gives "name ()".
		s.append( listenerMethod ).append( " (" );
		for( int i = 0; i < parameterTypes.length; i++ ) {
			if( i > 0 )
				s.append( ", " );
			s.append( StringUtils.getShortClassName( parameterTypes[i] ) );
		}
		s.append( ')' );
		listenerMethodField.setText( s.toString() );
	}

	void updatePropertyNames( DesignContext o, FormComponent[] components ) {
		// Only PropertyChangeListener gets a property list; any other listener passes null, which
		// hides the property row; listener must be non-null here.
		setPropertyNames( listener.equals( PropertyChangeListener.class.getName() )
				? getPropertyNames( o, components )
				: null );
	}

	void setPropertyNames( String[] propertyNames ) {
		if( propertyNames != null ) {
			// create model with possible properties names
			ArrayComboModel rv = new ArrayComboModel( propertyNames );
			// The new model takes over the item already shown, so text set by setEvent survives
			// the model swap.
			rv.setSelectedItem( propertyCombo.getSelectedItem() );
			propertyCombo.setModel( rv );
		} else {
			// hide property name combo (not needed)
			propertyLabel.setVisible( false );
			propertyCombo.setVisible( false );
		}
	}

	void collectHandlers( DesignContext o ) {
		// Sets remove names used by several events; the arrays keep HashSet iteration order, not
		// sorted order.
		HashSet<String> paramHandlers = new HashSet<>();
		HashSet<String> plainHandlers = new HashSet<>();
		collectHandlerNames( o.getModel(), listener, paramHandlers, plainHandlers );
		setHandlers(
				paramHandlers.toArray( new String[paramHandlers.size()] ),
				plainHandlers.toArray( new String[plainHandlers.size()] ) );
	}

	void setHandlers( String[] paramHandlers, String[] plainHandlers ) {
		this.paramHandlers = paramHandlers;
		this.plainHandlers = plainHandlers;
		updateHandlerModel();
	}

	private void updateHandlerModel() {
		Object handler = handlerCombo.getSelectedItem();
		// This runs again on every toggle of the check box, swapping which handler list is offered
		// while keeping the typed handler name.
		ArrayComboModel rv = new ArrayComboModel( passParamsCheckBox.isSelected() ? paramHandlers : plainHandlers );
		rv.setSelectedItem( handler );
		handlerCombo.setModel( rv );
	}

	@Override
	public void onOk() {
		try {
			// If the check fails, the error is shown, focus goes back to the handler combo, and
			// super.onOk is skipped so the dialog stays open.
			ExpressionValidator.checkIdentifier( handlerCombo.getSelectedItem() );
		} catch( IllegalArgumentException e ) {
			Dialogs.showError( this, getTitle(), e.getMessage() );
			handlerCombo.requestFocusInWindow();
			return;
		}
		super.onOk();
	}

	/**
	 * Returns the union of property names over all components, without duplicates and in no fixed
	 * order; classes whose descriptors come back null add nothing.
	 */
	private static String[] getPropertyNames( DesignContext o, FormComponent[] components ) {
		HashSet<String> propertyNames = new HashSet<>();

		// collect property names of all components
		ClassInfoProvider infoProvider = o.getClassInfoProvider();
		for( FormComponent component : components ) {
			PropertyDescriptor[] properties = infoProvider.getPropertyDescriptors( component.getClassName() );
			if( properties == null )
				continue;

			for( PropertyDescriptor property : properties )
				propertyNames.add( property.getName() );
		}

		return propertyNames.toArray( new String[propertyNames.size()] );
	}

	private static void collectHandlerNames( FormModel model, String listener,
			Set<String> paramHandlers, Set<String> plainHandlers )
	{
		model.accept( (FormComponentVisitor) c -> {
			int count = c.getEventCount();
			for( int i = 0; i < count; i++ ) {
				FormEvent event = c.getEvent( i );

				// collect methods of the same listener that take the listener method parameters
				if( listener.equals( event.getListener() ) && event.getPassParams() )
					paramHandlers.add( event.getHandler() );

				// collect all methods that have no parameter and thus can be used for all listeners
				if( !event.getPassParams() )
					plainHandlers.add( event.getHandler() );
			}

			return true;
		});
	}

	private void initComponents() {
		MnemonicLabel listenerClassLabel = new MnemonicLabel();
		this.listenerClassField = new PlaceholderTextField();
		MnemonicLabel listenerMethodLabel = new MnemonicLabel();
		this.listenerMethodField = new PlaceholderTextField();
		this.propertyLabel = new MnemonicLabel();
		this.propertyCombo = new ComboBoxField<>();
		MnemonicLabel handlerLabel = new MnemonicLabel();
		this.handlerCombo = new ComboBoxField<>();
		this.passParamsCheckBox = new OptionCheckBox();
		this.goToHandlerCheckBox = new OptionCheckBox();

		//======== this ========
		setTitle("Add Event Handler");
		setHint("Specify the name of the handler method.");
		setHeaderText("Add an event handler to selected components");
		var contentPane = getContentPanel();
		// Row 1 ends with a zero gap; the property row's cells add "gapy rel" back, so that gap
		// vanishes together with the row when it is hidden.
		contentPane.setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[][grow,fill]",
			// rows
			"[center]" +
			"[center]0" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"));
		//---- listenerClassLabel ----
		listenerClassLabel.setTextWithMnemonic("Listener class:");
		contentPane.add(listenerClassLabel, "cell 0 0");

		//---- listenerClassField ----
		listenerClassField.setColumns(30);
		listenerClassField.setEditable(false);
		contentPane.add(listenerClassField, "cell 1 0");

		//---- listenerMethodLabel ----
		listenerMethodLabel.setTextWithMnemonic("Listener method:");
		contentPane.add(listenerMethodLabel, "cell 0 1");

		//---- listenerMethodField ----
		listenerMethodField.setColumns(30);
		listenerMethodField.setEditable(false);
		contentPane.add(listenerMethodField, "cell 1 1");

		//---- propertyLabel ----
		propertyLabel.setTextWithMnemonic("P&roperty name:");
		propertyLabel.setLabelFor(propertyCombo);
		contentPane.add(propertyLabel, "cell 0 2,gapy rel");

		//---- propertyCombo ----
		propertyCombo.setEditable(true);
		contentPane.add(propertyCombo, "cell 1 2,gapy rel");

		//---- handlerLabel ----
		handlerLabel.setTextWithMnemonic("&Handler method:");
		handlerLabel.setLabelFor(handlerCombo);
		contentPane.add(handlerLabel, "cell 0 3");

		//---- handlerCombo ----
		handlerCombo.setAutoCompletion(true);
		handlerCombo.setEditable(true);
		contentPane.add(handlerCombo, "cell 1 3");

		//---- passParamsCheckBox ----
		passParamsCheckBox.setTextWithMnemonic("&Pass listener method parameters to handler method");
		// Toggling rebuilds the handler combo model, so the suggestions always match the chosen
		// parameter mode.
		passParamsCheckBox.addActionListener(e -> updateHandlerModel());
		// "cell 0 4 2 1" spans both columns, so the check box is not pushed into the field column.
		contentPane.add(passParamsCheckBox, "cell 0 4 2 1");

		//---- goToHandlerCheckBox ----
		goToHandlerCheckBox.setTextWithMnemonic("&Go to handler method in Java editor");
		contentPane.add(goToHandlerCheckBox, "cell 0 5 2 1");
	}
}
