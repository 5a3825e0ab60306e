/*
 * Sends JSON requests through Volley for a Context that also receives the results. The constructor
 * takes the listener from that context and builds a progress dialog. sendRequest shows the dialog
 * if dialogEnabled is set, wraps the call in JsonLoaderRequest with a ResponseHandler and an
 * ErrorHandler, and queues it. Both handlers dismiss the dialog and call the listener, with a
 * JSONObject on success and null on error.
 */
package com.mitanor.moanastickers.network;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public final class JsonLoader {
    public static final class LoadMode {
        public static final int ONE = 1;
        public static final int TWO = 2;
        private static final int[] VALUES = {ONE, TWO};

        protected LoadMode() {
        }
    }

    public interface ResponseListener {
        void onResponse(JSONObject jsonObject);
    }

    ResponseListener listener;
    public boolean dialogEnabled = true;
    public Context context;
    public ProgressDialog progressDialog = null;
    RequestQueue requestQueue;

    public <T> JsonLoader(Context context) {
        // The context must implement ResponseListener, or this cast throws ClassCastException.
        this.listener = (ResponseListener) context;
        this.context = context;
        this.progressDialog = new ProgressDialog(this.context);
        // Neither a back press nor an outside touch cancels the dialog, so only the two handlers
        // close it.
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
    }

    /**
     * Sends a GET without a body, a POST with one. The answer reaches the listener through
     * ResponseHandler; a failure reaches it as null through ErrorHandler.
     */
    public void sendRequest(String url, JSONObject body, String tag, int loadMode) {
        if (dialogEnabled) {
            progressDialog.show();
        }
        JsonLoaderRequest request = new JsonLoaderRequest(this, url, body,
                new ResponseHandler(this, tag, loadMode), new ErrorHandler(this, tag, loadMode));
        // Tagging lets queued requests that share a tag be cancelled together through the queue's
        // cancelAll.
        request.setTag(tag);
        // The queue is built on the first send and reused by later ones.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(request);
    }
}
