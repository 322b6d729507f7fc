package com.garvodor;

import java.io.File;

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

    // split classpath to class path roots; Java 9 and later have no boot class path: there the
    // runtime classes are read from the JDK's module files (jmods, zip files), if present
    String bootClassPath = System.getProperty("sun.boot.class.path");
    if (bootClassPath != null)
      bootRoots = StringUtils.split(bootClassPath, System.getProperty("path.separator"));
    else {
      File[] jmods = new File(System.getProperty("java.home"), "jmods").listFiles((dir, name) -> name.endsWith(".jmod"));
      bootRoots = new String[(jmods != null) ? jmods.length : 0];
      for (int i = 0; i < bootRoots.length; i++)
        bootRoots[i] = jmods[i].getPath();
    }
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
    // (entries of module files start with "classes/")
    if (name.startsWith("classes."))
      name = name.substring("classes.".length());
    return name.startsWith("com.sun.") || name.startsWith("sun.");
  }
}
