/*
 * Supplies neutral defaults for PropertyEditorContract on top of PropertyEditorSupport: no tags,
 * icons, actions, spinner or value lists, single-line text, and custom-editor support reported as
 * true. Subclasses override what they support. The protected helpers turn empty input into
 * DEFAULT_VALUE and turn the null marker text or "null" into a null value. They read the
 * PropertyModel given through setProperty, so that model must be set before any helper runs.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SpinnerNumberModel;

/**
 * Base class for {@link PropertyEditorContract}
 *
 */
public class PropertyEditorBase
        extends PropertyEditorSupport
        implements PropertyEditorContract
{
    /**
     * The property being edited; it stays null until setProperty is called.
     */
    private PropertyModel property;

    @Override
    public PropertyModel getProperty()
    {
        return property;
    }

    @Override
    public void setProperty( PropertyModel property )
    {
        this.property = property;
    }

    @Override
    public boolean isCustomEditorSupported()
    {
        return true;
    }

    @Override
    public ValueSource getValueSource()
    {
        return null;
    }

    @Override
    public boolean isSingleLine()
    {
        return true;
    }

    @Override
    public ValueList<String> getValueList()
    {
        return null;
    }

    @Override
    public String[] getTagNames()
    {
        return null;
    }

    @Override
    public String[] getDisplayTagNames()
    {
        // Defaults to the tag names themselves, so a subclass that overrides only getTagNames
        // shows those same names.
        return getTagNames();
    }

    @Override
    public String[] getSubTagNames()
    {
        return null;
    }

    @Override
    public String[] getHelpTagNames()
    {
        return null;
    }

    @Override
    public void setTagNames( String[] tags )
    {
        // Throws on every call; an editor that accepts tag changes must override this.
        throw new IllegalArgumentException();
    }

    @Override
    public boolean isEditableOnly()
    {
        return false;
    }

    @Override
    public SpinnerNumberModel getSpinnerModel()
    {
        return null;
    }

    @Override
    public Component createEditorComponent( int column, Runnable helpHint )
    {
        return null;
    }

    @Override
    public Action[] getActions()
    {
        return null;
    }

    @Override
    public boolean hasActions()
    {
        return false;
    }

    @Override
    public boolean isNullable()
    {
        return false;
    }

    @Override
    public boolean isResizable()
    {
        return false;
    }

    @Override
    public void attachComponent( Component component )
    {
    }

    @Override
    public Icon getIcon()
    {
        return null;
    }

    @Override
    public Icon getSelectedIcon()
    {
        return null;
    }

    @Override
    public String getToolTipText()
    {
        return null;
    }

    @Override
    public String getDisplayText()
    {
        return null;
    }

    @Override
    public String getDisplayValue()
    {
        return null;
    }

    @Override
    public Object[] getObjectValues()
    {
        return null;
    }

    @Override
    public Icon[] getIconsFor( Object[] values )
    {
        return null;
    }

    @Override
    public Comparator<Object> getComparator()
    {
        return null;
    }

    @Override
    public String[] getDefaultTags()
    {
        return null;
    }

    @Override
    public String getTagForText( String text )
    {
        return null;
    }

    /**
     * Get whether the property allows null.
     */
    protected boolean isNullAllowed()
    {
        return getProperty().isNullAllowed();
    }

    /**
     * Get display text of the null value, or an empty string.
     */
    protected String getNullDisplayText()
    {
        // Shows the null marker text only when the property both supports and allows null;
        // otherwise it shows an empty string.
        return getProperty().isNullSupported() && isNullAllowed()
                ? FormObject.NULL_VALUE.toString()
                : "";
    }

    /**
     * Set value from string.
     * Recognizes "null" and empty strings.
     *
     * @return true if recognized and handled
     */
    protected boolean setFromText( String asText )
    {
        // Empty text is checked first, so "" always becomes DEFAULT_VALUE, even when null is
        // supported. asText must be non-null.
        if( asText.length() == 0 )
        {
            setValue( PropertyEditorContract.DEFAULT_VALUE );
            return true;
        }

        // Both the marker text and the literal "null" map to null. This depends only on null being
        // supported, not on isNullAllowed.
        if( getProperty().isNullSupported() &&
                ( asText.equals( FormObject.NULL_VALUE.toString() ) || asText.equals( "null" ) ) )
        {
            setValue( null );
            return true;
        }

        // Returning false tells the subclass to parse the text itself.
        return false;
    }

    /**
     * Get tag name of the null value, or null.
     */
    protected String[] getNullTagNames()
    {
        // A single-element array makes null appear as one selectable tag.
        return getProperty().isNullSupported() && isNullAllowed()
                ? new String[] { FormObject.NULL_VALUE.toString() }
                : null;
    }

    /**
     * Set value from tags.
     * Recognizes "null" and empty strings.
     *
     * @return true if recognized and handled
     */
    protected boolean setFromTags( String[] tagNames )
    {
        // A null or empty tag array resets the value to DEFAULT_VALUE.
        if( tagNames == null || tagNames.length == 0 )
        {
            setValue( PropertyEditorContract.DEFAULT_VALUE );
            return true;
        }

        // Only a lone tag counts as null; for example, {"null", "x"} falls through and returns
        // false.
        if( getProperty().isNullSupported() && tagNames.length == 1 &&
                ( FormObject.NULL_VALUE.toString().equals( tagNames[0] ) || "null".equals( tagNames[0] ) ) )
        {
            setValue( null );
            return true;
        }

        return false;
    }
}
