/*
 * Handles a failed Volley request from JsonLoader. It closes the loader's progress dialog if it is
 * showing, then tells the loader's listener by passing null instead of a JSONObject, so one
 * callback serves both outcomes.
 */
package com.mitanor.moanastickers.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorHandler implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        // The dialog is only shown when dialogEnabled was true at send time, so it is checked
        // before being dismissed.
        if (this.loader.progressDialog != null && this.loader.progressDialog.isShowing()) {
            this.loader.progressDialog.dismiss();

        }

        if (this.loader.listener != null) {
            this.loader.listener.onResponse(null);
        }
    }

    public ErrorHandler(JsonLoader whichLoader, String tag, int loadMode) {
        this.loader = whichLoader;
        this.tag = tag;
        this.mode = loadMode;
    }

    final JsonLoader loader;
    final String tag;
    final int mode;
}
