/*
 * Adapts the generic task template to a listener: each of the four lifecycle callbacks is
 * forwarded to the AsyncTaskListener along with the task ID, num and dialog flag held here, so one
 * listener can serve several tasks and tell them apart.
 */
package com.ralverio.cn.svse.tongfang.task;

/**
 * 类说明： 针对框架优化后的异步任务，主要提供框架级别的异步任务的执行
 */
public class TAsyncTask extends TqAsyncTask<Object, Void, Object> {
	/**
	 * Used by the one-argument constructor when the caller gives no ID.
	 */
	private static final int DEFAULT_TASK_ID = 10000;
	private int mTaskID;
	private int num;
	private boolean isShowDlg;
	public boolean isShowDlg() {
		return isShowDlg;
	}
	public void setShowDlg(boolean isShowDlg) {
		this.isShowDlg = isShowDlg;
	}
	private AsyncTaskListener mAsyncTaskListener;

	public int getTaskID() {
		return mTaskID;
	}
	public void setTaskID(int taskID) {
		mTaskID = taskID;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public TAsyncTask(AsyncTaskListener asyncTaskListener) {
		this(DEFAULT_TASK_ID, asyncTaskListener);
	}
	public TAsyncTask(int taskID, AsyncTaskListener asyncTaskListener) {
		mAsyncTaskListener = asyncTaskListener;
		setTaskID(taskID);
	}

	@Override
	public void onBeforeTask() {
		// The listener is used without a null check, so a null listener fails here at the first
		// callback.
		mAsyncTaskListener.onBeforeTask(mTaskID, num, isShowDlg);
	}

	@Override
	public Object onTask(Object... params) throws Exception {
		return mAsyncTaskListener.onTask(mTaskID, num, isShowDlg, params);
	}

	@Override
	public void onAfterTask(Object result) {
		mAsyncTaskListener.onAfterTask(mTaskID, num, isShowDlg,result);
	}

	@Override
	public void onTaskError(Exception exception) {
		mAsyncTaskListener.onTaskError(mTaskID, num, isShowDlg,exception);
	}

}
