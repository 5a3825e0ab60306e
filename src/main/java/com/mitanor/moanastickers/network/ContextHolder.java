/*
 * Keeps one Context in a public field that callers may read or replace.
 */
package com.mitanor.moanastickers.network;

import android.content.Context;

public final class ContextHolder {
    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
