/*
 * Attaches an array of message values and a label to the base name, key and length held by
 * FormMessageArray. One constructor wraps a plain FormMessageArray, and one copies an existing
 * array message with new values. Equality compares the values element by element.
 */
package com.garvodor;

import com.garvodor.model.FormMessageArray;

import java.util.Arrays;

/**
 * Adds internationalized message texts.
 */
public class I18nMessageArray
    extends FormMessageArray
{
    private final String[] values;
    private final String label;

    public I18nMessageArray( FormMessageArray message, String[] values, String label ) {
        // The length passed up is values.length, so values must be non-null.
        super( message.getBaseName(), message.getKey(), values.length );
        // The array is stored as given, and getValues returns that same array.
        this.values = values;
        this.label = label;
    }

    /** Constructor for making a copy of an I18nMessageArray with a different text/message. */
    public I18nMessageArray( I18nMessageArray message, String[] values ) {
        super( message.getBaseName(), message.getKey(), values.length );
        this.values = values;
        // Only the label carries over from the source; base name and key come from the message
        // too.
        this.label = message.label;
    }

    public String[] getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals( Object other ) {
        if( other == this )
            return true;
        if( !(other instanceof I18nMessageArray) )
            return false;

        I18nMessageArray o = (I18nMessageArray) other;
        // For example, two separate arrays {"a","b"} compare equal here because Arrays.equals
        // checks the elements, not the array identity.
        return StringUtils.objectsEqual( getBaseName(), o.getBaseName() )
            && StringUtils.objectsEqual( getKey(), o.getKey() )
            && getLength() == o.getLength()
            && Arrays.equals( getValues(), o.getValues() )
            && StringUtils.objectsEqual( getLabel(), o.getLabel() );
    }
}
