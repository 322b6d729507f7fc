package com.garvodor;

/**
 * Filter for class names. It contains 2 parts:
 * <ul>
 *   <li>static filter (settings that do not change at runtime)
 *   <li>transient filter (settings typically entered by user at runtime, must be
 *       implemented in subclass by overriding {@link #acceptClass(ClassInfo2)})
 * </ul>
 */
class ClassNameFilter
{
  private final int requiredFlags;
  private final int excludedFlags;
  private final String namePattern;
  private final RangeMatcher classFilter;
  private final String superClassName;
  private final String interfaceName;

  ClassNameFilter(final int requiredFlags, final int excludedFlags,
    final String namePattern, final RangeMatcher classFilter,
    final String superClassName, final String interfaceName)
  {
    this.requiredFlags = requiredFlags;
    this.excludedFlags = excludedFlags;
    this.namePattern = namePattern;
    this.classFilter = classFilter;
    this.superClassName = superClassName;
    this.interfaceName = interfaceName;
  }

  /**
   * Cheap checks run first: flags, names, then the subclass filter. Superclass and interface
   * checks walk the hierarchy through the cache and run last.
   */
  boolean accept(final ClassNameCache cache, final ClassInfo2 cls)
  {
    // A class must have all bits of requiredFlags and none of excludedFlags.
    if ((cls.accessFlags & requiredFlags) != requiredFlags
      || (cls.accessFlags & excludedFlags) != 0)
      return false;

    // skip classes with access flag 0x80000 and BeanInfo classes
    if ((cls.accessFlags & 0x80000) != 0 || cls.className.endsWith("BeanInfo"))
      return false;

    // check name
    if (namePattern != null && !StringUtils.matches(namePattern, cls.className))
      return false;
    // classFilter matches the simple name, while namePattern matches the full class name.
    if (classFilter != null && !classFilter.matches(cls.simpleName))
      return false;

    // implemented by subclasses
    if (!acceptClass(cls))
      return false;

    // check super class
    if (superClassName != null) {
      if (!cache.matchesSuperName(cls, superClassName))
        return false;
    }

    // check interface
    if (interfaceName != null) {
      if (!cache.matchesInterfaceName(cls, interfaceName))
        return false;
    }

    return true;
  }

  /**
   * Overridden in subclasses to implement the transient filter.
   */
  protected boolean acceptClass(final ClassInfo2 cm) {
    // The default accepts every class.
    return true;
  }
}
