/*
 * Maps ParagraphBean objects to rows of the PARAGRAPH_BEAN table through greenDAO. Properties
 * gives each of the 18 columns an ordinal, a Java type and a column name, and createTable issues
 * the matching DDL. bindValues writes the entity into statement parameters 1 to 18, and readEntity
 * reads cursor columns offset+0 to offset+17. All four use the same column order. The key is the
 * Long _id column, and after an insert the new row id is written back into the entity. Adding or
 * reordering a column means changing the DDL, the ordinals, both binders and both readers in step,
 * and raising the schema version.
 */
package com.rennofen.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennofen.android.entity.download.ParagraphBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PARAGRAPH_BEAN".
*/
public class ParagraphBeanDao extends AbstractDao<ParagraphBean, Long> {

    public static final String TABLENAME = "PARAGRAPH_BEAN";

    /**
     * Properties of entity ParagraphBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal equals the cursor offset and is one less than the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoKey = new Property(1, String.class, "videoKey", false, "VIDEO_KEY");
        public final static Property OrderNum = new Property(2, int.class, "orderNum", false, "ORDER_NUM");
        public final static Property SectionVideoKey = new Property(3, String.class, "sectionVideoKey", false, "SECTION_VIDEO_KEY");
        public final static Property VideoSize = new Property(4, long.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property BackCoinsTime = new Property(5, long.class, "backCoinsTime", false, "BACK_COINS_TIME");
        public final static Property VideoPath = new Property(6, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property VideoDuration = new Property(7, long.class, "videoDuration", false, "VIDEO_DURATION");
        /**
         * Boolean properties are stored as INTEGER columns that hold 1 or 0.
         */
        public final static Property IsBackCoins = new Property(8, boolean.class, "isBackCoins", false, "IS_BACK_COINS");
        public final static Property ParentSectionKey = new Property(9, String.class, "parentSectionKey", false, "PARENT_SECTION_KEY");
        public final static Property VideoName = new Property(10, String.class, "videoName", false, "VIDEO_NAME");
        public final static Property ListKey = new Property(11, String.class, "listKey", false, "LIST_KEY");
        public final static Property ShowOrder = new Property(12, int.class, "showOrder", false, "SHOW_ORDER");
        /**
         * DownloadStatus is the only numeric property typed as the Integer wrapper, so its column
         * is nullable and a null value survives a save and reload.
         */
        public final static Property DownloadStatus = new Property(13, Integer.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property Percent = new Property(14, int.class, "percent", false, "PERCENT");
        public final static Property HasBegin = new Property(15, boolean.class, "hasBegin", false, "HAS_BEGIN");
        public final static Property CanReturnFee = new Property(16, boolean.class, "canReturnFee", false, "CAN_RETURN_FEE");
        public final static Property HasNotifyServerComplete = new Property(17, boolean.class, "hasNotifyServerComplete", false, "HAS_NOTIFY_SERVER_COMPLETE");
    }


    public ParagraphBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ParagraphBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Only onCreate passes false, so a repeated create there fails instead of being ignored.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns, while String and wrapper fields get nullable
        // ones. With AUTOINCREMENT, SQLite does not reuse the row ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"PARAGRAPH_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_KEY\" TEXT," + // 1: videoKey
                "\"ORDER_NUM\" INTEGER NOT NULL ," + // 2: orderNum
                "\"SECTION_VIDEO_KEY\" TEXT," + // 3: sectionVideoKey
                "\"VIDEO_SIZE\" INTEGER NOT NULL ," + // 4: videoSize
                "\"BACK_COINS_TIME\" INTEGER NOT NULL ," + // 5: backCoinsTime
                "\"VIDEO_PATH\" TEXT," + // 6: videoPath
                "\"VIDEO_DURATION\" INTEGER NOT NULL ," + // 7: videoDuration
                "\"IS_BACK_COINS\" INTEGER NOT NULL ," + // 8: isBackCoins
                "\"PARENT_SECTION_KEY\" TEXT," + // 9: parentSectionKey
                "\"VIDEO_NAME\" TEXT," + // 10: videoName
                "\"LIST_KEY\" TEXT," + // 11: listKey
                "\"SHOW_ORDER\" INTEGER NOT NULL ," + // 12: showOrder
                "\"DOWNLOAD_STATUS\" INTEGER," + // 13: downloadStatus
                "\"PERCENT\" INTEGER NOT NULL ," + // 14: percent
                "\"HAS_BEGIN\" INTEGER NOT NULL ," + // 15: hasBegin
                "\"CAN_RETURN_FEE\" INTEGER NOT NULL ," + // 16: canReturnFee
                "\"HAS_NOTIFY_SERVER_COMPLETE\" INTEGER NOT NULL );"); // 17: hasNotifyServerComplete
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Quoting the name keeps it identical to the name used in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARAGRAPH_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ParagraphBean entity) {
        // Statements are reused across entities, and null fields are skipped rather than bound.
        // Clearing first makes a skipped parameter NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String videoKey = entity.getVideoKey();
        if (videoKey != null) {
            stmt.bindString(2, videoKey);
        }
        // Bind indexes are 1-based, which is the property ordinal plus one: orderNum has ordinal 2
        // and binds at index 3.
        stmt.bindLong(3, entity.getOrderNum());
 
        String sectionVideoKey = entity.getSectionVideoKey();
        if (sectionVideoKey != null) {
            stmt.bindString(4, sectionVideoKey);
        }
        stmt.bindLong(5, entity.getVideoSize());
        stmt.bindLong(6, entity.getBackCoinsTime());
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(7, videoPath);
        }
        stmt.bindLong(8, entity.getVideoDuration());
        // true is stored as 1 and false as 0, the form readEntity turns back into a boolean.
        stmt.bindLong(9, entity.getIsBackCoins() ? 1L: 0L);
 
        String parentSectionKey = entity.getParentSectionKey();
        if (parentSectionKey != null) {
            stmt.bindString(10, parentSectionKey);
        }
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(11, videoName);
        }
 
        String listKey = entity.getListKey();
        if (listKey != null) {
            stmt.bindString(12, listKey);
        }
        stmt.bindLong(13, entity.getShowOrder());
 
        Integer downloadStatus = entity.getDownloadStatus();
        if (downloadStatus != null) {
            // The Integer is unboxed to a long only after the null check, which keeps unboxing
            // from throwing.
            stmt.bindLong(14, downloadStatus);
        }
        stmt.bindLong(15, entity.getPercent());
        stmt.bindLong(16, entity.getHasBegin() ? 1L: 0L);
        stmt.bindLong(17, entity.getCanReturnFee() ? 1L: 0L);
        stmt.bindLong(18, entity.getHasNotifyServerComplete() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ParagraphBean entity) {
        // Same binding for the platform SQLiteStatement. Both overloads must keep identical
        // indexes and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String videoKey = entity.getVideoKey();
        if (videoKey != null) {
            stmt.bindString(2, videoKey);
        }
        stmt.bindLong(3, entity.getOrderNum());
 
        String sectionVideoKey = entity.getSectionVideoKey();
        if (sectionVideoKey != null) {
            stmt.bindString(4, sectionVideoKey);
        }
        stmt.bindLong(5, entity.getVideoSize());
        stmt.bindLong(6, entity.getBackCoinsTime());
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(7, videoPath);
        }
        stmt.bindLong(8, entity.getVideoDuration());
        stmt.bindLong(9, entity.getIsBackCoins() ? 1L: 0L);
 
        String parentSectionKey = entity.getParentSectionKey();
        if (parentSectionKey != null) {
            stmt.bindString(10, parentSectionKey);
        }
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(11, videoName);
        }
 
        String listKey = entity.getListKey();
        if (listKey != null) {
            stmt.bindString(12, listKey);
        }
        stmt.bindLong(13, entity.getShowOrder());
 
        Integer downloadStatus = entity.getDownloadStatus();
        if (downloadStatus != null) {
            stmt.bindLong(14, downloadStatus);
        }
        stmt.bindLong(15, entity.getPercent());
        stmt.bindLong(16, entity.getHasBegin() ? 1L: 0L);
        stmt.bindLong(17, entity.getCanReturnFee() ? 1L: 0L);
        stmt.bindLong(18, entity.getHasNotifyServerComplete() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index at which this entity's columns begin in the cursor row. The key sits
        // in the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ParagraphBean readEntity(Cursor cursor, int offset) {
        // Arguments must follow the ParagraphBean constructor's parameter order. Nullable columns
        // are checked with isNull first, so NULL stays null and is not read as a number.
        ParagraphBean entity = new ParagraphBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoKey
            cursor.getInt(offset + 2), // orderNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sectionVideoKey
            cursor.getLong(offset + 4), // videoSize
            cursor.getLong(offset + 5), // backCoinsTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoPath
            cursor.getLong(offset + 7), // videoDuration
            cursor.getShort(offset + 8) != 0, // isBackCoins
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // parentSectionKey
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // videoName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // listKey
            cursor.getInt(offset + 12), // showOrder
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // downloadStatus
            cursor.getInt(offset + 14), // percent
            cursor.getShort(offset + 15) != 0, // hasBegin
            cursor.getShort(offset + 16) != 0, // canReturnFee
            cursor.getShort(offset + 17) != 0 // hasNotifyServerComplete
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ParagraphBean entity, int offset) {
        // Refills an existing object in place instead of creating a new one, so callers that hold
        // the object see the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderNum(cursor.getInt(offset + 2));
        entity.setSectionVideoKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideoSize(cursor.getLong(offset + 4));
        entity.setBackCoinsTime(cursor.getLong(offset + 5));
        entity.setVideoPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVideoDuration(cursor.getLong(offset + 7));
        entity.setIsBackCoins(cursor.getShort(offset + 8) != 0);
        entity.setParentSectionKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideoName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setListKey(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShowOrder(cursor.getInt(offset + 12));
        entity.setDownloadStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setPercent(cursor.getInt(offset + 14));
        entity.setHasBegin(cursor.getShort(offset + 15) != 0);
        entity.setCanReturnFee(cursor.getShort(offset + 16) != 0);
        entity.setHasNotifyServerComplete(cursor.getShort(offset + 17) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ParagraphBean entity, long rowId) {
        // Stores the id that SQLite assigned on insert. For example, an entity inserted with a
        // null id gets id 7 if SQLite assigns row 7, and later updates, deletes and caching by key
        // then find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ParagraphBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ParagraphBean entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null. A null id means the
        // entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls on this DAO write changed entities back to their rows.
        return true;
    }
    
}
