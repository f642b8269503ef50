/*
 * Keeps one process-wide list of live Activity instances, held by the singleton, so screens can be
 * looked up or closed in bulk. pushActivity and popActivity add or remove an entry and log the new
 * size. Push inserts at the head, so the head holds the most recently pushed entry, and
 * getTopActivity and getActivity(0) both read it. The finish methods take entries out of the list
 * and call finish on each one.
 */
package per.wsj.commonlib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;

public class ActivityStack {
	private final static ActivityStack INSTANCE = new ActivityStack();
	/**
	 * Static, but assigned in the private constructor, which runs once for INSTANCE. getActivities
	 * hands out this same list, so any changes callers make to it show up here.
	 */
	private static LinkedList<Activity> activities;
	private final static String TAG = ActivityStack.class.getSimpleName();

	private ActivityStack() {
		activities = new LinkedList<>();
	}

	public static ActivityStack getInstance() {
		return INSTANCE;
	}
	public LinkedList<Activity> getActivities() {
		return activities;
	}
	/**
	 * Removes the entry, then logs the remaining size and the activity's local class name, so the
	 * activity must be non-null to build the log line.
	 */
	public void popActivity(final Activity activity) {
		INSTANCE.removeActivity(activity);
		final String msg = app.text.StringBuilderFactory.create("popActivity size=").append(activities.size())
				.append(" name=").append(activity.getLocalClassName())
				.toString();
		Log.v(TAG, msg);
	}

	/**
	 * Index 0 is the top. An index past the end returns null. A negative index passes the size
	 * check and makes LinkedList.get throw.
	 */
	public Activity getActivity(int index) {
		if (activities == null) {
			return null;
		}
		if (activities.size() > index) {
			return activities.get(index);
		}
		return null;
	}

	/**
	 * Keeps every entry whose local class name matches the given activity, including other
	 * instances of that class, and removes and finishes the rest. Removal goes through the
	 * iterator so the loop can change the list while walking it.
	 */
	public void finishOtherActivities(Activity activity) {
		Activity activityTemp;
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			activityTemp = it.next();
			if (!activity.getLocalClassName().equals(
					activityTemp.getLocalClassName())) {
				it.remove();
				activityTemp.finish();
			}
		}
	}

	/**
	 * Does nothing when count <= 0 or fewer than two entries. Otherwise it finishes up to count
	 * entries starting from the head of the list. Exceptions are printed and swallowed.
	 */
	public void finishTopActivities(int count) {
		if (count <= 0) {
			return;
		}
		// With zero or one entry nothing is finished, so the last remaining screen stays open.
		if (activities != null && activities.size() <= 1) {
			return;
		}
		try {
			Activity activity;
			int step = 0;
			// Removing the entry at index shifts the next entry into it, so index stays at the head.
			for (int index = 0; index < activities.size();) {

				activity = activities.get(index);
				if (activity != null) {
					activity.finish();
					activities.remove(activity);
					step++;
				} else {
					if (activities.size() > 1) {
						activity.finish();
						activities.remove(activity);
						step++;
					} else {
						break;
					}
				}
				// Stops once count activities are finished. For example, count 2 on a list of 5
				// leaves the 3 oldest entries.
				if (step == count) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public Activity getTopActivity() {
		Activity result = null;
		if (activities != null && activities.size() > 0) {
			result = activities.peek();
		}
		return result;
	}

	public int getActivityCount() {
		return activities.size();
	}

	/**
	 * Empties the list through the iterator, finishing each entry right after it is removed.
	 */
	public void finishAllActivities() {
		Activity activity;
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			activity = it.next();
			it.remove();
			activity.finish();
		}
	}

	public void finishAll() {
		INSTANCE.finishAllActivities();
	}

	@SuppressLint("NewApi")
	public void addActivity(Activity activity) {
		// LinkedList.push inserts at the head, which getTopActivity reads with peek.
		activities.push(activity);
	}

	public void pushActivity(Activity activity) {
		INSTANCE.addActivity(activity);

		final String msg = app.text.StringBuilderFactory.create("pushActivity size=").append(activities.size())
				.append(" name=").append(activity.getLocalClassName())
				.toString();

		Log.v(TAG, msg);
	}
}
