package com.garvodor;

import java.util.Map;

/**
 * Receives keys and texts, each with an order value, and exposes them as a map.
 */
public interface BundleWriter {

  Map<String, String> getEntries();

  void addKey(String key, String text, int order);

  void addKeyWithValue(String key, String hint, String text, int order);

  void flush();
}
