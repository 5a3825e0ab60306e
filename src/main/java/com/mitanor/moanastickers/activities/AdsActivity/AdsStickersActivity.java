package com.mitanor.moanastickers.activities.AdsActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.network.JsonLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the apps that the app's server offers, in a grid of StickerAdsAdapter cells.
 */
public class AdsStickersActivity extends AppCompatActivity implements JsonLoader.ResponseListener {

    GridView appGrid;
    JsonLoader apiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_stickers);
        appGrid = (GridView) findViewById(R.id.grid_apps);
        apiClient = new JsonLoader(AdsStickersActivity.this);
        apiClient.sendRequest(getString(R.string.server_url) + "apps", null, "apps", JsonLoader.LoadMode.ONE);
    }

    /**
     * The answer's "Result" array fills the grid; a null answer (a failure) leaves it empty.
     */
    @Override
    public void onResponse(JSONObject response) {
        JSONArray appList = response == null ? null : response.optJSONArray("Result");
        if (appList != null) {
            appGrid.setAdapter(new StickerAdsAdapter(this, this, appList, getString(R.string.server_url) + "icons/"));
        }
    }
}
