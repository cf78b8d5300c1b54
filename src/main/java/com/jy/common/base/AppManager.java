/*
 * Keeps one process-wide list of Activity instances that callers add and remove, so that they can
 * be finished by simple class name or all at once. The single instance is created lazily under a
 * class lock with a double null check. The list itself has no locking.
 */
package com.jy.common.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {
	/**
	 * Activities are kept in the order added, and duplicates stay because add does no check.
	 */
	private final List<Activity> dataList = new ArrayList<>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (null == instance) {
			synchronized (AppManager.class) {
				if (null == instance) {
					instance = new AppManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 添加activity
	 *
	 * @param activity
	 */
	public void add(Activity activity) {
		dataList.add(activity);
	}

	/**
	 * 根据activity的简写名称结束activity
	 * @param names
	 */
	public void finishActivityByName(String... names) {
		if (names != null && names.length > 0) {
			for (String name : names) {
				// A fresh iterator for each name lets iterator.remove drop matches during the scan
				// without a ConcurrentModificationException. Every activity whose simple name
				// matches is finished, not just the first one.
				Iterator<Activity> iterator = dataList.iterator();
				while (iterator.hasNext()) {
					Activity activity = iterator.next();
					if (activity != null && name.equals(activity.getClass().getSimpleName())) {
						activity.finish();
						iterator.remove();
					}
				}
			}
		}
	}

	/**
	 * 结束所有activity
	 *
	 */
	public void finishAllActivity() {
		for (Activity activity : dataList) {
			if (null != activity) {
				activity.finish();
			}
		}
		// The list is cleared after the loop rather than inside it, because removing during a
		// for-each loop would throw a ConcurrentModificationException.
		dataList.clear();
	}

	/**
	 * 是否在栈中存在此Activity
	 * @param name
	 * @return
	 */
	public boolean hasActivity(String name) {
		for (Activity activity : dataList) {
			// Matching is by simple class name, so classes with the same name in different
			// packages count as one.
			if (activity.getClass().getSimpleName().equals(name)) {
				return true;
			}
		}
		return false;

	}

	public void remove(Activity activity) {
		// ArrayList.remove(Object) drops only the first matching entry, so a duplicate added twice
		// stays in the list once.
		dataList.remove(activity);
	}
}
