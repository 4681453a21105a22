package com.alsalio.normandie.network.okhttp.tms;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a TMSRequest: the gate form key is api + "." + method, the result is decoded into clazz;
 * items names the array in the result ("api.list" = the result itself is the array, empty = one value).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TMSApi {

    String api();

    String method();

    Class<?> clazz();

    String items() default "";
}
