/*
 * Edits a SpinnerDateModel: the initial value, an optional minimum and maximum, and the calendar
 * field used as step. Each of the three dates can follow "now", which is stored in the model as
 * new Date(Long.MIN_VALUE) and shown as the current time rounded down to the minute. User input
 * arrives in onChange or onAction; updateValues then moves the other dates so that min <= init <=
 * max, and syncToOwner pushes a new model to the owner unless nothing changed. The updating flag
 * makes the listeners ignore changes the panel makes itself. A timer runs while the panel is
 * displayed and refreshes the "now" values.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

class DateSpinnerPanel extends JPanel implements SpinnerModelProvider
{
	// set this flag while updating spinners programmatically
	private boolean updating;
	/**
	 * Started in addNotify and stopped in removeNotify; its events reach onAction with the timer
	 * itself as source.
	 */
	private final Timer refreshTimer;

	DateSpinnerPanel( SpinnerModelEditor2 owner ) {
		super();
		this.owner = owner;
		initComponents();

		// Each spinner needs a SpinnerDateModel before a JSpinner.DateEditor can be installed
		// below, because that editor rejects other models with IllegalArgumentException.
		initialSpinner.setModel( new SpinnerDateModel() );
		minimumSpinner.setModel( new SpinnerDateModel() );
		maximumSpinner.setModel( new SpinnerDateModel() );

		// add values to step size spinner
		stepSizeSpinner.setItems( SpinnerModelEditor2.CALENDAR_FIELD_NAMES );

		// use 4-digit year if formatting uses 2-digit year
		String pattern = ((SimpleDateFormat) DateFormat.getInstance()).toPattern();
		// Example: "dd.MM.yy HH:mm" gives yearIndex 6, and the character at 8 is a space, so the
		// pattern becomes "dd.MM.yyyy HH:mm". A pattern that already has "yyyy" matches at its
		// first y followed by another y and is left unchanged.
		int yearIndex = pattern.indexOf( "yy" );
		if( yearIndex >= 0 && (yearIndex + 2 >= pattern.length() ||
			pattern.charAt( yearIndex + 2 ) != 'y') )
		{
			pattern = pattern.substring( 0, yearIndex ) + "yyyy" + pattern.substring( yearIndex + 2 );

			initialSpinner.setEditor( new JSpinner.DateEditor( initialSpinner, pattern ) );
			minimumSpinner.setEditor( new JSpinner.DateEditor( minimumSpinner, pattern ) );
			maximumSpinner.setEditor( new JSpinner.DateEditor( maximumSpinner, pattern ) );
		}

		// check "now" dates every 5 seconds
		refreshTimer = new Timer( 5000, this::onAction );
		// The listeners are attached only after this call, so filling the controls here does not
		// reach onChange or onAction.
		setModel( new SpinnerDateModel( currentTimeRounded(), null, null, Calendar.DAY_OF_MONTH ) );

		initialSpinner.addChangeListener( this::onChange );
		initialNowBox.addActionListener( this::onAction );

		minimumSpinner.addChangeListener( this::onChange );
		minimumBox.addActionListener( this::onAction );
		minimumNowBox.addActionListener( this::onAction );

		maximumSpinner.addChangeListener( this::onChange );
		maximumBox.addActionListener( this::onAction );
		maximumNowBox.addActionListener( this::onAction );

		stepSizeSpinner.addActionListener( this::onAction );
	}

	@Override
	public String toString() {
		return "Date";
	}

	@Override
	public Class<? extends SpinnerModel> getModelClass() {
		return SpinnerDateModel.class;
	}

	@Override
	public SpinnerModel createModel() {
		// Long.MIN_VALUE is the marker for "now" that setModel recognizes again; the spinner's
		// displayed time is not stored.
		Date init = initialNowBox.isSelected() ? new Date( Long.MIN_VALUE ) : (Date) initialSpinner.getValue();
		Date min = minimumBox.isSelected()
			? (minimumNowBox.isSelected()
				? new Date( Long.MIN_VALUE )
				: (Date) minimumSpinner.getValue())
			: null;
		Date max = maximumBox.isSelected()
			? (maximumNowBox.isSelected()
				? new Date( Long.MIN_VALUE )
				: (Date) maximumSpinner.getValue())
			: null;
		Object step = stepSizeSpinner.getSelectedValue();
		// Any selection that is not an Integer falls back to a day step.
		int calendarField = (step instanceof Integer) ? (Integer) step : Calendar.DAY_OF_MONTH;

		// Bounds are set through setStart and setEnd instead of the constructor, because the
		// constructor requires start <= value <= end. A marker init of Long.MIN_VALUE with a real
		// minimum would fail that check.
		SpinnerDateModel dateModel = new SpinnerDateModel( init, null, null, calendarField );
		dateModel.setStart( min );
		dateModel.setEnd( max );

		return dateModel;
	}

	@Override
	public void setModel( SpinnerModel model ) {
		// The previous flag is restored at the end, not cleared, so a call made while already
		// updating stays suppressed.
		boolean oldUpdating = updating;
		updating = true;

		// Only date models are accepted; any other SpinnerModel throws ClassCastException here.
		SpinnerDateModel dateModel = (SpinnerDateModel) model;
		Date init = dateModel.getDate();
		Date min = (Date) dateModel.getStart();
		Date max = (Date) dateModel.getEnd();
		int calendarField = dateModel.getCalendarField();

		boolean minEnabled = (min != null);
		boolean maxEnabled = (max != null);
		boolean initNow = (init.getTime() == Long.MIN_VALUE);
		boolean minNow = (minEnabled && min.getTime() == Long.MIN_VALUE);
		boolean maxNow = (maxEnabled && max.getTime() == Long.MIN_VALUE);

		minimumBox.setSelected( minEnabled );
		maximumBox.setSelected( maxEnabled );

		Date now = currentTimeRounded();
		initialSpinner.setValue( initNow ? now : init );
		// A disabled bound keeps the spinner's previous value, which then serves as the starting
		// value if the user enables that bound.
		if( minEnabled )
			minimumSpinner.setValue( minNow ? now : min );
		if( maxEnabled )
			maximumSpinner.setValue( maxNow ? now : max );

		stepSizeSpinner.setSelectedValue( calendarField );

		initialNowBox.setSelected( initNow );
		minimumNowBox.setSelected( minNow );
		maximumNowBox.setSelected( maxNow );

		updateEnabledState();
		// Treats the initial value as the trigger, so enabled bounds that conflict with it are
		// pulled to it.
		updateValues( initialSpinner );

		updating = oldUpdating;
	}

	private void updateEnabledState() {
		// A spinner that follows "now", or whose bound is unchecked, cannot be edited. A bound's
		// now box can be used only while that bound is checked.
		initialSpinner.setEnabled( !initialNowBox.isSelected() );

		minimumSpinner.setEnabled( minimumBox.isSelected() && !minimumNowBox.isSelected() );
		maximumSpinner.setEnabled( maximumBox.isSelected() && !maximumNowBox.isSelected() );

		minimumNowBox.setEnabled( minimumBox.isSelected() );
		maximumNowBox.setEnabled( maximumBox.isSelected() );
	}

	/**
	 * Only values other than the trigger are moved. Example: the trigger is minimumSpinner with
	 * min 10:00, init 09:00 and max 09:30, so init and max both become 10:00. Any moved value has
	 * its now box set according to whether it equals the current rounded time.
	 */
	private void updateValues( Object triggerComponent ) {
		boolean oldUpdating = updating;
		updating = true;

		// values that follow "now" use the current time;
		// adjust the other values so that min <= init <= max
		Date now = currentTimeRounded();
		Comparable<?> init = initialNowBox.isSelected() ? now : (Comparable<?>) initialSpinner.getValue();
		// Values of disabled bounds are read too, but each comparison below checks minEnabled or
		// maxEnabled first.
		Comparable<?> min = minimumNowBox.isSelected() ? now : (Comparable<?>) minimumSpinner.getValue();
		Comparable<?> max = maximumNowBox.isSelected() ? now : (Comparable<?>) maximumSpinner.getValue();

		boolean minEnabled = minimumBox.isSelected();
		boolean maxEnabled = maximumBox.isSelected();

		Comparable<?> newInit = null;
		Comparable<?> newMin = null;
		Comparable<?> newMax = null;
		if( triggerComponent == initialSpinner ) {
			if( minEnabled && ((Comparable<Object>) min).compareTo( init ) > 0 )
				newMin = init;
			if( maxEnabled && ((Comparable<Object>) max).compareTo( init ) < 0 )
				newMax = init;
		} else if( triggerComponent == minimumSpinner && minEnabled ) {
			if( ((Comparable<Object>) init).compareTo( min ) < 0 )
				newInit = min;
			if( maxEnabled && ((Comparable<Object>) max).compareTo( min ) < 0 )
				newMax = min;
		} else if( triggerComponent == maximumSpinner && maxEnabled ) {
			if( ((Comparable<Object>) init).compareTo( max ) > 0 )
				newInit = max;
			if( minEnabled && ((Comparable<Object>) min).compareTo( max ) > 0 )
				newMin = max;
		}
		if( newInit != null ) {
			// A value moved onto exactly the current minute starts following "now"; any other
			// moved value stops following it.
			initialNowBox.setSelected( newInit.equals( now ) );
			initialSpinner.setValue( newInit );
		}
		if( newMin != null ) {
			minimumNowBox.setSelected( newMin.equals( now ) );
			minimumSpinner.setValue( newMin );
		}
		if( newMax != null ) {
			maximumNowBox.setSelected( newMax.equals( now ) );
			maximumSpinner.setValue( newMax );
		}

		updateEnabledState();

		updating = oldUpdating;
	}

	private void syncToOwner() {
		// do not sync if the new value would not change current value of owner
		SpinnerDateModel newModel = (SpinnerDateModel) createModel();
		Object ownerModel = owner.getValue();
		if( ownerModel instanceof SpinnerDateModel ) {
			SpinnerDateModel model = (SpinnerDateModel) ownerModel;
			if( StringUtils2.safeEquals( model.getValue(), newModel.getValue() ) &&
				StringUtils2.safeEquals( model.getStart(), newModel.getStart() ) &&
				StringUtils2.safeEquals( model.getEnd(), newModel.getEnd() ) &&
				model.getCalendarField() == newModel.getCalendarField() )
			  return;
		}

		owner.setValue( newModel );
	}

	private Date currentTimeRounded() {
		// rounded to minutes
		return new Date( (System.currentTimeMillis() / 60000) * 60000 );
	}

	@Override
	public void addNotify() {
		super.addNotify();

		refreshTimer.start();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();

		refreshTimer.stop();
	}

	private void onAction( ActionEvent e ) {
		if( updating )
			return;

		// suppress change events while setting spinner values
		boolean oldUpdating = updating;
		updating = true;

		boolean cancel = false;
		Object source = e.getSource();
		// Checking a now box copies the current time into its spinner. Unchecking leaves the last
		// value in place as an editable fixed date.
		if( source==initialNowBox && initialNowBox.isSelected() )
			initialSpinner.setValue( currentTimeRounded() );
		else if( source==minimumNowBox && minimumNowBox.isSelected() )
			minimumSpinner.setValue( currentTimeRounded() );
		else if( source==maximumNowBox && maximumNowBox.isSelected() )
			maximumSpinner.setValue( currentTimeRounded() );
		else if( source==refreshTimer ) {
			// Timer events stop after this block unless at least one now-following spinner
			// actually changed minute.
			cancel = true;

			// keep "now" current

			Date now = currentTimeRounded();

			if( initialNowBox.isSelected() && !now.equals( initialSpinner.getValue() ) ) {
				initialSpinner.setValue( now );
				cancel = false;
			}
			if( minimumNowBox.isSelected() && !now.equals( minimumSpinner.getValue() ) ) {
				minimumSpinner.setValue( now );
				cancel = false;
			}
			if( maximumNowBox.isSelected() && !now.equals( maximumSpinner.getValue() ) ) {
				maximumSpinner.setValue( now );
				cancel = false;
			}
		}

		// Restored before updateValues and syncToOwner, which handle the flag themselves.
		updating = oldUpdating;

		if( cancel )
			return;

		updateEnabledState();
		// The bound now boxes map to their own spinner as trigger. Every other source, including
		// bound boxes, the step combo, the timer and the initial now box, is handled as an
		// initial-value change.
		updateValues( source == minimumNowBox ? minimumSpinner : (source == maximumNowBox ? maximumSpinner : initialSpinner) );

		syncToOwner();
	}

	private void onChange( ChangeEvent e ) {
		if( updating )
			return;

		// The event source is the spinner itself, which updateValues compares against its spinner
		// fields.
		updateValues( e.getSource() );

		syncToOwner();
	}

	/**
	 * Three columns (label or bound checkbox, spinner, now box) by four rows: initial, minimum,
	 * maximum and step size.
	 */
	private void initComponents() {
		StyledLabel initialLabel = new StyledLabel();
		initialSpinner = new MaxWidthSpinner();
		initialNowBox = new MnemonicCheckBox();
		minimumBox = new MnemonicCheckBox();
		minimumSpinner = new MaxWidthSpinner();
		minimumNowBox = new MnemonicCheckBox();
		maximumBox = new MnemonicCheckBox();
		maximumSpinner = new MaxWidthSpinner();
		maximumNowBox = new MnemonicCheckBox();
		StyledLabel stepLabel = new StyledLabel();
		stepSizeSpinner = new ValueComboBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets fw",
			// columns
			"[80:n][100:n,fill][]",
			// rows
			"[center][center][center][center]"));

		//---- initialLabel ----
		initialLabel.setTextWithMnemonic("Initial &value:");
		initialLabel.setLabelFor(initialSpinner);
		add(initialLabel, "cell 0 0");
		add(initialSpinner, "cell 1 0");

		//---- initialNowBox ----
		initialNowBox.setTextWithMnemonic("n&ow");
		add(initialNowBox, "cell 2 0");

		//---- minimumBox ----
		minimumBox.setTextWithMnemonic("Mi&nimum:");
		add(minimumBox, "cell 0 1");
		add(minimumSpinner, "cell 1 1");

		//---- minimumNowBox ----
		minimumNowBox.setTextWithMnemonic("no&w");
		add(minimumNowBox, "cell 2 1");

		//---- maximumBox ----
		maximumBox.setTextWithMnemonic("Ma&ximum:");
		add(maximumBox, "cell 0 2");
		add(maximumSpinner, "cell 1 2");

		//---- maximumNowBox ----
		maximumNowBox.setTextWithMnemonic("now");
		add(maximumNowBox, "cell 2 2");

		//---- stepLabel ----
		stepLabel.setTextWithMnemonic("&Step size:");
		stepLabel.setLabelFor(stepSizeSpinner);
		add(stepLabel, "cell 0 3");
		add(stepSizeSpinner, "cell 1 3");
	}

	private MaxWidthSpinner initialSpinner;
	private MnemonicCheckBox initialNowBox;
	private MnemonicCheckBox minimumBox;
	private MaxWidthSpinner minimumSpinner;
	private MnemonicCheckBox minimumNowBox;
	private MnemonicCheckBox maximumBox;
	private MaxWidthSpinner maximumSpinner;
	private MnemonicCheckBox maximumNowBox;
	private ValueComboBox stepSizeSpinner;
	/**
	 * Holds the edited model; syncToOwner reads its current value and writes new models to it.
	 */
	final SpinnerModelEditor2 owner;
}
