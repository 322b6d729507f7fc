package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.beans.PropertyEditor;
import java.util.Arrays;
import java.util.Comparator;

class LayoutManagerEditor
	extends BaseEditor
	implements EditorProvider
{
	final LayoutManagerProperty owner;

	LayoutManagerEditor(LayoutManagerProperty owner) {
		this.owner = owner;
	}

	@Override
	public PropertyEditor getEditor() {
		// Returns a fresh editor for the same owner on each call.
		return new LayoutManagerEditor( owner );
	}

	private FormLayoutManager getLayoutManager() {
		Object o = getValue();
		return (o instanceof FormLayoutManager) ? (FormLayoutManager) o : null;
	}

	@Override
	public String getAsText() {
		FormLayoutManager layoutManager = getLayoutManager();
		if (layoutManager == null)
			return null;

		return decorateLayoutName( StringUtils.getClassName( layoutManager.getLayoutClass().getName() ),
			layoutManager );
	}

	/** String editing is not supported. */
	@Override
	public void setAsText(String text) {
		// Any text input throws; choices come only from getValues().
		throw new IllegalArgumentException( text );
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	/** Display fully qualified class names. */
	@Override
	public String getDisplayText() {
		FormLayoutManager layoutManager = getLayoutManager();
		if (layoutManager == null)
			return null;

		return decorateLayoutName( layoutManager.getLayoutClass().getName(), layoutManager );
	}

	private String decorateLayoutName(String layoutName, FormLayoutManager layoutManager) {
		ContainerHandler handler = owner.designer.getContainerHandler( layoutManager.getContainer() );
		if (handler == null)
			return layoutName;

		if (handler.getDisplayName() != null)
			layoutName = handler.getDisplayName();

		// while editing (the cell editor's context), do not append detail to the layout name
		if (getContext() instanceof PropertyCellEditorValue)
			return layoutName;

		String detail = handler.getDetail( layoutManager );
		if (detail == null)
			return layoutName;

		return layoutName + " [" + detail + "]";
	}

	@Override
	public Object[] getValues() {
		FormLayoutManager layoutManager = getLayoutManager();
		if (layoutManager == null)
			return null;

		// no values if the container is not usable
		if (!ContainerUtils.isContainerUsable( layoutManager.getContainer(), owner.designer ))
			return null;

		// get list of available layout managers
		LabeledValue[] layouts = LayoutFactory.getLayoutItems( owner.designer.getFormToolkit(), false );
		// Sorted by the natural order of LabeledValue.
		Arrays.sort( layouts );

		// building according table (3 columns: shown name, class name, shown name)
		Object[] list = new Object[layouts.length * 3];
		int k = 0;
		for (int i = 0; i < layouts.length; i++) {
			list[k++] = layouts[i].label;
			list[k++] = layouts[i].value;
			list[k++] = layouts[i].label;
		}
		return list;
	}

	@Override
	public Comparator<Object> getComparator() {
		// compares layout class names
		return (a, b) -> {
			if (a instanceof FormLayoutManager)
				a = ((FormLayoutManager)a).getLayoutClass().getName();
			if (b instanceof FormLayoutManager)
				b = ((FormLayoutManager)b).getLayoutClass().getName();
			return a.equals( b ) ? 0 : 1;
		};
	}
}
