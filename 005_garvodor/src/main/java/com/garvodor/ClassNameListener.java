package com.garvodor;

/**
 * Called before each root is scanned or refreshed. A root dropped from the class path is not
 * reported.
 */
interface ClassNameListener {
  /** Called if a root (jar file or directory) is considered. */
  void processingRoot(String root);
}
