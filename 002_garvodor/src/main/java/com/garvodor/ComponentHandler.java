package com.garvodor;

public interface ComponentHandler {
  /**
   * Called with the project, form file, designer, target and component type names.
   */
  void handle(Project project, FormFile3 file, String designer, String target, String[] componentTypes);
}
