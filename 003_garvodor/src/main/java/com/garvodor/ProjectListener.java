package com.garvodor;

import java.util.EventListener;

/**
 * Told when a project context is discarded, so that caches keyed by the project forget it.
 */
public interface ProjectListener
	extends EventListener
{
	void projectRemoved( FormProject project );
}
