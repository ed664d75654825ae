/*
 * Asks the game/v1 list_games endpoint for a user's games and parses the reply into a list of
 * GameInfo for the listener. The isAll flag picks which result codes are requested. Parsing also
 * copies a top-level shipping storage value into the ClientManager singleton, so running this
 * request changes shared client state as a side effect.
 */
package com.velvabex.zww.data.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velvabex.zwsrv.app.model.GameInfo;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.ClientManager;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameListRequest extends BaseRequest<List<GameInfo>> {
    private int userId;
    /**
     * Defaults to false, so the three-argument constructor asks only for result code 1.
     */
    private boolean isAll = false;

    public GameListRequest(int userId, Response.Listener<List<GameInfo>> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        this.userId = userId;
    }

    public GameListRequest(int userId, boolean isAll, Response.Listener<List<GameInfo>> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        this.userId = userId;
        this.isAll = isAll;
    }

    @Override
    protected void setHeaderParams(Map params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", AccountManager.getInstance().getUserId());

        // With isAll the results filter is the pipe-joined string 0|1|2; otherwise it is just 1.
        if (isAll) {
            map.put("results", "0|1|2");
        } else {
            map.put("results", "1");
        }

        // This put replaces the user_id taken from AccountManager above, because a HashMap keeps
        // one value per key, so the constructor's userId is the one sent.
        map.put("user_id", userId);
        return map;
    }

    @Override
    protected String getModule() {
        return "game/v1";
    }

    @Override
    protected String getPath() {
        return "list_games";
    }

    @Override
    protected List<GameInfo> parseJson(String json) {
        String listJson = getListJson(json);
        List<GameInfo> gameInfoList;
        // TextUtils.isEmpty is true for null as well as for an empty string, so either case gives
        // an empty list rather than null.
        if (!TextUtils.isEmpty(listJson)) {
            gameInfoList = Jsons.fromJson(listJson,
                    new TypeToken<List<GameInfo>>() {
                    }.getType()
            );

        } else {
            gameInfoList = new ArrayList<GameInfo>();
        }
        try {
            // The reply is parsed a second time as a JSONObject. optLong yields 0 when the key is
            // absent, so a missing field stores 0. A JSONException here is only logged and the
            // game list is still returned.
            JSONObject jsonobj = new JSONObject(json);
            ClientManager.getInstance().setShipping_max_storage_expired(jsonobj.optLong("shipping_max_storage_expired"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gameInfoList;
    }
}
