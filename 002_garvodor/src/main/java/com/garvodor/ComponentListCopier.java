/*
 * Reports each collected FormPropertyException to the designer as an error with its component
 * name, detail message and cause, in list order.
 */
package com.garvodor;

import java.util.ArrayList;

public class ComponentListCopier{
    static void copyComponents(ArrayList<FormPropertyException> failedComponents, DesignContext designer) {
        for (FormPropertyException pex : failedComponents)
            designer.reportError(pex.getCompName(), pex.getDetailMessage(), pex.cause);
    }
}
