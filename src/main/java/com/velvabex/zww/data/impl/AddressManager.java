/*
 * Keeps shipping-address data in two places. The server's area table is fetched into the in-memory
 * mAreas map and answered from there once filled. The user's address list comes from the server
 * and is written into the local cache held by DatabaseManager's address manager. Edits and default
 * changes read the cached list, patch it in memory and pass the whole list back to refresh, so the
 * cache reflects what was already cached plus the change. Network replies arrive through Volley
 * listeners that forward to an ApiCallback.
 */
package com.velvabex.zww.data.impl;

import android.util.SparseArray;

import com.velvabex.zwsrv.app.model.AreaModel;
import com.velvabex.zwsrv.app.model.UserAddress;
import com.velvabex.zwsrv.app.model.UserAddressEditInfo;
import com.velvabex.zww.data.ApiCallback;
import com.velvabex.zww.data.db.DatabaseManager;
import com.velvabex.zww.data.request.GetAddressListRequest;
import com.velvabex.zww.data.request.GetAreaListRequest;
import com.velvabex.zww.data.request.SaveAddressRequest;
import com.velvabex.zww.data.request.SetDefaultAddressRequest;
import com.velvabex.zww.eventbus.EventUserAddress;
import com.velvabex.zww.util.LogUtil;
import com.velvabex.zww.volley.Response;
import com.velvabex.zww.volley.VolleyError;
import com.velvabex.zww.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc   : 收货地址（地区表来自服务器，地址缓存在本地数据库）
 * </pre>
 */
public class AddressManager {

    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static AddressManager sInstance;

    /** 地区 id → 地区，init() 之后才有 */
    private final SparseArray<AreaModel> mAreas = new SparseArray<>();

    private AddressManager() {
    }

    public static AddressManager getInstance() {
        if (sInstance == null) {
            sInstance = new AddressManager();
        }
        return sInstance;
    }

    /**
     * 从服务器加载地区表
     */
    public void init() {
        loadAreas(0, null);
    }

    /**
     * parentId 之下的地区（0 为省份）；地区表还没有时先加载
     */
    public void getAreas(int parentId, ApiCallback<List<AreaModel>> callback) {
        // A loaded but empty area list keeps the size at 0, so each call then asks the server
        // again.
        if (mAreas.size() > 0) {
            callback.onDataReceived(childrenOf(parentId));
        } else {
            // Calls made before the first reply each start their own request, and every reply
            // reloads the whole table.
            loadAreas(parentId, callback);
        }
    }

    /**
     * Scans every area, so the cost grows with the whole table; results come in ascending area-id
     * order because SparseArray keeps its keys sorted.
     */
    private List<AreaModel> childrenOf(int parentId) {
        List<AreaModel> list = new ArrayList<>();
        for (int i = 0; i < mAreas.size(); i++) {
            if (mAreas.valueAt(i).getParentId() == parentId) {
                list.add(mAreas.valueAt(i));
            }
        }
        return list;
    }

    private void loadAreas(final int parentId, final ApiCallback<List<AreaModel>> callback) {
        Volley.getInstance().addHttpRequest(new GetAreaListRequest(new Response.Listener<List<AreaModel>>() {
            @Override
            public void onResponse(List<AreaModel> response) {
                // Clearing first makes each reply replace the table instead of merging with an
                // older one.
                mAreas.clear();
                for (AreaModel area : response) {
                    // Areas are keyed by district id; a repeated id keeps the last entry in the
                    // reply.
                    mAreas.put(area.getDistrictId(), area);
                }
                // Null when called from init, which only fills the table.
                if (callback != null) {
                    callback.onDataReceived(childrenOf(parentId));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.d("AddressManager", "area list failed: " + error.getMessage());
                if (callback != null) {
                    callback.onException(error.code, error.getMessage());
                }
            }
        }));
    }

    /**
     * 省、市、区的名称，以空格分隔；未知的地区（地区表未加载或 id 为 0）略过
     */
    public String getAddress(int province, int city, int district) {
        StringBuilder sb = new StringBuilder();
        // The order is fixed as province, city, district; for example, with only the province and
        // district known, the result is their two names with one space between.
        for (int id : new int[]{province, city, district}) {
            AreaModel area = mAreas.get(id);
            if (area != null) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(area.getfName());
            }
        }
        return sb.toString();
    }

    /**
     * 从服务器取地址列表，并写入本地缓存
     */
    public void getAddressList(final ApiCallback<List<UserAddress>> callback) {
        Volley.getInstance().addHttpRequest(new GetAddressListRequest(new Response.Listener<List<UserAddress>>() {
            @Override
            public void onResponse(List<UserAddress> response) {
                // The cache is refreshed before the callback, so code reacting to the callback can
                // already read the new list from it.
                DatabaseManager.getInstance().getAddressManager().refresh(response);
                callback.onDataReceived(response);
            }
        }, ServiceManager.errorListener(callback)));
    }

    /**
     * 新增（addressId 为 0）或修改地址；成功时更新缓存并发出 EventUserAddress
     */
    public void addAddress(UserAddressEditInfo editInfo, final ApiCallback<UserAddress> callback) {
        Volley.getInstance().addHttpRequest(new SaveAddressRequest(editInfo, new Response.Listener<UserAddress>() {
            @Override
            public void onResponse(UserAddress response) {
                // A null reply counts as a parse failure and leaves the cache untouched.
                if (response == null) {
                    callback.onException(-1, "解析失败");
                    return;
                }
                List<UserAddress> list = DatabaseManager.getInstance().getAddressManager().query();
                boolean found = false;
                // There is no break, so every cached entry with the same addressId is replaced.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getAddressId() == response.getAddressId()) {
                        list.set(i, response);
                        found = true;
                    }
                }
                if (!found) {
                    list.add(response);
                }
                DatabaseManager.getInstance().getAddressManager().refresh(list);
                // Posted after the cache write, so subscribers that read the cache already see the
                // saved address.
                EventBus.getDefault().post(new EventUserAddress(response));
                callback.onDataReceived(response);
            }
        }, ServiceManager.errorListener(callback)));
    }

    /**
     * 设为默认地址；成功时缓存里只有这一条是默认
     */
    public void setdefaultAddress(final long addressId, final ApiCallback<Void> callback) {
        Volley.getInstance().addHttpRequest(new SetDefaultAddressRequest(addressId, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                List<UserAddress> list = DatabaseManager.getInstance().getAddressManager().query();
                for (UserAddress address : list) {
                    // Example: with cached ids 5 and 7 and addressId 7, address 7 gets the flag 1
                    // and address 5 gets 0.
                    address.setIsDefault(address.getAddressId() == addressId ? 1 : 0);
                }
                DatabaseManager.getInstance().getAddressManager().refresh(list);
                callback.onDataReceived(null);
            }
        }, ServiceManager.errorListener(callback)));
    }
}
