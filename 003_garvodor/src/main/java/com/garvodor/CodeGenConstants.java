package com.garvodor;

/**
 * Marks the classes that hold the Java code generator's settings (JavaCodeGenPrefs).
 */
interface CodeGenConstants
{
}
