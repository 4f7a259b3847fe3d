/*
 * Event message made of a Type tag and an untyped payload, built on BaseDate. Because content is a
 * plain Object, a receiver must know from type what it holds and cast accordingly.
 */
package com.rennofen.android.utils;

import com.rennofen.android.entity.BaseDate;

public class MyBusMsg  extends BaseDate {
	
	public enum Type{
		SEX,
		JOINCLASS,
		LOGIN,
		REGIST,  //  注册
		UNION,   //  联合登录
		QUITCLASS,     // 退出班级
		CREATCLASS,    //创建班级
		REFRESH_BOOK,
		REFRESH_GRADE,
		CLEAN_MESSAGE,
		REFRESH_CLASSMEMEBER_LIST,
		REFRESH_MAIN,
		SHOW_INPUTVIEW,
		CHANGE_GRADEID, //切换年级
		UPDATE_HISTORY_COURSE, // 更新历史课程
		ADD_COURSE,				// 添加购买课程
		UPDATE_MAIN_COURSE,	// 更新Main 的课程消息
		UPDATE_MAIN_STUDY,    // 更新Main 的我学的课程
		PLAY_COURSE_TYPE,     // 播放不同课程的类型
		UPDATE_COURSE_LIMIT,  //更新课程限制信息
		MAIN_POSITION,
		BUY_COURSE,
		UPDATE_USER_INFO,
		CANCLE_APP
	}
	
	//  类别
	public Type type ;
	
	// 内容
	public Object content ;
	
	/**
	 * Nothing here checks that content matches type, and either may be null.
	 */
	public MyBusMsg(Type type, Object content) {
		super();
		this.type = type;
		this.content = content;
	}

	

}
