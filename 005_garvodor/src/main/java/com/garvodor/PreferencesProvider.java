package com.garvodor;

/**
 * Marks a holder of designer preferences (e.g. {@link LafPreferences}, whose members are static).
 */
public interface PreferencesProvider
{
}
