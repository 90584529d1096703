/*
 * Runs TAsyncTask with a listener that records each callback and checks which callbacks fire, with
 * what task id, count and dialog flag. run executes the task with the argument x and waits on
 * get() for the background result. It then idles the main looper so that callbacks posted there
 * run before calls is checked.
 */
package com.ralverio.cn.svse.tongfang.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步任务流程：结果带着任务 id 到 onAfterTask；onTask 抛出的异常只到 onTaskError，二者只走其一。
 */
@RunWith(RobolectricTestRunner.class)
public class TAsyncTaskTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<String>();

    private AsyncTaskListener listener(final Exception failure) {
        return new AsyncTaskListener() {
            @Override
            public void onBeforeTask(int taskID, int num, boolean isShowDlg) {
                calls.add("before " + taskID + " " + num + " " + isShowDlg);
            }

            @Override
            public Object onTask(int taskID, int num, boolean isShowDlg, Object... parames) throws Exception {
                if (failure != null) {
                    throw failure;
                }
                // The result echoes the first argument, so x becomes data x.
                return "data " + parames[0];
            }

            @Override
            public void onAfterTask(int taskID, int num, boolean isShowDlg, Object result) {
                calls.add("after " + taskID + " " + result);
            }

            @Override
            public void onTaskError(int taskID, int num, boolean isShowDlg, Exception ex) {
                calls.add("error " + taskID + " " + ex.getMessage());
            }
        };
    }

    private void run(TAsyncTask task) throws Exception {
        task.execute("x");
        task.get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void resultReachesOnAfterTaskWithTheTaskId() throws Exception {
        TAsyncTask task = new TAsyncTask(600, listener(null));
        // num and the dialog flag reach onBeforeTask unchanged.
        task.setNum(2);
        task.setShowDlg(true);
        run(task);
        assertEquals("[before 600 2 true, after 600 data x]", calls.toString());
    }

    @Test
    public void exceptionFromOnTaskReachesOnlyOnTaskError() throws Exception {
        run(new TAsyncTask(listener(new IllegalStateException("boom"))));
        // The one-argument constructor gives task id 10000, num 0 and no dialog, and only
        // onTaskError sees the exception.
        assertEquals("[before 10000 0 false, error 10000 boom]", calls.toString());
    }
}
