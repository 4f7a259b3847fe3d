/*
 * Maps CourseBean objects to rows of the COURSE_BEAN SQLite table for greenDAO's AbstractDao,
 * which calls the bind methods when it writes an entity and the read methods when it loads a
 * cursor row. Each of the 29 fields has one fixed position, used in four places: the Properties
 * ordinals, the CREATE TABLE column order, the 1-based bind indexes (ordinal + 1) and the cursor
 * offsets (offset + ordinal). Adding or moving a field means changing all four together. Primitive
 * fields map to NOT NULL columns and are always bound, booleans are stored as 1 or 0, and the
 * String, Integer and id fields may be NULL. The Long id is the key and is filled from the new row
 * id after insert.
 */
package com.rennofen.android.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennofen.android.entity.download.CourseBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "COURSE_BEAN".
*/
public class CourseBeanDao extends AbstractDao<CourseBean, Long> {

    /**
     * Name of the table that createTable and dropTable quote; the three must stay the same.
     */
    public static final String TABLENAME = "COURSE_BEAN";

    /**
     * Properties of entity CourseBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set maps the id to _id. The type is Long so that an
         * entity not yet inserted can carry null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClassKindId = new Property(1, int.class, "classKindId", false, "CLASS_KIND_ID");
        public final static Property BackgroundImage = new Property(2, String.class, "backgroundImage", false, "BACKGROUND_IMAGE");
        public final static Property AnnualFeeEffectiveTime = new Property(3, String.class, "annualFeeEffectiveTime", false, "ANNUAL_FEE_EFFECTIVE_TIME");
        /**
         * long fields such as systemTime go into INTEGER columns, which SQLite stores as 64-bit
         * values, and are read back with getLong so the full range survives. The int fields use
         * getInt instead.
         */
        public final static Property SystemTime = new Property(4, long.class, "systemTime", false, "SYSTEM_TIME");
        public final static Property DownloadTime = new Property(5, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property CourseVideoNum = new Property(6, int.class, "courseVideoNum", false, "COURSE_VIDEO_NUM");
        public final static Property SubjectId = new Property(7, int.class, "subjectId", false, "SUBJECT_ID");
        public final static Property UploadVideoBaseUrl = new Property(8, String.class, "uploadVideoBaseUrl", false, "UPLOAD_VIDEO_BASE_URL");
        public final static Property CoinsCount = new Property(9, int.class, "coinsCount", false, "COINS_COUNT");
        public final static Property CoinsPrice = new Property(10, int.class, "coinsPrice", false, "COINS_PRICE");
        /**
         * courseKey's column is UNIQUE, so a second row with the same non-null value fails on
         * insert, while SQLite still allows several rows with NULL. Its ordinal 11 means bind
         * index 12 and cursor offset + 11.
         */
        public final static Property CourseKey = new Property(11, String.class, "courseKey", false, "COURSE_KEY");
        public final static Property GradeId = new Property(12, int.class, "gradeId", false, "GRADE_ID");
        public final static Property TeacherName = new Property(13, String.class, "teacherName", false, "TEACHER_NAME");
        public final static Property RmbPrice = new Property(14, int.class, "rmbPrice", false, "RMB_PRICE");
        public final static Property CourseCoins = new Property(15, int.class, "courseCoins", false, "COURSE_COINS");
        public final static Property UploadImgBaseUrl = new Property(16, String.class, "uploadImgBaseUrl", false, "UPLOAD_IMG_BASE_URL");
        public final static Property CourseName = new Property(17, String.class, "courseName", false, "COURSE_NAME");
        public final static Property TotalSize = new Property(18, long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property ExpiredTime = new Property(19, long.class, "expiredTime", false, "EXPIRED_TIME");
        /**
         * SQLite has no boolean type, so this field is kept in an INTEGER column as 1 or 0.
         */
        public final static Property OnlyOneChapter = new Property(20, boolean.class, "onlyOneChapter", false, "ONLY_ONE_CHAPTER");
        /**
         * This is the only boxed Integer field. Its column has no NOT NULL, so a null totalNum is
         * stored and read back as null rather than 0.
         */
        public final static Property TotalNum = new Property(21, Integer.class, "totalNum", false, "TOTAL_NUM");
        public final static Property DownloadNum = new Property(22, int.class, "downloadNum", false, "DOWNLOAD_NUM");
        public final static Property CompletedNum = new Property(23, int.class, "completedNum", false, "COMPLETED_NUM");
        /**
         * downSize is kept as TEXT and may be NULL, unlike the numeric totalSize at ordinal 18.
         */
        public final static Property DownSize = new Property(24, String.class, "downSize", false, "DOWN_SIZE");
        public final static Property IsDownloading = new Property(25, boolean.class, "isDownloading", false, "IS_DOWNLOADING");
        /**
         * A double stored in a REAL column, so fractional values are kept.
         */
        public final static Property DownloadPercent = new Property(26, double.class, "downloadPercent", false, "DOWNLOAD_PERCENT");
        public final static Property ImgPath = new Property(27, String.class, "imgPath", false, "IMG_PATH");
        public final static Property OrderNum = new Property(28, int.class, "orderNum", false, "ORDER_NUM");
    }


    public CourseBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CourseBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false, SQLite raises an
        // error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The cursor offsets depend on this column order. For example, ORDER_NUM is the 29th
        // column and is read at offset + 28.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CLASS_KIND_ID\" INTEGER NOT NULL ," + // 1: classKindId
                "\"BACKGROUND_IMAGE\" TEXT," + // 2: backgroundImage
                "\"ANNUAL_FEE_EFFECTIVE_TIME\" TEXT," + // 3: annualFeeEffectiveTime
                "\"SYSTEM_TIME\" INTEGER NOT NULL ," + // 4: systemTime
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 5: downloadTime
                "\"COURSE_VIDEO_NUM\" INTEGER NOT NULL ," + // 6: courseVideoNum
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 7: subjectId
                "\"UPLOAD_VIDEO_BASE_URL\" TEXT," + // 8: uploadVideoBaseUrl
                "\"COINS_COUNT\" INTEGER NOT NULL ," + // 9: coinsCount
                "\"COINS_PRICE\" INTEGER NOT NULL ," + // 10: coinsPrice
                "\"COURSE_KEY\" TEXT UNIQUE ," + // 11: courseKey
                "\"GRADE_ID\" INTEGER NOT NULL ," + // 12: gradeId
                "\"TEACHER_NAME\" TEXT," + // 13: teacherName
                "\"RMB_PRICE\" INTEGER NOT NULL ," + // 14: rmbPrice
                "\"COURSE_COINS\" INTEGER NOT NULL ," + // 15: courseCoins
                "\"UPLOAD_IMG_BASE_URL\" TEXT," + // 16: uploadImgBaseUrl
                "\"COURSE_NAME\" TEXT," + // 17: courseName
                "\"TOTAL_SIZE\" INTEGER NOT NULL ," + // 18: totalSize
                "\"EXPIRED_TIME\" INTEGER NOT NULL ," + // 19: expiredTime
                "\"ONLY_ONE_CHAPTER\" INTEGER NOT NULL ," + // 20: onlyOneChapter
                "\"TOTAL_NUM\" INTEGER," + // 21: totalNum
                "\"DOWNLOAD_NUM\" INTEGER NOT NULL ," + // 22: downloadNum
                "\"COMPLETED_NUM\" INTEGER NOT NULL ," + // 23: completedNum
                "\"DOWN_SIZE\" TEXT," + // 24: downSize
                "\"IS_DOWNLOADING\" INTEGER NOT NULL ," + // 25: isDownloading
                "\"DOWNLOAD_PERCENT\" REAL NOT NULL ," + // 26: downloadPercent
                "\"IMG_PATH\" TEXT," + // 27: imgPath
                "\"ORDER_NUM\" INTEGER NOT NULL );"); // 28: orderNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Binds the fields for greenDAO's Database statement wrapper. The SQLiteStatement overload
     * below must bind the same values at the same indexes, or the two write paths would store
     * different rows.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseBean entity) {
        // The statement is reused across entities, so its bindings are cleared first. Each null
        // field skipped below then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound and so NULL, and AUTOINCREMENT then gives the row the next
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Every int and long field is bound without a null check, so each NOT NULL integer column
        // always gets a value.
        stmt.bindLong(2, entity.getClassKindId());
 
        String backgroundImage = entity.getBackgroundImage();
        if (backgroundImage != null) {
            stmt.bindString(3, backgroundImage);
        }
 
        String annualFeeEffectiveTime = entity.getAnnualFeeEffectiveTime();
        if (annualFeeEffectiveTime != null) {
            stmt.bindString(4, annualFeeEffectiveTime);
        }
        stmt.bindLong(5, entity.getSystemTime());
        stmt.bindLong(6, entity.getDownloadTime());
        stmt.bindLong(7, entity.getCourseVideoNum());
        stmt.bindLong(8, entity.getSubjectId());
 
        String uploadVideoBaseUrl = entity.getUploadVideoBaseUrl();
        if (uploadVideoBaseUrl != null) {
            stmt.bindString(9, uploadVideoBaseUrl);
        }
        stmt.bindLong(10, entity.getCoinsCount());
        stmt.bindLong(11, entity.getCoinsPrice());
 
        String courseKey = entity.getCourseKey();
        if (courseKey != null) {
            stmt.bindString(12, courseKey);
        }
        stmt.bindLong(13, entity.getGradeId());
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(14, teacherName);
        }
        stmt.bindLong(15, entity.getRmbPrice());
        stmt.bindLong(16, entity.getCourseCoins());
 
        String uploadImgBaseUrl = entity.getUploadImgBaseUrl();
        if (uploadImgBaseUrl != null) {
            stmt.bindString(17, uploadImgBaseUrl);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(18, courseName);
        }
        stmt.bindLong(19, entity.getTotalSize());
        stmt.bindLong(20, entity.getExpiredTime());
        // true is bound as 1L and false as 0L. readEntity turns any nonzero stored value back into
        // true.
        stmt.bindLong(21, entity.getOnlyOneChapter() ? 1L: 0L);
 
        Integer totalNum = entity.getTotalNum();
        // totalNum is bound only when non-null. Otherwise the cleared binding stores NULL in
        // TOTAL_NUM, which the read methods return as null.
        if (totalNum != null) {
            stmt.bindLong(22, totalNum);
        }
        stmt.bindLong(23, entity.getDownloadNum());
        stmt.bindLong(24, entity.getCompletedNum());
 
        String downSize = entity.getDownSize();
        if (downSize != null) {
            stmt.bindString(25, downSize);
        }
        // Same 1L/0L encoding as onlyOneChapter.
        stmt.bindLong(26, entity.getIsDownloading() ? 1L: 0L);
        // Bound as a double into the REAL column, so a value such as 42.5 is stored as is.
        stmt.bindDouble(27, entity.getDownloadPercent());
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(28, imgPath);
        }
        stmt.bindLong(29, entity.getOrderNum());
    }

    /**
     * Same mapping as the overload above, for a plain Android SQLiteStatement. Any change to one
     * overload must be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseBean entity) {
        // Clearing first means the skipped null fields below are stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClassKindId());
 
        String backgroundImage = entity.getBackgroundImage();
        if (backgroundImage != null) {
            stmt.bindString(3, backgroundImage);
        }
 
        String annualFeeEffectiveTime = entity.getAnnualFeeEffectiveTime();
        if (annualFeeEffectiveTime != null) {
            stmt.bindString(4, annualFeeEffectiveTime);
        }
        stmt.bindLong(5, entity.getSystemTime());
        stmt.bindLong(6, entity.getDownloadTime());
        stmt.bindLong(7, entity.getCourseVideoNum());
        stmt.bindLong(8, entity.getSubjectId());
 
        String uploadVideoBaseUrl = entity.getUploadVideoBaseUrl();
        if (uploadVideoBaseUrl != null) {
            stmt.bindString(9, uploadVideoBaseUrl);
        }
        stmt.bindLong(10, entity.getCoinsCount());
        stmt.bindLong(11, entity.getCoinsPrice());
 
        String courseKey = entity.getCourseKey();
        if (courseKey != null) {
            stmt.bindString(12, courseKey);
        }
        stmt.bindLong(13, entity.getGradeId());
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(14, teacherName);
        }
        stmt.bindLong(15, entity.getRmbPrice());
        stmt.bindLong(16, entity.getCourseCoins());
 
        String uploadImgBaseUrl = entity.getUploadImgBaseUrl();
        if (uploadImgBaseUrl != null) {
            stmt.bindString(17, uploadImgBaseUrl);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(18, courseName);
        }
        stmt.bindLong(19, entity.getTotalSize());
        stmt.bindLong(20, entity.getExpiredTime());
        stmt.bindLong(21, entity.getOnlyOneChapter() ? 1L: 0L);
 
        Integer totalNum = entity.getTotalNum();
        if (totalNum != null) {
            stmt.bindLong(22, totalNum);
        }
        stmt.bindLong(23, entity.getDownloadNum());
        stmt.bindLong(24, entity.getCompletedNum());
 
        String downSize = entity.getDownSize();
        if (downSize != null) {
            stmt.bindString(25, downSize);
        }
        stmt.bindLong(26, entity.getIsDownloading() ? 1L: 0L);
        stmt.bindDouble(27, entity.getDownloadPercent());
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(28, imgPath);
        }
        stmt.bindLong(29, entity.getOrderNum());
    }

    /**
     * Reads the key from the first of this entity's columns. offset is nonzero when these columns
     * follow others in the row; for example, offset 3 reads _id from column 3.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CourseBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 29 consecutive columns starting at offset, in constructor
        // argument order. Nullable columns are checked with isNull first, and the NOT NULL numeric
        // columns are read directly. With offset 10, for example, courseKey is read from column
        // 21.
        CourseBean entity = new CourseBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // classKindId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // backgroundImage
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // annualFeeEffectiveTime
            cursor.getLong(offset + 4), // systemTime
            cursor.getLong(offset + 5), // downloadTime
            cursor.getInt(offset + 6), // courseVideoNum
            cursor.getInt(offset + 7), // subjectId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // uploadVideoBaseUrl
            cursor.getInt(offset + 9), // coinsCount
            cursor.getInt(offset + 10), // coinsPrice
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // courseKey
            cursor.getInt(offset + 12), // gradeId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // teacherName
            cursor.getInt(offset + 14), // rmbPrice
            cursor.getInt(offset + 15), // courseCoins
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // uploadImgBaseUrl
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // courseName
            cursor.getLong(offset + 18), // totalSize
            cursor.getLong(offset + 19), // expiredTime
            cursor.getShort(offset + 20) != 0, // onlyOneChapter
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // totalNum
            cursor.getInt(offset + 22), // downloadNum
            cursor.getInt(offset + 23), // completedNum
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // downSize
            cursor.getShort(offset + 25) != 0, // isDownloading
            cursor.getDouble(offset + 26), // downloadPercent
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // imgPath
            cursor.getInt(offset + 28) // orderNum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CourseBean entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same offsets as
        // the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassKindId(cursor.getInt(offset + 1));
        entity.setBackgroundImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAnnualFeeEffectiveTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSystemTime(cursor.getLong(offset + 4));
        entity.setDownloadTime(cursor.getLong(offset + 5));
        entity.setCourseVideoNum(cursor.getInt(offset + 6));
        entity.setSubjectId(cursor.getInt(offset + 7));
        entity.setUploadVideoBaseUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCoinsCount(cursor.getInt(offset + 9));
        entity.setCoinsPrice(cursor.getInt(offset + 10));
        entity.setCourseKey(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGradeId(cursor.getInt(offset + 12));
        entity.setTeacherName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRmbPrice(cursor.getInt(offset + 14));
        entity.setCourseCoins(cursor.getInt(offset + 15));
        entity.setUploadImgBaseUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCourseName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTotalSize(cursor.getLong(offset + 18));
        entity.setExpiredTime(cursor.getLong(offset + 19));
        // getShort(...) != 0 restores the boolean that was written as 1L or 0L, so a stored 1
        // gives true and 0 gives false.
        entity.setOnlyOneChapter(cursor.getShort(offset + 20) != 0);
        // isNull is checked first so that a NULL TOTAL_NUM comes back as null, because getInt
        // alone cannot report a missing value.
        entity.setTotalNum(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setDownloadNum(cursor.getInt(offset + 22));
        entity.setCompletedNum(cursor.getInt(offset + 23));
        entity.setDownSize(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIsDownloading(cursor.getShort(offset + 25) != 0);
        // The REAL column is read with getDouble, matching the bindDouble on write.
        entity.setDownloadPercent(cursor.getDouble(offset + 26));
        entity.setImgPath(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setOrderNum(cursor.getInt(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CourseBean entity, long rowId) {
        // Stores the row id that SQLite assigned back into the entity, so later updates and
        // deletes can find the row. For example, an entity inserted with a null id that lands in
        // row 12 now has id 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CourseBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CourseBean entity) {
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
