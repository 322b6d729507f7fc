/*
 * Callback contract taking a form project, file entry and component types.
 */
package com.garvodor;

public interface ComponentHandler {
  void handle(FormProject project, FileEntry file, String designer, String target, String[] componentTypes);
}
