/*
 * Wraps AsyncTask in a template: onBeforeTask runs before the work and onTask runs on the
 * background thread. Afterwards exactly one of onTaskError or onAfterTask runs, chosen by whether
 * onTask threw.
 */
package com.ralverio.cn.svse.tongfang.task;

import android.os.AsyncTask;

/**
 * 类说明：  针对AsyncTask的优化，使用模板模式，修改执行流程和异常的处理.
 * @param <Params>
 * @param <Progress>
 * @param <Result>
 */
public abstract class TqAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>{
	private Exception exception;
	
	@Override
	protected void onPreExecute() {
		onBeforeTask();
	}
	
	@Override
	protected Result doInBackground(Params... params) {
		Result result = null;
		try {
			result = onTask(params);
		} catch (Exception e) {
			// Only Exception is caught; onPostExecute checks the saved exception, and the result
			// stays null.
			exception =e;
		}
		return result;
	}
	@Override
	protected void onPostExecute(Result result) {
		if(hasException()){ // 判断是否有异常
			onTaskError(exception);
		}else{
			onAfterTask(result);  // 执行成功后的处理
		}
	}
	private boolean hasException() {
		return exception !=null;
	}
	
	/**
	 * 任务开始前操作
	 */
	public abstract void onBeforeTask();
	
	/**
	 * 任务执行
	 */
	public abstract Result onTask(Params... params) throws Exception;
	
	/**
	 * 任务之后执行
	 *
	 */
	public abstract void onAfterTask(Result result);
	
	/**
	 * 执行出现错误
	 */
	public abstract void onTaskError(Exception exception);
}
