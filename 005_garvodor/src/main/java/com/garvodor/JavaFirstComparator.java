/*
 * Orders strings so those starting with "java" come first, then by natural String order within
 * each group; e.g. "javax.swing" sorts before "com.foo", and "java.util" before "javax.swing".
 */
package com.garvodor;

import java.util.Comparator;

/**
 * Sorts names starting with "java" before all others.
 */
class JavaFirstComparator
    implements Comparator {

    public int compareNames( String name1, String name2 ) {
        boolean start1 = name1.startsWith( "java" );
        boolean start2 = name2.startsWith( "java" );
        if( start1 && !start2 ) {
            return -1;
        }
        if( !start1 && start2 ) {
            return 1;
        }
        return name1.compareTo( name2 );
    }

    @Override
    public int compare( Object obj, Object obj1 ) {
        // Raw Comparator; any non-String argument throws ClassCastException.
        return compareNames( (String) obj, (String) obj1 );
    }
}
