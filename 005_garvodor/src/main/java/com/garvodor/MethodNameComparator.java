/*
 * Orders reflected methods by name, ignoring case; e.g. "getName" and "getname" compare equal, as
 * do overloads sharing a name. The stored owner is never read.
 */
package com.garvodor;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * Sorts methods by name, ignoring case.
 *
 */
class MethodNameComparator
    implements Comparator {

    MethodNameComparator( FormCodeWriter owner ) {
        super();
        this.owner = owner;
    }

    final FormCodeWriter owner;

    public int compareByName( Method method, Method otherMethod ) {
        return method.getName().compareToIgnoreCase( otherMethod.getName() );
    }

    @Override
    public int compare( Object obj, Object obj1 ) {
        return compareByName( (Method) obj, (Method) obj1 );
    }
}
