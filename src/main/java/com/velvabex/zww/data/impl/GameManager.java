/*
 * Wraps the game and room endpoints as Volley requests and reports each result through an
 * ApiCallback. Each method builds one request with a success listener and an error listener,
 * queues it and returns at once. The reply later reaches onDataReceived or onException.
 * getRoomList, payGame and getRoomDetail parse the raw JSON string here and report code -1 with a
 * fixed message when parsing fails. The other methods receive typed objects from their request
 * classes and pass them through, and requestDelivery also posts the returned statuses on the
 * EventBus before calling back.
 */
package com.velvabex.zww.data.impl;

import com.google.gson.reflect.TypeToken;
import com.velvabex.zwsrv.app.model.ConfigInfo;
import com.velvabex.zwsrv.app.model.GameDeliverableVo;
import com.velvabex.zwsrv.app.model.GameInfo;
import com.velvabex.zwsrv.app.model.GameRewardInfo;
import com.velvabex.zwsrv.app.model.GameStatusInfo;
import com.velvabex.zwsrv.app.model.RoomInfo;
import com.velvabex.zwsrv.app.model.SuccessHistoryInfo;
import com.velvabex.zww.data.ApiCallback;
import com.velvabex.zww.data.request.GameDetailRequest;
import com.velvabex.zww.data.request.GameListRequest;
import com.velvabex.zww.data.request.GamesDeliverableRequest;
import com.velvabex.zww.data.request.GetConfigListRequest;
import com.velvabex.zww.data.request.GetRecentRewardsRequest;
import com.velvabex.zww.data.request.GetRoomRewardListRequest;
import com.velvabex.zww.data.request.GetSuccessHistoryRequest;
import com.velvabex.zww.data.request.RequestDeliveryRequest;
import com.velvabex.zww.data.request.RoomDetailRequest;
import com.velvabex.zww.data.request.RoomListRequest;
import com.velvabex.zww.data.request.RoomPayGameRequest;
import com.velvabex.zww.eventbus.EventGameStatus;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;
import com.velvabex.zww.volley.VolleyError;
import com.velvabex.zww.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 游戏相关
 * </pre>
 */
public class GameManager {

    /**
     * Created lazily on first use; it holds no other state.
     */
    private static GameManager sInstance;
    private GameManager(){
    }

    public static GameManager getInstance(){
        if (sInstance == null){
            sInstance = new GameManager();
        }
        return sInstance;
    }

    /**
     * The reply must be an object with a "list" array; an empty array yields an empty list rather
     * than an error.
     */
    public void getRoomList(final ApiCallback<List<RoomInfo>> callback){
        Volley.getInstance().addHttpRequest(new RoomListRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray list = obj.getJSONArray("list");
                    List<RoomInfo> roomList;
                    if (list!= null && list.length() >0) {
                        // The TypeToken supplies the generic list type, so the elements come back
                        // as RoomInfo objects.
                        roomList = Jsons.fromJson(list.toString(),
                                new TypeToken<List<RoomInfo>>(){}.getType());
                    } else {
                        roomList = new ArrayList<>();
                    }
                    callback.onDataReceived(roomList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // -1 marks a local parse failure, separate from the error.code values the
                    // network layer reports.
                    callback.onException(-1,"解析失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Code and message are forwarded unchanged from the VolleyError.
                callback.onException(error.code,error.getMessage());
            }
        }));
    }

    public void rechangeCoins() {

    }

    /**
     * Sends the room id and the isInUnlimit flag; success requires a "game_info" object that
     * parses to a non-null GameInfo.
     */
    public void payGame(int roomId,int isInUnlimit,final ApiCallback<GameInfo> callback){
        Volley.getInstance().addHttpRequest(new RoomPayGameRequest(roomId,isInUnlimit,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject data = new JSONObject(response);
                    JSONObject obj = data.getJSONObject("game_info");

                    if (obj!= null) {
                        GameInfo gameInfo = Jsons.fromJson(obj.toString(), new TypeToken<GameInfo>() {
                        }.getType());
                        if (gameInfo != null) {
                            callback.onDataReceived(gameInfo);
                            // Returning here skips the failure callback below, which runs after
                            // every path that delivered no data, including a caught JSONException.
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onException(-1,"解析失败");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onException(error.code,error.getMessage());
            }
        }));
    }

    /**
     * Only the first room of the returned list is reported.
     */
    public void getRoomDetail(long id,final ApiCallback<RoomInfo> callback){
        Volley.getInstance().addHttpRequest(new RoomDetailRequest(id,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray list = obj.getJSONArray("list");
                    List<RoomInfo> roomList = null;
                    if (list!= null && list.length() >0) {
                        roomList = Jsons.fromJson(list.toString(),
                                new TypeToken<List<RoomInfo>>(){}.getType());
                    }
                    // For example, a reply of {"list":[]} leaves roomList null and falls through
                    // to onException(-1).
                    if (roomList!= null && roomList.size() >0) {
                        RoomInfo roomInfo = roomList.get(0);
                        callback.onDataReceived(roomInfo);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onException(-1,"解析失败");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onException(error.code,error.getMessage());
            }
        }));
    }

    /**
     * Same as the three-argument form with isAll set to false.
     */
    public void getGameList(int userId, ApiCallback<List<GameInfo>> callback){
        getGameList(userId, false, callback);
    }

    /**
     * GameListRequest does the parsing; the typed list is handed to the callback as received.
     */
    public void getGameList(int userId, boolean isAll, final ApiCallback<List<GameInfo>> callback){
        Volley.getInstance().addHttpRequest(new GameListRequest(userId,isAll, new Response.Listener<List<GameInfo>>() {

            @Override
            public void onResponse(List<GameInfo> response) {
                callback.onDataReceived(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onException(error.code,error.getMessage());
            }
        }));
    }

    /**
     * The id is passed unchanged to GameDetailRequest, which delivers a parsed GameInfo.
     */
    public void getGameDetail(int userId,final ApiCallback<GameInfo> callback){
        Volley.getInstance().addHttpRequest(new GameDetailRequest(userId, new Response.Listener<GameInfo>() {

            @Override
            public void onResponse(GameInfo response) {
                callback.onDataReceived(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onException(error.code,error.getMessage());
            }
        }));
    }

    /**
     * GamesDeliverableRequest parses the reply; the result is passed through unchanged.
     */
    public void getDeliverable(final ApiCallback<GameDeliverableVo> callback) {
        Volley.getInstance().addHttpRequest(new GamesDeliverableRequest(new Response.Listener<GameDeliverableVo>() {

            @Override
            public void onResponse(GameDeliverableVo response) {
                callback.onDataReceived(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onException(error.code,error.getMessage());
            }
        }));
    }

    /**
     * Sends the chosen game ids, the address id and the pay type in one request.
     */
    public void requestDelivery(List<Integer> gameIds, long addressId, int paytype, final ApiCallback<Void> callback) {
        Volley.getInstance().addHttpRequest(new RequestDeliveryRequest(gameIds, addressId,
                paytype, new Response.Listener<List<GameStatusInfo>>() {

            @Override
            public void onResponse(List<GameStatusInfo> response) {
                // Listeners receive the new statuses as EventGameStatus before the caller's
                // callback runs, and the callback itself gets null.
                EventBus.getDefault().post(new EventGameStatus(response));
                callback.onDataReceived(null);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onException(error.code,error.getMessage());
            }
        }));
    }

    /**
     * The typed list from GetRecentRewardsRequest is forwarded as is; failures carry the Volley
     * code.
     */
    public void getRecentRewards(final ApiCallback<List<GameRewardInfo>> callback) {
        Volley.getInstance().addHttpRequest(new GetRecentRewardsRequest(new Response.Listener<List<GameRewardInfo>>() {

            @Override
            public void onResponse(List<GameRewardInfo> response) {
                callback.onDataReceived(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onException(error.code,error.getMessage());
            }
        }));
    }

    /**
     * Pass-through like the other typed requests; parsing happens in GetSuccessHistoryRequest.
     */
    public void getSuccessHistory(final ApiCallback<List<SuccessHistoryInfo>> callback) {
        Volley.getInstance().addHttpRequest(new GetSuccessHistoryRequest(new Response.Listener<List<SuccessHistoryInfo>>() {

            @Override
            public void onResponse(List<SuccessHistoryInfo> response) {
                callback.onDataReceived(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onException(error.code,error.getMessage());
            }
        }));
    }

    /**
     * The room id selects which room's rewards the request asks for; the list is forwarded
     * unchanged.
     */
    public void getRoomRewardList(int roomId, final ApiCallback<List<GameRewardInfo>> callback) {
        Volley.getInstance().addHttpRequest(new GetRoomRewardListRequest(roomId, new Response.Listener<List<GameRewardInfo>>() {

            @Override
            public void onResponse(List<GameRewardInfo> response) {
                callback.onDataReceived(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onException(error.code,error.getMessage());
            }
        }));
    }

    /**
     * The module string is handed to GetConfigListRequest as given, and the parsed configs go
     * straight to the callback.
     */
    public void getListConfigs(String module, final ApiCallback<List<ConfigInfo>> callback) {
        Volley.getInstance().addHttpRequest(new GetConfigListRequest(module, new Response.Listener<List<ConfigInfo>>() {

            @Override
            public void onResponse(List<ConfigInfo> response) {
                callback.onDataReceived(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onException(error.code, error.getMessage());
            }
        }));
    }
}
