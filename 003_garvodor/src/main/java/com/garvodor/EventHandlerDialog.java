/*
 * Gathers the data for one FormEvent. The listener class and method are shown read-only, while the
 * property name and handler method are editable combo boxes. Callers fill it with setEvent, then
 * may call updatePropertyNames and updateHandlerNames, both of which read listenerClass and so
 * need setEvent to run first. After the dialog closes, buildEvent reads the result. The
 * pass-parameters box decides which of two handler name lists the handler combo offers, and
 * okPressed rejects invalid handler names.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.HashSet;
import java.util.Set;

import net.miginfocom.swing.MigLayout;

/**
 * Displays a dialog to enter information about a new event handler.
 *
 */
@SuppressWarnings("serial")
class EventHandlerDialog
	extends StandardDialog
{
	/**
	 * Set only by setEvent and copied unchanged into the event built by buildEvent.
	 */
	private String listenerClass;
	private String listenerMethod;
	/**
	 * Both lists stay null until setHandlerNames runs; refreshHandlerModel picks one of them
	 * according to the pass-parameters box.
	 */
	private String[] paramHandlerNames;
	private String[] plainHandlerNames;

	private TextField listenerClassField;
	private TextField listenerMethodField;
	private MnemonicLabel propertyNameLabel;
	private ExtendedComboBox<String> propertyNameCombo;
	private ExtendedComboBox<String> handlerCombo;
	private CheckBox passParamsBox;
	/**
	 * Unlike the other fields this one is package-visible; it is hidden when editing or when no
	 * generator is available.
	 */
	CheckBox gotoHandlerBox;

	/**
	 * Creates the dialog.
	 *
	 * @param owner origin
	 * @param adding <code>true</code> for adding,
	 *               <code>false</code> for editing
	 */
	EventHandlerDialog( Component owner, boolean adding ) {
		super( owner );
		initComponents();

		if( !adding ) {
			// Replaces the title and header messages that initComponents set for the adding case.
			setTitle( "Edit Event Handler" );
			setHeaderMessage( "Specify the name of the handler method." );
			setHeaderMessage( "Edit event handler of selected component" );
		}

		// The box is hidden for editing or when DesignerApp has no generator.
		if( !adding || DesignerApp.getInstance().getGenerator() == null )
			gotoHandlerBox.setVisible( false );

		setHelpId( "ui.designer.events.add_event_handlers" );
		setInitialFocus( handlerCombo );
	}

	/**
	 * Returns the event that was specified in the dialog.
	 */
	FormEvent buildEvent() {
		// A missing property selection goes through StringUtils.nullToEmpty before the event is
		// built.
		String propertyName = StringUtils.nullToEmpty( propertyNameCombo.getSelectedItem() );
		String handler = handlerCombo.getSelectedItem();
		boolean passParams = passParamsBox.isSelected();
		return new FormEvent( listenerClass, listenerMethod, handler, passParams, propertyName );
	}

	/**
	 * Prepopulates the dialog from the given event.
	 */
	void setEvent( FormEvent event ) {
		listenerClass = event.getListener();
		listenerMethod = event.getListenerMethod();
		listenerClassField.setText( listenerClass );
		listenerMethodField.setText( listenerMethod );
		// These selections are set before the combo models are filled; setPropertyNames and
		// refreshHandlerModel copy the current selection into each new model, so the event's
		// values are kept.
		propertyNameCombo.setSelectedItem( event.getPropertyName() );
		handlerCombo.setSelectedItem( event.getHandler() );
		passParamsBox.setSelected( event.getPassParams() );
	}

	/**
	 * Shows the listener method signature.
	 */
	void showMethodSignature( Class<?>[] paramTypes ) {
		// build method signature
		StringBuilder buf = new StringBuilder( 50 );
		// The text has the form "method (First, Second)": one space before the parenthesis, ", "
		// between simple type names, and "method ()" for an empty array.
		buf.append( listenerMethod );
		buf.append( " (" );
		for( int i = 0; i < paramTypes.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( StringUtils.simpleName( paramTypes[i] ) );
		}
		buf.append( ')' );

		listenerMethodField.setText( buf.toString() );
	}

	/**
	 * Sets the property names of the given components.
	 */
	void updatePropertyNames( DesignContext designer, FormComponent[] components ) {
		// Property names are offered only for PropertyChangeListener; any other listener passes
		// null, which hides the property row. listenerClass must already be set, or this throws
		// NullPointerException.
		String[] propertyNames = listenerClass.equals( PropertyChangeListener.class.getName() )
			? collectPropertyNames( designer, components )
			: null;
		setPropertyNames( propertyNames );
	}

	/**
	 * Sets the property names.
	 */
	void setPropertyNames( String[] propertyNames ) {
		if( propertyNames != null ) {
			ComboItemModel<String> comboModel = new ComboItemModel<String>( propertyNames );
			// Carries the current selection into the new model so a property name set earlier
			// stays selected.
			comboModel.setSelectedItem( propertyNameCombo.getSelectedItem() );
			propertyNameCombo.setModel( comboModel );
		} else {
			// With MigLayout hidemode 3, the hidden label and combo take no space and leave no
			// gap.
			propertyNameLabel.setVisible( false );
			propertyNameCombo.setVisible( false );
		}
	}

	/**
	 * Sets the already known handler names.
	 */
	void setHandlerNames( String[] paramHandlerNames, String[] plainHandlerNames ) {
		this.paramHandlerNames = paramHandlerNames;
		this.plainHandlerNames = plainHandlerNames;
		refreshHandlerModel();
	}

	/**
	 * Collects the handler names from the given design context
	 * and sets them in this dialog.
	 */
	void updateHandlerNames( DesignContext designer ) {
		// The sets drop duplicate handler names, so the arrays have no duplicates and their order
		// is not defined.
		HashSet<String> paramHandlers = new HashSet<String>();
		HashSet<String> plainHandlers = new HashSet<String>();
		collectHandlers( designer.getModel(), listenerClass, paramHandlers, plainHandlers );
		setHandlerNames(
			paramHandlers.toArray( new String[paramHandlers.size()] ),
			plainHandlers.toArray( new String[plainHandlers.size()] ) );
	}

	/**
	 * Refresh handler names dropdown.
	 */
	private void refreshHandlerModel() {
		// The selection is read before the model is replaced so a typed or chosen handler name
		// survives a toggle of the pass-parameters box.
		Object selected = handlerCombo.getSelectedItem();

		ComboItemModel<String> comboModel = new ComboItemModel<String>(
			passParamsBox.isSelected() ? paramHandlerNames : plainHandlerNames );
		comboModel.setSelectedItem( selected );
		handlerCombo.setModel( comboModel );
	}

	@Override
	public void okPressed() {
		// check method name
		try {
			// An invalid name throws IllegalArgumentException. The error is shown, focus returns
			// to the handler combo, and the dialog stays open because super.okPressed is reached
			// only for valid names.
			EventProperty.checkMethodName( handlerCombo.getSelectedItem() );
		} catch( IllegalArgumentException ex ) {
			Dialogs.showError( this, getOwner(), ex.getMessage() );
			handlerCombo.requestFocusInWindow();
			return;
		}

		super.okPressed();
	}

	private static String[] collectPropertyNames( DesignContext designer, FormComponent[] components ) {
		// Builds the union of property names over all components; a component whose class yields
		// null descriptors adds nothing.
		HashSet<String> propertyNames = new HashSet<String>();
		BeanAccessor beans = designer.getBeanAccessor();
		for( FormComponent component : components ) {
			PropertyDescriptor[] descrs = beans.getPropertyDescriptors( component.getClassName() );
			if( descrs != null ) {
				for( PropertyDescriptor descr : descrs )
					propertyNames.add( descr.getName() );
			}
		}
		return propertyNames.toArray( new String[propertyNames.size()] );
	}

	private static void collectHandlers( FormModel model, final String listenerClass,
		final Set<String> paramHandlers, final Set<String> plainHandlers )
	{
		model.accept( new FormComponentVisitor() {
			@Override
			public boolean visit( FormComponent component ) {
				// The two checks are independent. paramHandlers gets only handlers of this
				// listener class that pass parameters, while plainHandlers gets every handler that
				// does not, whatever its listener class.
				for( int i = 0, eventCount = component.getEventCount(); i < eventCount; i++ ) {
					FormEvent event = component.getEvent( i );
					if( listenerClass.equals( event.getListener() ) && event.getPassParams() )
						paramHandlers.add( event.getHandler() );
					if( !event.getPassParams() )
						plainHandlers.add( event.getHandler() );
				}
				return true;
			}
		} );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel listenerClassLabel = new MnemonicLabel();
		listenerClassField = new TextField();
		MnemonicLabel listenerMethodLabel = new MnemonicLabel();
		listenerMethodField = new TextField();
		propertyNameLabel = new MnemonicLabel();
		propertyNameCombo = new ExtendedComboBox<String>();
		MnemonicLabel handlerLabel = new MnemonicLabel();
		handlerCombo = new ExtendedComboBox<String>();
		passParamsBox = new CheckBox();
		gotoHandlerBox = new CheckBox();

		//======== this ========
		setTitle( "Add Event Handler" );
		setHeaderMessage( "Specify the name of the handler method." );
		setHeaderMessage( "Add an event handler to selected components" );
		Container contentPane = getContentPanel();
		// The "0" between the second and third rows removes that gap. The property row then adds
		// its own related gap through "gapy rel", so hiding that row with hidemode 3 leaves no
		// extra space.
		contentPane.setLayout( new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[][grow,fill]",
			// rows
			"[center]" +
			"[center]" +
			"0" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" ) );

		//---- listenerClassLabel ----
		listenerClassLabel.setLabelText( "Listener class:" );
		contentPane.add( listenerClassLabel, "cell 0 0" );

		//---- listenerClassField ----
		listenerClassField.setColumns( 30 );
		listenerClassField.setEditable( false );
		contentPane.add( listenerClassField, "cell 1 0" );

		//---- listenerMethodLabel ----
		listenerMethodLabel.setLabelText( "Listener method:" );
		contentPane.add( listenerMethodLabel, "cell 0 1" );

		//---- listenerMethodField ----
		listenerMethodField.setColumns( 30 );
		listenerMethodField.setEditable( false );
		contentPane.add( listenerMethodField, "cell 1 1" );

		//---- propertyNameLabel ----
		propertyNameLabel.setLabelText( "P&roperty name:" );
		propertyNameLabel.setLabelFor( propertyNameCombo );
		contentPane.add( propertyNameLabel, "cell 0 2,gapy rel" );

		//---- propertyNameCombo ----
		propertyNameCombo.setEditable( true );
		contentPane.add( propertyNameCombo, "cell 1 2,gapy rel" );

		//---- handlerLabel ----
		handlerLabel.setLabelText( "&Handler method:" );
		handlerLabel.setLabelFor( handlerCombo );
		contentPane.add( handlerLabel, "cell 0 3" );

		//---- handlerCombo ----
		handlerCombo.setAutoComplete( true );
		handlerCombo.setEditable( true );
		contentPane.add( handlerCombo, "cell 1 3" );

		//---- passParamsBox ----
		passParamsBox.setLabel( "&Pass listener method parameters to handler method" );
		// Toggling the box swaps the handler list between parameter and plain handler names.
		passParamsBox.addActionListener( e -> refreshHandlerModel() );
		// "cell 0 4 2 1" places the box in column 0 of row 4, spanning both columns.
		contentPane.add( passParamsBox, "cell 0 4 2 1" );

		//---- gotoHandlerBox ----
		gotoHandlerBox.setLabel( "&Go to handler method in Java editor" );
		contentPane.add( gotoHandlerBox, "cell 0 5 2 1" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
