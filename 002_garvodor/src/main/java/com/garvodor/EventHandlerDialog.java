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

import javax.swing.DefaultComboBoxModel;

import net.miginfocom.swing.MigLayout;

/**
 * An event handler dialog.
 * <p>
 * Used in two modes: add mode, edit mode.
 * These modes are slightly different.
 */
class EventHandlerDialog
	extends StandardDialog
{
	private String listenerClass;
	private String listenerMethod;
	private String[] handlerNamesWithParams;
	private String[] handlerNamesWithoutParams;

	private HintTextField listenerClassField;
	private HintTextField listenerMethodField;
	private StyledLabel propertyLabel;
	private ExtendedComboBox<String> propertyCombo;
	private ExtendedComboBox<String> handlerCombo;
	private MnemonicCheckBox passParamsCheckBox;
	MnemonicCheckBox goToHandlerCheckBox;

	/**
	 * Constructs/initializes the dialog.
	 *
	 * @param owner  the calling dialog or frame
	 * @param addMode  whether in add mode or edit mode
	 */
	EventHandlerDialog( Component owner, boolean addMode ) {
		super( owner );
		initComponents();

		// This must run after initComponents, which sets the add-mode texts.
		if( !addMode ) {
			setTitle( "Edit Event Handler" );
			setHeaderMessage( "Specify the name of the handler method." );
			setHeaderDescription( "Edit event handler of selected component" );
		}

		// hide go-to-handler check box in edit mode or if there is no undo manager
		if( !addMode || DesignerApp.getInstance().getUndoManager() == null )
			goToHandlerCheckBox.setVisible( false );

		setHelpId( "ui.designer.events.add_event_handlers" );
		setInitialFocus( handlerCombo );
	}

	/**
	 * Builds a new FormEvent object from the dialog controls.
	 *
	 * @return the new event
	 */
	FormEvent buildEvent() {
		String propertyName = StringUtils2.nullToEmpty( propertyCombo.getSelectedItem() );
		// The combo is editable, so the handler may be typed text that is not in the list.
		String handler = handlerCombo.getSelectedItem();
		boolean passParams = passParamsCheckBox.isSelected();
		return new FormEvent( listenerClass, listenerMethod, handler, passParams, propertyName );
	}

	/**
	 * Sets the specified event in the dialog controls.
	 *
	 * @param e  the new event
	 */
	void setEvent( FormEvent e ) {
		// Call this before updatePropertyNames and updateHandlerNames; both dereference
		// listenerClass.
		listenerClass = e.getListener();
		listenerMethod = e.getListenerMethod();

		listenerClassField.setText( listenerClass );
		listenerMethodField.setText( listenerMethod );
		propertyCombo.setSelectedItem( e.getPropertyName() );
		handlerCombo.setSelectedItem( e.getHandler() );
		passParamsCheckBox.setSelected( e.getPassParams() );
	}

	/**
	 * Shows the listener method signature with the specified parameter types.
	 *
	 * @param parameterTypes  the types of the parameters of the listener method
	 */
	void updateMethodSignature( Class<?>[] parameterTypes ) {
		// This builds "method (T1, T2)". With no parameter types the result is "method ()".
		StringBuilder sb = new StringBuilder( 50 );
		sb.append( listenerMethod );
		sb.append( " (" );

		for( int i = 0; i < parameterTypes.length; i++ ) {
			if( i > 0 )
				sb.append( ", " );
			sb.append( StringUtils2.unqualifiedClassName( parameterTypes[i] ) );
		}
		sb.append( ')' );

		listenerMethodField.setText( sb.toString() );
	}

	/**
	 * Updates the model of the property combo box.
	 * Only if listener class is {@link java.beans.PropertyChangeListener}.
	 * Otherwise the property combo box will be hidden, because a property
	 * name is not needed for the event.
	 *
	 * @param designer  the form designer
	 * @param selectedComponents  the selected components
	 */
	void updatePropertyNames( DesignContext designer, FormComponent[] selectedComponents ) {
		// Only PropertyChangeListener events need a property name; for every other listener the
		// combo is hidden.
		String[] propertyNames = listenerClass.equals( PropertyChangeListener.class.getName() )
			? collectPropertyNames( designer, selectedComponents )
			: null;
		updatePropertyModel( propertyNames );
	}

	/**
	 * Updates the model of the property combo box.
	 * If the specified array is null, the property combo box will be hidden,
	 * because a property name is not needed for the event.
	 *
	 * @param propertyNames  the names for the property combo box
	 */
	void updatePropertyModel( String[] propertyNames ) {
		// Hiding is one-way: a later non-null array replaces the model but does not make the label
		// and combo visible again.
		if( propertyNames != null ) {
			DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>( propertyNames );
			model.setSelectedItem( propertyCombo.getSelectedItem() );
			propertyCombo.setModel( model );
		} else {
			// With "hidemode 3", hidden components take no space, so this row collapses.
			propertyLabel.setVisible( false );
			propertyCombo.setVisible( false );
		}
	}

	/**
	 * Updates the model of the handler combo box.
	 * The handler combo box will be filled with the handler methods
	 * that are already used in the form model.
	 *
	 * @param designer the form designer
	 */
	void updateHandlerNames( DesignContext designer ) {
		// set1 holds parameter-passing handlers for this listener class only. set2 holds handlers
		// without parameters from every listener class.
		HashSet<String> set1 = new HashSet<>();
		HashSet<String> set2 = new HashSet<>();
		collectHandlerNames( designer.getModel(), listenerClass, set1, set2 );
		setHandlerNames( set1.toArray( new String[set1.size()] ), set2.toArray( new String[set2.size()] ) );
	}

	/**
	 * Sets the names for the handler combo box.
	 *
	 * @param names1  the names if passing parameters to the handler
	 * @param names2  the names if not passing parameters to the handler
	 */
	void setHandlerNames( String[] names1, String[] names2 ) {
		handlerNamesWithParams = names1;
		handlerNamesWithoutParams = names2;
		updateHandlerModel();
	}

	/**
	 * Updates the model of the handler combo box.
	 * The currently selected value is kept.
	 */
	private void updateHandlerModel() {
		// The selection is read before the model swap, so toggling the check box keeps a typed
		// handler name.
		Object selected = handlerCombo.getSelectedItem();
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>( passParamsCheckBox.isSelected()
			? handlerNamesWithParams
			: handlerNamesWithoutParams );
		model.setSelectedItem( selected );
		handlerCombo.setModel( model );
	}

	/**
	 * Check whether specified handler name is a Java identifier.
	 */
	@Override
	public void okPressed() {
		try {
			// An invalid name keeps the dialog open with focus back on the handler combo;
			// super.onOk runs only for a valid name.
			FormEventNode.checkJavaName( handlerCombo.getSelectedItem() );
		} catch( IllegalArgumentException e ) {
			Dialogs.showError( this, getTitle(), e.getMessage() );
			handlerCombo.requestFocusInWindow();
			return;
		}

		super.okPressed();
	}

	/**
	 * Collect bean property names of the specified components.
	 */
	private static String[] collectPropertyNames( DesignContext designer, FormComponent[] selectedComponents ) {
		// The set removes duplicate names across components; the resulting order is unspecified.
		HashSet<String> set = new HashSet<>();
		DesignerContext context = designer.getDesignerContext();
		for( FormComponent c : selectedComponents ) {
			PropertyDescriptor[] props = context.getBeanPropertiesFor( c.getClassName() );
			if( props != null ) {
				for( PropertyDescriptor prop : props )
					set.add( prop.getName() );
			}
		}
		return set.toArray( new String[set.size()] );
	}

	/**
	 * Collect handler method names that are already used in the form model.
	 */
	private static void collectHandlerNames( FormModel form, final String listenerClass, final Set<String> set1, final Set<String> set2 ) {
		form.accept( new FormComponentVisitor() {
			@Override
			public boolean visit( FormComponent component ) {
				int eventCount = component.getEventCount();
				for( int i = 0; i < eventCount; i++ ) {
					FormEvent e = component.getEvent( i );
					// A handler that passes parameters is offered only for the same listener
					// class.
					if( listenerClass.equals( e.getListener() ) &&
						e.getPassParams() )
					{
						set1.add( e.getHandler() );
					}

					// Handlers without parameters are collected whatever their listener class is.
					if( !e.getPassParams() )
						set2.add( e.getHandler() );
				}
				return true;
			}
		});
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		StyledLabel listenerClassLabel = new StyledLabel();
		listenerClassField = new HintTextField();
		StyledLabel listenerMethodLabel = new StyledLabel();
		listenerMethodField = new HintTextField();
		propertyLabel = new StyledLabel();
		propertyCombo = new ExtendedComboBox<>();
		StyledLabel handlerLabel = new StyledLabel();
		handlerCombo = new ExtendedComboBox<>();
		passParamsCheckBox = new MnemonicCheckBox();
		goToHandlerCheckBox = new MnemonicCheckBox();

		//======== this ========
		setTitle( "Add Event Handler" );
		setHeaderMessage( "Specify the name of the handler method." );
		setHeaderDescription( "Add an event handler to selected components" );
		Container contentPane = getContentPanel();
		// In "[center]0", the 0 removes the gap after the second row.
		contentPane.setLayout( new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[][grow,fill]",
			// rows
			"[center]" +
			"[center]0" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" ) );

		//---- listenerClassLabel ----
		listenerClassLabel.setTextWithMnemonic( "Listener class:" );
		contentPane.add( listenerClassLabel, "cell 0 0" );

		//---- listenerClassField ----
		listenerClassField.setColumns( 30 );
		listenerClassField.setEditable( false );
		contentPane.add( listenerClassField, "cell 1 0" );

		//---- listenerMethodLabel ----
		listenerMethodLabel.setTextWithMnemonic( "Listener method:" );
		contentPane.add( listenerMethodLabel, "cell 0 1" );

		//---- listenerMethodField ----
		listenerMethodField.setColumns( 30 );
		listenerMethodField.setEditable( false );
		contentPane.add( listenerMethodField, "cell 1 1" );

		//---- propertyLabel ----
		propertyLabel.setTextWithMnemonic( "P&roperty name:" );
		propertyLabel.setLabelFor( propertyCombo );
		contentPane.add( propertyLabel, "cell 0 2,gapy rel" );

		//---- propertyCombo ----
		propertyCombo.setEditable( true );
		contentPane.add( propertyCombo, "cell 1 2,gapy rel" );

		//---- handlerLabel ----
		handlerLabel.setTextWithMnemonic( "&Handler method:" );
		handlerLabel.setLabelFor( handlerCombo );
		contentPane.add( handlerLabel, "cell 0 3" );

		//---- handlerCombo ----
		handlerCombo.setDelegateActive( true );
		handlerCombo.setEditable( true );
		contentPane.add( handlerCombo, "cell 1 3" );

		//---- passParamsCheckBox ----
		passParamsCheckBox.setTextWithMnemonic( "&Pass listener method parameters to handler method" );
		// Toggling switches the handler list between the names with and without parameters.
		passParamsCheckBox.addActionListener( e -> updateHandlerModel() );
		// "cell 0 4 2 1" spans both columns.
		contentPane.add( passParamsCheckBox, "cell 0 4 2 1" );

		//---- goToHandlerCheckBox ----
		goToHandlerCheckBox.setTextWithMnemonic( "&Go to handler method in Java editor" );
		contentPane.add( goToHandlerCheckBox, "cell 0 5 2 1" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
