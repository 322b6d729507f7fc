/*
 * Subclasses FormRenamerFactoryBase without adding any members; all behavior is inherited.
 */
package com.garvodor.idea;

import com.garvodor.FormRenamerFactoryBase;

public class Refactoring$FormRenamerFactory extends FormRenamerFactoryBase
{
}
