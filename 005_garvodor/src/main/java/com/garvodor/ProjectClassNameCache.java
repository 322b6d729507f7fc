package com.garvodor;

/**
 * {@link ClassNameCache} for all project classes (excluded the Java
 * runtime boot classes).
 * Needs the {@link BootClassNameCache} for the runtime classes.
 */
class ProjectClassNameCache
  extends ClassNameCache
{
  private final FormProject loader;
  private String[] projectRoots;

  ProjectClassNameCache(FormProject loader) {
    super(BOOT_CACHE);
    this.loader = loader;
  }

  //---- methods required by superclass -----------------------------------

  @Override
  public void prepare() {
    // Project roots are the design context's class path merged with the extra class path. The boot
    // cache is prepared too, because loading starts with the parent.
    projectRoots = StringUtils.mergePaths(loader.getClassPathEntries(false, false), AppContext.getInstance().getPaletteNames());
    if (getParent() != null)
      getParent().prepare();
  }

  @Override
  protected String[] getRoots() {
    return projectRoots;
  }

  @Override
  protected String getCacheFileName() {
    // Each project gets its own file. Without a project name, one shared name is used.
    String projectName = loader.getDesignerName();
    return projectName == null
        ? "classnamecache.dat"
        : ("classnamecache-" + projectName + ".dat");
  }
}
