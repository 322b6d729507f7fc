/*
 * Presents number, date and list spinner models as summary text, HTML tooltips and Java
 * constructor expressions, and hands out a SpinnerModelCustomEditor for editing. Each method reads
 * the value through getSpinnerModelValue and branches on the model kind with instanceof. For other
 * kinds it falls back to toString or a fixed text. A date whose time is Long.MIN_VALUE is treated
 * as "now" throughout: formatDate prints "now" and toJavaSource writes an expression for the
 * current time. calendarFieldNames turns a model's calendar field into text through BeanInfoUtils.
 */
package com.garvodor;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * PropertyEditor for javax.swing.SpinnerModel values.
 */

public class SpinnerModelPropertyEditor
	extends BaseEditor
{
	/**
	 * Flat array of 15 triples: a display label, the Calendar constant and the fully qualified
	 * source expression for that constant. getAsText and getTooltip pass it to
	 * BeanInfoUtils.lookupName, and getJavaInitializationString passes it to
	 * BeanInfoUtils.lookupLabel. Any new entry needs all three parts in this order.
	 */
	static final Object[] calendarFieldNames = new Object[] {
		"Era", Calendar.ERA, "java.util.Calendar.ERA",
		"Year", Calendar.YEAR, "java.util.Calendar.YEAR",
		"Month", Calendar.MONTH, "java.util.Calendar.MONTH",
		"Week of year", Calendar.WEEK_OF_YEAR, "java.util.Calendar.WEEK_OF_YEAR",
		"Week of month", Calendar.WEEK_OF_MONTH, "java.util.Calendar.WEEK_OF_MONTH",
		"Day of month", Calendar.DAY_OF_MONTH, "java.util.Calendar.DAY_OF_MONTH",
		"Day of year", Calendar.DAY_OF_YEAR, "java.util.Calendar.DAY_OF_YEAR",
		"Day of week", Calendar.DAY_OF_WEEK, "java.util.Calendar.DAY_OF_WEEK",
		"Day of week in month", Calendar.DAY_OF_WEEK_IN_MONTH, "java.util.Calendar.DAY_OF_WEEK_IN_MONTH",
		"AM/PM", Calendar.AM_PM, "java.util.Calendar.AM_PM",
		"Hour", Calendar.HOUR, "java.util.Calendar.HOUR",
		"Hour of day", Calendar.HOUR_OF_DAY, "java.util.Calendar.HOUR_OF_DAY",
		"Minute", Calendar.MINUTE, "java.util.Calendar.MINUTE",
		"Second", Calendar.SECOND, "java.util.Calendar.SECOND",
		"Millisecond", Calendar.MILLISECOND, "java.util.Calendar.MILLISECOND",
	};


	/**
	 * Gives null for a missing value and for a value that is not a SpinnerModel.
	 */
	final SpinnerModel getSpinnerModelValue() {
		Object value = getValue();
		return (value instanceof SpinnerModel) ? (SpinnerModel) value : null;
	}

	@Override
	public String getAsText() {
		SpinnerModel value = getSpinnerModelValue();
		if( value == null )
			return "";
		if( value instanceof SpinnerNumberModel ) {
			SpinnerNumberModel snm = (SpinnerNumberModel) value;
			Number number = snm.getNumber();
			// Short type name and value, then minimum, maximum and step separated by commas; an
			// unbounded minimum or maximum prints as null through string concatenation.
			return StringUtils.shortClassName( number.getClass()) + ' ' + number + ", " + snm.getMinimum() + ", " + snm.getMaximum() + ", " + snm.getStepSize();
		}
		if( value instanceof SpinnerDateModel ) {
			SpinnerDateModel sdm = (SpinnerDateModel) value;
			// Start and end are cast to Date, and an unbounded side prints as "null" through
			// formatDate.
			return formatDate( sdm.getDate() ) + ", " + formatDate( (Date) sdm.getStart() ) + ", " + formatDate( (Date) sdm.getEnd() ) + ", " + BeanInfoUtils.lookupName( sdm.getCalendarField(), calendarFieldNames );
		}
		if( value instanceof SpinnerListModel ) {
			List<?> list = ((SpinnerListModel) value).getList();
			StringBuilder buf = new StringBuilder();
			int size = list.size();
			// At most the first five items are shown; for a list of seven items a to g, n is 5 and
			// the result is "a, b, c, d, e, ... (7 values)".
			int n = Math.min( size, 5 );
			for( int i = 0; i < n; i++ ) {
				if( i > 0 )
					buf.append( ", " );
				buf.append( list.get( i ) );
			}
			if( size > n )
				buf.append( ", ... (" ).append( size ).append( " values)" );
			return buf.toString();
		}

		return value.toString();
	}

	private String formatDate( Date date ) {
		if( date == null )
			return "null";
		// Long.MIN_VALUE marks the current time and is shown as "now".
		if( date.getTime() == Long.MIN_VALUE )
			return "now";
		// Uses the default locale with the default date and time styles.
		return DateFormat.getDateTimeInstance().format( date );
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new SpinnerModelCustomEditor( this );
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public String getTooltip() {
		SpinnerModel value = getSpinnerModelValue();
		if( value == null )
			return null;
		if( value instanceof SpinnerNumberModel ) {
			SpinnerNumberModel snm = (SpinnerNumberModel) value;
			Number number = snm.getNumber();
			return "type=" + StringUtils.shortClassName( number.getClass()) + " value=" + number + ", min=" + snm.getMinimum() + ", max=" + snm.getMaximum() + ", stepSize=" + snm.getStepSize();
		}
		if( value instanceof SpinnerDateModel ){
			SpinnerDateModel sdm = (SpinnerDateModel) value;
			return "value=" + formatDate( sdm.getDate() ) + ", start=" + formatDate( (Date) sdm.getStart() ) + ", end=" + formatDate( (Date) sdm.getEnd() ) + ", step=" + BeanInfoUtils.lookupName( sdm.getCalendarField(), calendarFieldNames );
		}
		if( value instanceof SpinnerListModel ) {
			List<?> list = ((SpinnerListModel) value).getList();
			StringBuilder buf = new StringBuilder();
			buf.append( "<html>" );
			int size = list.size();
			// Unlike getAsText, the tooltip lists every item, each HTML-escaped and on its own
			// line.
			for( int i = 0; i < size; i++ ) {
				if( i > 0 )
					buf.append( "<br>" );
				buf.append( StringUtils.escapeHtml( String.valueOf( list.get( i ) ) ) );
			}
			buf.append( "</html>" );
			return buf.toString();
		}

		return value.toString();
	}

	@Override
	public String getJavaInitializationString() {
		SpinnerModel model = getSpinnerModelValue();
		if( model == null )
			return "null";

		if( model instanceof SpinnerNumberModel ) {
			SpinnerNumberModel snm = (SpinnerNumberModel) model;
			Number number = snm.getNumber();
			Number minimum = (Number) snm.getMinimum();
			Number maximum = (Number) snm.getMaximum();
			Number step = snm.getStepSize();

			String snumber;
			String sminimum;
			String smaximum;
			String sstep;

			// all Integer or all Double: plain toString()
			if( (number instanceof Integer && minimum instanceof Integer && maximum instanceof Integer && step instanceof Integer) ||
				(number instanceof Double && minimum instanceof Double && maximum instanceof Double && step instanceof Double) )
			{
				snumber = number.toString();
				sminimum = minimum.toString();
				smaximum = maximum.toString();
				sstep = step.toString();
			} else {
				// Reached for mixed number types, or when the minimum or maximum is null, since
				// instanceof is false for null. For example, a model with start 0, minimum 0, no
				// maximum and step 1 ends up here. The Java 5 flag from the form model's code
				// generation options is passed to every wrapperLiteral call.
				boolean java5 = CodeGenOptions.isJava5OrLater( getContext().getFormModel() );
				snumber = CodeGenContext2.wrapperLiteral( number, java5 );
				sminimum = CodeGenContext2.wrapperLiteral( minimum, java5 );
				smaximum = CodeGenContext2.wrapperLiteral( maximum, java5 );
				sstep = CodeGenContext2.wrapperLiteral( step, java5 );
			}

			return "new SpinnerNumberModel(" + snumber + ", " + sminimum + ", " + smaximum + ", " + sstep + ')';
		}
		if( model instanceof SpinnerDateModel ) {
			SpinnerDateModel sdm = (SpinnerDateModel) model;

			// check for default model
			if( sdm.getDate().getTime() == Long.MIN_VALUE &&
				sdm.getStart() == null &&
				sdm.getEnd() == null &&
				sdm.getCalendarField() == Calendar.DAY_OF_MONTH )
			{
				// A "now" date with no start, no end and DAY_OF_MONTH as the step field emits the
				// no-argument constructor instead of the full form.
				return "new SpinnerDateModel()";
			}

			// A "now" date becomes a current-time expression and any other date becomes a
			// millisecond literal.
			String sdate = toJavaSource( sdm.getDate() );
			String sstart = toJavaSource( (Date) sdm.getStart() );
			String send = toJavaSource( (Date) sdm.getEnd() );
			// The calendar field goes through lookupLabel here, but through lookupName in
			// getAsText and getTooltip.
			String sfield = BeanInfoUtils.lookupLabel( sdm.getCalendarField(), calendarFieldNames );

			return "new SpinnerDateModel(" + sdate + ", " + sstart + ", " + send + ", " + sfield + ')';
		}
		if( model instanceof SpinnerListModel ) {
			SpinnerListModel slm = (SpinnerListModel) model;
			List<?> list = slm.getList();
			int size = list.size();

			// check for default model
			if( size == 1 && "empty".equals( list.get( 0 ) ) )
				return "new SpinnerListModel()";

			// A single-item list holding exactly "empty" has already returned the no-argument
			// constructor; other lists are written out item by item as quoted String literals, so
			// each item is cast to String.
			StringBuilder buf = new StringBuilder( 100 );
			buf.append( "new SpinnerListModel(new String[] {" );

			for( int i = 0; i < size; i++ ) {
				if( i > 0 )
					buf.append( ", " );
				buf.append( CodeGenContext2.quote( (String) list.get( i ) ) );
			}

			buf.append( "})" );
			// Identity comparison: when the current value is not the same object as the first
			// item, an anonymous subclass whose instance initializer calls setValue is appended.
			// For items "a" and "b" with "b" selected, the result is the array constructor
			// followed by a block calling setValue with the quoted "b".
			if( slm.getValue() != list.get( 0 ) ) {
				buf.append( " {\n\t{ setValue(" );
				buf.append( CodeGenContext2.quote( (String) slm.getValue() ) );
				buf.append( "); }\n}" );
			}
			return buf.toString();
		}

		return "???";
	}

	private String toJavaSource( Date date ) {
		if( date == null )
			return "null";
		if( date.getTime() == Long.MIN_VALUE )
			return "new java.util.Date((System.currentTimeMillis()/60000)*60000)";
		// The L suffix makes the literal a long, since millisecond times outside int range would
		// not compile as an int literal.
		return "new java.util.Date(" + date.getTime() + "L)";
	}

	@Override
	public String[] getNames() {
		SpinnerModel value = getSpinnerModelValue();
		// Runtime class name of the model, or null when there is no model.
		return (value != null) ? new String[] { value.getClass().getName() } : null;
	}
}
