/*
 * Holds one DAO per entity type for a single unit of work, each DAO with its own copy of the
 * master's config. The constructor clones each config, gives the copy an identity scope of the
 * requested type, builds the DAO on it, and registers the DAO under its entity class. That
 * registration lets the base session's generic, entity-typed calls reach the right DAO. clear
 * empties the four caches together.
 */
package com.rennofen.android.greendao.gen;

import com.rennofen.android.entity.download.ChapterBean;
import com.rennofen.android.entity.download.CourseBean;
import com.rennofen.android.entity.download.ParagraphBean;
import com.rennofen.android.entity.download.SectionBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chapterBeanDaoConfig;
    private final DaoConfig courseBeanDaoConfig;
    private final DaoConfig paragraphBeanDaoConfig;
    private final DaoConfig sectionBeanDaoConfig;

    private final ChapterBeanDao chapterBeanDao;
    private final CourseBeanDao courseBeanDao;
    private final ParagraphBeanDao paragraphBeanDao;
    private final SectionBeanDao sectionBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gives this session its own identity scope instead of sharing one through the
        // master's config. A class not registered in DaoMaster would make get return null and fail
        // here.
        chapterBeanDaoConfig = daoConfigMap.get(ChapterBeanDao.class).clone();
        chapterBeanDaoConfig.initIdentityScope(type);

        courseBeanDaoConfig = daoConfigMap.get(CourseBeanDao.class).clone();
        courseBeanDaoConfig.initIdentityScope(type);

        paragraphBeanDaoConfig = daoConfigMap.get(ParagraphBeanDao.class).clone();
        paragraphBeanDaoConfig.initIdentityScope(type);

        sectionBeanDaoConfig = daoConfigMap.get(SectionBeanDao.class).clone();
        sectionBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have an identity scope, since each DAO is
        // constructed from its config.
        chapterBeanDao = new ChapterBeanDao(chapterBeanDaoConfig, this);
        courseBeanDao = new CourseBeanDao(courseBeanDaoConfig, this);
        paragraphBeanDao = new ParagraphBeanDao(paragraphBeanDaoConfig, this);
        sectionBeanDao = new SectionBeanDao(sectionBeanDaoConfig, this);

        // Maps each entity class to its DAO, so the base session's generic methods that take an
        // entity find the matching table.
        registerDao(ChapterBean.class, chapterBeanDao);
        registerDao(CourseBean.class, courseBeanDao);
        registerDao(ParagraphBean.class, paragraphBeanDao);
        registerDao(SectionBean.class, sectionBeanDao);
    }
    
    /**
     * Drops the cached entities, so later loads read the rows back from the database instead of
     * returning objects held from earlier.
     */
    public void clear() {
        chapterBeanDaoConfig.clearIdentityScope();
        courseBeanDaoConfig.clearIdentityScope();
        paragraphBeanDaoConfig.clearIdentityScope();
        sectionBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the life of the session.
     */
    public ChapterBeanDao getChapterBeanDao() {
        return chapterBeanDao;
    }

    public CourseBeanDao getCourseBeanDao() {
        return courseBeanDao;
    }

    public ParagraphBeanDao getParagraphBeanDao() {
        return paragraphBeanDao;
    }

    public SectionBeanDao getSectionBeanDao() {
        return sectionBeanDao;
    }

}
