// Stands in for the umbra framework class com.umbra.common.util.JSONField
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON key of a field when it differs from the field name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONField {

    String name() default "";
}
