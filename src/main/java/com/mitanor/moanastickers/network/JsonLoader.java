package com.mitanor.moanastickers.network;

import android.app.ProgressDialog;
import android.content.Context;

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

    /**
     * The context must also implement ResponseListener, or this cast throws ClassCastException.
     */
    public <T> JsonLoader(Context context) {
        this.listener = (ResponseListener) context;
        this.context = context;
        this.progressDialog = new ProgressDialog(this.context);
        // With both flags off, neither back nor an outside touch closes the dialog; only code can
        // dismiss it.
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
    }
}
