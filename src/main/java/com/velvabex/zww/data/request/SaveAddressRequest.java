/*
 * Sends every field of a UserAddressEditInfo to address/v1 save_address and maps the address
 * object in the reply back into a UserAddress. One request type covers both the add and the edit
 * case, chosen by the address id it carries.
 */
package com.velvabex.zww.data.request;

import com.velvabex.zwsrv.app.model.UserAddress;
import com.velvabex.zwsrv.app.model.UserAddressEditInfo;
import com.velvabex.zww.data.BaseRequest;
import com.velvabex.zww.util.Jsons;
import com.velvabex.zww.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves an address: address id 0 adds a new one, any other id edits that address. The listener
 * gets the address as the server stored it.
 */
public class SaveAddressRequest extends BaseRequest<UserAddress> {
    /**
     * Kept by reference; its getters run only inside getPostParams, so any change made to the
     * object before that call is what gets sent.
     */
    private UserAddressEditInfo editInfo;

    public SaveAddressRequest(UserAddressEditInfo editInfo, Response.Listener<UserAddress> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        this.editInfo = editInfo;
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {

    }

    @Override
    protected Map<String, Object> getPostParams() {
        // editInfo must be non-null here or the first getter throws a NullPointerException. Null
        // field values are kept, since HashMap accepts null values.
        Map<String, Object> map = new HashMap<>();
        map.put("address_id", editInfo.getAddressId());
        map.put("consignee", editInfo.getConsignee());
        map.put("mobile", editInfo.getMobile());
        map.put("province", editInfo.getProvince());
        map.put("city", editInfo.getCity());
        map.put("district", editInfo.getDistrict());
        map.put("address", editInfo.getAddress());
        map.put("remarks", editInfo.getRemarks());
        return map;
    }

    @Override
    protected String getModule() {
        return "address/v1";
    }

    @Override
    protected String getPath() {
        return "save_address";
    }

    @Override
    protected UserAddress parseJson(String json) {
        // 取回复里的 "address"，没有或无法解析时为 null
        UserAddress address = null;
        try {
            // optJSONObject gives null when address is missing or not an object; then, as with a
            // JSONException, the listener receives null instead of the stored address.
            JSONObject obj = new JSONObject(json).optJSONObject("address");
            if (obj != null) {
                address = Jsons.fromJson(obj.toString(), UserAddress.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return address;
    }
}
