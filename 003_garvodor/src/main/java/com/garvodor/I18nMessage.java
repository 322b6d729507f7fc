/*
 * Adds message text, a hint and a fallback to the base name and key held by FormMessage. One
 * constructor takes all values, one wraps a plain FormMessage with no hint, and one copies an
 * existing message with new text. Equality compares base name, key, text and fallback null-safely.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;

/**
 * Adds internationalized message text.
 */
public class I18nMessage
    extends FormMessage
{
    private final String text;
    private final String hint;
    private final String fallback;

    public I18nMessage( String baseName, String key, String text, String hint, String fallback ) {
        super( baseName, key );
        this.text = text;
        this.hint = hint;
        this.fallback = fallback;
    }

    /**
     * Only base name and key are taken from the given message; hint is always null here.
     */
    public I18nMessage( FormMessage message, String text, String fallback ) {
        super( message.getBaseName(), message.getKey() );
        this.text = text;
        this.hint = null;
        this.fallback = fallback;
    }

    /** Constructor for making a copy of an I18nMessage with a different text/message. */
    public I18nMessage( I18nMessage message, String text ) {
        super( message.getBaseName(), message.getKey() );
        this.text = text;
        // Hint and fallback carry over unchanged, so only the text differs from the source
        // message.
        this.hint = message.hint;
        this.fallback = message.fallback;
    }

    public String getText() {
        return text;
    }

    public String getHint() {
        return hint;
    }

    public String getFallback() {
        return fallback;
    }

    @Override
    public boolean equals( Object other ) {
        if( other == this )
            return true;
        if( !(other instanceof I18nMessage) )
            return false;

        I18nMessage o = (I18nMessage) other;
        // Hint is not part of the comparison, so two messages that differ only in hint are equal.
        return StringUtils.objectsEqual( getBaseName(), o.getBaseName() )
            && StringUtils.objectsEqual( getKey(), o.getKey() )
            && StringUtils.objectsEqual( getText(), o.getText() )
            && StringUtils.objectsEqual( getFallback(), o.getFallback() );
    }
}
