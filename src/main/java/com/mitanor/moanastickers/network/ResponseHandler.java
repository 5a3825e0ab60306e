/*
 * Handles a successful Volley response for JsonLoader: it closes the loader's progress dialog if
 * it is showing and passes the JSONObject to the loader's listener.
 */
package com.mitanor.moanastickers.network;

import com.android.volley.Response;

import org.json.JSONObject;

public final class ResponseHandler implements Response.Listener {
    public ResponseHandler(JsonLoader whichLoader, String tag, int loadMode) {
        this.loader = whichLoader;
        this.tag = tag;
        this.mode = loadMode;
    }

    final JsonLoader loader;
    final String tag;

    @Override
    public final void onResponse(Object result) {
        // The handler implements the raw Response.Listener, so the result arrives as Object;
        // JsonObjectRequest delivers a JSONObject, which makes the cast hold.
        JSONObject response = (JSONObject) result;
        if (this.loader.progressDialog != null && this.loader.progressDialog.isShowing()) {
            this.loader.progressDialog.dismiss();
        }

        if (this.loader.listener != null) {
            this.loader.listener.onResponse(response);
        }
    }

    final int mode;
}
