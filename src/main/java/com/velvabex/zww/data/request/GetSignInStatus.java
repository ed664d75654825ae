/*
 * Queries sign-in state from signin/v1 get_signin and packs two facts into one Integer: the
 * magnitude is the already-signed-in id and the sign tells whether signing in is allowed.
 */
package com.velvabex.zww.data.request;

import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSignInStatus extends BaseRequest<Integer> {

    public GetSignInStatus(Response.Listener<Integer> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        return null;
    }

    @Override
    protected String getModule() {
        return "signin/v1";
    }

    @Override
    protected String getPath() {
        return "get_signin";
    }

    @Override
    protected Integer parseJson(String json) {
        // Stays 0 when the reply cannot be parsed as JSON.
        int signInId = 0;

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsondata = jsonObject.optJSONObject("data");

            // A negative id means sign-in is not available right now
            if (jsondata.optInt("canSignin") == 0) {
                // For example, alreadSigninId 3 with canSignin 0 gives -3, and with canSignin 1
                // gives 3. An id of 0 gives 0 in both cases, so the sign carries no information
                // then.
                signInId = jsondata.optInt("alreadSigninId") * -1;
            } else {
                signInId = jsondata.optInt("alreadSigninId");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return signInId;
    }
}
