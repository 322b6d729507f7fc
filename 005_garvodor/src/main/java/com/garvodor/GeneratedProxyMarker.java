package com.garvodor;

/**
 * Custom marker interface for the live class stubs generated in
 * {@link ProxyClassBuilder}.<br>
 * This interface is inserted into the 'implements' section of the generated
 * stub.
 */
public interface GeneratedProxyMarker {
}
