package com.garvodor.idea;

import com.garvodor.RootConfigurable;

/**
 * Adds no members; all behavior is inherited from RootConfigurable.
 */
public class Settings$AppConfigurable extends RootConfigurable
{
}
