/*
 * Gives per-session access to the address table: each session clones the master's DaoConfig for
 * UserAddressDao, gives the clone its own identity scope and registers the DAO for
 * UserAddressEntity.
 */
package com.velvabex.zww.data.db.generator;

import com.velvabex.zww.data.db.UserAddressEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

// Written by hand in the shape of greenDAO 3.2.2 generated code (the build runs no generator).
/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userAddressDaoConfig;

    private final UserAddressDao userAddressDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope from being shared with other sessions built
        // from the same config map.
        userAddressDaoConfig = daoConfigMap.get(UserAddressDao.class).clone();
        userAddressDaoConfig.initIdentityScope(type);

        userAddressDao = new UserAddressDao(userAddressDaoConfig, this);

        registerDao(UserAddressEntity.class, userAddressDao);
    }

    public void clear() {
        // Empties the identity cache, so later loads read rows from the database again.
        userAddressDaoConfig.clearIdentityScope();
    }

    public UserAddressDao getUserAddressDao() {
        return userAddressDao;
    }
}
