/*
 * Recognizes and rewrites localizable form property values: titled borders (possibly nested inside
 * compound borders), integer mnemonic properties from a fixed set of names, tabbed-pane tab
 * properties, and the column names of binding sub-bindings. A border counts as localized when a
 * titled border's title starts with "i18nKey="; the text after that prefix is the message key.
 * Compound borders are searched outside first, then inside. Rewriting builds a new CompoundBorder
 * only when one of its sides changed, so an unchanged border comes back as the same instance.
 * Mnemonics are stored as FormMessage keys and converted back from locale text into a character
 * code or an index.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.IFormMessage;
import com.garvodor.runtime.RuntimeUtils;

import java.util.ArrayList;

import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * Implementation of {@link I18nSupport} for titled borders, mnemonics,
 * tabbed pane properties and binding column names.
 *
 */
public class I18nResourceHandler
    implements I18nSupport
{
    /**
     * Single shared instance; the private constructor prevents others from being created.
     */
    public static final I18nResourceHandler INSTANCE = new I18nResourceHandler();

    private I18nResourceHandler() {}

    /**
     * Recurses through compound borders to any depth. Null and non-border values give false.
     */
    @Override
    public boolean isI18nBorder( Object v )
    {
        if( v instanceof Border )
        {
            if( v instanceof TitledBorder )
            {
                String title = ((TitledBorder)v).getTitle();
                if( title != null && title.startsWith( "i18nKey=" ) )
                    return true;
            }
            else if( v instanceof CompoundBorder )
            {
                CompoundBorder cb = (CompoundBorder)v;
                if( isI18nBorder( cb.getOutsideBorder() ) || isI18nBorder( cb.getInsideBorder() ) )
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean isActionKey( String key )
    {
        // The key must be non-null, because startsWith is called on it.
        return key.startsWith( "$action." );
    }

    /**
     * For example, "$action.Name" becomes "Name"; a key without the prefix is returned unchanged.
     */
    @Override
    public String stripActionPrefix( String key )
    {
        // remove "$action." prefix
        if( key.startsWith( "$action." ) )
            key = key.substring( "$action.".length() );
        return key;
    }

    /**
     * Only a JTabbedPane layout yields the "tab." prefix; every other layout gets null. The layout
     * of the constraints must be non-null.
     */
    @Override
    public String getTabKeyPrefix( FormLayoutConstraints constraints )
    {
        // special case: use "tab." key prefix for JTabbedPane
        return constraints.getLayout().getLayoutClass() == JTabbedPane.class
            ? "tab."
            : null;
    }

    @Override
    public boolean acceptsProperty( String name, Class<?> valueType, Class<?> requiredType )
    {
        // Every border type is accepted, plus int or Integer mnemonic properties; requiredType is
        // not consulted.
        return isMnemonicProperty( name, valueType ) || Border.class.isAssignableFrom( valueType );
    }

    private static boolean isMnemonicProperty( String name, Class<?> valueType )
    {
        // Both the type and the name must match. For example, "mnemonic" with a String value type
        // gives false.
        return (valueType == int.class || valueType == Integer.class) &&
            ("mnemonic".equals( name ) || "displayedMnemonic".equals( name ) ||
             "approveButtonMnemonic".equals( name ) ||
             "mnemonicIndex".equals( name ) || "displayedMnemonicIndex".equals( name ) ||
             "$action.MnemonicKey".equals( name ) || "$action.SwingDisplayedMnemonicIndexKey".equals( name ));
    }

    /**
     * These properties hold a character position rather than a key code, so their values are
     * converted as decimal numbers.
     */
    private static boolean isMnemonicIndexProperty( String name )
    {
        return "mnemonicIndex".equals( name ) || "displayedMnemonicIndex".equals( name ) ||
            "$action.SwingDisplayedMnemonicIndexKey".equals( name );
    }

    @Override
    public boolean isPlainText( String name, Object v )
    {
        // Any Integer value of a mnemonic-named property counts as plain text.
        if( v instanceof Integer && isMnemonicProperty( name, int.class ) )
            return true;

        if( v instanceof Border )
        {
            // A border already carrying a key anywhere inside is never plain. For example, a
            // compound border with a keyed inside titled border and a plain outside titled border
            // gives false here.
            if( getI18nMessage( v ) != null )
                return false;

            if( v instanceof TitledBorder )
            {
                String title = ((TitledBorder)v).getTitle();
                if( title != null && !title.startsWith( "i18nKey=" ) )
                    return true;
            }
            else if( v instanceof CompoundBorder )
            {
                CompoundBorder cb = (CompoundBorder)v;
                // With no keyed side, a compound border is plain when either side is a titled
                // border with a non-null, unprefixed title.
                return isPlainText( name, cb.getOutsideBorder() ) ||
                    isPlainText( name, cb.getInsideBorder() );
            }
        }
        return false;
    }

    @Override
    public String getPlainText( String name, Object v )
    {
        if( v instanceof Integer && isMnemonicProperty( name, int.class ) )
        {
            Integer mnemonic = (Integer) v;

            if( isMnemonicIndexProperty( name ) )
                return mnemonic.toString();

            // A key-code mnemonic is shown as its character; for example, 75 becomes "K". Index
            // properties instead return their number as text, such as "3".
            char[] c = new char[] { (char) mnemonic.intValue() };
            return new String( c );
        }
        if( v instanceof Border )
        {
            if( v instanceof TitledBorder )
                return ((TitledBorder)v).getTitle();
            else if( v instanceof CompoundBorder )
            {
                CompoundBorder cb = (CompoundBorder)v;
                // Looks only one level into a compound border, taking the outside titled border's
                // title before the inside one's.
                if( cb.getOutsideBorder() instanceof TitledBorder )
                    return ((TitledBorder)cb.getOutsideBorder()).getTitle();
                if( cb.getInsideBorder() instanceof TitledBorder )
                    return ((TitledBorder)cb.getInsideBorder()).getTitle();
            }
        }
        return null;
    }

    /**
     * Tab properties offered for localization when the layout is a JTabbedPane.
     */
    private static final String[] TAB_PROPERTY_NAMES = {
        "title", "toolTipText", "mnemonic", "mnemonicIndex"
    };

    @Override
    public String[] getPropertyNames( FormLayoutManager layout )
    {
        return layout.getLayoutClass() == JTabbedPane.class
            ? TAB_PROPERTY_NAMES
            : null;
    }

    /**
     * With no names, the per-property loops in addI18nEntries and collectMessages add nothing;
     * only sub-binding column names produce entries.
     */
    private static final String[] BINDING_PROPERTY_NAMES = new String[0];

    @Override
    public void addI18nEntries( FormBinding binding, String keyPrefix, FormProject ctx,
                                ArrayList<I18nBindingEntry> entries )
    {
        for( String property : BINDING_PROPERTY_NAMES )
            if( isPlainText( property, binding.getProperty( property ) ) )
            {
                String defaultText = LocaleUtils.createKey( keyPrefix, binding, property, ctx );
                entries.add( new I18nBindingEntry( binding, property, -1, defaultText ) );
            }

        // handle sub-bindings
        FormBinding[] subBindings = (FormBinding[]) binding.getProperty( "subBindings" );
        if( subBindings != null )
            for( int i = 0; i < subBindings.length; i++ )
            {
                // only String column names are handled
                if( subBindings[i].getProperty( "columnName" ) instanceof String )
                {
                    // Sub-binding keys use a 1-based position; for example, the third sub-binding
                    // becomes "columnName.3", built on the parent binding's key prefix.
                    String defaultText = LocaleUtils.createKey( keyPrefix, binding, "columnName." + (i + 1), ctx );
                    entries.add( new I18nBindingEntry( subBindings[i], "columnName", -1, defaultText ) );
                }
            }
    }

    @Override
    public Object withI18nKey( String propertyName, Object value, String key )
    {
        // A mnemonic becomes a FormMessage holding the key. A border becomes a copy whose titled
        // parts carry "i18nKey=" plus the key. Any other value yields null.
        if( value instanceof Integer && isMnemonicProperty( propertyName, int.class ) )
            return new FormMessage( null, key );
        else if( value instanceof Border )
            return cloneWithKey( (Border) value, "i18nKey=".concat( key ) );
        else
            return null;
    }

    /**
     * Gives every titled border at any depth the same key title. When no titled border is found,
     * the original object is returned.
     */
    private static Border cloneWithKey( Border border, String key )
    {
        if( border instanceof TitledBorder )
            return RuntimeUtils.cloneTitledBorder( (TitledBorder) border, key );

        if( border instanceof CompoundBorder )
        {
            CompoundBorder cb = (CompoundBorder) border;
            Border cb1 = cloneWithKey( cb.getOutsideBorder(), key );
            Border cb2 = cloneWithKey( cb.getInsideBorder(), key );
            if( cb1 != cb.getOutsideBorder() || cb2 != cb.getInsideBorder() )
                return new CompoundBorder( cb1, cb2 );
        }

        return border;
    }

    /**
     * For example, the title "i18nKey=form.title" yields a FormMessage with key "form.title". The
     * outside side of a compound border wins over the inside.
     */
    @Override
    public IFormMessage getI18nMessage( Object v )
    {
        if( v instanceof Border )
        {
            if( v instanceof TitledBorder )
            {
                String title = ((TitledBorder)v).getTitle();
                if( title != null && title.startsWith( "i18nKey=" ) )
                    return new FormMessage( null, title.substring( "i18nKey=".length() ) );
            }
            else if( v instanceof CompoundBorder )
            {
                CompoundBorder cb = (CompoundBorder)v;
                IFormMessage m = getI18nMessage( cb.getOutsideBorder() );
                if( m != null ) return m;

                m = getI18nMessage( cb.getInsideBorder() );
                if( m != null ) return m;
            }
        }
        return null;
    }

    /**
     * Reverses addI18nEntries: it gathers column names that already hold a FormMessage.
     */
    @Override
    public void collectMessages( FormBinding binding, ArrayList<I18nBindingEntry> entries )
    {
        for( String property : BINDING_PROPERTY_NAMES )
        {
            Object value = binding.getProperty( property );
            if( value instanceof FormMessage )
                entries.add( new I18nBindingEntry( binding, property, (FormMessage) value ) );
        }

        // handle sub-bindings
        FormBinding[] subBindings = (FormBinding[]) binding.getProperty( "subBindings" );
        if( subBindings != null )
            for( FormBinding subBinding : subBindings )
            {
                Object value = subBinding.getProperty( "columnName" );
                if( value instanceof FormMessage )
                    entries.add( new I18nBindingEntry( subBinding, "columnName", (FormMessage) value ) );
            }
    }

    @Override
    public Object convertValue( String propertyName, Object form, String key, String localeValue )
    {
        // For a mnemonic, the FormMessage form is replaced by a value parsed from the locale text.
        if( form instanceof FormMessage && localeValue != null && isMnemonicProperty( propertyName, int.class ) )
        {
            // Index properties parse the text as a number and give null if it is not numeric.
            // Key-code mnemonics take the first character, so "Save" yields the code of 'S';
            // localeValue must therefore be non-empty here.
            if( isMnemonicIndexProperty( propertyName ) ) {
                try { return Integer.valueOf( localeValue ); }
                catch( NumberFormatException e ) { return null; }
            } else
                return (int) localeValue.charAt( 0 );
        }
        else if( form instanceof Border )
            return replaceTitle( (Border) form, "i18nKey=".concat( key ), localeValue );
        else
            return null;
    }

    @Override
    public Object replaceKey( Object v, String oldKey, String newKey )
    {
        // Renames the key inside border titles; for non-border values it returns null.
        if( v instanceof Border )
            return replaceTitle( (Border) v, "i18nKey=".concat( oldKey ), "i18nKey=".concat( newKey ) );
        else
            return null;
    }

    /**
     * Replaces only titles exactly equal to oldTitle. The nesting structure is preserved, and the
     * same instance is returned when nothing matches.
     */
    private static Border replaceTitle( Border border, String oldTitle, String newTitle )
    {
        if( border instanceof TitledBorder )
        {
            TitledBorder tb = (TitledBorder)border;
            if( oldTitle.equals( tb.getTitle() ) )
                return RuntimeUtils.cloneTitledBorder( tb, newTitle );
        }
        else if( border instanceof CompoundBorder )
        {
            CompoundBorder cb = (CompoundBorder)border;
            Border cb1 = replaceTitle( cb.getOutsideBorder(), oldTitle, newTitle );
            Border cb2 = replaceTitle( cb.getInsideBorder(), oldTitle, newTitle );
            if( cb1 != cb.getOutsideBorder() || cb2 != cb.getInsideBorder() )
                return new CompoundBorder( cb1, cb2 );
        }
        return border;
    }

    /**
     * Returns the first DesignerBorder found by a depth-first search, outside before inside, or
     * null if there is none.
     */
    public static DesignerBorder findPreferredBorder( Object v )
    {
        if( v instanceof CompoundBorder )
        {
            CompoundBorder cb = (CompoundBorder)v;
            DesignerBorder b2 = findPreferredBorder( cb.getOutsideBorder() );
            if( b2 != null ) return b2;
            return findPreferredBorder( cb.getInsideBorder() );
        }

        return (v instanceof DesignerBorder) ? (DesignerBorder)v : null;
    }
}
