/*
 * Edits plain string properties. Non-string values are shown as empty text, and blank input is
 * stored as DEFAULT_VALUE. Multi-line detection works on that text, and the custom editor is a
 * StringEditorPanel; copy creates a fresh editor for the same descriptor.
 */
package com.garvodor;

import java.awt.Component;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

public class StringPropertyEditor
        extends PropertyEditorBase
        implements CustomEditorProvider
{
    private static final String CODE_EDITOR_SIZE_KEY = "codeditor.size";

    final PropertyDescriptor descriptor;

    public StringPropertyEditor( PropertyDescriptor descriptor )
    {
        this.descriptor = descriptor;
    }

    @Override
    public PropertyEditor copy()
    {
        return new StringPropertyEditor( descriptor );
    }

    @Override
    public String getAsText()
    {
        Object val = getValue();
        // Any non-string value, including null, is shown as "".
        return (val instanceof String)
            ? (String)val
            : "";
    }

    @Override
    public void setAsText( String text )
    {
        // Whitespace-only text counts as blank, so "  " becomes DEFAULT_VALUE, while " a " is kept
        // untrimmed.
        setValue( (text != null && text.trim().length() > 0)
            ? text
            : DEFAULT_VALUE );
    }

    @Override
    public boolean isSingleLine()
    {
        String text = getAsText();
        // Either a line feed or a carriage return makes the value multi-line.
        return text.indexOf( '\n' ) < 0 && text.indexOf( '\r' ) < 0;
    }

    @Override
    public boolean supportsCustomEditor()
    {
        return true;
    }

    @Override
    public Component getCustomEditor()
    {
        return new StringEditorPanel( this );
    }
}
