/*
 * Partitions console text with a FastPartitioner whose rule-based scanner is given no rules. It
 * reports every offset as read-only and supplies no style ranges.
 */
package com.garvodor;

import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.ui.console.IConsoleDocumentPartitioner;

/**
 * Read-only console document partitioner without styles.
 */
class ConsoleDocumentPartitioner
	extends FastPartitioner
	implements IConsoleDocumentPartitioner
{
	ConsoleDocumentPartitioner() {
		super(new RuleBasedPartitionScanner(), null);
	}

	@Override
	public boolean isReadOnly(
		final int offset
	) {
		return true;
	}

	@Override
	public StyleRange[] getStyleRanges(
		final int offset,
		final int length
	) {
		// Returning null here instead of ranges is how this partitioner leaves console text
		// unstyled.
		return null;
	}
}
