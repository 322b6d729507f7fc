/*
 * Empty public interface that declares no methods.
 */
package com.garvodor;

public interface Sentinel {
}
