/*
 * Holds a single JFace selection and notifies registered listeners whenever it is set. Events name
 * the wrapped provider as their source, or this object when none was given. Each listener is
 * called through SafeRunner, so an exception thrown by one listener does not stop the others from
 * being notified.
 */
package com.garvodor;

import com.garvodor.model.FormSelectable;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public class SelectionProvider implements ISelectionProvider
{
	private final ISelectionProvider provider;
	/**
	 * Starts empty, so getSelection never returns null before the first setSelection.
	 */
	private ISelection selection = StructuredSelection.EMPTY;
	/**
	 * An IDENTITY list compares listeners with ==, and adding the same instance twice registers it
	 * once.
	 */
	private final ListenerList<ISelectionChangedListener> listeners = new ListenerList<>(ListenerList.IDENTITY);

	/**
	 * Creates a new instance with a given provider.
	 * @param provider the given provider, if <code>null</code> this selection provider is used
	 */
	public SelectionProvider(final ISelectionProvider provider) {
		this.provider = provider != null ? provider : this;
	}

	@Override
	public void addSelectionChangedListener(final ISelectionChangedListener listener)
	{
		this.listeners.add(listener);
	}

	@Override
	public void removeSelectionChangedListener(final ISelectionChangedListener listener)
	{
		this.listeners.remove(listener);
	}

	@Override
	public ISelection getSelection()
	{
		return this.selection;
	}

	@Override
	public void setSelection(final ISelection selection)
	{
		this.selection = selection;
		// Listeners are notified on every call, even when the new selection equals the old one.
		this.fireSelectionChanged();

	}

	/**
	 * Sets the selection to the given selectables.
	 *
	 * @param selectables the selectables to select
	 */
	public void setSelectedComponents(FormSelectable[] selectables) {
		setSelection(new StructuredSelection(selectables));
	}

	private void fireSelectionChanged()
	{
		final SelectionChangedEvent event = new SelectionChangedEvent(this.provider, this.selection);
		// getListeners returns an array snapshot, so listeners that add or remove themselves
		// during dispatch do not disturb this loop.
		for (final Object listener : this.listeners.getListeners())
		{
			SafeRunner.run(new SelectionChangedRunnable(this, (ISelectionChangedListener) listener, event));
		}
	}
}
