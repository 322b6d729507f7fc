/*
 * Wraps another BeanInfo and hides properties whose names are in a fixed exclusion list, passing
 * every other query straight to the wrapped instance. Only getPropertyDescriptors does any work of
 * its own.
 */
package com.garvodor;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * Filters properties of a bean.
 */
public class FilteredBeanInfo implements BeanInfo {
    private final BeanInfo delegate;
    private final String[] excludedNames;

    public FilteredBeanInfo(BeanInfo delegate, String[] excludedNames) {
        this.delegate = delegate;
        this.excludedNames = excludedNames;
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {
        return delegate.getBeanDescriptor();
    }

    @Override
    public EventSetDescriptor[] getEventSetDescriptors() {
        return delegate.getEventSetDescriptors();
    }

    @Override
    public int getDefaultEventIndex() {
        return delegate.getDefaultEventIndex();
    }

    /**
     * Builds a new array on each call and keeps the delegate's order, so repeated calls cost a
     * full scan each time.
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] orgPds = delegate.getPropertyDescriptors();
        ArrayList<PropertyDescriptor> pds = new ArrayList<>(orgPds.length);
        for (PropertyDescriptor pd : orgPds) {
            String name = pd.getName();
            boolean excluded = false;
            // Exact, case-sensitive match against every excluded name, i.e. descriptors times
            // names comparisons; an empty array excludes nothing.
            for (String exclude : excludedNames)
                if (name.equals(exclude)) {
                    excluded = true;
                    break;
                }
            if (!excluded)
                pds.add(pd);
        }
        // Example: delegate properties [text, font, name] with excludedNames [font] give [text,
        // name].
        return pds.toArray(new PropertyDescriptor[pds.size()]);
    }

    @Override
    public int getDefaultPropertyIndex() {
        return delegate.getDefaultPropertyIndex();
    }

    @Override
    public MethodDescriptor[] getMethodDescriptors() {
        return delegate.getMethodDescriptors();
    }

    @Override
    public BeanInfo[] getAdditionalBeanInfo() {
        return delegate.getAdditionalBeanInfo();
    }

    @Override
    public Image getIcon(int iconKind) {
        return delegate.getIcon(iconKind);
    }
}
