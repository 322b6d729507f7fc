/*
 * Access to a selection as an IndexNavigator, a selection index and a first and second key, plus a
 * check of whether two keys form a valid pair.
 */
package com.garvodor;

public interface UndoableSelection {
   public IndexNavigator getSelection();

   public void setSelection(IndexNavigator selector);

   public int getSelectionIndex();

   public void setSelectionIndex(int index);

   public TaggedValue getFirstKey();

   public void setFirstKey(TaggedValue key);

   public TaggedValue getSecondKey();

   public void setSecondKey(TaggedValue key);

   public boolean isPairValid(TaggedValue key1, TaggedValue key2);
}
