/*
 * Maps SectionBean objects to rows of the SECTION_BEAN SQLite table for greenDAO's AbstractDao,
 * keyed by a Long id stored in the _id column. createTable and dropTable manage the schema,
 * bindValues writes an entity into an insert or update statement, and the readEntity methods
 * rebuild an entity from a cursor row. All of them rely on the same column positions: the
 * Properties ordinal, the CREATE TABLE order, the 1-based bind index (ordinal + 1) and the cursor
 * column (offset + ordinal). Adding or reordering a column therefore means changing every one of
 * these places together.
 */
package com.rennofen.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennofen.android.entity.download.SectionBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SECTION_BEAN".
*/
public class SectionBeanDao extends AbstractDao<SectionBean, Long> {

    public static final String TABLENAME = "SECTION_BEAN";

    /**
     * Properties of entity SectionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key, and its column is named _id rather than the upper-case
         * form the other properties use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SectionName = new Property(1, String.class, "sectionName", false, "SECTION_NAME");
        /**
         * int and long properties map to NOT NULL columns, while String and Long properties map to
         * columns that may hold NULL.
         */
        public final static Property OrderNum = new Property(2, int.class, "orderNum", false, "ORDER_NUM");
        public final static Property ShowOrder = new Property(3, int.class, "showOrder", false, "SHOW_ORDER");
        public final static Property ParentChapterKey = new Property(4, String.class, "parentChapterKey", false, "PARENT_CHAPTER_KEY");
        public final static Property SectionKey = new Property(5, String.class, "sectionKey", false, "SECTION_KEY");
        public final static Property TotalVideoNum = new Property(6, int.class, "totalVideoNum", false, "TOTAL_VIDEO_NUM");
        public final static Property TotalVideoSize = new Property(7, long.class, "totalVideoSize", false, "TOTAL_VIDEO_SIZE");
    }


    public SectionBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SectionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "SECTION_BEAN",
        // so calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SECTION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SECTION_NAME\" TEXT," + // 1: sectionName
                "\"ORDER_NUM\" INTEGER NOT NULL ," + // 2: orderNum
                "\"SHOW_ORDER\" INTEGER NOT NULL ," + // 3: showOrder
                "\"PARENT_CHAPTER_KEY\" TEXT," + // 4: parentChapterKey
                "\"SECTION_KEY\" TEXT," + // 5: sectionKey
                "\"TOTAL_VIDEO_NUM\" INTEGER NOT NULL ," + // 6: totalVideoNum
                "\"TOTAL_VIDEO_SIZE\" INTEGER NOT NULL );"); // 7: totalVideoSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECTION_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SectionBean entity) {
        // Bindings left from the statement's previous use are cleared first, so a null field
        // below, which is skipped, is written as SQL NULL rather than as a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound; because the column is INTEGER PRIMARY KEY
        // AUTOINCREMENT, SQLite then assigns the next row id, which updateKeyAfterInsert copies
        // back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(2, sectionName);
        }
        // Primitive fields are always bound, so an orderNum that was never set is stored as 0.
        stmt.bindLong(3, entity.getOrderNum());
        stmt.bindLong(4, entity.getShowOrder());
 
        String parentChapterKey = entity.getParentChapterKey();
        if (parentChapterKey != null) {
            stmt.bindString(5, parentChapterKey);
        }
 
        String sectionKey = entity.getSectionKey();
        if (sectionKey != null) {
            stmt.bindString(6, sectionKey);
        }
        stmt.bindLong(7, entity.getTotalVideoNum());
        stmt.bindLong(8, entity.getTotalVideoSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SectionBean entity) {
        // Performs the same binding as the DatabaseStatement variant, but for the platform
        // SQLiteStatement type, so the two methods must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(2, sectionName);
        }
        stmt.bindLong(3, entity.getOrderNum());
        stmt.bindLong(4, entity.getShowOrder());
 
        String parentChapterKey = entity.getParentChapterKey();
        if (parentChapterKey != null) {
            stmt.bindString(5, parentChapterKey);
        }
 
        String sectionKey = entity.getSectionKey();
        if (sectionKey != null) {
            stmt.bindString(6, sectionKey);
        }
        stmt.bindLong(7, entity.getTotalVideoNum());
        stmt.bindLong(8, entity.getTotalVideoSize());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin: 0 for a plain query,
        // larger when its columns follow another table's; with offset 3 the key is read from
        // column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SectionBean readEntity(Cursor cursor, int offset) {
        SectionBean entity = new SectionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sectionName
            cursor.getInt(offset + 2), // orderNum
            cursor.getInt(offset + 3), // showOrder
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parentChapterKey
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sectionKey
            cursor.getInt(offset + 6), // totalVideoNum
            cursor.getLong(offset + 7) // totalVideoSize
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SectionBean entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSectionName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderNum(cursor.getInt(offset + 2));
        entity.setShowOrder(cursor.getInt(offset + 3));
        entity.setParentChapterKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSectionKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTotalVideoNum(cursor.getInt(offset + 6));
        entity.setTotalVideoSize(cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SectionBean entity, long rowId) {
        // The row id SQLite assigned on insert becomes the entity's id, so a later update or
        // delete can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SectionBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SectionBean entity) {
        // Unlike getKey, this needs a non-null entity; it returns false while the id is still
        // null, as it is before the first insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this entity by their key.
        return true;
    }
    
}
