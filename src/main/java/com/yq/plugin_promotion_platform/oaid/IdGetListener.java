/*
 * Callback for a device OAID lookup: the result, or an error message.
 */
package com.yq.plugin_promotion_platform.oaid;

import androidx.annotation.Nullable;

public interface IdGetListener {
    public void onGetComplete(@Nullable String oaid);
    public void onGetError(String msg);
}
