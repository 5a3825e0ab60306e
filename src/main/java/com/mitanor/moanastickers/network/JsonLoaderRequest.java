package com.mitanor.moanastickers.network;

import com.a.a.a.k;
import com.a.a.p;

import org.json.JSONObject;

/**
 * Passes url, body and both callbacks to k unchanged and keeps the loader.
 */
public final class JsonLoaderRequest extends k {
    public JsonLoaderRequest(JsonLoader whichLoader, String url, JSONObject jsonRequest, p.b listener, p.a errorListener) {
        super(url, jsonRequest, listener, errorListener);
        this.loader = whichLoader;
    }

    final JsonLoader loader;
}
