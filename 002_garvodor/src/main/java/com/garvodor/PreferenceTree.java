/*
 * Holds preference values by name in insertion order and converts them to and from a
 * java.util.prefs node, where each entry is stored under a shared key prefix. load reads the
 * matching keys in sorted order and strips the prefix. store deletes every key with the prefix and
 * then writes the tree's entries back, so the prefixed part of the node ends up matching the tree.
 * If reading the node's keys fails, the error is logged, load returns null and store changes
 * nothing.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class PreferenceTree implements Iterable<Map.Entry<String, PreferenceValue>> {
   /**
    * The LinkedHashMap keeps insertion order, and load inserts in sorted key order.
    */
   private final Map<String, PreferenceValue> map = new LinkedHashMap<>();

   public PreferenceValue get(String key) {
      return this.map.get(key);
   }

   public void put(String key, PreferenceValue value) {
      this.map.put(key, value);
   }

   @Override
   public Iterator<Map.Entry<String, PreferenceValue>> iterator() {
      return this.map.entrySet().iterator();
   }

   public boolean isEmpty() {
      return this.map.isEmpty();
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof PreferenceTree ? this.map.equals(((PreferenceTree)other).map) : false;
   }

   public static PreferenceTree load(Preferences preferences, String prefix) {
      try {
         String[] keys = preferences.keys();
         if (keys.length == 0) {
            // An empty node gives null rather than an empty tree.
            return null;
         } else {
            Arrays.sort(keys);
            // Created lazily, so a node with no key that matches the prefix also returns null.
            PreferenceTree tree = null;

            for (String key : keys) {
               if (key.startsWith(prefix)) {
                  // For example, prefix "hint." and key "hint.size" give the name "size".
                  String name = key.substring(prefix.length());
                  String value = preferences.get(key, (String)null);
                  if (tree == null) {
                     tree = new PreferenceTree();
                  }

                  tree.put(name, new PreferenceValue(value));
               }
            }

            return tree;
         }
      } catch (BackingStoreException e) {
         Logging.DEFAULT.error2(e.getMessage(), e);
         return null;
      }
   }

   public static void store(Preferences preferences, String prefix, PreferenceTree tree) {
      try {
         // remove all previously stored keys with this prefix
         for (String key : preferences.keys()) {
            if (key.startsWith(prefix)) {
               preferences.remove(key);
            }
         }

         // A null tree only clears the prefixed keys.
         if (tree != null) {
            for (Map.Entry<String, PreferenceValue> entry : tree) {
               // Stores each value's toString under prefix plus name, which reverses the prefix
               // stripping done in load.
               preferences.put(prefix.concat(entry.getKey()), entry.getValue().toString());
            }
         }

      } catch (BackingStoreException e) {
         Logging.DEFAULT.error2(e.getMessage(), e);
      }
   }
}
