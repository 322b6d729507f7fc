package com.intellij.usageView;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a usage of a renamed element that
 * the rename refactoring found (the stand-in host finds none).
 */
public class UsageInfo
{
}
