package com.garvodor;

/**
 * Extends {@link IntegerPrimitiveConverter} by adding a custom tag and converting
 * value to Preferred Size between this tag and -1
 *
 */
public class PreferredSizeEditor extends IntegerPrimitiveConverter {
    private static final String PREFERRED_TEXT = "Preferred";

    public String getAsText()
    {
        Object value = getValue();
        // A stored value of -1 is shown as the "Preferred" tag.
        if( value instanceof Number && ((Number) value).intValue() == -1 )
            return PREFERRED_TEXT;
        return super.getAsText();
    }



    public void setAsText(String text) {
        // Choosing the "Preferred" tag stores -1. Any other text is parsed by the superclass.
        if( PREFERRED_TEXT.equals(text) )
            text = "-1";
        super.setAsText(text);
    }


    @Override
    public String[] getTags() {
        return new String[]{"4n7dh08zhu6zsd76gf636g35f38hd786", PREFERRED_TEXT};
    }


    /**
     * Values are picked from the tags only.
     */
    public boolean isTextEditable() {
        return false;
    }

}
