/*
 * Keeps one process-wide instance that copies a four-level download catalogue (course, chapter,
 * section, video) into greenDAO tables and builds nested view entities back from those tables.
 * Each of the three add methods takes one shape of network course entity. It writes the course row
 * first, then chapters, then sections, then videos, and skips any key already stored.
 * generateDownloadDetailEntity and the count and size queries walk the tables by parent keys.
 * getDownloadCatalogList and deleteSuperiorCatalog remove levels that no longer have children. The
 * DAO fields are set only by initDatabaseParams, and several public methods use them without
 * calling it, so an add, catalogue or has-data call must come first.
 */
package com.rennofen.android.entity;

import android.content.Context;

import com.rennofen.android.MyApplication;
import com.rennofen.android.entity.download.ChapterBean;
import com.rennofen.android.entity.download.CourseBean;
import com.rennofen.android.entity.download.ParagraphBean;
import com.rennofen.android.entity.download.SectionBean;
import com.rennofen.android.greendao.gen.ChapterBeanDao;
import com.rennofen.android.greendao.gen.CourseBeanDao;
import com.rennofen.android.greendao.gen.ParagraphBeanDao;
import com.rennofen.android.greendao.gen.SectionBeanDao;
import com.rennofen.android.utils.ACache;
import com.rennofen.android.utils.MyLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载小节的实体类，记录各种属性
 */

public class DownloadBean extends BaseDate {

    public List<DownloadCatalogEntity> downloadCatelogList; // 可下载目录

    /**
     * The single instance. getSingleston creates it or restores it from ACache, and
     * saveDownloadBean writes this static reference back under the same key.
     */
    private static DownloadBean downloadBean;
    public DownloadDetailEntity downloadDetailEntity; // 下载列表实体
    public String uploadVideoBaseUrl;
    /**
     * getChapter and getSection use this value to pick an entry from downloadDetailMap, so both
     * look inside whichever course an add method was last called with.
     */
    private String courseKey; // 最近一次添加的courseKey
    /**
     * Set only by init. Every ACache read and write in this class uses this context, so init has
     * to run before getSingleston or saveDownloadBean.
     */
    private static Context mContext;
    private static Context applicationContext;

    /**
     * Looked up by course key in getDownloadDetailEntity. getChapter and getSection need it to
     * hold an entry for courseKey, because they use the lookup result without a null check.
     */
    public HashMap<String, DownloadDetailEntity> downloadDetailMap;

    /**
     * Marked transient, so Java serialization of the singleton leaves these out. An instance
     * restored from the cache has them null until initDatabaseParams fills them.
     */
    private transient CourseBeanDao courseBeanDao; // 课程表的dao
    private transient ChapterBeanDao chapterBeanDao;  // 章节表的dao
    private transient SectionBeanDao sectionBeanDao; // 节表的dao
    private transient ParagraphBeanDao paragraphBeanDao; // 段落表的dao

    /**
     * Private, so instances come only from getSingleston.
     */
    private DownloadBean() {
    }

    /**
     * Synchronized, so concurrent first calls create or restore just one instance. When the cache
     * holds nothing under "downloadBean" a new empty instance is made; otherwise the cached object
     * is cast and kept. Once the static field is set, later calls return it without touching the
     * cache.
     */
    public synchronized static DownloadBean getSingleston() {
        if (downloadBean == null) {
            // The cache is read once for the null test and again for the value, so the two reads
            // must agree for the cast branch to get an object.
            if (ACache.get(mContext).getAsObject("downloadBean") == null) {
                downloadBean = new DownloadBean();
            } else {
                downloadBean = (DownloadBean) ACache.get(mContext).getAsObject("downloadBean");
            }
        }
        return downloadBean;
    }

    /**
     * Stores the application as the context for ACache and keeps its application context. Call
     * this once at startup, before anything reaches the cache.
     */
    public static void init(MyApplication application) {
        mContext = application;
        applicationContext = mContext.getApplicationContext();
    }

    /**
     * 将DownloadBean保存到ACache中
     */
    public void saveDownloadBean() {
        // Writes the static singleton rather than this. Only one instance exists, so the two are
        // the same object, and the next getSingleston after a restart restores whatever was saved
        // here.
        ACache.get(mContext).put("downloadBean", downloadBean);
    }

    /**
     * 添加到下载详情中
     */
    public void add2DownloadDetail(FreeCourseEntity courseBean) {

        // The query and insert helpers below use the DAO fields directly, so they have to be
        // fetched first. This matters most on an instance restored from cache.
        initDatabaseParams();

        // Remembered so that getChapter and getSection later search this course.
        courseKey = courseBean.courseKey;

        // queryCourseFromDb loads every course row and compares keys. A null courseKey throws at
        // equals instead of matching.
        CourseBean dbCourseBean = queryCourseFromDb(courseKey); // 这里是courseKey

        // A new course copies every listed field. An existing course only has its background image
        // replaced below, so all its other stored columns keep their earlier values.
        if (dbCourseBean == null) {
            CourseBean course = new CourseBean();
            course.onlyOneChapter = courseBean.onlyOneChapter;
            course.courseKey = courseBean.courseKey;
            course.uploadImgBaseUrl = courseBean.uploadImgBaseUrl;
            course.courseName = courseBean.courseName;
            course.teacherName = courseBean.teacherName;
            course.totalSize = courseBean.totalSize;
            course.totalNum = courseBean.totalNum;
            course.uploadVideoBaseUrl = courseBean.uploadVideoBaseUrl;
            course.subjectId = courseBean.subjectId;
            course.gradeId = courseBean.gradeId;
            course.backgroundImage = courseBean.backgroundImage;
            // courseVideoNum takes the same value as totalNum.
            course.courseVideoNum = courseBean.totalNum;
            insertCourse2Db(course);

        } else {
            MyLogUtils.e("___更新了课程背景图： " + courseBean.backgroundImage);
            // Only the background image is refreshed for a course that is already stored.
            dbCourseBean.backgroundImage = courseBean.backgroundImage;
            updateCourse(dbCourseBean);
        }

        // a, b and c count the chapters, sections and videos inserted; they are only logged.
        int a = 0;
        /*先遍历添加章*/

        for (int i = 0; i < courseBean.courseChapterList.size(); i++) {
            FreeCourseEntity.CourseChapterListBean chapterBean = courseBean.courseChapterList.get(i);

            // A chapter is inserted only when it has a selected child and no stored chapter has
            // its key. For example, with three chapters where two have selections and one of those
            // two is already stored, a ends at 1.
            if (chapterBean.hasChildSelected && queryChapterFromDb(courseBean.courseChapterList.get(i).chapterKey) == null) {
                ChapterBean chapterEntity = new ChapterBean();
                chapterEntity.chapterKey = chapterBean.chapterKey;
                chapterEntity.chapterName = chapterBean.chapterName;
                chapterEntity.courseSectionSize = chapterBean.courseSectionSize;
                chapterEntity.orderNum = chapterBean.orderNum;
                chapterEntity.parentCourseKey = chapterBean.parentCourseKey;
                chapterEntity.sectionTotalNum = chapterBean.sectionTotalNum;
                chapterEntity.showOrder = chapterBean.showOrder;

                insertChapter2Db(chapterEntity);

                a++;
            }

        }
        MyLogUtils.e("___插入的章数：  " + a);

        /*再添加节*/

        int b = 0;
        // Sections are added after all chapters, and videos after all sections, so each pass runs
        // with its parent level already written.
        for (int i = 0; i < courseBean.courseChapterList.size(); i++) {
            for (int j = 0; j < courseBean.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
                FreeCourseEntity.CourseChapterListBean.CourseSectionJsonArryBean sectionBean = courseBean.courseChapterList.get(i).courseSectionJsonArry.get(j);

                // This uses the same rule as chapters: there must be a selected child, and the
                // sectionKey must not already be stored.
                if (sectionBean.hasChildSelected && querySectionFromDb(sectionBean.sectionKey) == null) {
                    SectionBean sectionEntity = new SectionBean();
                    sectionEntity.sectionKey = sectionBean.sectionKey;
                    sectionEntity.sectionName = sectionBean.sectionName;
                    sectionEntity.orderNum = sectionBean.orderNum;
                    sectionEntity.parentChapterKey = sectionBean.parentChapterKey;
                    sectionEntity.showOrder = sectionBean.showOrder;
                    sectionEntity.totalVideoNum = sectionBean.totalVideoNum;
                    sectionEntity.totalVideoSize = sectionBean.totalVideoSize;

                    insertSection2Db(sectionEntity);

                    b++;
                }

            }
        }
        MyLogUtils.e("___插入的节数： " + b);

        /*最后添加视频*/

        int c = 0;
        for (int i = 0; i < courseBean.courseChapterList.size(); i++) {
            for (int j = 0; j < courseBean.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
                for (int k = 0; k < courseBean.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.size(); k++) {
                    FreeCourseEntity.CourseChapterListBean.CourseSectionJsonArryBean.CourseSectionVideoJsonArryBean videoBean = courseBean.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.get(k);

                    // Only videos flagged isSelected are considered. A selected video whose
                    // sectionVideoKey already has a row is skipped.
                    if (videoBean.isSelected) {

                        MyLogUtils.e("___选中的个数——");

                        // Despite its name, queryParagraphByVideoKeyFromDb matches on
                        // sectionVideoKey, which is the key copied into the row below.
                        if (queryParagraphByVideoKeyFromDb(videoBean.sectionVideoKey) == null) {

                            ParagraphBean paragraphEntity = new ParagraphBean();

                            paragraphEntity = new ParagraphBean();
                            MyLogUtils.e("___coulumn   1");
                            // New rows from this overload start at status 0, while the other two
                            // add methods write 2 or 3.
                            paragraphEntity.downloadStatus = 0;
                            MyLogUtils.e("___coulumn   2");
                            paragraphEntity.videoKey = videoBean.videoKey;
                            MyLogUtils.e("___coulumn   3");
                            paragraphEntity.videoDuration = videoBean.videoDuration;
                            paragraphEntity.videoSize = videoBean.videoSize;
                            paragraphEntity.listKey = videoBean.listKey;
                            MyLogUtils.e("___coulumn   4");
                            paragraphEntity.orderNum = videoBean.orderNum;
                            paragraphEntity.parentSectionKey = videoBean.parentSectionKey;
                            paragraphEntity.showOrder = videoBean.showOrder;
                            paragraphEntity.videoName = videoBean.videoName;
                            MyLogUtils.e("___coulumn   5");
                            paragraphEntity.videoPath = videoBean.videoPath;
                            // percent is carried over from the source entity here. The
                            // CourseListBean overload does not copy it.
                            paragraphEntity.percent = videoBean.percent;
                            MyLogUtils.e("___coulumn   6");
                            paragraphEntity.sectionVideoKey = videoBean.sectionVideoKey;
                            MyLogUtils.e("___coulumn   7");

                            insertParagraph2Db(paragraphEntity);

                            c++;
                        }

                    }

                }
            }
        }
        MyLogUtils.e("___插入的视频数：  " + c);
    }

    /**
     * 添加到下载管理中的方法
     */
    public void add2DownloadDetail(CourseDownloadDetailEntity courseBean) {

        // This overload copies every chapter, section and video in the entity. Unlike the
        // FreeCourseEntity overload, it has no selection flags to filter on.
        initDatabaseParams();

        courseKey = courseBean.courseKey;

        CourseBean dbCourseBean = queryCourseFromDb(courseKey); // 这里是courseKey

        // Recorded before dbCourseBean may be replaced by a fresh object, so the insert-or-update
        // choice below still knows whether a row existed.
        boolean isNewCourse = dbCourseBean == null;
        if (dbCourseBean == null) {
            dbCourseBean = new CourseBean();
        }
        // Only these three fields are written. An existing row keeps its other stored columns. A
        // new row gets CourseBean's initial values for everything else, including image, teacher
        // and size.
        dbCourseBean.onlyOneChapter = courseBean.onlyOneChapter;
        dbCourseBean.courseKey = courseBean.courseKey;
        dbCourseBean.courseName = courseBean.courseName;

        if (isNewCourse) {
            insertCourse2Db(dbCourseBean);
        } else {
            updateCourse(dbCourseBean);
        }

        /*先遍历添加章*/
        for (int i = 0; i < courseBean.courseChapterList.size(); i++) {
            // Every chapter in the list is copied; only keys already stored are passed over.
            CourseDownloadDetailEntity.CourseChapterListBean chapterBean = courseBean.courseChapterList.get(i);
            // As in the FreeCourseEntity overload, rows already stored are skipped, so a repeated
            // call inserts no second chapter, section or video row.
            if (queryChapterFromDb(chapterBean.chapterKey) != null) continue;
            ChapterBean chapterEntity = new ChapterBean();
            chapterEntity.chapterKey = chapterBean.chapterKey;
            chapterEntity.chapterName = chapterBean.chapterName;
            chapterEntity.courseSectionSize = chapterBean.courseSectionSize;
            chapterEntity.orderNum = chapterBean.orderNum;
            chapterEntity.parentCourseKey = chapterBean.parentCourseKey;
            chapterEntity.sectionTotalNum = chapterBean.sectionTotalNum;
            chapterEntity.showOrder = chapterBean.showOrder;

            insertChapter2Db(chapterEntity);
        }

        /*再添加节*/
        for (int i = 0; i < courseBean.courseChapterList.size(); i++) {
            for (int j = 0; j < courseBean.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
                CourseDownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean sectionBean = courseBean.courseChapterList.get(i).courseSectionJsonArry.get(j);
                // Every section is copied unless its sectionKey is already stored.
                if (querySectionFromDb(sectionBean.sectionKey) != null) continue;
                SectionBean sectionEntity = new SectionBean();
                sectionEntity.sectionKey = sectionBean.sectionKey;
                sectionEntity.sectionName = sectionBean.sectionName;
                sectionEntity.orderNum = sectionBean.orderNum;
                sectionEntity.parentChapterKey = sectionBean.parentChapterKey;
                sectionEntity.showOrder = sectionBean.showOrder;
                sectionEntity.totalVideoNum = sectionBean.totalVideoNum;
                sectionEntity.totalVideoSize = sectionBean.totalVideoSize;

                insertSection2Db(sectionEntity);
            }
        }

        /*最后添加视频*/
        for (int i = 0; i < courseBean.courseChapterList.size(); i++) {
            for (int j = 0; j < courseBean.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
                for (int k = 0; k < courseBean.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
                    CourseDownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean.CourseSectionVideoArrayBean videoBean = courseBean.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k);
                    // Duplicate videos are detected by sectionVideoKey, the same key that
                    // deleteParagraph and the paragraph queries use.
                    if (queryParagraphBySectionVideoKey(videoBean.sectionVideoKey) != null) continue;

                    ParagraphBean paragraphEntity = new ParagraphBean();

                    // 判断是否已经下载完毕
                    if (videoBean.downloadStatus == null) {
                        // downloadStatus is compared with null, so it is a boxed value. The == 2
                        // test below unboxes it, which is why the null case has to be handled
                        // first. A missing status becomes 3, a 2 is kept, and any other value, for
                        // example 1, becomes 3.
                        paragraphEntity.downloadStatus = 3;
                    } else {
                        if (videoBean.downloadStatus == 2) {
                            paragraphEntity.downloadStatus = 2;
                        } else {
                            paragraphEntity.downloadStatus = 3;
                        }
                    }
                    // canReturnFee is copied in this overload and in updateParagraph, but not in
                    // the CourseListBean overload.
                    paragraphEntity.canReturnFee = videoBean.canReturnFee;
                    paragraphEntity.videoKey = videoBean.videoKey;
                    paragraphEntity.videoDuration = videoBean.videoDuration;
                    paragraphEntity.videoSize = videoBean.videoSize;
                    paragraphEntity.listKey = videoBean.listKey;
                    paragraphEntity.orderNum = videoBean.orderNum;
                    paragraphEntity.parentSectionKey = videoBean.parentSectionKey;
                    // The source field really is named showOder in this entity, and it feeds
                    // showOrder on the row.
                    paragraphEntity.showOrder = videoBean.showOder;
                    paragraphEntity.videoName = videoBean.videoName;
                    paragraphEntity.videoPath = videoBean.videoPath;
                    paragraphEntity.percent = videoBean.percent;
                    paragraphEntity.sectionVideoKey = videoBean.sectionVideoKey;

                    insertParagraph2Db(paragraphEntity);
                }
            }
        }
    }

    /**
     * 另外一个添加方法：根据CourseListBean中的课程目录添加
     */
    public void add2DownloadDetailNew(CourseListBean courseListBean) {

        // This overload copies every chapter, section and video of the course list. Existing keys
        // are skipped, and there is no selection filter.
        initDatabaseParams();

        courseKey = courseListBean.courseKey;

        CourseBean dbCourseBean = queryCourseFromDb(courseKey); // 这里是courseKey

        // Unlike the FreeCourseEntity overload, an existing course has all of these fields
        // overwritten from the list entry, not just its background image.
        if (dbCourseBean == null) {
            CourseBean course = new CourseBean();

            course.backgroundImage = courseListBean.backgroundImage;
            // The source field completeNum maps to the row's completedNum.
            course.completedNum = courseListBean.completeNum;
            course.courseKey = courseListBean.courseKey;
            course.gradeId = courseListBean.gradeId;
            course.courseName = courseListBean.courseName;
            course.orderNum = courseListBean.orderNum;
            course.downloadPercent = courseListBean.downloadPercent;
            course.uploadImgBaseUrl = courseListBean.uploadImgBaseUrl;
            course.onlyOneChapter = courseListBean.onlyOneChapter;
            course.subjectId = courseListBean.subjectId;
            course.totalSize = courseListBean.totalSize;
            course.totalNum = courseListBean.totalNum;

            insertCourse2Db(course);

        } else {
            dbCourseBean.backgroundImage = courseListBean.backgroundImage;
            dbCourseBean.completedNum = courseListBean.completeNum;
            dbCourseBean.courseKey = courseListBean.courseKey;
            dbCourseBean.gradeId = courseListBean.gradeId;
            dbCourseBean.courseName = courseListBean.courseName;
            dbCourseBean.orderNum = courseListBean.orderNum;
            dbCourseBean.downloadPercent = courseListBean.downloadPercent;
            dbCourseBean.uploadImgBaseUrl = courseListBean.uploadImgBaseUrl;
            dbCourseBean.onlyOneChapter = courseListBean.onlyOneChapter;
            dbCourseBean.subjectId = courseListBean.subjectId;
            dbCourseBean.totalSize = courseListBean.totalSize;
            dbCourseBean.totalNum = courseListBean.totalNum;

            updateCourse(dbCourseBean);

        }

        int a = 0;
        /*先遍历添加章*/
        for (int i = 0; i < courseListBean.courseChapterJsonArray.size(); i++) {
            // Every chapter in courseChapterJsonArray is a candidate, whether or not anything in
            // it was selected.
            CourseListBean.CourseChapterJsonArrayBean chapterBean = courseListBean.courseChapterJsonArray.get(i);
            // As in the FreeCourseEntity overload, rows already stored are skipped: the downloads
            // list may be saved twice (chapterKey is unique in its table). a, b and c count the
            // rows inserted.
            if (queryChapterFromDb(chapterBean.chapterKey) != null) continue;
            ChapterBean chapterEntity = new ChapterBean();
            chapterEntity.chapterKey = chapterBean.chapterKey;
            chapterEntity.chapterName = chapterBean.chapterName;
            chapterEntity.courseSectionSize = chapterBean.courseSectionSize;
            chapterEntity.orderNum = chapterBean.orderNum;
            chapterEntity.parentCourseKey = chapterBean.parentCourseKey;
            chapterEntity.sectionTotalNum = chapterBean.sectionTotalNum;
            chapterEntity.showOrder = chapterBean.showOrder;

            insertChapter2Db(chapterEntity);

            a++;
        }
        MyLogUtils.e("___插入的章数：  " + a);

        int b = 0;
        /*再添加节*/
        for (int i = 0; i < courseListBean.courseChapterJsonArray.size(); i++) {
            for (int j = 0; j < courseListBean.courseChapterJsonArray.get(i).courseSectionJsonArry.size(); j++) {
                CourseListBean.CourseChapterJsonArrayBean.CourseSectionJsonArryBean sectionBean = courseListBean.courseChapterJsonArray.get(i).courseSectionJsonArry.get(j);
                // Sections whose sectionKey is already stored are passed over and are not counted
                // in b.
                if (querySectionFromDb(sectionBean.sectionKey) != null) continue;
                SectionBean sectionEntity = new SectionBean();
                sectionEntity.sectionKey = sectionBean.sectionKey;
                sectionEntity.sectionName = sectionBean.sectionName;
                sectionEntity.orderNum = sectionBean.orderNum;
                sectionEntity.parentChapterKey = sectionBean.parentChapterKey;
                sectionEntity.showOrder = sectionBean.showOrder;
                sectionEntity.totalVideoNum = sectionBean.totalVideoNum;
                sectionEntity.totalVideoSize = sectionBean.totalVideoSize;

                insertSection2Db(sectionEntity);

                b++;
            }
        }
        MyLogUtils.e("___插入的节数： " + b);

        int c = 0;
        /*最后添加视频*/
        for (int i = 0; i < courseListBean.courseChapterJsonArray.size(); i++) {
            for (int j = 0; j < courseListBean.courseChapterJsonArray.get(i).courseSectionJsonArry.size(); j++) {
                for (int k = 0; k < courseListBean.courseChapterJsonArray.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
                    CourseListBean.CourseChapterJsonArrayBean.CourseSectionJsonArryBean.CourseSectionVideoArrayBean videoBean = courseListBean.courseChapterJsonArray.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k);
                    // A video is skipped when any stored row already has its sectionVideoKey.
                    if (queryParagraphBySectionVideoKey(videoBean.sectionVideoKey) != null) continue;

                    ParagraphBean paragraphEntity = new ParagraphBean();

                    // 判断是否已经下载完毕
                    if (videoBean.downloadStatus == 2) {
                        // Only status 2 is kept, and every other value is stored as 3. percent and
                        // canReturnFee are not copied in this overload, so new rows keep
                        // ParagraphBean's initial values for them.
                        paragraphEntity.downloadStatus = 2;
                    } else {
                        paragraphEntity.downloadStatus = 3;
                    }
                    paragraphEntity.videoKey = videoBean.videoKey;
                    paragraphEntity.videoDuration = videoBean.videoDuration;
                    paragraphEntity.videoSize = videoBean.videoSize;
                    paragraphEntity.listKey = videoBean.listKey;
                    paragraphEntity.orderNum = videoBean.orderNum;
                    paragraphEntity.parentSectionKey = videoBean.parentSectionKey;
                    paragraphEntity.showOrder = videoBean.showOrder;
                    paragraphEntity.videoName = videoBean.videoName;
                    paragraphEntity.videoPath = videoBean.videoPath;
                    paragraphEntity.sectionVideoKey = videoBean.sectionVideoKey;

                    insertParagraph2Db(paragraphEntity);

                    c++;
                }
            }
        }
        MyLogUtils.e("___插入的视频数：  " + c);
    }

    /**
     * 通过courseKey获得DownloadDetailEntity对象
     */
    private DownloadDetailEntity getDownloadDetailEntity(String courseKey) {
        // Scans the entries and compares keys, which returns the same result as a map lookup but
        // logs the match. The argument must be non-null because equals is called on it. The method
        // returns null when no entry matches.
        DownloadDetailEntity downloadDetailEntity;
        for (Map.Entry<String, DownloadDetailEntity> entry : downloadDetailMap.entrySet()) {
            if (courseKey.equals(entry.getKey())) {
                MyLogUtils.e("___迭代正确+  " + entry.getKey());
                downloadDetailEntity = entry.getValue();
                return downloadDetailEntity;
            }
        }
        return null;
    }

    /**
     * 通过chapterKey得到章的对象
     */
    private DownloadDetailEntity.CourseChapterListBean getChapter(String key) {
        // This takes no course parameter and uses the field courseKey. The lookup result is used
        // without a null check, so downloadDetailMap must hold that course. The method returns the
        // first chapter whose key matches, or null.
        DownloadDetailEntity downloadDetailEntity = getDownloadDetailEntity(courseKey);
        List<DownloadDetailEntity.CourseChapterListBean> courseChapterList = downloadDetailEntity.courseChapterList;
        for (int i = 0; i < courseChapterList.size(); i++) {
            if (key.equals(courseChapterList.get(i).chapterKey)) {
                return courseChapterList.get(i);
            }
        }
        return null;
    }

    /**
     * 通过sectionKey获得Section对象
     */
    private DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean getSection(String sectionKey) {
        // Searches every chapter of the courseKey course and returns the first section with a
        // matching key, or null. As in getChapter, the map must hold an entry for courseKey.
        DownloadDetailEntity downloadDetailEntity = getDownloadDetailEntity(courseKey);
        List<DownloadDetailEntity.CourseChapterListBean> courseChapterList = downloadDetailEntity.courseChapterList;
        for (int i = 0; i < courseChapterList.size(); i++) {
            for (int j = 0; j < courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
                if (sectionKey.equals(courseChapterList.get(i).courseSectionJsonArry.get(j).sectionKey)) {
                    return courseChapterList.get(i).courseSectionJsonArry.get(j);
                }
            }
        }
        return null;
    }

    /**
     * 初始化取得数据库Dao的方法
     */
    private void initDatabaseParams() {
        // All four DAOs come from the application's DaoSession. Every public entry point that
        // starts a sequence of table work calls this first.
        courseBeanDao = MyApplication.newInstance().getDaoSession().getCourseBeanDao();
        chapterBeanDao = MyApplication.newInstance().getDaoSession().getChapterBeanDao();
        sectionBeanDao = MyApplication.newInstance().getDaoSession().getSectionBeanDao();
        paragraphBeanDao = MyApplication.newInstance().getDaoSession().getParagraphBeanDao();
    }

    /**
     * 下面是Dao数据库的相关方法
     */


    public CourseBean queryCourseFromDb(String courseKey) {

        // Loads the whole course table and returns the first row whose key equals the argument, or
        // null. Each call costs a full table load, and the add methods call it once per course.
        List<CourseBean> yuanList = courseBeanDao.loadAll();
        CourseBean courseBean = null;
        for (CourseBean courseRun : yuanList) {
            if (courseKey.equals(courseRun.getCourseKey())) {
                return courseRun;
            }
        }
        return courseBean;
    }

    /**
     * 向数据库插入课程
     */
    public void insertCourse2Db(CourseBean courseBean) {

        // Inserts with no duplicate check. The add methods check queryCourseFromDb before calling
        // this.
        courseBeanDao.insert(courseBean);
    }

    /**
     * 向数据库插入多个课程
     */
    public void insertCourse2Db(List<CourseBean> courseBeans) {

        // Inserts each course in list order with no duplicate check. An empty list does nothing.
        for (CourseBean courseBean : courseBeans) {
            courseBeanDao.insert(courseBean);
        }
    }

    /**
     * greenDAO updates by the entity's primary key, so the bean passed in must be a row that was
     * loaded or inserted.
     */
    public void updateCourse(CourseBean courseBean) {
        courseBeanDao.update(courseBean);
    }

    private ChapterBean queryChapterFromDb(String key) {

        // Loads every chapter and returns the first one whose chapterKey matches, or null. The add
        // methods call this once per candidate chapter.
        List<ChapterBean> yuanList = chapterBeanDao.loadAll();
        ChapterBean chapterBean = null;
        for (ChapterBean chapterRun : yuanList) {
            if (key.equals(chapterRun.getChapterKey())) {
                return chapterRun;
            }
        }
        return chapterBean;
    }

    private ChapterBean queryChapterByParentKey(String key) {

        // Returns the first chapter found that belongs to the course key, or null when the course
        // has none.
        List<ChapterBean> yuanList = chapterBeanDao.loadAll();
        ChapterBean chapterBean = null;
        for (ChapterBean chapterRun : yuanList) {
            if (key.equals(chapterRun.getParentCourseKey())) {
                return chapterRun;
            }
        }
        return chapterBean;
    }

    /**
     * Only the chapter table decides the answer. It returns true when no chapter names the key as
     * its parent course, and false when at least one does. The section and paragraph loads do not
     * affect the result.
     */
    private boolean isCourseNull(String key) {

        List<ChapterBean> yuanList1 = chapterBeanDao.loadAll();
        sectionBeanDao.loadAll();
        paragraphBeanDao.loadAll();

        boolean isCourseNull = true;

        for (int i = 0; i < yuanList1.size(); i++) {
            if (key.equals(yuanList1.get(i).parentCourseKey)) {
                isCourseNull = false;
            }
        }
        return isCourseNull;
    }

    /**
     * Plain insert. Callers check queryChapterFromDb before calling this.
     */
    private void insertChapter2Db(ChapterBean chapterBean) {
        chapterBeanDao.insert(chapterBean);
    }

    public void updateChapter(ChapterBean chapterBean) {
        chapterBeanDao.update(chapterBean);
    }

    private SectionBean querySectionFromDb(String key) {

        // Loads every section and returns the first whose sectionKey matches, or null.
        List<SectionBean> yuanList = sectionBeanDao.loadAll();
        SectionBean sectionBean = null;
        for (SectionBean sectionRun : yuanList) {
            if (key.equals(sectionRun.getSectionKey())) {
                return sectionRun;
            }
        }
        return sectionBean;
    }

    private void insertSection2Db(SectionBean sectionBean) {
        sectionBeanDao.insert(sectionBean);
    }

    public void updateSection(SectionBean sectionBean) {
        sectionBeanDao.update(sectionBean);
    }

    public ParagraphBean queryParagraphFromDb(String key) {

        // Matches on sectionVideoKey, as do queryParagraphByVideoKeyFromDb and
        // queryParagraphBySectionVideoKey. All three return the same row for the same key, or null
        // when nothing matches.
        List<ParagraphBean> yuanList = paragraphBeanDao.loadAll();
        ParagraphBean sectionBean = null;
        for (ParagraphBean sectionRun : yuanList) {
            if (key.equals(sectionRun.getSectionVideoKey())) {
                return sectionRun;
            }
        }
        return sectionBean;
    }

    public ParagraphBean queryParagraphByVideoKeyFromDb(String key) {

        List<ParagraphBean> yuanList = paragraphBeanDao.loadAll();
        ParagraphBean sectionBean = null;
        for (ParagraphBean sectionRun : yuanList) {
            if (key.equals(sectionRun.getSectionVideoKey())) {
                return sectionRun;
            }
        }
        return sectionBean;
    }

    public ParagraphBean queryParagraphBySectionVideoKey(String key) {

        List<ParagraphBean> yuanList = paragraphBeanDao.loadAll();
        ParagraphBean sectionBean = null;
        for (ParagraphBean sectionRun : yuanList) {
            if (key.equals(sectionRun.getSectionVideoKey())) {
                return sectionRun;
            }
        }
        return sectionBean;
    }

    /**
     * Plain insert. The add methods check for an existing sectionVideoKey first.
     */
    private void insertParagraph2Db(ParagraphBean sectionBean) {
        paragraphBeanDao.insert(sectionBean);
    }

    public void updateParagraph(DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean.CourseSectionVideoArrayBean sectionBean) {

        // Builds a new ParagraphBean from the view item and writes it over the stored row.
        // greenDAO update writes every column from this object, so ParagraphBean fields not set
        // here, such as hasBegin, take the new object's initial values.
        ParagraphBean paragraphBean = new ParagraphBean();
        // The id identifies the row to update. generateDownloadDetailEntity fills it from the
        // stored row, so view items built there can be written back.
        paragraphBean.id = sectionBean.id;
        paragraphBean.videoName = sectionBean.videoName;
        paragraphBean.percent = sectionBean.percent;
        paragraphBean.backCoinsTime = sectionBean.backCoinsTime;
        paragraphBean.downloadStatus = sectionBean.downloadStatus;
        paragraphBean.orderNum = sectionBean.orderNum;
        paragraphBean.showOrder = sectionBean.showOrder;
        paragraphBean.videoPath = sectionBean.videoPath;
        paragraphBean.videoDuration = sectionBean.videoDuration;
        paragraphBean.listKey = sectionBean.listKey;
        paragraphBean.videoSize = sectionBean.videoSize;
        paragraphBean.videoKey = sectionBean.videoKey;
        paragraphBean.sectionVideoKey = sectionBean.sectionVideoKey;
        paragraphBean.parentSectionKey = sectionBean.parentSectionKey;
        paragraphBean.canReturnFee = sectionBean.canReturnFee;

        paragraphBeanDao.update(paragraphBean);
    }

    public void updateParagraph(ParagraphBean sectionBean) {
        paragraphBeanDao.update(sectionBean);
    }

    public void deleteParagraph(String key) {
        // unique() returns null when no row has this sectionVideoKey, and then nothing is deleted.
        // greenDAO throws if several rows share the key.
        ParagraphBean paragraphBean = paragraphBeanDao.queryBuilder().where(ParagraphBeanDao.Properties.SectionVideoKey.eq(key)).build().unique();
        if (paragraphBean != null) {
            MyLogUtils.e("___从数据库中移除： videoKey: " + key);
            paragraphBeanDao.deleteByKey(paragraphBean.getId());
        }
    }

    public void deleteSection(String key) {
        // The result is used without a null check, so the section must exist.
        // getDownloadCatalogList passes keys taken from loaded rows, and deleteSuperiorCatalog
        // calls this only after querySectionFromDb found the section.
        SectionBean sectionBean = sectionBeanDao.queryBuilder().where(SectionBeanDao.Properties.SectionKey.eq(key)).build().unique();
        MyLogUtils.e("___删除空接为空： " + sectionBean.getSectionName());
        sectionBeanDao.delete(sectionBean);
    }

    public void deleteChapter(String key) {
        // Does nothing when no chapter has the key. Otherwise it deletes by the row's primary key.
        ChapterBean chapterBean = chapterBeanDao.queryBuilder().where(ChapterBeanDao.Properties.ChapterKey.eq(key)).build().unique();
        if (chapterBean != null) {
            chapterBeanDao.deleteByKey(chapterBean.getId());
        }
    }

    public void deleteCourse(String key) {
        // Does nothing when no course has the key. Chapters, sections and videos under the course
        // are not removed here.
        CourseBean courseBean = courseBeanDao.queryBuilder().where(CourseBeanDao.Properties.CourseKey.eq(key)).build().unique();
        if (courseBean != null) {
            courseBeanDao.deleteByKey(courseBean.getId());
        }
    }

    public DownloadDetailEntity generateDownloadDetailEntity(String key) {

        // orderByOrderNum has an empty body. The order of the result comes from the orderAsc
        // queries below.
        orderByOrderNum();

        // Returns null when the course is not stored. Otherwise it returns a tree holding only the
        // chapters whose parentCourseKey equals the key.
        CourseBean bean = queryCourseFromDb(key);

        if (bean != null) {

            DownloadDetailEntity detailEntity = new DownloadDetailEntity();
            detailEntity.onlyOneChapter = bean.getOnlyOneChapter();
            detailEntity.courseName = bean.getCourseName();
            detailEntity.courseKey = bean.courseKey;

            detailEntity.courseChapterList = new ArrayList<>();

            // Chapters come back sorted by orderNum, with id breaking ties, and are then filtered
            // to this course in memory.
            List<ChapterBean> yuanChapterList = chapterBeanDao.queryBuilder().orderAsc(ChapterBeanDao.Properties.OrderNum).orderAsc(ChapterBeanDao.Properties.Id).list();

            for (int i = 0; i < yuanChapterList.size(); i++) {
                if (key.equals(yuanChapterList.get(i).getParentCourseKey())) {

                    ChapterBean getChapterBean = yuanChapterList.get(i);

                    DownloadDetailEntity.CourseChapterListBean chapterBean = new DownloadDetailEntity.CourseChapterListBean();
                    chapterBean.chapterKey = getChapterBean.getChapterKey();
                    chapterBean.chapterName = getChapterBean.getChapterName();
                    // The stored courseSectionSize becomes courseSectionNum on the view item.
                    chapterBean.courseSectionNum = getChapterBean.getCourseSectionSize();
                    chapterBean.orderNum = getChapterBean.getOrderNum();
                    chapterBean.showOrder = getChapterBean.getShowOrder();
                    chapterBean.parentCourseKey = getChapterBean.getParentCourseKey();

                    detailEntity.courseChapterList.add(chapterBean);

                    // Within each chapter pass, every chapter added so far gets a new empty
                    // section list that is refilled from a fresh load. With three chapters, the
                    // first chapter's sections are rebuilt three times. After the last pass every
                    // list holds each matching section exactly once.
                    List<SectionBean> sectionList = sectionBeanDao.queryBuilder().orderAsc(SectionBeanDao.Properties.OrderNum).orderAsc(SectionBeanDao.Properties.Id).list();

                    for (int j = 0; j < detailEntity.courseChapterList.size(); j++) {

                        detailEntity.courseChapterList.get(j).courseSectionJsonArry = new ArrayList<>();

                        for (int k = 0; k < sectionList.size(); k++) {

                            if (detailEntity.courseChapterList.get(j).chapterKey.equals(sectionList.get(k).getParentChapterKey())) {

                                SectionBean getSectionBean = sectionList.get(k);

                                DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean sectionBean = new DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean();
                                sectionBean.parentChapterKey = getSectionBean.getParentChapterKey();
                                sectionBean.totalVideoSize = getSectionBean.getTotalVideoSize();
                                sectionBean.orderNum = getSectionBean.getOrderNum();
                                sectionBean.showOrder = getSectionBean.getShowOrder();
                                sectionBean.sectionKey = getSectionBean.getSectionKey();
                                sectionBean.sectionName = getSectionBean.getSectionName();
                                sectionBean.totalVideoNum = getSectionBean.getTotalVideoNum();

                                detailEntity.courseChapterList.get(j).courseSectionJsonArry.add(sectionBean);

                                // In the same way, each matching section triggers a fresh
                                // paragraph load, and the video lists of all sections collected so
                                // far in this chapter are rebuilt. The final rebuild leaves each
                                // video once, sorted by orderNum and then id.
                                List<ParagraphBean> paragraphList = paragraphBeanDao.queryBuilder().orderAsc(ParagraphBeanDao.Properties.OrderNum).orderAsc(ParagraphBeanDao.Properties.Id).list();

                                for (int l = 0; l < detailEntity.courseChapterList.get(j).courseSectionJsonArry.size(); l++) {

                                    detailEntity.courseChapterList.get(j).courseSectionJsonArry.get(l).courseSectionVideoArray = new ArrayList<>();

                                    for (int m = 0; m < paragraphList.size(); m++) {
                                        if (detailEntity.courseChapterList.get(j).courseSectionJsonArry.get(l).sectionKey.equals(paragraphList.get(m).getParentSectionKey())) {
                                            ParagraphBean getParagraphBean = paragraphList.get(m);

                                            DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean.CourseSectionVideoArrayBean videoArrayBean = new DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean.CourseSectionVideoArrayBean();
                                            videoArrayBean.downloadStatus = getParagraphBean.getDownloadStatus();
                                            videoArrayBean.percent = getParagraphBean.getPercent();
                                            videoArrayBean.backCoinsTime = getParagraphBean.getBackCoinsTime();
                                            videoArrayBean.listKey = getParagraphBean.getListKey();
                                            videoArrayBean.orderNum = getParagraphBean.getOrderNum();
                                            videoArrayBean.showOrder = getParagraphBean.getShowOrder();
                                            videoArrayBean.parentSectionKey = getParagraphBean.getParentSectionKey();
                                            videoArrayBean.sectionVideoKey = getParagraphBean.getSectionVideoKey();
                                            videoArrayBean.videoDuration = getParagraphBean.getVideoDuration();
                                            videoArrayBean.videoKey = getParagraphBean.getVideoKey();
                                            videoArrayBean.videoName = getParagraphBean.getVideoName();
                                            videoArrayBean.videoPath = getParagraphBean.getVideoPath();
                                            videoArrayBean.videoSize = getParagraphBean.getVideoSize();
                                            // Keeping the row id lets updateParagraph write this
                                            // item back onto the same paragraph row.
                                            videoArrayBean.id = getParagraphBean.getId();
                                            videoArrayBean.hasBegin = getParagraphBean.hasBegin;
                                            videoArrayBean.canReturnFee = getParagraphBean.canReturnFee;

                                            detailEntity.courseChapterList.get(j).courseSectionJsonArry.get(l).courseSectionVideoArray.add(videoArrayBean);
                                        }
                                    }
                                }

                            }
                        }
                    }

                }

            }

            // The logged number is the count of chapters, although the log text says sections.
            MyLogUtils.e("___生成的下载实体： downloadDetailEntity: " + detailEntity.courseChapterList.size() + "  节");
            return detailEntity;
        }
        return null;
    }

    public List<CourseBean> getDownloadCatalogList() {

        // Loads all four tables once. The pruning passes below compare keys in memory and only
        // reload a list after the level beneath it has been pruned.
        initDatabaseParams();

        List<CourseBean> yuan1 = courseBeanDao.loadAll();
        List<ChapterBean> yuan2 = chapterBeanDao.loadAll();
        List<SectionBean> yuan3 = sectionBeanDao.loadAll();
        List<ParagraphBean> yuan4 = paragraphBeanDao.loadAll();

        boolean isExist;

        // Pruning runs bottom-up: sections with no paragraph, then chapters with no section, then
        // courses with no chapter. The section and chapter lists are reloaded before the pass
        // above them, so one call removes a whole empty branch. For example, one course, one
        // chapter, one section and no paragraphs are all deleted in a single call.
        for (int i = 0; i < yuan3.size(); i++) {
            // Sections are compared by key, so each stored sectionKey must be non-null for equals
            // to work.
            String sectionKey = yuan3.get(i).sectionKey;

            isExist = true;

            for (int j = 0; j < yuan4.size(); j++) {
                if (sectionKey.equals(yuan4.get(j).parentSectionKey)) {
                    isExist = false;
                }
            }

            if (isExist) {
                // The key comes from a row just loaded, so deleteSection finds the row it needs.
                deleteSection(sectionKey);
            }

        }

        yuan3 = sectionBeanDao.loadAll();
        for (int i = 0; i < yuan2.size(); i++) {

            String chapterKey = yuan2.get(i).chapterKey;
            isExist = true;

            for (int j = 0; j < yuan3.size(); j++) {

                if (chapterKey.equals(yuan3.get(j).parentChapterKey)) {
                    isExist = false;
                }

            }

            if (isExist) {
                deleteChapter(chapterKey);
            }
        }

        yuan2 = chapterBeanDao.loadAll();
        for (int i = 0; i < yuan1.size(); i++) {
            String courseKey = yuan1.get(i).courseKey;

            isExist = true;

            for (int j = 0; j < yuan2.size(); j++) {

                if (courseKey.equals(yuan2.get(j).parentCourseKey)) {
                    isExist = false;
                }
            }

            if (isExist) {
                deleteCourse(courseKey);
            }
        }

        // Clears only the local list. The method returns the fresh query below.
        yuan1.clear();

        // Returns the courses that survive pruning, newest DownloadTime first.
        List<CourseBean> catalogList = courseBeanDao.queryBuilder().orderDesc(CourseBeanDao.Properties.DownloadTime).list();

        return catalogList;
    }

    /**
     * Counts every video row under the course, whatever its status, by following chapter keys to
     * sections and section keys to videos. For example, two chapters with one section each and
     * three videos per section give 6. The DAO fields must already be set by an earlier
     * initDatabaseParams call.
     */
    public int queryDownloadNumByCourseKey(String courseKey) {
        int downloadedNun = 0;
        List<ChapterBean> yuan2 = chapterBeanDao.loadAll();
        List<SectionBean> yuan3 = sectionBeanDao.loadAll();
        List<ParagraphBean> yuan4 = paragraphBeanDao.loadAll();

        for (int i = 0; i < yuan2.size(); i++) {
            if (courseKey.equals(yuan2.get(i).getParentCourseKey())) {
                String chapterKey = yuan2.get(i).chapterKey;
                for (int j = 0; j < yuan3.size(); j++) {
                    if (chapterKey.equals(yuan3.get(j).getParentChapterKey())) {
                        String sectionKey = yuan3.get(j).sectionKey;
                        for (int k = 0; k < yuan4.size(); k++) {
                            if (sectionKey.equals(yuan4.get(k).getParentSectionKey())) {
                                downloadedNun += 1;
                            }
                        }
                    }
                }
            }
        }

        return downloadedNun;
    }

    /**
     * Uses the same walk as queryDownloadNumByCourseKey but counts only videos whose
     * downloadStatus is 2. In the six-video example, if four are at status 2 the result is 4.
     */
    public int queryCompletedNumByCourseKey(String courseKey) {
        int completedNum = 0;
        List<ChapterBean> yuan2 = chapterBeanDao.loadAll();
        List<SectionBean> yuan3 = sectionBeanDao.loadAll();
        List<ParagraphBean> yuan4 = paragraphBeanDao.loadAll();

        for (int i = 0; i < yuan2.size(); i++) {
            if (courseKey.equals(yuan2.get(i).getParentCourseKey())) {
                String chapterKey = yuan2.get(i).chapterKey;
                for (int j = 0; j < yuan3.size(); j++) {
                    if (chapterKey.equals(yuan3.get(j).getParentChapterKey())) {
                        String sectionKey = yuan3.get(j).sectionKey;
                        for (int k = 0; k < yuan4.size(); k++) {
                            if (sectionKey.equals(yuan4.get(k).getParentSectionKey()) && yuan4.get(k).downloadStatus == 2) {
                                completedNum += 1;
                            }
                        }
                    }
                }
            }
        }

        return completedNum;
    }

    /**
     * Sums videoSize over the course's videos with status 2 into a long. For example, two finished
     * videos of 100 and 250 give 350.
     */
    public long queryCompletedSizeByCourseKey(String courseKey) {
        long completedSize = 0;
        List<ChapterBean> yuan2 = chapterBeanDao.loadAll();
        List<SectionBean> yuan3 = sectionBeanDao.loadAll();
        List<ParagraphBean> yuan4 = paragraphBeanDao.loadAll();

        for (int i = 0; i < yuan2.size(); i++) {
            if (courseKey.equals(yuan2.get(i).getParentCourseKey())) {
                String chapterKey = yuan2.get(i).chapterKey;
                for (int j = 0; j < yuan3.size(); j++) {
                    if (chapterKey.equals(yuan3.get(j).getParentChapterKey())) {
                        String sectionKey = yuan3.get(j).sectionKey;
                        for (int k = 0; k < yuan4.size(); k++) {
                            if (sectionKey.equals(yuan4.get(k).getParentSectionKey()) && yuan4.get(k).downloadStatus == 2) {
                                completedSize += yuan4.get(k).videoSize;
                            }
                        }
                    }
                }
            }
        }

        return completedSize;
    }

    /**
     * Sums videoSize over all of the course's videos, whatever their status. Comparing it with
     * queryCompletedSizeByCourseKey gives finished bytes against total bytes.
     */
    public long getDownloadSize(String courseKey) {
        long downloadedSize = 0;
        List<ChapterBean> yuan2 = chapterBeanDao.loadAll();
        List<SectionBean> yuan3 = sectionBeanDao.loadAll();
        List<ParagraphBean> yuan4 = paragraphBeanDao.loadAll();

        for (int i = 0; i < yuan2.size(); i++) {
            if (courseKey.equals(yuan2.get(i).getParentCourseKey())) {
                String chapterKey = yuan2.get(i).chapterKey;
                for (int j = 0; j < yuan3.size(); j++) {
                    if (chapterKey.equals(yuan3.get(j).getParentChapterKey())) {
                        String sectionKey = yuan3.get(j).sectionKey;
                        for (int k = 0; k < yuan4.size(); k++) {
                            if (sectionKey.equals(yuan4.get(k).getParentSectionKey())) {
                                downloadedSize += yuan4.get(k).videoSize;
                            }
                        }
                    }
                }
            }
        }

        return downloadedSize;
    }

    /**
     * 判断是否有下载数据
     */
    public boolean hasDownloadData() {
        // Returns true when the video table holds at least one row, from any course.
        initDatabaseParams();
        List<ParagraphBean> allVideoList = paragraphBeanDao.loadAll();
        if (allVideoList == null || allVideoList.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 判断课程是否有下载数据
     */
    public boolean hasDownloadDataOfCourse(String courseKey) {

        // Returns false for an empty chapter table. Otherwise it drops chapters of other courses
        // and reports whether any remain.
        initDatabaseParams();
        List<ChapterBean> allChapterList = chapterBeanDao.loadAll();

        if (allChapterList == null || allChapterList.size() == 0) {
            return false;
        }

        // 去除不属于自身课程的章
        for (int i = 0; i < allChapterList.size(); i++) {
            // After a removal, the next element shifts into index i, so i-- makes the loop check
            // it next. For example, with chapters [X, A] and key A, X is removed at index 0, i
            // goes to -1 and then back to 0, and A is kept.
            if (!courseKey.equals(allChapterList.get(i).getParentCourseKey())) {
                allChapterList.remove(i);
                i--;
            }
        }

        if (allChapterList.size() == 0) {
            return false;
        }

        return true;
    }

    /**
     * When a row matches, this returns that row's sectionVideoKey, which equals the argument, so
     * it only tells whether the key exists. It returns an empty string when nothing matches.
     */
    public String queryVideokeyBySectionvideokey(String key) {
        List<ParagraphBean> allParagraphList = paragraphBeanDao.loadAll();
        for (int i = 0; i < allParagraphList.size(); i++) {
            if (key.equals(allParagraphList.get(i).getSectionVideoKey())) {
                return allParagraphList.get(i).getSectionVideoKey();
            }
        }
        return "";
    }

    /**
     * Returns the parent section key of the video with this sectionVideoKey, or an empty string
     * when no row matches.
     */
    public String queryParentSectionKeyBySectionVideoKey(String key) {
        List<ParagraphBean> allParagraphList = paragraphBeanDao.loadAll();
        for (int i = 0; i < allParagraphList.size(); i++) {
            if (key.equals(allParagraphList.get(i).getSectionVideoKey())) {
                return allParagraphList.get(i).getParentSectionKey();
            }
        }
        return "";
    }

    /**
     * 通过视频的sectionKey删除所有已无子级的父级条目
     *
     * @param key 节的sectionKey
     */
    public void deleteSuperiorCatalog(String key) {

        // If the section is not stored, nothing is pruned. The parent keys are read before the
        // section is deleted, because the deleted row can no longer be read.
        SectionBean tempSection = querySectionFromDb(key);
        if (tempSection == null) {
            return;
        }
        String chapterKey = tempSection.parentChapterKey;
        ChapterBean tempChapter = queryChapterFromDb(chapterKey);
        // The section is removed only when no video row names it as parent. The chapter and course
        // checks still run afterwards, but they delete nothing while children remain.
        if (!hasSubordinate(key, 2)) {
            deleteSection(key);
        }

        if (tempChapter == null) {
            return;
        }
        String courseKey = tempChapter.parentCourseKey;
        CourseBean tempCourse = queryCourseFromDb(courseKey);
        // This check runs after the section deletion above, so a chapter whose only section was
        // just removed is deleted too.
        if (!hasSubordinate(chapterKey, 1)) {
            deleteChapter(chapterKey);
        }

        if (tempCourse == null) {
            return;
        }
        // The course is deleted only when no chapter remains that names it as parent. This can be
        // true right after the chapter deletion above.
        if (!hasSubordinate(courseKey, 0)) {
            deleteCourse(courseKey);
        }

        // The three hasSubordinate calls reload the tables after the deletions, so the log shows
        // the final state.
        MyLogUtils.e("___是否有子级条目： section:  "
                + hasSubordinate(key, 2) + "___chapter: "
                + hasSubordinate(chapterKey, 1) + "  ___course: "
                + hasSubordinate(courseKey, 0));
    }

    /**
     * 判断某个条目是否还有子级条目
     *
     * @param key   相应条目的键值
     * @param level 条目级别： 0-course, 1-chapter, 2-section
     */
    public boolean hasSubordinate(String key, int level) {

        // Level 0 checks chapters under a course, 1 checks sections under a chapter, and 2 checks
        // videos under a section. It returns true at the first child found. Any other level
        // returns false. equals is called on each stored parent key, so every row at the child
        // level must have a non-null parent key.
        switch (level) {
            case 0:
                List<ChapterBean> yuan2 = chapterBeanDao.loadAll();

                for (ChapterBean chapterBean : yuan2) {
                    if (chapterBean.parentCourseKey.equals(key)) {
                        return true;
                    }
                }
                return false;
            case 1:
                List<SectionBean> yuan3 = sectionBeanDao.loadAll();

                for (SectionBean sectionBean : yuan3) {
                    if (sectionBean.parentChapterKey.equals(key)) {
                        return true;
                    }
                }
                return false;
            case 2:
                List<ParagraphBean> yuan4 = paragraphBeanDao.loadAll();

                for (ParagraphBean paragraphBean : yuan4) {
                    if (paragraphBean.parentSectionKey.equals(key)) {
                        return true;
                    }
                }
                return false;
            default:
                break;
        }
        return false;
    }

    /**
     * Empty body; calling it changes nothing.
     */
    private void orderByOrderNum() {
    }

}
