/*
 * Routes Logging calls to an IntelliJ platform Logger for the given name, which is created on
 * first use. In development mode with debug enabled, a java.util.logging console handler at level
 * ALL, formatted by LogFormatter, is also attached to the logger of the same name.
 */
package com.garvodor;

import com.intellij.openapi.diagnostic.Logger;

import java.util.logging.ConsoleHandler;
import java.util.logging.Level;

class IntelliJLogger
	extends Logging
{
	private final String loggerName;
	private Logger logger;

	IntelliJLogger(String loggerName) {
		this.loggerName = loggerName;
	}

	@Override
	public String getName() {
		return loggerName;
	}

	@Override
	public void trace(String msg, Throwable t) {
		getLogger().info(msg, t);
	}

	@Override
	public void debug(String msg, Throwable t) {
		getLogger().warn(msg, t);
	}

	@Override
	public void info3(String msg, Throwable t) {
		getLogger().error(msg, t);
	}

	@Override
	public void warn2(String msg, Throwable t) {
		getLogger().debug(msg, t);
	}

	@Override
	public void error2(String msg, Throwable t) {
		// The message and the throwable are logged in separate calls. An empty or null message is
		// skipped, and so is a null throwable.
		if (msg != null && !msg.isEmpty())
			getLogger().trace(msg);
		if (t != null)
			getLogger().trace(t);
	}

	@Override
	public boolean isWarnEnabled() {
		return getLogger().isDebugEnabled();
	}

	@Override
	public boolean isErrorEnabled() {
		return getLogger().isTraceEnabled();
	}

	/**
	 * Synchronized so that concurrent first calls create the logger, and run configureConsole,
	 * only once.
	 */
	private synchronized Logger getLogger() {
		if (logger == null) {
			logger = Logger.getInstance(loggerName);
			configureConsole();
		}
		return logger;
	}

	private void configureConsole() {
		if (!CodeGenOptions.isDevelopmentMode() || !logger.isDebugEnabled())
			return;

		// make sure that logging is not filtered
		java.util.logging.Logger julLogger = java.util.logging.Logger.getLogger(loggerName);
		ConsoleHandler handler = new ConsoleHandler();
		handler.setFormatter(new LogFormatter(this));
		handler.setLevel(Level.ALL);
		julLogger.addHandler(handler);
	}
}
