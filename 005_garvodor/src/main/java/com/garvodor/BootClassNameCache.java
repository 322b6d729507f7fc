package com.garvodor;

/**
 * {@link ClassNameCache} for the Java runtime boot classes.
 */
class BootClassNameCache
  extends ClassNameCache
{
  private String[] bootRoots;

  BootClassNameCache() {
    super(null);
  }

  //---- methods required by superclass -----------------------------------

  @Override
  public void prepare() {
    // Roots are computed once and then stay fixed for the boot cache's lifetime.
    if (bootRoots != null)
      return;

    // split classpath to class path roots; Java 9 and later have no boot class path (the runtime
    // classes are in modules), so there are no boot roots there
    String bootClassPath = System.getProperty("sun.boot.class.path");
    bootRoots = (bootClassPath != null)
      ? StringUtils.split(bootClassPath, System.getProperty("path.separator"))
      : new String[0];
  }

  @Override
  protected String[] getRoots() {
    return bootRoots;
  }

  @Override
  protected String getCacheFileName() {
    // The Java version and the project name, if set, are part of the name, so each runtime has a
    // separate file.
    String jvmVersion = System.getProperty("java.version");
    String projectName = AppContext.getInstance().getAppName();
    StringBuilder buf = new StringBuilder();
    buf.append("classnamecache-");
    if (projectName != null)
      buf.append(projectName).append('-');
    buf.append("jre-").append(jvmVersion).append(".dat");
    return buf.toString();
  }

  @Override
  protected boolean isExcluded(String name)
  {
    // Classes in these packages are skipped while scanning and never appear in results.
    return name.startsWith("com.sun.") || name.startsWith("sun.");
  }
}
