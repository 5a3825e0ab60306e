package com.mitanor.moanastickers.network;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Passes url, body and both callbacks to JsonObjectRequest unchanged and keeps the loader.
 */
public final class JsonLoaderRequest extends JsonObjectRequest {
    public JsonLoaderRequest(JsonLoader whichLoader, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
        this.loader = whichLoader;
    }

    final JsonLoader loader;
}
