/*
 * A property editor for Swing SpinnerModel values that turns number, date and list models into a
 * one-line summary, an HTML tooltip and Java source that rebuilds the model. Editing happens only
 * in the SpinnerModelEditor component, which receives this editor. The three renderings branch the
 * same way on the model class and share CALENDAR_FIELD_NAMES to name a date model's step field. A
 * date whose time is Long.MIN_VALUE stands for "now" in both the text and the generated code.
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
 * SpinnerModel Editor
 */
public class SpinnerModelEditor2 extends BasePropertyEditor {

	/**
	 * Flat triples of display label, Calendar constant and qualified source name, searched by the
	 * int value; the label is used in text and tooltip, and
	 * BeanInfoUtils.getDescriptionForIntValue supplies the source name for generated code.
	 */
	static final Object[] CALENDAR_FIELD_NAMES = {
		"Era",                   Calendar.ERA,                   "java.util.Calendar.ERA",
		"Year",                  Calendar.YEAR,                  "java.util.Calendar.YEAR",
		"Month",                 Calendar.MONTH,                 "java.util.Calendar.MONTH",
		"Week of year",          Calendar.WEEK_OF_YEAR,          "java.util.Calendar.WEEK_OF_YEAR",
		"Week of month",         Calendar.WEEK_OF_MONTH,         "java.util.Calendar.WEEK_OF_MONTH",
		"Day of month",          Calendar.DAY_OF_MONTH,          "java.util.Calendar.DAY_OF_MONTH",
		"Day of year",           Calendar.DAY_OF_YEAR,           "java.util.Calendar.DAY_OF_YEAR",
		"Day of week",           Calendar.DAY_OF_WEEK,           "java.util.Calendar.DAY_OF_WEEK",
		"Day of week in month",  Calendar.DAY_OF_WEEK_IN_MONTH,  "java.util.Calendar.DAY_OF_WEEK_IN_MONTH",
		"AM/PM",                 Calendar.AM_PM,                 "java.util.Calendar.AM_PM",
		"Hour",                  Calendar.HOUR,                  "java.util.Calendar.HOUR",
		"Hour of day",           Calendar.HOUR_OF_DAY,           "java.util.Calendar.HOUR_OF_DAY",
		"Minute",                Calendar.MINUTE,                "java.util.Calendar.MINUTE",
		"Second",                Calendar.SECOND,                "java.util.Calendar.SECOND",
		"Millisecond",           Calendar.MILLISECOND,           "java.util.Calendar.MILLISECOND",
	};

	/**
	 * Any value that is not a SpinnerModel gives null, so callers return "", null or "null"
	 * instead of casting.
	 */
	SpinnerModel getSpinnerModel() {
		Object value = getValue();
		return (value instanceof SpinnerModel) ? (SpinnerModel) value : null;
	}

	@Override
	public String getAsText() {
		SpinnerModel value = getSpinnerModel();
		if( value == null )
			return "";

		if( value instanceof SpinnerNumberModel ) {
			// The summary gives the number's class name, then value, minimum, maximum and step
			// size.
			SpinnerNumberModel mValue = (SpinnerNumberModel) value;
			Number v = mValue.getNumber();
			return StringUtils2.unqualifiedClassName( v.getClass() ) + ' ' + v +
				", " + mValue.getMinimum() + ", " + mValue.getMaximum() + ", " + mValue.getStepSize();

		} else if( value instanceof SpinnerDateModel ) {
			SpinnerDateModel dValue = (SpinnerDateModel) value;
			return formatDate( dValue.getDate() ) + ", " + formatDate( (Date) dValue.getStart() ) + ", " +
				formatDate( (Date) dValue.getEnd() ) + ", " + BeanInfoUtils.getNameForIntValue( dValue.getCalendarField(), CALENDAR_FIELD_NAMES );

		} else if( value instanceof SpinnerListModel ) {
			List<?> list = ((SpinnerListModel)value).getList();
			StringBuilder buf = new StringBuilder();
			int size = list.size();
			// At most five list entries are shown: a list of eight gives the first five followed
			// by ", ... (8 values)".
			int max = Math.min( size, 5 );
			for( int i = 0; i < max; i++ ) {
				if( i > 0 )
					buf.append( ", " );
				buf.append( list.get( i ) );
			}
			if( size > max )
				buf.append( ", ... (" ).append( size ).append( " values)" );

			return buf.toString();

		} else
			return value.toString();
	}

	private String formatDate( Date date ) {
		if( date == null )
			return "null";
		// Long.MIN_VALUE is the "now" marker, so it is shown as a word instead of a formatted
		// date.
		if( date.getTime() == Long.MIN_VALUE )
			return "now";
		return DateFormat.getDateTimeInstance().format( date );
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new SpinnerModelEditor( this );
	}

	@Override
	public boolean isNotCustomOnly() {
		// False means there is no inline text editing; changes go only through the custom editor.
		return false;
	}

	@Override
	public String getToolTipText() {
		SpinnerModel value = getSpinnerModel();
		if( value == null )
			return null;

		if( value instanceof SpinnerNumberModel ) {
			SpinnerNumberModel mValue = (SpinnerNumberModel) value;
			Number v = mValue.getNumber();
			return "type=" + StringUtils2.unqualifiedClassName( v.getClass() ) + " value=" + v +
				", min=" + mValue.getMinimum() + ", max=" + mValue.getMaximum() + ", stepSize=" + mValue.getStepSize();

		} else if( value instanceof SpinnerDateModel ) {
			SpinnerDateModel dValue = (SpinnerDateModel) value;
			return "value=" + formatDate( dValue.getDate() ) + ", start=" + formatDate( (Date) dValue.getStart() ) + ", end=" +
				formatDate( (Date) dValue.getEnd() ) + ", step=" + BeanInfoUtils.getNameForIntValue( dValue.getCalendarField(), CALENDAR_FIELD_NAMES );

		} else if( value instanceof SpinnerListModel ) {
			// Unlike getAsText, the tooltip lists every element, one per line, with HTML escaped
			// so that values cannot break the markup.
			List<?> list = ((SpinnerListModel)value).getList();
			StringBuilder buf = new StringBuilder();
			buf.append( "<html>" );
			int size = list.size();
			for( int i = 0; i < size; i++ ) {
				if( i > 0 )
					buf.append( "<br>" );
				buf.append( StringUtils2.escapeHtml( String.valueOf( list.get( i ) ) ) );
			}
			buf.append( "</html>" );
			return buf.toString();

		} else
			return value.toString();
	}

	@Override
	public String getJavaInitializationString() {
		SpinnerModel value = getSpinnerModel();
		if( value == null )
			return "null";

		if( value instanceof SpinnerNumberModel ) {
			SpinnerNumberModel mValue = (SpinnerNumberModel) value;
			Number v = mValue.getNumber();
			Number min = (Number) mValue.getMinimum();
			Number max = (Number) mValue.getMaximum();
			Number step = mValue.getStepSize();

			String vStr, minStr, maxStr, stepStr;
			// Plain literals are written only when all four numbers are Integer or all are Double,
			// matching the SpinnerNumberModel constructors that take four ints or four doubles;
			// any mix goes through wrapperLiteral, which is told whether the project allows
			// primitives.
			if( v instanceof Integer && min instanceof Integer && max instanceof Integer && step instanceof Integer ||
				v instanceof Double && min instanceof Double && max instanceof Double && step instanceof Double )
			{
				vStr = v.toString();
				minStr = min.toString();
				maxStr = max.toString();
				stepStr = step.toString();
			} else {
				boolean usePrimitiveTypes = CodeGenOptions.isJava5OrLater( getPropertyContext().getProject() );
				vStr = CodeGenContext2.wrapperLiteral( v, usePrimitiveTypes );
				minStr = CodeGenContext2.wrapperLiteral( min, usePrimitiveTypes );
				maxStr = CodeGenContext2.wrapperLiteral( max, usePrimitiveTypes );
				stepStr = CodeGenContext2.wrapperLiteral( step, usePrimitiveTypes );
			}
			return "new SpinnerNumberModel(" + vStr + ", " + minStr + ", " + maxStr + ", " + stepStr + ')';

		} else if( value instanceof SpinnerDateModel ) {
			SpinnerDateModel dValue = (SpinnerDateModel) value;
			// A "now" date, no bounds and Calendar.DATE as the step match what the no-argument
			// SpinnerDateModel constructor produces, so the short form is written.
			if( dValue.getDate().getTime() == Long.MIN_VALUE &&
				dValue.getStart() == null && dValue.getEnd() == null && dValue.getCalendarField() == Calendar.DATE )
			  return "new SpinnerDateModel()";

			return "new SpinnerDateModel(" + toJavaDateCode( dValue.getDate() ) + ", " +
				toJavaDateCode( (Date) dValue.getStart() ) + ", " + toJavaDateCode( (Date) dValue.getEnd() ) +
				", " + BeanInfoUtils.getDescriptionForIntValue( dValue.getCalendarField(), CALENDAR_FIELD_NAMES ) + ')';

		} else if( value instanceof SpinnerListModel ) {
			SpinnerListModel lValue = (SpinnerListModel) value;
			List<?> list = lValue.getList();
			int size = list.size();

			// A single "empty" entry is what the no-argument SpinnerListModel constructor holds,
			// so the short form is written.
			if( size == 1 && "empty".equals( list.get( 0 ) ) )
				return "new SpinnerListModel()";

			StringBuilder buf = new StringBuilder( 100 );
			buf.append( "new SpinnerListModel(new String[] {" );
			for( int i = 0; i < size; i++ ) {
				if( i > 0 )
					buf.append( ", " );
				buf.append( CodeGenContext2.quote( (String) list.get( i ) ) );
			}
			buf.append( "})" );

			// This is a reference comparison: when the current value is not the first element, an
			// anonymous subclass calls setValue in an instance initializer. For {"a","b"} with
			// value "b" this gives new SpinnerListModel(new String[] {"a", "b"}) { {
			// setValue("b"); } }.
			if( lValue.getValue() != list.get( 0 ) ) {
				buf.append( " {\n" +
					"\t{ setValue(" ).append( CodeGenContext2.quote( (String) lValue.getValue() ) ) .append( "); }\n}" );
			}

			return buf.toString();

		} else
			return "???";
	}

	private String toJavaDateCode( Date date ) {
		if( date == null )
			return "null";
		// The "now" marker becomes the current time cut to whole minutes: 125,000 ms gives 120,000
		// ms.
		if( date.getTime() == Long.MIN_VALUE )
			return "new java.util.Date((System.currentTimeMillis()/60000)*60000)";
		else
			return "new java.util.Date(" + date.getTime() + "L)";
	}

	@Override
	public String[] getValueClassNames() {
		SpinnerModel value = getSpinnerModel();
		// Reports the concrete model class, or null when no model is set.
		return (value != null) ? new String[] { value.getClass().getName() } : null;
	}

}
