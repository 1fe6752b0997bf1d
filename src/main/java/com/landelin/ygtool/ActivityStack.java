/*
 * Keeps activities in push order, newest last, so callers can add them, remove one, read the top
 * one, and finish from the top down until a given class is reached or none are left. Push and
 * remove ignore null.
 */
package com.landelin.ygtool;

import android.app.Activity;

import java.util.Stack;

/**
 * 堆栈的activity管理
 * 
 */
public class ActivityStack {

	private Stack<Activity> activities = new Stack<Activity>();

	public ActivityStack() {
	}

	/**
	 * 删除一个会话
	 * 
	 */
	public boolean removeActivity(Activity activity) {
		if (activity != null)
			return activities.remove(activity);
		else
			return false;
	}

	/**
	 * 获得最上面的会话
	 * 
	 */
	public Activity getTopActivity() {
		// 为空时返回null
		if (!activities.empty())
			return activities.lastElement();
		else
			return null;
	}

	/**
	 * 生成一个会话
	 * 
	 */
	public void pushActivity(Activity activity) {
		if (activity != null) {
			activities.add(activity);
		}
	}

	/**
	 * 退出栈中所有activity
	 */
	public void finishAll() {
		// A null class never equals an activity's class, so the walk stops only when the stack is
		// empty.
		finishUntil(null);
	}

	/**
	 * 退出栈中cls之上的activity
	 * 
	 * @param cls
	 */
	public void finishUntil(Class<?> cls) {
		Activity activity = null;
		while (true) {
			activity = getTopActivity();
			if (activity == null)
				break;
			// The top is read again on each pass, so this loop ends only when the top is missing
			// or has exactly the class cls; a subclass of cls does not count as a match.
			if (activity.getClass().equals(cls))
				break;
			activity.finish();
		}
	}
}
