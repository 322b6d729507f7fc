package com.garvodor.idea;

import com.garvodor.AppConfigurableBase;

/**
 * Adds no members; all behavior is inherited from AppConfigurableBase.
 */
public class Settings$AppConfigurable extends AppConfigurableBase
{
}
