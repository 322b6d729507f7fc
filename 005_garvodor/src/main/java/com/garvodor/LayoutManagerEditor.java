/*
 * Property editor for a FormLayoutManager value. getAsText shows the short class name and
 * getDisplayText the full one. Both go through describeLayout, which can swap in the layout
 * handler's name and append constraints. getValues offers the known layout classes as
 * label/value/label triples, and getComparator matches entries by class name.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.beans.PropertyEditor;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Custom property editor for layout manager properties.
 * Shows the class name of the layout manager and provides a
 * selection list of known layout managers.
 */
class LayoutManagerEditor
	extends BaseEditor
	implements EditorProvider
{
	final PropertyHost host;
	
	LayoutManagerEditor(PropertyHost aContext) {
		host = aContext;
	}
	
	public PropertyEditor getEditor() {
		// Each call returns a new editor sharing the same host.
		return new LayoutManagerEditor(host);
	}

	private FormLayoutManager getLayoutManager() {
		Object value = getValue();
		return (value instanceof FormLayoutManager)
			? (FormLayoutManager) value
			: null;
	}

	@Override
	public String getAsText() {
		FormLayoutManager layout = getLayoutManager();
		if(layout == null) {
			return null;
		} else {
			String name = StringUtils.getShortClassName(layout.getLayoutClass());
			return describeLayout(name, layout);
		}
	}

	@Override
	public void setAsText(String text) {
		// Any text throws IllegalArgumentException, so the value cannot be set from text.
		throw new IllegalArgumentException(text);
	}

	public boolean isReadOnly() {
		return false;
	}

	@Override
	public String getDisplayText() {
		FormLayoutManager layout = getLayoutManager();
		if(layout == null) {
			return null;
		} else {
			String name = layout.getLayoutClass().getName();
			return describeLayout(name, layout);
		}
	}
	
	/**
	 * Order: without a handler the given name is returned. A handler's non-null name replaces it,
	 * and while editing nothing is appended. Otherwise non-null constraints text is added, as in
	 * "name [constraints]".
	 */
	private String describeLayout(String name, FormLayoutManager layout) {
		LayoutHandler handler = host.context.getLayoutHandler(layout.getContainer());
		if(handler == null) {
			return name;
		}
		if (handler.getName() != null) {
			name = handler.getName();
		}
		if (getContext().isEditing()) {
			return name;
		}
		String constraints = handler.getConstraintsText(layout);
		if(constraints == null) {
			return name;
		} else {
			return name + " [" + constraints + "]";
		}
	}

	@Override
	public Object[] getValues() {
		FormLayoutManager layout = getLayoutManager();
		if(layout == null) {
			return null;
		}
		// A container whose layout is not editable gets no choice list.
		if (!LayoutSupport.isEditable(layout.getContainer(), host.context)) {
			return null;
		}
		
		// items are triples of label, value and label
		LabeledValue[] layoutClasses = LayoutHandlerFactory.getLayoutClasses(host.context.getProject());
		Arrays.sort(layoutClasses);
		// Three slots per class: two classes give six items, label0, value0, label0, label1,
		// value1, label1.
		Object[] items = new Object[layoutClasses.length*3];
		int idx = 0;
		for(int i=0;i<layoutClasses.length;i++) {
			items[idx++] = layoutClasses[i].label;
			items[idx++] = layoutClasses[i].value;
			items[idx++] = layoutClasses[i].label;
		}
		
		return items;
	}
	
	@Override
    public Comparator<Object> getComparator() {
        return new LayoutClassComparator(this);
    } 

}
