package com.ralverio.cn.svse.tongfang.task;

/**
 * 异步任务的监听器
 * 
 */
public interface AsyncTaskListener {
	/**
	 * 任务开始前执行的代码
	 */
	public void onBeforeTask(int taskID, int num, boolean isShowDlg);

	/**
	 * 任务执行的代码
	 */
	public Object onTask(int taskID, int num, boolean isShowDlg, Object... parames) throws Exception;

	/**
	 * 任务执行完成后执行的代码
	 */
	public void onAfterTask(int taskID, int num, boolean isShowDlg, Object result);

	/**
	 * 任何执行出错的话进行处理
	 */
	public void onTaskError(int taskID, int num, boolean isShowDlg, Exception ex);
}
