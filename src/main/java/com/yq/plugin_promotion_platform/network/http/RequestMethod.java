/*
 * Uses of this annotation are discarded after compilation; RealRequest only passes its two string
 * constants to setRequestMethod.
 */
package com.yq.plugin_promotion_platform.network.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface RequestMethod {
    public static final String GET = "GET";
    public static final String POST = "POST";

}
