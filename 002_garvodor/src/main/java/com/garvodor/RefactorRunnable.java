/*
 * Runs as an Eclipse progress operation that gathers the convertible forms among the given file
 * entries and then sorts them. It checks for cancellation after each stage and throws
 * OperationCanceledException if the user cancelled. The outcome is left in result for the caller
 * to read once run returns.
 */
package com.garvodor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.operation.IRunnableWithProgress;

class RefactorRunnable
	implements CancelCheck, IRunnableWithProgress
{
	private final FileEntry[] nodes;
	private IProgressMonitor monitor;
	FileEntry[] result;

	RefactorRunnable(FileEntry[] p_nodes) {
		nodes = p_nodes;
	}

	@Override
	public void run(IProgressMonitor monitor) {
		this.monitor = monitor;
		try {
			// -1 starts the task with an unknown amount of work.
			monitor.beginTask(ConversionStrings.getString(271), -1);

			result = FormConversions.collectConvertible( nodes, this);
			if (monitor.isCanceled())
				throw new OperationCanceledException();

			result = FormConversions.sortForms(result);
			if (monitor.isCanceled())
				throw new OperationCanceledException();
		} finally {
			// In the finally block, done runs even when cancellation throws.
			monitor.done();
		}
	}

	@Override
	public boolean isCancelled() {
		// Lets collectConvertible stop early. Valid only while run is active, since monitor is
		// assigned there.
		return monitor.isCanceled();
	}

	@Override
	public void tick() {
		// no-op
	}
}
