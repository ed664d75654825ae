/*
 * Caches the logged-in user's shipping addresses in a local greenDAO table: query returns that
 * user's rows and refresh replaces them. Both read the user id from AccountManager at call time,
 * so rows of other accounts are neither returned nor touched.
 */
package com.velvabex.zww.data.db;

import com.velvabex.zwsrv.app.model.UserAddress;
import com.velvabex.zww.data.db.generator.UserAddressDao;
import com.velvabex.zww.data.impl.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 本地数据库（收货地址缓存）
 * </pre>
 */
public class DatabaseManager {

    private static DatabaseManager sInstance;

    private final AddressDbManager mAddressManager = new AddressDbManager();

    public static DatabaseManager getInstance() {
        if (sInstance == null) {
            sInstance = new DatabaseManager();
        }
        return sInstance;
    }

    public AddressDbManager getAddressManager() {
        return mAddressManager;
    }

    /**
     * 当前登录用户的收货地址缓存
     */
    public static class AddressDbManager {

        private UserAddressDao dao() {
            // Fetched on every call, not kept, so the DAO comes from DbHelper's current session.
            return DbHelper.getInstance().getDaoSession().getUserAddressDao();
        }

        /** 缓存的地址，没有时为空列表 */
        public List<UserAddress> query() {
            long userId = AccountManager.getInstance().getUserId();
            return new ArrayList<UserAddress>(dao().queryBuilder()
                    .where(UserAddressDao.Properties.UserId.eq(userId))
                    .list());
        }

        /** 用 list 替换缓存 */
        public void refresh(final List<UserAddress> list) {
            final UserAddressDao dao = dao();
            // Read once before the transaction so that the delete and the insert use the same user
            // id.
            final long userId = AccountManager.getInstance().getUserId();
            // Deletion and insertion share one transaction, so a failed insert does not lose the
            // old rows. An empty list leaves the user with no cached addresses.
            dao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    dao.deleteInTx(dao.queryBuilder().where(UserAddressDao.Properties.UserId.eq(userId)).list());
                    List<UserAddressEntity> rows = new ArrayList<>();
                    for (UserAddress address : list) {
                        rows.add(new UserAddressEntity(address, userId));
                    }
                    dao.insertInTx(rows);
                }
            });
        }
    }
}
