package com.garvodor;

/**
 * Simple logger abstraction.
 */
public abstract class Logging {
	/**
	 * Built directly, not through the factory, so a later setFactory does not affect it.
	 */
	public static Logging DEFAULT = new NamedLogger(""); // unnamed default logger
	private static LoggerFactory factory;

	/**
	 * Returns the factory used to create logger instances.
	 */
	public static LoggerFactory getFactory() {
		return factory;
	}

	/**
	 * Sets the used factory to create logger instances.
	 */
	public static void setFactory(final LoggerFactory factory_) {
		factory = factory_;
	}

	/**
	 * Creates or retrieves a logger instance.
	 */
	public static Logging getLogger(final String name) {
		// With no factory, every call creates a new NamedLogger. Nothing is cached.
		if( factory != null ) {
			return factory.getLogger(name);
		}
		return new NamedLogger(name);
	}

	/**
	 * Returns the name for this logger
	 */
	public abstract String getName();

	public void traceMessage(String msg) {
		trace(msg,null);
	}

	public void debugMessage(String msg) {
		debug(msg,null);
	}

	public void info4(String msg) {
		info3(msg,null);
	}

	public void warn4(String msg) {
		warn2(msg,null);
	}

	public void error3(String msg) {
		error2(msg,null);
	}

	public void debugException(Throwable t) {
		// The message comes from t.getMessage(), which may be null. t itself must not be null.
		debug(t.getMessage(),t);
	}

	public void info2(Throwable t) {
		info3(t.getMessage(),t);
	}

	/**
	 * Logs a warning using arbitrary objects.
	 */
	public void warn3(Object... contents) {
		// Returning early skips building the message when warnings are disabled.
		if( !isWarnEnabled() ) {
			return;
		};

		Throwable t = null;
		StringBuilder sb = new StringBuilder();

		// The last Throwable wins. Everything else is concatenated through String.valueOf, so null
		// becomes "null". For example, ("a", 1, ex) logs "a1" with ex.
		for(Object o : contents) {
			if( o instanceof Throwable ) {
				t = (Throwable) o;
			} else {
				sb.append(String.valueOf(o));
			};
		}

		// A lone Throwable supplies its own message as the text.
		if((t != null) && (sb.length() == 0)) {
			// Auto-convert Throwable to String
			sb.append(t.getMessage());
		};

		warn2(sb.toString(),t);
	}


	/* **********************************************
	 * abstracts
	 **********************************************/

	public abstract void trace(String msg,Throwable t);

	public abstract void debug(String msg,Throwable t);

	public abstract void info3(String msg,Throwable t);

	public abstract void warn2(String msg,Throwable t);

	public abstract void error2(String msg,Throwable t);

	public abstract boolean isWarnEnabled();

	public abstract boolean isErrorEnabled();
}
