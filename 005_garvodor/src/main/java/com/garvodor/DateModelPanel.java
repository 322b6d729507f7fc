/*
 * Edits a SpinnerDateModel through an initial-value spinner, optional minimum and maximum
 * spinners, a "now" check box for each of the three, and a calendar-field step combo. Every user
 * change goes through actionPerformed or stateChanged into clampBounds, which keeps min <= initial
 * <= max, and then into commitModel, which builds a model with getModel and gives it to the host
 * only if it differs from the host's current value. A ticked "now" box is stored in the model as a
 * Date at Long.MIN_VALUE, which setModel recognises and shows as the current minute. The shared
 * updating flag silences listener callbacks while the panel writes its own controls, and a
 * five-second timer keeps "now" spinners on the current minute while the panel is displayed.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for editing a SpinnerDateModel
 */
class DateModelPanel
	extends JPanel
	implements ModelPanel, ActionListener, ChangeListener
{
	/**
	 * Editor that receives committed models and supplies the current value that commitModel
	 * compares against.
	 */
	final SpinnerModelPropertyEditor host;
	/**
	 * True while the panel itself writes to its controls, so listeners return early instead of
	 * treating those writes as user edits; methods save and restore the old value so that nested
	 * calls keep it set.
	 */
	private boolean updating;
	/**
	 * Fires actionPerformed every 5000 ms, but only between addNotify and removeNotify.
	 */
	private final Timer refreshTimer;

	DateModelPanel( SpinnerModelPropertyEditor host ) {
		this.host = host;

		initComponents();

		// Each spinner gets its own date model before its editor is replaced, because a
		// JSpinner.DateEditor requires its spinner to already hold a SpinnerDateModel.
		initialSpinner.setModel( new SpinnerDateModel() );
		minSpinner.setModel( new SpinnerDateModel() );
		maxSpinner.setModel( new SpinnerDateModel() );
		stepField.setItems( SpinnerModelPropertyEditor.calendarFieldNames );

		// force 4-digit-years
		String format = ((SimpleDateFormat)DateFormat.getInstance()).toPattern();
		// A pattern such as "M/d/yy h:mm a" has "yy" at index 4 followed by a space, so it becomes
		// "M/d/yyyy h:mm a"; a pattern that already holds "yyyy" is left alone because the
		// character after its first "yy" is another 'y'.
		int yearIndex = format.indexOf( "yy" );
		if( yearIndex >= 0 &&
			(yearIndex + 2 >= format.length() || format.charAt( yearIndex + 2 ) != 'y') )
		{
			format = format.substring( 0, yearIndex ) + "yyyy" + format.substring( yearIndex + 2 );
			initialSpinner.setEditor( new JSpinner.DateEditor( initialSpinner, format ) );
			minSpinner.setEditor( new JSpinner.DateEditor( minSpinner, format ) );
			maxSpinner.setEditor( new JSpinner.DateEditor( maxSpinner, format ) );
		}

		// need a timer to update the values with current time if "now" options are selected
		refreshTimer = new Timer( 5000, this );

		// Loads a default model (current minute, no bounds, day step) before the listeners are
		// attached, so this first fill commits nothing.
		setModel( new SpinnerDateModel( currentMinute(), null, null, Calendar.DAY_OF_MONTH ) );

		initialSpinner.addChangeListener( this );
		initialNowCheck.addActionListener( this );
		minSpinner.addChangeListener( this );
		minCheck.addActionListener( this );
		minNowCheck.addActionListener( this );
		maxSpinner.addChangeListener( this );
		maxCheck.addActionListener( this );
		maxNowCheck.addActionListener( this );
		stepField.addActionListener( this );
	}

	public String toString() {
		return "Date";
	}

	@Override
	public Class<? extends SpinnerModel> getModelClass() {
		return SpinnerDateModel.class;
	}

	@Override
	public SpinnerModel getModel() {
		// A ticked "now" box is written as a Date at Long.MIN_VALUE instead of the spinner's time,
		// so the model keeps meaning "the current time" rather than the moment of editing.
		Date initial = initialNowCheck.isSelected()
			? new Date( Long.MIN_VALUE ) :
			(Date) initialSpinner.getValue();
		// An unticked bound becomes null, which means no minimum or maximum.
		Date min = minCheck.isSelected()
			? (minNowCheck.isSelected() ? new Date( Long.MIN_VALUE ) : (Date) minSpinner.getValue())
			: null;
		Date max = maxCheck.isSelected()
			? (maxNowCheck.isSelected() ? new Date( Long.MIN_VALUE ) : (Date) maxSpinner.getValue())
			: null;
		Object stepObj = stepField.getSelectedValue();
		// Falls back to a day step whenever the combo's selection is not an Integer.
		int calendarField = stepObj instanceof Integer ? (Integer) stepObj : Calendar.DAY_OF_MONTH;
		// The bounds are set after construction because the constructor rejects a value outside
		// start..end, and the Long.MIN_VALUE marker for a "now" initial value lies before any real
		// minimum.
		SpinnerDateModel model = new SpinnerDateModel( initial, null, null, calendarField );
		model.setStart( min );
		model.setEnd( max );
		return model;
	}

	@Override
	public void setModel( SpinnerModel spinnerModel ) {
		// Sets updating so that the spinner and check-box writes below do not run clampBounds or
		// commitModel through the listeners.
		boolean wasUpdating = updating;
		updating = true;

		SpinnerDateModel model = (SpinnerDateModel) spinnerModel;
		Date initialValue = model.getDate();
		Date minimum = (Date) model.getStart();
		Date maximum = (Date) model.getEnd();
		int calendarField = model.getCalendarField();

		boolean hasMin = (minimum != null);
		boolean hasMax = (maximum != null);
		// Long.MIN_VALUE is the marker getModel writes for "now"; the spinner shows the current
		// minute in its place.
		boolean initialNow = (initialValue.getTime() == Long.MIN_VALUE);
		boolean minNow = hasMin ? (minimum.getTime() == Long.MIN_VALUE) : false;
		boolean maxNow = hasMax ? (maximum.getTime() == Long.MIN_VALUE) : false;

		minCheck.setSelected( hasMin );
		maxCheck.setSelected( hasMax );
		Date now = currentMinute();
		initialSpinner.setValue( initialNow ? now : initialValue );
		// An absent bound leaves its spinner at its previous value; only its check box is cleared.
		if( hasMin )
			minSpinner.setValue( minNow ? now : minimum );
		if( hasMax )
			maxSpinner.setValue( maxNow ? now : maximum );
		stepField.setSelectedValue( calendarField );

		initialNowCheck.setSelected( initialNow );
		minNowCheck.setSelected( minNow );
		maxNowCheck.setSelected( maxNow );

		updateEnabled();

		// Clamping against the initial value moves any bound on the wrong side of it; for example,
		// a loaded minimum later than the initial date is set to the initial date.
		clampBounds( initialSpinner );

		updating = wasUpdating;
	}

	/**
	 * A spinner can be edited only when its field is in use and is not following "now"; the
	 * bounds' "now" boxes can be used only while their bound is ticked.
	 */
	private void updateEnabled() {
		initialSpinner.setEnabled( !initialNowCheck.isSelected() );
		minSpinner.setEnabled( minCheck.isSelected() && !minNowCheck.isSelected() );
		maxSpinner.setEnabled( maxCheck.isSelected() && !maxNowCheck.isSelected() );
		minNowCheck.setEnabled( minCheck.isSelected() );
		maxNowCheck.setEnabled( maxCheck.isSelected() );
	}

	/** Keep {@code min <= initial <= max} */
	private void clampBounds( Object changedSpinner ) {
		// The changed spinner decides which side gives way. When initial changes, the bounds move
		// to it; when a bound changes, initial and the opposite bound move to that bound. "Now"
		// fields count as the current minute. Example: initial is "now" at 10:00 and min is 11:00;
		// after initial changes, min becomes 10:00, and because that equals now, min's "now" box
		// is ticked too.
		boolean wasUpdating = updating;
		updating = true;

		Comparable now = currentMinute();
		Comparable initial = initialNowCheck.isSelected() ? now : (Comparable) initialSpinner.getValue();
		Comparable min = minNowCheck.isSelected() ? now : (Comparable) minSpinner.getValue();
		Comparable max = maxNowCheck.isSelected() ? now : (Comparable) maxSpinner.getValue();
		boolean useMin = minCheck.isSelected();
		boolean useMax = maxCheck.isSelected();
		Comparable newInitial = null;
		Comparable newMin = null;
		Comparable newMax = null;
		if( changedSpinner == initialSpinner ) {
			if( useMin && min.compareTo( initial ) > 0 )
				newMin = initial;
			if( useMax && max.compareTo( initial ) < 0 )
				newMax = initial;
		} else if( changedSpinner == minSpinner ) {
			if( useMin ) {
				if( initial.compareTo( min ) < 0 )
					newInitial = min;
				if( useMax && max.compareTo( min ) < 0 )
					newMax = min;
			}
		} else if( changedSpinner == maxSpinner ) {
			if( useMax ) {
				if( initial.compareTo( max ) > 0 )
					newInitial = max;
				if( useMin && min.compareTo( max ) > 0 )
					newMin = max;
			}
		}

		// New values are collected first and written afterwards, so every comparison above sees
		// the values as they were on entry.
		if( newInitial != null ) {
			initialNowCheck.setSelected( newInitial.equals( now ) );
			initialSpinner.setValue( newInitial );
		}
		if( newMin != null ) {
			minNowCheck.setSelected( newMin.equals( now ) );
			minSpinner.setValue( newMin );
		}
		if( newMax != null ) {
			maxNowCheck.setSelected( newMax.equals( now ) );
			maxSpinner.setValue( newMax );
		}

		// Enabled states are refreshed because "now" boxes may have been ticked or cleared above.
		updateEnabled();

		updating = wasUpdating;
	}

	/**
	 * Skips the host update when value, start, end and calendar field all equal the host's current
	 * SpinnerDateModel. Because "now" fields are compared as the Long.MIN_VALUE marker, a timer
	 * refresh that only moves "now" spinners builds an equal model and commits nothing.
	 */
	private void commitModel() {
		SpinnerDateModel newModel = (SpinnerDateModel) getModel();

		// update only if model has been modified
		Object oldModel = host.getValue();
		if( oldModel instanceof SpinnerDateModel ) {
			SpinnerDateModel oldDateModel = (SpinnerDateModel) oldModel;
			if( StringUtils.safeEquals( oldDateModel.getValue(), newModel.getValue() ) &&
				StringUtils.safeEquals( oldDateModel.getStart(), newModel.getStart() ) &&
				StringUtils.safeEquals( oldDateModel.getEnd(), newModel.getEnd() ) &&
				oldDateModel.getCalendarField() == newModel.getCalendarField() )
			  return;
		}

		host.setValue( newModel );
  }

	/**
	 * Current time truncated to whole minutes, e.g. 125999 ms becomes 120000 ms, so calls within
	 * one minute return equal Dates and the timer can tell when the minute has changed.
	 */
	private Date currentMinute() {
		return new Date( (System.currentTimeMillis() / 60000L) * 60000L );
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// The refresh timer runs only while the panel is part of a displayable hierarchy, and
		// removeNotify stops it.
		refreshTimer.start();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		refreshTimer.stop();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Ignores events that the panel's own control writes cause.
		if( updating )
			return;

		// updating is held while the spinners are written, so their change events do not run
		// stateChanged.
		boolean wasUpdating = updating;
		updating = true;

		boolean timer = false;
		Object source = e.getSource();
		// Ticking a "now" box moves its spinner to the current minute; unticking it leaves the
		// spinner at that time, ready for editing.
		if( source == initialNowCheck && initialNowCheck.isSelected() ) {
			initialSpinner.setValue( currentMinute() );
		} else if( source == minNowCheck && minNowCheck.isSelected() ) {
			minSpinner.setValue( currentMinute() );
		} else if( source == maxNowCheck && maxNowCheck.isSelected() ) {
			maxSpinner.setValue( currentMinute() );
		} else if( source == refreshTimer ) {
			timer = true;
			Date now = currentMinute();
			if( initialNowCheck.isSelected() && !now.equals( initialSpinner.getValue() ) ) {
				initialSpinner.setValue( now );
				timer = false;
			}
			if( minNowCheck.isSelected() && !now.equals( minSpinner.getValue() ) ) {
				minSpinner.setValue( now );
				timer = false;
			}
			if( maxNowCheck.isSelected() && !now.equals( maxSpinner.getValue() ) ) {
				maxSpinner.setValue( now );
				timer = false;
			}
		}

		updating = wasUpdating;

		if( timer )
			return;

		updateEnabled();

		// Clamps against the field whose "now" box was used; every other source, including the
		// range check boxes, the step combo and the timer, is treated as a change of the initial
		// value.
		clampBounds( (source == minNowCheck) ? minSpinner :
					 (source == maxNowCheck) ? maxSpinner : initialSpinner );

		commitModel();
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		if( updating )
			return;

		Object source = e.getSource();
		// A user edit of a spinner is clamped against that spinner before the result is committed.
		clampBounds( source );

		commitModel();
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel initialLabel = new MnemonicLabel();
		initialSpinner = new IntSpinner();
		initialNowCheck = new CheckBox();
		minCheck = new CheckBox();
		minSpinner = new IntSpinner();
		minNowCheck = new CheckBox();
		maxCheck = new CheckBox();
		maxSpinner = new IntSpinner();
		maxNowCheck = new CheckBox();
		MnemonicLabel stepLabel = new MnemonicLabel();
		stepField = new ValueComboBox();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			"[80:n][100:n,fill][]",
			"[center][center][center][center]" ) );

		//---- initialLabel ----
		initialLabel.setTextWithMnemonic( "Initial &value:" );
		initialLabel.setLabelFor( initialSpinner );
		add( initialLabel, "cell 0 0" );
		add( initialSpinner, "cell 1 0" );

		//---- initialNowCheck ----
		initialNowCheck.setTextWithMnemonic( "n&ow" );
		add( initialNowCheck, "cell 2 0" );

		//---- minCheck ----
		minCheck.setTextWithMnemonic( "Mi&nimum:" );
		add( minCheck, "cell 0 1" );
		add( minSpinner, "cell 1 1" );

		//---- minNowCheck ----
		minNowCheck.setTextWithMnemonic( "no&w" );
		add( minNowCheck, "cell 2 1" );

		//---- maxCheck ----
		maxCheck.setTextWithMnemonic( "Ma&ximum:" );
		add( maxCheck, "cell 0 2" );
		add( maxSpinner, "cell 1 2" );

		//---- maxNowCheck ----
		maxNowCheck.setTextWithMnemonic( "now" );
		add( maxNowCheck, "cell 2 2" );

		//---- stepLabel ----
		stepLabel.setTextWithMnemonic( "&Step size:" );
		stepLabel.setLabelFor( stepField );
		add( stepLabel, "cell 0 3" );
		add( stepField, "cell 1 3" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private IntSpinner initialSpinner;
	private CheckBox initialNowCheck;
	private CheckBox minCheck;
	private IntSpinner minSpinner;
	private CheckBox minNowCheck;
	private CheckBox maxCheck;
	private IntSpinner maxSpinner;
	private CheckBox maxNowCheck;
	private ValueComboBox stepField;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
