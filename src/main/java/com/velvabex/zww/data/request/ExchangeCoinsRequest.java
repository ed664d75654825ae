/*
 * Posts one game id to module game/v1, path exchange_coins, and parses the reply's
 * game_status_list array into GameStatusInfo objects; any parse failure yields an empty list
 * rather than an error.
 */
package com.velvabex.zww.data.request;

import com.google.gson.reflect.TypeToken;
import com.velvabex.zwsrv.app.model.GameStatusInfo;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trades a won doll for coins and returns the game's new status. An empty list means nothing was
 * traded.
 */
public class ExchangeCoinsRequest extends BaseRequest<List<GameStatusInfo>> {
    private int gameId;

    public ExchangeCoinsRequest(int gameId, Response.Listener<List<GameStatusInfo>> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        this.gameId = gameId;
    }

    /**
     * Adds no headers of its own.
     */
    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        Map<String, Object> map = new HashMap<>();
        // The server field is named ids, but a single id is sent, as a decimal string.
        map.put("ids", String.valueOf(gameId));
        return map;
    }

    @Override
    protected String getModule() {
        return "game/v1";
    }

    @Override
    protected String getPath() {
        return "exchange_coins";
    }

    @Override
    protected List<GameStatusInfo> parseJson(String json) {
        // Starts empty so that a missing array or a JSON error still returns a non-null list.
        List<GameStatusInfo> list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(json).optJSONArray("game_status_list");
            if (array != null) {
                // The anonymous TypeToken subclass keeps the List<GameStatusInfo> element type,
                // which Gson needs to build GameStatusInfo objects rather than maps.
                list = Jsons.fromJson(array.toString(), new TypeToken<List<GameStatusInfo>>() {
                }.getType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
