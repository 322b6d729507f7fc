/*
 * Answers the command line layout conversion's queries about the current layout with refusals. It
 * takes its project context from the given command line. Each query about layout, component info
 * or bounds first logs an error naming the source layout and then throws
 * LayoutUnsupportedException.
 */
package com.garvodor;

import com.garvodor.application.CommandLineMain;
import com.garvodor.model.FormComponent;

import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Bounds resolver used by the command line layout conversion; it reports that
 * converting from the current layout to another layout is not supported.
 */
public class UnsupportedLayoutConverter implements FormDesignContext {
	final CommandLineMain commandLine;

	public UnsupportedLayoutConverter(CommandLineMain commandLine) {
		this.commandLine = commandLine;
	}

	@Override public FormProject getFormModel() {
		return CommandLineMain.getContext(commandLine);
	}

	@Override
	public DesignContext getLayoutContext() {
		reportUnsupported();
		// Callers must catch LayoutUnsupportedException; the error is already logged by the time
		// it arrives.
		throw new LayoutUnsupportedException();
	}

	@Override public ComponentNode getLayoutInfo(FormComponent c) {
		reportUnsupported();
		throw new LayoutUnsupportedException();
	}

	@Override
	public Rectangle getBounds(FormComponent c) {
		reportUnsupported();
		throw new LayoutUnsupportedException();
	}

	@Override
	public Insets getInsets(FormComponent cont) {
		// The only query that neither logs nor throws; it simply returns null.
		return null;
	}

	private void reportUnsupported() {
		commandLine.log(
			"Layout conversion from \"" + CommandLineMain.getSourceLayout(commandLine) + "\" to other layout not supported.",
			LogLevel.ERROR);
	}
	/**
	 * Returns the constraints unchanged.
	 */
	@Override public ComponentNode wrap(ComponentNode constraints) { return constraints; }
}
