package com.garvodor;

import java.util.EventListener;

/**
 * Listener that is told when the platform disposes the context of a project or module
 * (e.g. when the project is closed).
 */
public interface DesignContextListener
	extends EventListener
{
	void onDesignContextRemoved( FormProject designContext );
}
