/*
 * Edits a SpinnerNumberModel with a number-type combo and spinners for the initial value, an
 * optional minimum and maximum, and the step size. User changes arrive in actionPerformed or
 * stateChanged, are clamped so min <= initial <= max, and the model built by getModel is pushed
 * straight to the host. Choosing a type converts every spinner's model to that Number class
 * through applyNumberType, so all values share one type and can be compared. The updating flag
 * stops listener callbacks while the panel writes its own controls.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for editing a SpinnerNumberModel
 */
class NumberModelPanel
	extends JPanel
	implements ModelPanel, ActionListener, ChangeListener
{
	/**
	 * Parallel to typeClasses: the index of the selected name is used to index typeClasses, so
	 * both arrays must keep the same order.
	 */
	private final String[] typeNames = {
		"Byte", "Double", "Float", "Integer", "Long", "Short"
	};
	private final Class<?>[] typeClasses = {
		Byte.class, Double.class, Float.class, Integer.class, Long.class, Short.class
	};

	final SpinnerModelPropertyEditor host;
	/**
	 * True while the panel writes its own controls; listeners then return early, and methods
	 * restore the saved value so that nested calls keep it set.
	 */
	private boolean updating;

	NumberModelPanel( SpinnerModelPropertyEditor host ) {
		this.host = host;

		initComponents();

		typeCombo.setModel( new DefaultComboBoxModel<>( typeNames ) );
		// Loaded before the listeners are attached, so the default model is not pushed.
		setModel( new SpinnerNumberModel() );

		typeCombo.addActionListener( this );
		initialSpinner.addChangeListener( this );
		minCheck.addActionListener( this );
		minSpinner.addChangeListener( this );
		maxCheck.addActionListener( this );
		maxSpinner.addChangeListener( this );
		stepSpinner.addChangeListener( this );
	}

	public String toString() {
		return "Number";
	}

	@Override
	public Class<? extends SpinnerModel> getModelClass() {
		return SpinnerNumberModel.class;
	}

	@Override
	public SpinnerModel getModel() {
		Number initial = (Number) initialSpinner.getValue();
		// An unticked bound becomes null, which means unbounded.
		Comparable min = minCheck.isSelected() ? (Comparable) minSpinner.getValue() : null;
		Comparable max = maxCheck.isSelected() ? (Comparable) maxSpinner.getValue() : null;
		Number step = (Number) stepSpinner.getValue();

		// This constructor throws IllegalArgumentException if initial lies outside min..max, so
		// the spinners must already have been clamped.
		return new SpinnerNumberModel( initial, min, max, step );
	}

	@Override
	public void setModel( SpinnerModel spinnerModel ) {
		boolean wasUpdating = updating;
		updating = true;

		SpinnerNumberModel model = (SpinnerNumberModel) spinnerModel;
		Number initialValue = model.getNumber();
		Number minimum = (Number) model.getMinimum();
		Number maximum = (Number) model.getMaximum();
		Number stepSize = model.getStepSize();

		boolean hasMin = (minimum != null);
		boolean hasMax = (maximum != null);

		// Selects the type by the name StringUtils.getShortClassName gives for the value's class;
		// applyNumberType then indexes typeClasses with the combo selection, so that name must be
		// one of typeNames.
		typeCombo.setSelectedItem( StringUtils.getShortClassName( initialValue.getClass() ) );

		minCheck.setSelected( hasMin );
		maxCheck.setSelected( hasMax );
		initialSpinner.setValue( initialValue );
		if( hasMin )
			minSpinner.setValue( minimum );
		if( hasMax )
			maxSpinner.setValue( maximum );
		stepSpinner.setValue( stepSize );

		// Converts all spinners to the loaded type, including bound spinners whose check box is
		// cleared.
		applyNumberType();

		updateEnabled();

		// Clamping against the initial value moves any ticked bound that lies on its wrong side.
		clampBounds( initialSpinner );

		updating = wasUpdating;
	}

	private void updateEnabled() {
		minSpinner.setEnabled( minCheck.isSelected() );
		maxSpinner.setEnabled( maxCheck.isSelected() );
	}

	/** Keep {@code min <= initial <= max} */
	private void clampBounds( Object changedSpinner ) {
		// compareTo below needs all three values to be of one Number class, which applyNumberType
		// ensures. Example: min is raised to 5 while initial is 3 and max is 4; both initial and
		// max become 5, and updating being set means the resulting change events are ignored.
		boolean wasUpdating = updating;
		updating = true;

		Comparable initial = (Comparable) initialSpinner.getValue();
		Comparable min = (Comparable) minSpinner.getValue();
		Comparable max = (Comparable) maxSpinner.getValue();
		boolean useMin = minCheck.isSelected();
		boolean useMax = maxCheck.isSelected();
		if( changedSpinner == initialSpinner ) {
			if( useMin && min.compareTo( initial ) > 0 )
				minSpinner.setValue( initial );
			if( useMax && max.compareTo( initial ) < 0 )
				maxSpinner.setValue( initial );
		} else if( changedSpinner == minSpinner ) {
			if( useMin ) {
				if( initial.compareTo( min ) < 0 )
					initialSpinner.setValue( min );
				if( useMax && max.compareTo( min ) < 0 )
					maxSpinner.setValue( min );
			}
		} else if( changedSpinner == maxSpinner ) {
			if( useMax ) {
				if( initial.compareTo( max ) > 0 )
					initialSpinner.setValue( max );
				if( useMin && min.compareTo( max ) > 0 )
					minSpinner.setValue( max );
			}
		}

		updating = wasUpdating;
	}

	private void pushModel() {
		// Gives the host a newly built model on every user change, even when nothing differs.
		host.setValue( getModel() );
  }

	private void applyNumberType() {
		// Needs a valid selection, because an index of -1 cannot index typeClasses.
		int index = typeCombo.getSelectedIndex();
		Class<?> numberType = typeClasses[index];

		convertSpinner( initialSpinner, numberType );
		convertSpinner( minSpinner, numberType );
		convertSpinner( maxSpinner, numberType );
		convertSpinner( stepSpinner, numberType );
	}

	/**
	 * Converts the value, bounds and step of the spinner's own model, so the later compareTo calls
	 * and the model's stepping see matching types.
	 */
	private void convertSpinner( JSpinner spinner, Class<?> numberType ) {
		SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
		Number number = convertNumber( model.getNumber(), numberType );
		Number minimum = convertNumber( (Number) model.getMinimum(), numberType );
		Number maximum = convertNumber( (Number) model.getMaximum(), numberType );
		Number stepSize = convertNumber( model.getStepSize(), numberType );

		// The bounds are applied after construction because the constructor throws
		// IllegalArgumentException for a value outside them, which a narrowing conversion can
		// cause.
		SpinnerNumberModel newModel = new SpinnerNumberModel( number, null, null, stepSize );
		newModel.setMinimum( (Comparable) minimum );
		newModel.setMaximum( (Comparable) maximum );
		spinner.setModel( newModel );
	}

	/**
	 * Uses standard Java narrowing, so values can change: Integer 300 becomes Byte 44, and Double
	 * 2.7 becomes Integer 2. null, as for an absent bound, and values already of the target class
	 * are returned unchanged.
	 */
	private Number convertNumber( Number number, Class<?> numberType ) {
		if( number == null || number.getClass() == numberType )
			return number;

		if( numberType == Byte.class )
			return Byte.valueOf( number.byteValue() );
		else if( numberType == Double.class )
			return new Double( number.doubleValue() );
		else if( numberType == Float.class )
			return new Float( number.floatValue() );
		else if( numberType == Integer.class )
			return Integer.valueOf( number.intValue() );
		else if( numberType == Long.class )
			return Long.valueOf( number.longValue() );
		else if( numberType == Short.class )
			return Short.valueOf( number.shortValue() );
		else
			throw new IllegalArgumentException( "unsupported class " + numberType.getName() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( updating )
			return;

		Object source = e.getSource();
		// A type change can reorder values through narrowing; for example, min 100 and initial 200
		// become Byte 100 and -56, and clamping then lowers min to -56.
		if( source == typeCombo ) {
			applyNumberType();
			clampBounds( initialSpinner );
			pushModel();
		} else if( source == minCheck || source == maxCheck ) {
			updateEnabled();
			clampBounds( initialSpinner );
			pushModel();
		}
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		if( updating )
			return;

		Object source = e.getSource();
		// The edited spinner is clamped against the others before the model is pushed.
		clampBounds( source );

		pushModel();
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel labelType = new MnemonicLabel();
		typeCombo = new ExtendedComboBox();
		MnemonicLabel labelInitial = new MnemonicLabel();
		initialSpinner = new IntSpinner();
		minCheck = new CheckBox();
		minSpinner = new IntSpinner();
		maxCheck = new CheckBox();
		maxSpinner = new IntSpinner();
		MnemonicLabel labelStep = new MnemonicLabel();
		stepSpinner = new IntSpinner();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			"[80:n][100:n,fill]",
			"[center][center][center][center][center]" ) );

		//---- labelType ----
		labelType.setTextWithMnemonic( "Number &type:" );
		labelType.setLabelFor( typeCombo );
		add( labelType, "cell 0 0" );
		add( typeCombo, "cell 1 0" );

		//---- labelInitial ----
		labelInitial.setTextWithMnemonic( "Initial &value:" );
		labelInitial.setLabelFor( initialSpinner );
		add( labelInitial, "cell 0 1" );
		add( initialSpinner, "cell 1 1" );

		//---- minCheck ----
		minCheck.setTextWithMnemonic( "Mi&nimum:" );
		add( minCheck, "cell 0 2" );
		add( minSpinner, "cell 1 2" );

		//---- maxCheck ----
		maxCheck.setTextWithMnemonic( "Ma&ximum:" );
		add( maxCheck, "cell 0 3" );
		add( maxSpinner, "cell 1 3" );

		//---- labelStep ----
		labelStep.setTextWithMnemonic( "&Step size:" );
		labelStep.setLabelFor( stepSpinner );
		add( labelStep, "cell 0 4" );
		add( stepSpinner, "cell 1 4" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private ExtendedComboBox typeCombo;
	private IntSpinner initialSpinner;
	private CheckBox minCheck;
	private IntSpinner minSpinner;
	private CheckBox maxCheck;
	private IntSpinner maxSpinner;
	private IntSpinner stepSpinner;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
