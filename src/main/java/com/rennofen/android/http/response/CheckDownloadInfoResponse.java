/*
 * Parses a JSON download-info reply into a tree of goods, courses and videos, kept in six goods
 * lists, and maintains lookup maps over that tree for a local video cache. parser builds the tree
 * and then calls format, which clears the four maps, rebuilds them from the lists and sets each
 * node's parent link and each video's owner. update merges another response into this one, and
 * each remove variant prunes the tree, deletes video files and then calls format so the maps match
 * the lists again. The outer class's public methods are synchronized on the instance, while a
 * video's download callbacks reach the owner's maps directly and report state to Handlers.
 */
package com.rennofen.android.http.response;

import android.os.Handler;
import android.util.Log;

import com.rennofen.android.base.BaseResponse;
import com.rennofen.android.utils.CacheUtils;
import com.rennofen.android.utils.CourseCacheManager;
import com.rennofen.android.utils.CustomLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckDownloadInfoResponse extends BaseResponse {
	
	/**
	 * addCacheItem maps TYPE_PY, TYPE_AO, TYPE_ZK, TYPE_WK and TYPE_CG to the py, as, zk, wk and
	 * tb lists; TYPE_OLD_WK and TYPE_OTHER both fall to the oldWk list through its default branch.
	 */
	public enum CacheItemType {
		TYPE_PY,
		TYPE_AO,
		TYPE_ZK,
		TYPE_OLD_WK,
		TYPE_WK,
		TYPE_CG,
		TYPE_OTHER
	};

	/**
	 * These lists own the tree; the maps below are indexes that format rebuilds from them. parser
	 * fills them tagging goodsSign as "py", "zk", "ao", "wk", "wk" and "tb", so the old and new wk
	 * lists share one tag.
	 */
	public List<CacheGoodItem> pyGoodsMapList = new ArrayList<CacheGoodItem>();
	public List<CacheGoodItem> zkGoodsMapList = new ArrayList<CacheGoodItem>();
	public List<CacheGoodItem> asGoodsMapList = new ArrayList<CacheGoodItem>();
	public List<CacheGoodItem> oldWkGoodsMapList = new ArrayList<CacheGoodItem>();
	public List<CacheGoodItem> wkGoodsMapList = new ArrayList<CacheGoodItem>();
	public List<CacheGoodItem> tbGoodsMapList = new ArrayList<CacheGoodItem>();

	/**
	 * Keyed by videoId; a video goes into mCachedItem when bIsCached is set and into mWaitingItem
	 * otherwise. With duplicate ids the last one format visits replaces earlier ones.
	 */
	private Map<String, CacheVideoItem>  mCachedItem = new HashMap<String, CheckDownloadInfoResponse.CacheVideoItem>();
	private Map<String, CacheVideoItem>  mWaitingItem = new HashMap<String, CheckDownloadInfoResponse.CacheVideoItem>();
	/**
	 * Keyed by goodsId and courseId; format keeps the first item seen for an id, and a course with
	 * a null video list is never entered.
	 */
	private Map<String, CacheGoodItem> mGoodsMap = new HashMap<String, CheckDownloadInfoResponse.CacheGoodItem>();
	private Map<String, CacheCourseItem>mCourseMap = new HashMap<String, CheckDownloadInfoResponse.CacheCourseItem>();
	
	/**
	 * Receives ON_SUCCESS from onSuccess of any video whose owner is this response.
	 */
	private Handler cacheChangeHandler = null;
	public synchronized void setCacheHandler(Handler handler){
		cacheChangeHandler = handler;
	}
	
	public synchronized CacheVideoItem getCachedItem(String videoId) {
		return mCachedItem.get(videoId);
	}
	
	/**
	 * Checks finished downloads first, so a video present in both maps resolves to its cached
	 * entry.
	 */
	public synchronized CacheVideoItem findVideoItem(String videoId) {
		CacheVideoItem item = mCachedItem.get(videoId);
		if(item == null) {
			item = mWaitingItem.get(videoId);
		}
		return item;
    }
	
	/**
	 * Counts map entries, so videos sharing an id within one map count once.
	 */
	public synchronized int getCachedVideoCount() {
		return mCachedItem.size()+mWaitingItem.size();
	}
	/**
	 * Merges rep into this tree. Goods unknown by id are appended only when isNetWork is true,
	 * while known goods are merged through updata either way. Example: local has no goods "g1" and
	 * rep has it; with isNetWork false it is ignored, with true it is appended to the matching
	 * list and indexed.
	 */
	public synchronized void update(CheckDownloadInfoResponse rep, boolean isNetWork){
		if(rep==null) return;
		Log.d("CacheDownload", "update = " + rep);
		if (rep.pyGoodsMapList != null) {
			for (CacheGoodItem item : rep.pyGoodsMapList) {
				CacheGoodItem exsit = mGoodsMap.get(item.goodsId);
				if (exsit == null && isNetWork) {
					if(pyGoodsMapList == null) {
						pyGoodsMapList = new ArrayList<CacheGoodItem>();
					}
					pyGoodsMapList.add(item);
					// Indexing at once means a second entry with the same id later in rep is
					// merged through updata instead of being appended twice.
					mGoodsMap.put(item.goodsId, item);
				}else if(exsit != null){
					exsit.updata(item, this, isNetWork);
				}
			}
		}
		if (rep.zkGoodsMapList != null) {
			for (CacheGoodItem item : rep.zkGoodsMapList) {
				CacheGoodItem exsit = mGoodsMap.get(item.goodsId);
				if (exsit == null && isNetWork) {
					if(zkGoodsMapList == null) {
						zkGoodsMapList = new ArrayList<CacheGoodItem>();
					}
					zkGoodsMapList.add(item);
					mGoodsMap.put(item.goodsId, item);
				}else if(exsit != null){
					exsit.updata(item,  this, isNetWork);
				}
			}
		}
		
		if (rep.asGoodsMapList != null) {
			for (CacheGoodItem item : rep.asGoodsMapList) {
				CacheGoodItem exsit = mGoodsMap.get(item.goodsId);
				if (exsit == null && isNetWork) {
					if(asGoodsMapList == null) {
						asGoodsMapList = new ArrayList<CacheGoodItem>();
					}
					asGoodsMapList.add(item);
					mGoodsMap.put(item.goodsId, item);
				}else if(exsit != null){
					exsit.updata(item,  this, isNetWork);
				}
			}
		}
		
		if (rep.oldWkGoodsMapList != null) {
			for (CacheGoodItem item : rep.oldWkGoodsMapList) {
				// The old wk section is matched course by course rather than by goods, so a known
				// courseId is updated in place in whatever goods holds it.
				if(item.mathCourseMapList == null) {
					continue;
				}
				for(CacheCourseItem citem:item.mathCourseMapList){
					CacheCourseItem exsit1 = mCourseMap.get(citem.courseId);
					if(exsit1 == null && isNetWork){
						// A course from rep gets its parent from rep's own format; without one
						// there is no goods to attach it to.
						if(citem.parent == null){
							continue;
						}
						// The goods is looked up by id across all lists; when absent, a new goods
						// copying id, name and image is created around this course and appended to
						// the oldWk list.
						CacheGoodItem exsit = mGoodsMap.get(citem.parent.goodsId);
						if(exsit==null){
							if(oldWkGoodsMapList == null) {
								oldWkGoodsMapList = new ArrayList<CacheGoodItem>();
							}
							exsit = new CacheGoodItem();
							exsit.goodsId = citem.parent.goodsId;
							exsit.goodsName = citem.parent.goodsName;
							exsit.image = citem.parent.image;
							if(exsit.mathCourseMapList == null){
								exsit.mathCourseMapList = new ArrayList<CheckDownloadInfoResponse.CacheCourseItem>();
							}
							exsit.mathCourseMapList.add(citem);
							mGoodsMap.put(exsit.goodsId, exsit);
							oldWkGoodsMapList.add(exsit);
						}else{
							exsit.image = citem.parent.image;
							if(exsit.mathCourseMapList == null){
								exsit.mathCourseMapList = new ArrayList<CheckDownloadInfoResponse.CacheCourseItem>();
							}
							exsit.mathCourseMapList.add(citem);
						}
					}else if(exsit1 != null){
						// The incoming goods image is copied onto the goods currently holding the
						// known course before the course itself is merged.
						if(exsit1.parent != null&&citem.parent != null)
						{
							Log.d("CacheDownload", "image = " + citem.parent.image);
							exsit1.parent.image = citem.parent.image;
						}
						exsit1.update(citem, this, isNetWork);
					}
				}
			}
		}
		
		if (rep.wkGoodsMapList != null) {
			for (CacheGoodItem item : rep.wkGoodsMapList) {
				CacheGoodItem exsit = mGoodsMap.get(item.goodsId);
				if (exsit == null && isNetWork) {
					if(wkGoodsMapList == null) {
						wkGoodsMapList = new ArrayList<CacheGoodItem>();
					}
					wkGoodsMapList.add(item);
					mGoodsMap.put(item.goodsId, item);
				}else if(exsit != null){
					exsit.updata(item,  this, isNetWork);
				}
			}
		}
		
		if (rep.tbGoodsMapList != null) {
			for (CacheGoodItem item : rep.tbGoodsMapList) {
				CacheGoodItem exsit = mGoodsMap.get(item.goodsId);
				if (exsit == null && isNetWork) {
					if(tbGoodsMapList == null) {
						tbGoodsMapList = new ArrayList<CacheGoodItem>();
					}
					tbGoodsMapList.add(item);
					mGoodsMap.put(item.goodsId, item);
				}else if(exsit != null){
					exsit.updata(item, this, isNetWork);
				}
			}
		}
		// Rebuilds the maps so items appended above get indexed and receive their parent and owner
		// links.
		format();
	}

	/**
	 * Lists are walked in a fixed order, and because goods and courses are first-wins, a duplicate
	 * id in an earlier list takes precedence in the maps; for videos the later list wins.
	 */
	public synchronized void format(){
		mCachedItem.clear();
		mWaitingItem.clear();
		mGoodsMap.clear();
		mCourseMap.clear();
		
		format(pyGoodsMapList);
		format(zkGoodsMapList);
		format(asGoodsMapList);
		format(oldWkGoodsMapList);
		format(wkGoodsMapList);
		format(tbGoodsMapList);
	}
	
	/**
	 * Each goods gets parent set to the list holding it, which the remove methods use to take an
	 * empty goods out of its list.
	 */
	private void format(List<CacheGoodItem> list) {
		if (list == null || list.size() == 0)
			return;
		for (CacheGoodItem item : list) {
			if (item != null) {
				if(!mGoodsMap.containsKey(item.goodsId)){
					mGoodsMap.put(item.goodsId, item );
				}
				format(item);
				item.parent = list;
			}
		}
	}

	/**
	 * Courses with a null video list still get their parent link but stay out of mCourseMap. The
	 * goods totals are recomputed at the end from the rebuilt state.
	 */
	private void format(CacheGoodItem item) {
		if (item == null || item.mathCourseMapList == null)
			return;

		for (CacheCourseItem mitem : item.mathCourseMapList) {
			if (mitem != null && mitem.courseVideoMapList != null) {
				if(!mCourseMap.containsKey(mitem.courseId)){
					mCourseMap.put(mitem.courseId, mitem );
				}
				for (CacheVideoItem vitem : mitem.courseVideoMapList) {
					if (vitem != null) {
						
						if(vitem.bIsCached) {
							mCachedItem.put(vitem.videoId, vitem);
						}else {
							mWaitingItem.put(vitem.videoId, vitem);
						}
							
						vitem.parent = mitem;
						vitem.owner = this;
					}
				}
			}
			if (mitem != null) {
				mitem.parent = item;
			}
		}
		item.cacleGoods();
	}

	/**
	 * These getters return the live maps, which the next format clears and refills in place.
	 */
	public synchronized Map<String, CacheVideoItem> getCachedVideo() {
		return this.mCachedItem;
	}
	public synchronized Map<String, CacheVideoItem> getWaitingVideo() {
		return this.mWaitingItem;
	}
	public synchronized Map<String, CacheGoodItem> getGoodsList() {
		return this.mGoodsMap;
	}
	/**
	 * The course courseId of goods goodsId in the list of that type, each added when missing.
	 */
	public synchronized CacheCourseItem addCacheItem(CacheItemType type, String goodsId, String goodsName,
			String image, String courseId, String courseName, String grade) {
		// No map is updated here; the goods and course become findable by id only after a later
		// format, and the new course, whose video list is null, stays out of mCourseMap until
		// videos are attached.
		List<CacheGoodItem> list;
		switch (type) {
			case TYPE_PY: list = pyGoodsMapList; break;
			case TYPE_AO: list = asGoodsMapList; break;
			case TYPE_ZK: list = zkGoodsMapList; break;
			case TYPE_WK: list = wkGoodsMapList; break;
			case TYPE_CG: list = tbGoodsMapList; break;
			default: list = oldWkGoodsMapList; break;
		}
		CacheGoodItem goods = null;
		// The loop does not break, so if several goods share the id the last one in the list is
		// used.
		for (CacheGoodItem item : list) {
			if (item.goodsId != null && item.goodsId.equals(goodsId)) {
				goods = item;
			}
		}
		if (goods == null) {
			goods = new CacheGoodItem();
			goods.goodsId = goodsId;
			goods.goodsName = goodsName;
			goods.image = image;
			goods.grade = grade;
			goods.mathCourseMapList = new ArrayList<CacheCourseItem>();
			list.add(goods);
		}
		for (CacheCourseItem item : goods.mathCourseMapList) {
			if (item.courseId != null && item.courseId.equals(courseId)) {
				return item;
			}
		}
		CacheCourseItem course = new CacheCourseItem();
		course.courseId = courseId;
		course.courseName = courseName;
		goods.mathCourseMapList.add(course);
		return course;
	}

	public synchronized Map<String, CacheCourseItem> getCourseList() {
		return this.mCourseMap;
	}
	public synchronized CacheGoodItem getGoodsItem(String id){
		return this.mGoodsMap.get(id);
	}
	/**
	 * Builds two paths from storeDir and videoId, the plain .mp4 and the same name with "__"
	 * appended; for storeDir "/d" and videoId "v1" these are "/d/v1.mp4" and "/d/v1.mp4__". Each
	 * is deleted only when it exists as a regular file, and the delete result is not checked.
	 */
	public synchronized void deleteVideoFile(CacheVideoItem item) {
		String path = String.format("%s/%s.mp4", item.storeDir, item.videoId);
		String cachepath = String.format("%s/%s.mp4%s", item.storeDir, item.videoId, "__");
		File f = new File(path);
        if(f.exists() && f.isFile())	{
            CustomLog.log(CustomLog.LogLevel.LL_DEBUG, "deleteVideoFile = %s.", path);
        	f.delete();
        }
        f = new File(cachepath);
        if(f.exists() && f.isFile())	{
            CustomLog.log(CustomLog.LogLevel.LL_DEBUG, "deleteVideoFile = %s.", cachepath);
        	f.delete();
        }
	}
	
	/**
	 * Drops every video of the course whose bIsCached equals bCache and deletes its files.
	 * Example: videos A cached and B waiting with bCache true removes only A, so the course stays.
	 * The course is found by id in mCourseMap, while goodsId is used only to detach a course left
	 * empty.
	 */
	public synchronized void remove(String goodsId, String courseId, boolean bCache) {
		if(goodsId == null || courseId == null)
			return ;
		CacheCourseItem coueseItem = mCourseMap.get(courseId);
		if (coueseItem == null)
			return ;
		
		if (coueseItem.courseVideoMapList == null)
			return ;

		// Walking backward keeps indexes of unvisited elements unchanged while elements are
		// removed.
		for(int i=coueseItem.courseVideoMapList.size()-1; i >= 0; i-- ) {
			CacheVideoItem vitem = coueseItem.courseVideoMapList.get(i);
			if (vitem.bIsCached == bCache) {
				coueseItem.courseVideoMapList.remove(vitem);
				deleteVideoFile(vitem);
			}
		}
		// An emptied course is detached and the goods totals recomputed, but the goods stays in
		// its list even with no courses left.
		if(coueseItem.courseVideoMapList.size() == 0) {
			CacheGoodItem item = mGoodsMap.get(goodsId);
			if (item != null && item.mathCourseMapList != null) {
				item.mathCourseMapList.remove(coueseItem);
				item.cacleGoods();
			}
		}
		format();
	}
	
	/**
	 * Same filter as above over every course of the goods; courses left with no videos are
	 * dropped, and the goods itself stays in its list.
	 */
	public synchronized void remove(String goodsId,  boolean bCache) {
		if(goodsId == null)
			return ;
		CacheGoodItem item = mGoodsMap.get(goodsId);
		if (item == null)
			return ;
		if (item.mathCourseMapList == null)
			return ;
		
		for(int i=item.mathCourseMapList.size()-1; i >=0 ; i-- ) {
			CacheCourseItem coueseItem = item.mathCourseMapList.get(i);
			
			if (coueseItem.courseVideoMapList == null)
				continue ;
			
			for(int j=coueseItem.courseVideoMapList.size()-1; j >=0; j-- ) {
				CacheVideoItem vitem = coueseItem.courseVideoMapList.get(j);
				if (vitem.bIsCached == bCache) {
					coueseItem.courseVideoMapList.remove(vitem);
					deleteVideoFile(vitem);
				}
			}
			
			if (coueseItem.courseVideoMapList.size() == 0) {
				item.mathCourseMapList.remove(coueseItem);
			}
		}
		item.cacleGoods();
		format();
	}
	
	/**
	 * Removes one video by id, looking in the cached map first and then the waiting map, and
	 * deletes its files; if neither map holds it nothing changes.
	 */
	public synchronized void remove(String goodsId, String courseId, String videoId) {
		if(goodsId == null || courseId == null || videoId == null)
			return ;
		CacheGoodItem item = mGoodsMap.get(goodsId);
		if (item == null)
			return ;
		
		
		CacheCourseItem coueseItem = mCourseMap.get(courseId);
		if (coueseItem == null)
			return ;
		
		CacheVideoItem vcitem = mCachedItem.remove(videoId);
		if(vcitem != null){
			deleteVideoFile(vcitem);
		}
		if(vcitem == null){
			vcitem = mWaitingItem.remove(videoId);
			if(vcitem != null){
				deleteVideoFile(vcitem);
			}
		}
		if(vcitem == null) return;
		coueseItem.courseVideoMapList.remove(vcitem);

		if (coueseItem.courseVideoMapList.size() == 0) {
			item.mathCourseMapList.remove(coueseItem);
			item.cacleGoods();
		}
		
		// item.parent was set by format, so an emptied goods is taken out of whichever of the six
		// lists holds it.
		List<CacheGoodItem> list = item.parent;
		
		if (item.mathCourseMapList.size() == 0) {
			list.remove(item);
		}
		format();
		return ;

	}
	
	/**
	 * Walks up the parent links, video to course to goods to list, pruning each level that becomes
	 * empty. Files are deleted only when the video has a course parent, but both maps drop its id
	 * in any case.
	 */
	public synchronized void remove(CacheVideoItem item) {
		if(item == null) return ;
		
		CacheCourseItem citem = item.parent;
		List<CacheGoodItem> glist = null;
		CacheGoodItem gitem = null;
		
		if(citem != null){
			gitem = citem.parent;
		}
		
		if(gitem != null) {
			glist = gitem.parent;
		}
		
		if(citem != null){
			citem.courseVideoMapList.remove(item);
			deleteVideoFile(item);
			Log.d("Cache", "courseItem.courseVideoMapList = " + citem.courseVideoMapList.size());
			if(citem.courseVideoMapList.size() == 0 && gitem != null) {
				gitem.mathCourseMapList.remove(citem);
				if(gitem.mathCourseMapList.size() == 0){
					if(glist != null){
						glist.remove(gitem);
					}
				}
			}
		}
		
		mCachedItem.remove(item.videoId);
		mWaitingItem.remove(item.videoId);
		
		format();
	}

	/**
	 * One video's metadata together with its download state; status and Handler messages track the
	 * download while bIsCached marks completion.
	 */
	public static class CacheVideoItem {
		public int videoNum = 0;
		public String videoName = null;
		public String videoId = null;
		public String videoPath = null;
		public long videoSize = 0;
		public long videoCacheSize = 0;
		public boolean bIsCached = false;
		public int videoTime = 0;
		public String storeDir =  null;
		public int videoInteger = -1;
		public boolean isDownload = false;
		public CacheCourseItem parent = null;
		private boolean isSelected = false;
        /**
         * Deselecting clears the course flag at once; selecting lets the course recompute.
         * Example: a course with cached videos A and B; selecting A leaves it unselected,
         * selecting B too makes it selected.
         */
        public void setSelected(boolean flag) {
        	isSelected = flag;
        	if(!isSelected) {
        		if(parent != null)
        			parent.isSelected = false;
        	}else {
        		if(parent != null)
        			parent.updateSelectStatus();
        	}
        }
        public boolean getSelected() {
        	return this.isSelected;
        }

        /**
         * Set by format; onSuccess uses it to move this video from the waiting map to the cached
         * map.
         */
        private CheckDownloadInfoResponse owner = null;
		
		/**
		 * Merges only an item with the same videoId and never turns a cached video back to
		 * uncached. When the path changes the sizes reset, but videoSize is then taken from item,
		 * so only videoCacheSize keeps the reset.
		 */
		public void update(CacheVideoItem item) {
			if(item == null)
				return;
			if(item.videoId == null)
				return;
			if(!item.videoId.equals(this.videoId))
				return;
			if(bIsCached == true &&  item.bIsCached==false)
				return;
			if(item.videoPath != null && !item.videoPath.equals(this.videoPath)){
				this.videoPath = item.videoPath;
				this.videoSize = 0;
				this.videoCacheSize = 0;
			}
			
			// Unlike storeDir, which is replaced only by a non-null value, these fields are copied
			// as they are, null included.
			this.videoName = item.videoName;
			this.videoNum = item.videoNum;
			this.bIsCached = item.bIsCached;
			this.videoPath = item.videoPath;
			this.videoSize = item.videoSize;

			if(item.storeDir != null && !item.storeDir.equals(this.storeDir)){
				this.storeDir = item.storeDir;
			}
			
			this.videoTime = item.videoTime;
		}
			 
		/**
		 * Message what codes sent to mDownladHandler; ON_ERROR carries the error text as its obj.
		 */
		public static final int ON_ERROR = 1001;
		public static final int ON_PROGRESS = 1002;
		public static final int ON_SUCCESS = 1003;
		public static final int ON_PAUSE = 1004;
		public static final int ON_START = 1005;
		public static final int ON_WAITING = 1006;
		// 0 waiting, 1 started, 2 paused, 3 error
		public int status = 2;
		/**
		 * Both are set from outside; onError and pause drop the task afterwards, so a later pause
		 * has no task to stop.
		 */
		private CourseCacheManager.DownloadTask mDownloadTask = null;
        private Handler mDownladHandler = null;
		
		public void setDownloadTask(CourseCacheManager.DownloadTask downloadTask) {
			this.mDownloadTask = downloadTask;
		}
		public void setDownloadHandler(Handler handler){
			this.mDownladHandler = handler;
		}

		
		public void start(boolean bNet) {
		}

		/**
		 * Stops and drops the task, marks status 3, reports the message and persists the cache
		 * state.
		 */
		public void onError(String msg) {
			Log.d("Cache", "onError = " + msg);
			if(mDownloadTask != null){
				mDownloadTask.pause();
			}
			setDownloadTask(null);
			status = 3;
			if(mDownladHandler != null){
				mDownladHandler.sendMessage(mDownladHandler.obtainMessage(ON_ERROR,msg));
			}
			CacheUtils.getInstance().saveToConfig();
		}
		
		public void onProgress() {
			if(mDownladHandler != null){
				mDownladHandler.sendEmptyMessage(ON_PROGRESS);
			}
		}
		
		/**
		 * Marks the video cached, moves it between the owner's maps and recomputes its goods
		 * totals before the state is saved and the handlers are told, so a listener reading the
		 * maps sees the finished video.
		 */
		public void onSuccess() {
			Log.d("Cache", "onSuccess = " + videoName);
			bIsCached = true;
			if(owner != null) {
				owner.mWaitingItem.remove(videoId);
				owner.mCachedItem.put(videoId, this);
			}
			if(parent != null)
				if(parent.parent != null)
					parent.parent.cacleGoods();
			CacheUtils.getInstance().saveToConfig();
			if(mDownladHandler != null){
				mDownladHandler.sendEmptyMessage(ON_SUCCESS);
			}
			if(owner!=null&&owner.cacheChangeHandler!=null)
			{
				owner.cacheChangeHandler.sendEmptyMessage(ON_SUCCESS);
			}
			
		}
		
		public void onPause() {
			Log.d("Cache", "onPause = " + videoName);
			status = 2;
			if(mDownladHandler != null){
				mDownladHandler.sendEmptyMessage(ON_PAUSE);
			}
		}

		/**
		 * The task is paused before onPause reports status 2, and is dropped afterwards.
		 */
		public void pause() {
			if(mDownloadTask != null){
				mDownloadTask.pause();
			}
			onPause();
			setDownloadTask(null);
		}

		public void onStart() {
			status = 1;
			if(mDownladHandler != null){
				mDownladHandler.sendEmptyMessage(ON_START);
			}
		}
		
		public void onWaiting() {
			Log.d("Cache", "onWaiting = " + videoName);
			status = 0;
			if(mDownladHandler != null){
				mDownladHandler.sendEmptyMessage(ON_WAITING);
			}
		}
	}

	/**
	 * A course node; parent is its goods, set by format.
	 */
	public static class CacheCourseItem {
		public String courseId = null;
		public String courseName = null;
		public List<CacheVideoItem> courseVideoMapList = null;
		public boolean isSelected = false;
		public CacheGoodItem parent = null;

		/**
		 * Propagates the flag to every video, uncached ones included, without touching the goods.
		 */
		public void setSelected(boolean flag) {
			isSelected = flag;
			
			if(courseVideoMapList != null) {
				for(CacheVideoItem item:courseVideoMapList) {
					item.isSelected = flag;
				}
			}
		}
		/**
		 * Only cached videos count; a course whose video list is null or holds no cached video
		 * becomes selected.
		 */
		void updateSelectStatus() {
			boolean flag = true;
			if(courseVideoMapList != null) {
				for(CacheVideoItem item:courseVideoMapList) {
					if(!item.isSelected && item.bIsCached) {
						flag = false;
						break;
					}
				}
			}
			isSelected = flag;
		}

		/**
		 * Merges only a course with the same courseId. Videos are matched by id in res's maps,
		 * across all courses, and a new one is appended only when isNetWork is true; putting it
		 * into the maps at once makes a later duplicate id merge instead of adding again.
		 */
		public void update(CacheCourseItem citem,  CheckDownloadInfoResponse res, boolean isNetWork) {
			if( citem == null)
				return ;
			if(citem.courseId == null)
				return ;
			if(!citem.courseId.equals(this.courseId))
				return ;
			this.courseName = citem.courseName;
			if(citem.courseVideoMapList == null)
				return ;
			for(CacheVideoItem vitem : citem.courseVideoMapList){
				CacheVideoItem exsit = res.mCachedItem.get(vitem.videoId);
				if(exsit == null){
					exsit = res.mWaitingItem.get(vitem.videoId);
				}
				if(exsit == null&&isNetWork){
					Log.d("CacheDownload", "video name = null");
					if(courseVideoMapList == null) {
						courseVideoMapList = new ArrayList<CacheVideoItem>();
					}
					courseVideoMapList.add(vitem);
					if(vitem.bIsCached){
						res.mCachedItem.put(vitem.videoId, vitem);
					}else{
						res.mWaitingItem.put(vitem.videoId, vitem);
					}
				}else if(exsit != null){
					Log.d("CacheDownload", "video name = " + exsit.videoName);
					exsit.update(vitem);
				}
			}
		}
	}

	/**
	 * A goods node; parent is the list among the six that holds it, and videoSize and videoCount
	 * are totals kept by cacleGoods.
	 */
	public static class CacheGoodItem {
		public boolean isSelected = false;
		public String goodsId = null;
		public String goodsName = null;
		public String image = null;
		public String grade = null;
		public String goodsSign = null;
		public long videoSize = 0;
		public int videoCount = 0;
		public List<CacheCourseItem> mathCourseMapList = null;
		public List<CacheGoodItem> parent  = null;
		/**
		 * Only cached videos are totalled, and a non-positive size is counted without being added.
		 * Example: cached videos of 100 and 0 bytes plus a waiting one of 50 give videoSize 100
		 * and videoCount 2.
		 */
		public void cacleGoods() {
			videoSize = 0;
			videoCount = 0;
			if(mathCourseMapList != null){
				for(CacheCourseItem item:mathCourseMapList) {
					if(item == null || item.courseVideoMapList == null)
						continue;
					for(CacheVideoItem vitem: item.courseVideoMapList) {
						if(vitem.bIsCached) {
							if(vitem.videoSize > 0)
								videoSize += vitem.videoSize;
							videoCount++;
						}
					}
				}
			}
		}
		
		/**
		 * Merges only a goods with the same goodsId; name and image are copied even if null, and
		 * courses are matched by courseId in res.mCourseMap across all goods.
		 */
		public void updata(CacheGoodItem item,  CheckDownloadInfoResponse res, boolean isNetWork){
			if(item == null)
				return ;
			if(item.goodsId == null)
				return ;
			if(!item.goodsId.equals(this.goodsId))
				return ;
			this.goodsName = item.goodsName;
			this.image = item.image;
			if(item.mathCourseMapList == null)
				return ;
			for(CacheCourseItem citem : item.mathCourseMapList){
				CacheCourseItem exsit = res.mCourseMap.get(citem.courseId);
				if(exsit == null&&isNetWork){
					Log.d("CacheDownload", "course name = " + "null");
					if(mathCourseMapList == null) {
						mathCourseMapList = new ArrayList<CheckDownloadInfoResponse.CacheCourseItem>();
					}
					mathCourseMapList.add(citem);
					res.mCourseMap.put(citem.courseId, citem);
				}else if(exsit != null){
					Log.d("CacheDownload", "course name = " + exsit.courseName);
					exsit.update(citem, res, isNetWork);
				}
			}
		}
	}

	/**
	 * Missing sections are skipped, but any JSONException, such as a required key absent at any
	 * level, makes the whole result null. format then links parents and sorts the parsed videos,
	 * all uncached, into the waiting map.
	 */
	public static CheckDownloadInfoResponse parser(String text) {
		Log.d("Response", "Parser json = " + text);
		CheckDownloadInfoResponse rep = new CheckDownloadInfoResponse();
		JSONObject jObj = null;
		try {
			jObj = new JSONObject(text);

			rep.status = jObj.optString("status");

			JSONArray pyGoodsMapList = jObj.optJSONArray("pyGoodsMapList");
			parser(rep.pyGoodsMapList, pyGoodsMapList, "py");
			JSONArray zkGoodsMapList = jObj.optJSONArray("zkGoodsMapList");
			parser(rep.zkGoodsMapList, zkGoodsMapList,"zk");
			JSONArray asGoodsMapList = jObj.optJSONArray("asGoodsMapList");
			parser(rep.asGoodsMapList, asGoodsMapList,"ao");
			JSONArray oldWkGoodsMapList = jObj.optJSONArray("oldWkGoodsMapList");
			parser(rep.oldWkGoodsMapList, oldWkGoodsMapList,"wk");
			JSONArray wkGoodsMapList = jObj.optJSONArray("wkGoodsMapList");
			parser(rep.wkGoodsMapList, wkGoodsMapList,"wk");
			JSONArray tbGoodsMapList = jObj.optJSONArray("tbGoodsMapList");
			parser(rep.tbGoodsMapList, tbGoodsMapList,"tb");
			rep.format();
		} catch (JSONException e) {
			e.printStackTrace();
			rep = null;
			Log.e("Response", e.getMessage());
		}
		return rep;
	}

	/**
	 * goodsId, goodsName and image are required keys; mathCourseMapList is optional. The goods is
	 * added to the list before its courses are parsed into it.
	 */
	private static void parser(List<CacheGoodItem> list, JSONArray jArray, String type) throws JSONException {
		if(jArray == null)
			return;
		int len = jArray.length();
		for (int i = 0; i < len; i++) {
			JSONObject jObj = jArray.getJSONObject(i);
			if (jObj != null) {
				CacheGoodItem item = new CacheGoodItem();
				item.goodsId = jObj.getString("goodsId");
				item.goodsName = jObj.getString("goodsName");
				item.image = jObj.getString("image");
				item.goodsSign = type;
				list.add(item);

				parser(item, jObj.optJSONArray("mathCourseMapList"));
			}
		}
	}

	/**
	 * courseId and courseName are required; a course with no courseVideoMapList keeps a null video
	 * list.
	 */
	private static void parser(CacheGoodItem pItem, JSONArray jArray) throws JSONException {
		if (jArray == null)
			return;

		int len = jArray.length();
		for (int i = 0; i < len; i++) {
			JSONObject jObj = jArray.getJSONObject(i);
			if (jObj != null) {
				CacheCourseItem item = new CacheCourseItem();
				item.courseId = jObj.getString("courseId");
				item.courseName = jObj.getString("courseName");
				if(pItem.mathCourseMapList == null) {
					pItem.mathCourseMapList = new ArrayList<CacheCourseItem>();
				}
				pItem.mathCourseMapList.add(item);
				parser(item, jObj.optJSONArray("courseVideoMapList"));
			}
		}
	}

	/**
	 * videoNum, videoName, videoId and videoTime are required. Other fields keep their defaults,
	 * so bIsCached is false and storeDir and videoPath stay null.
	 */
	private static void parser(CacheCourseItem pItem, JSONArray jArray) throws JSONException {
		if(jArray == null)
			return;
		int len = jArray.length();
		for (int i = 0; i < len; i++) {
			JSONObject jObj = jArray.getJSONObject(i);
			if (jObj != null) {
				CacheVideoItem item = new CacheVideoItem();
				item.videoNum = jObj.getInt("videoNum");
				item.videoName = jObj.getString("videoName");
				item.videoId = jObj.getString("videoId");
				item.videoTime = jObj.getInt("videoTime");
				if(pItem.courseVideoMapList == null) {
					pItem.courseVideoMapList = new ArrayList<CacheVideoItem>();
				}
				pItem.courseVideoMapList.add(item);
			}
		}
	}


}
