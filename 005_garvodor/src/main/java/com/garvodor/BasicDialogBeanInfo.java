package com.garvodor;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Describes {@link BasicDialog} as a container with a container delegate for form designers.
 */
public class BasicDialogBeanInfo extends SimpleBeanInfo {
    @Override
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor beanDescriptor = new BeanDescriptor(BasicDialog.class);
        // Form designers add children through the method named here rather than to the dialog
        // itself, so the name must match a BasicDialog method.
        beanDescriptor.setValue("containerDelegate", "getContainerDelegate");
        beanDescriptor.setValue("isContainer", Boolean.TRUE);
        return beanDescriptor;
    }
}
