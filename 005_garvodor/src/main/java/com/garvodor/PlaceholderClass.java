package com.garvodor;

/**
 * Declares no members, so instances carry no state.
 */
class PlaceholderClass
{
  // no properties
}
