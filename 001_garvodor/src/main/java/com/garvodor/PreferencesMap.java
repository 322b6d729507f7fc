/*
 * Holds string-keyed PreferenceValue entries in insertion order and stores them in a
 * java.util.prefs node as flat keys, each made of a common prefix plus the entry key. load reads
 * every key of the node that starts with the prefix, in sorted order. save first removes all such
 * keys, then writes the map's entries back. Equality compares only the entries.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class PreferencesMap
        implements Iterable<Map.Entry<String, PreferenceValue>>
{
    private final Map<String, PreferenceValue> entries = new LinkedHashMap<>();

    public PreferenceValue get( String key ) {
        return entries.get( key );
    }

    public void put( String key, PreferenceValue value ) {
        entries.put( key, value );
    }

    @Override
    public Iterator<Map.Entry<String, PreferenceValue>> iterator() {
        return entries.entrySet().iterator();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    @Override
    public boolean equals( Object o ) {
        if( ! ( o instanceof PreferencesMap ) )
            return false;
        return entries.equals( ((PreferencesMap)o).entries );
    }

    /**
     * For example, with prefix "grid." and stored keys "grid.color" and "grid.size", it yields
     * entries "color" and "size". It returns null when the node has no keys, when none match, or
     * on a backing-store error, so an empty map is never returned.
     */
    public static PreferencesMap load( Preferences prefs, String key )
    {
        try {
            String[] childrenNames = prefs.keys();
            if( childrenNames.length == 0 ) return null;
            // Sorting fixes the insertion order of the resulting map, so iteration follows key
            // order.
            Arrays.sort( childrenNames );
            PreferencesMap map = null;
            for( String childName : childrenNames )
            {
                if( childName.startsWith( key ) ) {
                    String childKey = childName.substring( key.length() );
                    String value = prefs.get( childName, null );

                    if (map == null) map = new PreferencesMap();
                    map.put( childKey, new PreferenceValue( value ) );
                }
            }
            return map;
        } catch( BackingStoreException ex ) {
            Logging.DEFAULT.error2( ex.getMessage(), ex );
        }
        return null;
    }

    /**
     * A null map only deletes the prefixed keys. Values are written through their toString form.
     */
    public static void save( Preferences prefs, String key, PreferencesMap map )
    {
        try {
            // remove all previous entries for key or child names starting with key
            String[] childrenNames = prefs.keys();
            // Removing first drops keys whose entries are no longer in the map, so the node ends
            // up matching the map exactly.
            for( String childName : childrenNames )
                if( childName.startsWith( key ) )
                    prefs.remove( childName );

            if( map != null )
                for( Map.Entry<String, PreferenceValue> entry : map )
                    prefs.put( key.concat( entry.getKey() ), entry.getValue().toString() );
        } catch( BackingStoreException e ) {
            Logging.DEFAULT.error2( e.getMessage(), e );
        }
    }
}
