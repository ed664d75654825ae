/*
 * Maps UserAddressEntity to the USER_ADDRESS table for greenDAO. createTable and dropTable manage
 * the schema, the bindValues overloads write the entity's eleven fields into statement slots 1 to
 * 11, and readEntity reads them back from cursor columns offset to offset + 10. Column order in
 * the CREATE statement, Properties ordinals, binding slots and cursor offsets all line up, so a
 * new field needs a matching change in each. The primary key is the nullable _id, which the
 * database fills on insert and which is then copied back into the entity.
 */
package com.velvabex.zww.data.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velvabex.zww.data.db.UserAddressEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// Written by hand in the shape of greenDAO 3.2.2 generated code (the build runs no generator).
/**
 * DAO for table "USER_ADDRESS": the cached shipping addresses, one set per user (USER_ID).
 */
public class UserAddressDao extends AbstractDao<UserAddressEntity, Long> {

    public static final String TABLENAME = "USER_ADDRESS";

    /**
     * Properties of entity UserAddressEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position, so Id is column 0 and binding slot 1; the true flag
         * marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property AddressId = new Property(2, long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Consignee = new Property(3, String.class, "consignee", false, "CONSIGNEE");
        public final static Property Mobile = new Property(4, String.class, "mobile", false, "MOBILE");
        public final static Property Province = new Property(5, int.class, "province", false, "PROVINCE");
        public final static Property City = new Property(6, int.class, "city", false, "CITY");
        public final static Property District = new Property(7, int.class, "district", false, "DISTRICT");
        public final static Property Address = new Property(8, String.class, "address", false, "ADDRESS");
        public final static Property Remarks = new Property(9, String.class, "remarks", false, "REMARKS");
        /**
         * Stored as an int flag rather than a boolean; AddressManager writes 1 for the default
         * address and 0 for the others.
         */
        public final static Property IsDefault = new Property(10, int.class, "isDefault", false, "IS_DEFAULT");
    }

    public UserAddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // String fields are nullable TEXT, while every numeric field is NOT NULL, matching getters
        // that return primitives and so can never be null.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ADDRESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"ADDRESS_ID\" INTEGER NOT NULL ," + // 2: addressId
                "\"CONSIGNEE\" TEXT," + // 3: consignee
                "\"MOBILE\" TEXT," + // 4: mobile
                "\"PROVINCE\" INTEGER NOT NULL ," + // 5: province
                "\"CITY\" INTEGER NOT NULL ," + // 6: city
                "\"DISTRICT\" INTEGER NOT NULL ," + // 7: district
                "\"ADDRESS\" TEXT," + // 8: address
                "\"REMARKS\" TEXT," + // 9: remarks
                "\"IS_DEFAULT\" INTEGER NOT NULL );"); // 10: isDefault
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ADDRESS\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity for an insert or update; slots are 1-based, so field ordinal n goes to slot
     * n + 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserAddressEntity entity) {
        // Clearing first matters because statements are reused: a null field is simply not bound,
        // and only a cleared slot then goes in as NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so the INTEGER PRIMARY KEY AUTOINCREMENT column receives a
        // new id from the database.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getAddressId());

        String consignee = entity.getConsignee();
        if (consignee != null) {
            stmt.bindString(4, consignee);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(5, mobile);
        }
        stmt.bindLong(6, entity.getProvince());
        stmt.bindLong(7, entity.getCity());
        stmt.bindLong(8, entity.getDistrict());

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(10, remarks);
        }
        stmt.bindLong(11, entity.getIsDefault());
    }

    /**
     * Same bindings for the platform SQLiteStatement; both overloads must change together when
     * columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserAddressEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getAddressId());

        String consignee = entity.getConsignee();
        if (consignee != null) {
            stmt.bindString(4, consignee);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(5, mobile);
        }
        stmt.bindLong(6, entity.getProvince());
        stmt.bindLong(7, entity.getCity());
        stmt.bindLong(8, entity.getDistrict());

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(10, remarks);
        }
        stmt.bindLong(11, entity.getIsDefault());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserAddressEntity readEntity(Cursor cursor, int offset) {
        UserAddressEntity entity = new UserAddressEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserAddressEntity entity, int offset) {
        // offset + n reads field ordinal n; text columns check isNull so NULL stays null, while
        // the NOT NULL numeric columns are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setAddressId(cursor.getLong(offset + 2));
        entity.setConsignee(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMobile(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProvince(cursor.getInt(offset + 5));
        entity.setCity(cursor.getInt(offset + 6));
        entity.setDistrict(cursor.getInt(offset + 7));
        entity.setAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemarks(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsDefault(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserAddressEntity entity, long rowId) {
        // Copies the database row id into the entity so later updates and deletes by key find this
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserAddressEntity entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserAddressEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity has setters, which lets greenDAO write generated keys back into
        // it.
        return true;
    }
}
