/*
 * Maps ChapterBean objects to rows of the CHAPTER_BEAN SQLite table for greenDAO's AbstractDao,
 * which calls the bind methods when it writes an entity and the read methods when it loads a
 * cursor row. Each of the eight fields has one fixed position, and that position is used in four
 * places: the Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes
 * (ordinal + 1) and the cursor offsets (offset + ordinal). A column that is added or moved must
 * change in all four places together. The Long id is the key: it is null before insert and is then
 * filled from the new row id.
 */
package com.rennofen.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennofen.android.entity.download.ChapterBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHAPTER_BEAN".
*/
public class ChapterBeanDao extends AbstractDao<ChapterBean, Long> {

    /**
     * Name of the table that createTable and dropTable quote; the three must stay the same.
     */
    public static final String TABLENAME = "CHAPTER_BEAN";

    /**
     * Properties of entity ChapterBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set maps the id to _id. The type is Long so that an
         * entity not yet inserted can carry null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseSectionSize = new Property(1, int.class, "courseSectionSize", false, "COURSE_SECTION_SIZE");
        /**
         * Ordinal 2 means bind index 3 and cursor offset + 2. The column is UNIQUE, so inserting a
         * second row with the same non-null chapterKey fails, while SQLite still allows several
         * NULLs.
         */
        public final static Property ChapterKey = new Property(2, String.class, "chapterKey", false, "CHAPTER_KEY");
        public final static Property ChapterName = new Property(3, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property OrderNum = new Property(4, int.class, "orderNum", false, "ORDER_NUM");
        public final static Property ParentCourseKey = new Property(5, String.class, "parentCourseKey", false, "PARENT_COURSE_KEY");
        public final static Property ShowOrder = new Property(6, int.class, "showOrder", false, "SHOW_ORDER");
        public final static Property SectionTotalNum = new Property(7, int.class, "sectionTotalNum", false, "SECTION_TOTAL_NUM");
    }


    public ChapterBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ChapterBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false, SQLite raises an
        // error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COURSE_SECTION_SIZE\" INTEGER NOT NULL ," + // 1: courseSectionSize
                "\"CHAPTER_KEY\" TEXT UNIQUE ," + // 2: chapterKey
                "\"CHAPTER_NAME\" TEXT," + // 3: chapterName
                "\"ORDER_NUM\" INTEGER NOT NULL ," + // 4: orderNum
                "\"PARENT_COURSE_KEY\" TEXT," + // 5: parentCourseKey
                "\"SHOW_ORDER\" INTEGER NOT NULL ," + // 6: showOrder
                "\"SECTION_TOTAL_NUM\" INTEGER NOT NULL );"); // 7: sectionTotalNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Binds the fields for greenDAO's Database statement wrapper. The SQLiteStatement overload
     * below must bind the same values at the same indexes, or the two write paths would store
     * different rows.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterBean entity) {
        // The statement is reused across entities, so its bindings are cleared first. A null field
        // can then be skipped and is stored as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound and so NULL, and AUTOINCREMENT then gives the row the next
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive int fields are always bound, which keeps the NOT NULL integer columns filled.
        stmt.bindLong(2, entity.getCourseSectionSize());
 
        String chapterKey = entity.getChapterKey();
        if (chapterKey != null) {
            stmt.bindString(3, chapterKey);
        }
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
        stmt.bindLong(5, entity.getOrderNum());
 
        String parentCourseKey = entity.getParentCourseKey();
        if (parentCourseKey != null) {
            stmt.bindString(6, parentCourseKey);
        }
        stmt.bindLong(7, entity.getShowOrder());
        stmt.bindLong(8, entity.getSectionTotalNum());
    }

    /**
     * Same mapping as the overload above, for a plain Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCourseSectionSize());
 
        String chapterKey = entity.getChapterKey();
        if (chapterKey != null) {
            stmt.bindString(3, chapterKey);
        }
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
        stmt.bindLong(5, entity.getOrderNum());
 
        String parentCourseKey = entity.getParentCourseKey();
        if (parentCourseKey != null) {
            stmt.bindString(6, parentCourseKey);
        }
        stmt.bindLong(7, entity.getShowOrder());
        stmt.bindLong(8, entity.getSectionTotalNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns. offset is nonzero when these
        // columns follow others in the row; for example, offset 3 reads _id from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChapterBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from eight consecutive columns starting at offset. The id and the
        // TEXT columns are checked with isNull and become null, while the NOT NULL integer columns
        // are read directly.
        ChapterBean entity = new ChapterBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // courseSectionSize
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapterKey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapterName
            cursor.getInt(offset + 4), // orderNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // parentCourseKey
            cursor.getInt(offset + 6), // showOrder
            cursor.getInt(offset + 7) // sectionTotalNum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChapterBean entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same offsets as
        // the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseSectionSize(cursor.getInt(offset + 1));
        entity.setChapterKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapterName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderNum(cursor.getInt(offset + 4));
        entity.setParentCourseKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShowOrder(cursor.getInt(offset + 6));
        entity.setSectionTotalNum(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChapterBean entity, long rowId) {
        // Stores the row id that SQLite assigned back into the entity, so later updates and
        // deletes can find the row. For example, an entity inserted with a null id that lands in
        // row 5 now has id 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChapterBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ChapterBean entity) {
        // entity must not be null; the result is true once the entity has a row id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that loaded entities may be changed in place through their setters,
        // as the second readEntity does.
        return true;
    }
    
}
