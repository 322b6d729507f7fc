/*
 * Gives FormSupport a base that answers many queries with fixed empty results: null display name,
 * file and formatter, empty file and element arrays, no entries, and an update that does nothing.
 * getNames passes only its second flag on to listNames. runTask runs the task at once on the
 * calling thread. Code style settings use the file's source path with the fixed values 4, 4 and
 * true.
 */
package com.garvodor;

public abstract class AbstractFormSupport extends AbstractComponentBase implements FormSupport {
   @Override
   public final String getDisplayName() {
      return null;
   }

   @Override
   public final FileEntry getFile() {
      return null;
   }

   @Override
   public FormFile2[] getFiles() {
      return new FormFile2[0];
   }

   @Override
   public String[] getNames(boolean first, boolean second) {
      // The first flag is ignored; only the second reaches listNames.
      return this.listNames(second);
   }

   @Override
   public final FormProject[] getElements() {
      return new FormProject[0];
   }

   @Override
   public final boolean hasEntry(String name) {
      return false;
   }

   @Override
   public final void update(String name, String[] first, String[] second, String[] third) {
   }

   @Override
   public final void runTask(Runnable task, String title) {
      // The title is not used, and the task finishes before this method returns.
      task.run();
   }

   @Override
   public CodeStyleSettings getCodeStyleSettings(FileEntry file) {
      return new CodeStyleSettings(this.getSourcePath(file), 4, 4, true);
   }

   @Override
   public final SourceFormatter getFormatter() {
      return null;
   }
}
