package com.garvodor;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SpinnerNumberModel;

/**
 * Base class of the designer's property editors: a {@link PropertyEditorSupport} with the
 * designer features of {@link HelpProvider}, all of them off by default.
 */
public class BasePropertyEditor
	extends PropertyEditorSupport
	implements HelpProvider
{
	/** the text shown for a null value */
	public static final String NULL_TEXT = "null";

	private PropertyEditContext context;
	private String[] tags;
	private Component editorComponent;

	public BasePropertyEditor() {
	}

	//---- context ----

	/**
	 * The context of the edited property (form object, property name, designer).
	 */
	@Override
	public PropertyEditContext getFillOptions() {
		return context;
	}

	@Override
	public void setFillOptions( PropertyEditContext context ) {
		this.context = context;
	}

	/** whether the editor has a context */
	@Override
	public boolean isFillEnabled() {
		return context != null;
	}

	//---- null values ----

	public String getNullText() {
		return NULL_TEXT;
	}

	/** whether the text stands for a null value */
	public boolean isNullString( String text ) {
		return text == null || text.equals( getNullText() );
	}

	/**
	 * Sets the value to null if the text stands for null; returns whether it did.
	 */
	protected boolean handleNullText( String text ) {
		if( !isNullString( text ) )
			return false;
		setValue( null );
		return true;
	}

	/** whether a null value is painted (as its text) */
	public boolean isNullPaintable() {
		return getValue() == null;
	}

	//---- display ----

	@Override
	public String getAsText() {
		Object value = getValue();
		return (value != null) ? value.toString() : getNullText();
	}

	@Override
	public FormNode getGradientCycle() {
		return null;
	}

	@Override
	public boolean isCustomPaint() {
		return true;
	}

	@Override
	public Icon getSmallIcon() {
		return null;
	}

	@Override
	public Icon getLargeIcon() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return null;
	}

	@Override
	public String getDisplayName() {
		return null;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public String resolveName( String name ) {
		return name;
	}

	//---- values and tags ----

	@Override
	public Validator2<String> getChoices() {
		return null;
	}

	@Override
	public String[] getTags() {
		return tags;
	}

	@Override
	public void setTags( String[] tags ) {
		this.tags = tags;
	}

	@Override
	public String[] getTagTexts() {
		return getTags();
	}

	@Override
	public String[] getTagNames() {
		return getTags();
	}

	@Override
	public String[] getTagValues() {
		return getTags();
	}

	@Override
	public String[] getTagIcons() {
		return null;
	}

	@Override
	public Object[] getValues() {
		return null;
	}

	@Override
	public Icon[] getIcons( Object[] values ) {
		return null;
	}

	@Override
	public Comparator<Object> getComparator() {
		return null;
	}

	/**
	 * The classes that the Java initialization string of the value uses (for imports).
	 */
	@Override
	public String[] getValueClassNames() {
		return null;
	}

	@Override
	public SpinnerNumberModel getSpinnerModel() {
		return null;
	}

	//---- editing ----

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public Component createButton( int id, Runnable escAction ) {
		return null;
	}

	@Override
	public Action[] getActions() {
		return null;
	}

	@Override
	public boolean isActionEnabled() {
		return false;
	}

	@Override
	public void setEditorComponent( Component editorComponent ) {
		this.editorComponent = editorComponent;
	}
}
