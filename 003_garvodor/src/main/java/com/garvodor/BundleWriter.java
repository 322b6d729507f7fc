/*
 * Reads bundle properties as a key-to-text map, and sets, renames and flushes them with an order
 * value.
 */
package com.garvodor;

import java.util.Map;

public interface BundleWriter {

  Map<String, String> getProperties();

  void setProperty(String key, String text, int order);

  void renameProperty(String oldKey, String newKey, String text, int order);

  void flush();
}
