/*
 * Gives PropertyEditorSupport a base whose FormPropertyEditor methods answer with fixed defaults
 * (expandable, read-only, not nullable, no options, icons or actions), so subclasses override only
 * what they offer. The protected helpers read the stored EditorContext to map empty input to
 * DEFAULT_VALUE and, in design mode, the NULL_VALUE marker or the word "null" to a null value.
 * setContext must come first, since these helpers call getContext() without a null check.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyEditorSupport;

import javax.swing.Action;

/**
 * Base class for property editors that implement {@link FormPropertyEditor}.
 */
public class BaseEditor
	extends PropertyEditorSupport
	implements FormPropertyEditor
{
	private EditorContext context;

	@Override
	public EditorContext getContext() {
		return context;
	}

	@Override
	public void setContext( EditorContext context ) {
		this.context = context;
	}

	@Override
	public boolean isExpandable() {
		return true;
	}

	@Override
	public BindingExpression getEditorSettings() {
		return null;
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public Choices<String> getOptions() {
		return null;
	}

	@Override
	public String[] getOptionLabels() {
		return null;
	}

	@Override
	public String[] getOptionValues() {
		// Values mirror the labels unless overridden, so a subclass that supplies only labels gets
		// equal labels and values.
		return getOptionLabels();
	}

	@Override
	public String[] getToolTips() {
		return null;
	}

	@Override
	public String[] getDisplayNames() {
		return null;
	}

	@Override
	public void setDisplayNames( String[] displayNames ) {
		// Display names cannot be assigned on this base; every call throws.
		throw new IllegalArgumentException();
	}

	@Override
	public boolean isNullable() {
		return false;
	}

	@Override
	public javax.swing.SpinnerModel getSpinnerModel() {
		return null;
	}

	@Override
	public java.awt.Component createEditorComponent( int columns, Runnable commitRunnable ) {
		return null;
	}

	@Override
	public Action[] getActions() {
		return null;
	}

	@Override
	public boolean hasDefaultValue() {
		return false;
	}

	@Override
	public boolean isModified() {
		return false;
	}

	@Override
	public boolean isCustomized() {
		return false;
	}

	@Override
	public void attachTo( java.awt.Component comp ) {
	}

	@Override
	public javax.swing.Icon getIcon() {
		return null;
	}

	@Override
	public javax.swing.Icon getDisabledIcon() {
		return null;
	}

	@Override
	public String getDisplayText() {
		return null;
	}

	@Override
	public String getTooltip() {
		return null;
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public Object[] getValues() {
		return null;
	}

	@Override
	public javax.swing.Icon[] getIcons( Object[] values ) {
		return null;
	}

	@Override
	public java.util.Comparator<Object> getComparator() {
		return null;
	}

	@Override
	public String[] getNames() {
		return null;
	}

	@Override
	public String toDisplayString( String s ) {
		return null;
	}

	protected boolean isNullProperty() {
		return getContext().isNullAllowed();
	}

	protected String getNullDisplayText() {
		// Marker text only when the context is in design mode and isNullAllowed is true; otherwise
		// an empty string.
		return (getContext().isDesignMode() && isNullProperty())
			? FormObject.NULL_VALUE.toString()
			: "";
	}

	/**
	 * True means the text was handled here; false tells the caller to parse it itself. The text
	 * must be non-null, as its length is read first. Unlike getNullDisplayText, the marker is
	 * accepted in design mode without checking isNullProperty.
	 */
	protected boolean applyText( String text ) {
		if( text.length() == 0 ) {
			setValue( DEFAULT_VALUE );
			return true;
		}

		if( getContext().isDesignMode() ) {
			if( text.equals( FormObject.NULL_VALUE.toString() ) || text.equals( "null" ) ) {
				setValue( null );
				return true;
			}
		}

		return false;
	}

	protected String[] getNullTags() {
		return (getContext().isDesignMode() && isNullProperty())
			? new String[] { FormObject.NULL_VALUE.toString() }
			: null;
	}

	/**
	 * Tag form of applyText: null or empty sets DEFAULT_VALUE, and one marker tag in design mode
	 * sets null. A two-tag array such as {marker, x} returns false.
	 */
	protected boolean applyTags( String[] tags ) {
		if( tags == null || tags.length == 0 ) {
			setValue( DEFAULT_VALUE );
			return true;
		}

		if( getContext().isDesignMode() && tags.length == 1 ) {
			if( FormObject.NULL_VALUE.toString().equals( tags[0] )
				|| "null".equals( tags[0] ) )
			{
				setValue( null );
				return true;
			}
		}

		return false;
	}
}
