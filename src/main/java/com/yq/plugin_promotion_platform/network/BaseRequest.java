/*
 * Declares an abstract class with no members; it cannot be instantiated directly.
 */
package com.yq.plugin_promotion_platform.network;

public abstract class BaseRequest {

}
