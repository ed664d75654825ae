/*
 * Asks the game/v1 service for one game by sending its id as game_id, then turns the reply's
 * game_info object into a GameInfo. Any failure to parse yields null rather than an error.
 */
package com.velvabex.zww.data.request;

import com.velvabex.zwsrv.app.model.GameInfo;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one game by id.
 */
public class GameDetailRequest extends BaseRequest<GameInfo> {
    /**
     * Set once in the constructor and boxed to an Integer under game_id.
     */
    private int gameId;

    public GameDetailRequest(int id, Response.Listener<GameInfo> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        gameId = id;
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("game_id", gameId);
        return map;
    }

    @Override
    protected String getModule() {
        return "game/v1";
    }

    @Override
    protected String getPath() {
        return "get_game";
    }

    @Override
    protected GameInfo parseJson(String json) {
        // 取回复里的 "game_info"，没有或无法解析时为 null
        GameInfo gameInfo = null;
        // new JSONObject throws JSONException on text that is not a JSON object; the catch prints
        // it and null is returned, so the listener must handle null.
        try {
            JSONObject obj = new JSONObject(json).optJSONObject("game_info");
            if (obj != null) {
                gameInfo = Jsons.fromJson(obj.toString(), GameInfo.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gameInfo;
    }
}
