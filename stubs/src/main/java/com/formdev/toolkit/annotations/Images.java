// Stand-in for the maker's toolkit annotation com.formdev.toolkit.annotations.Images (vendor jar,
// not taken from a registry): a marker on interfaces that hold icon resource paths.
package com.formdev.toolkit.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface whose constants are image resource paths.
 */
@Documented
@Retention( RetentionPolicy.CLASS )
@Target( ElementType.TYPE )
public @interface Images
{
}
