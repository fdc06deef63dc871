/*
 * Runs one HTTP GET or POST through HttpConnectionHelper as an AsyncTask and hands the
 * ConnectResult back on the main thread. Optional listeners, set before execution, are told when
 * the task is about to start (main thread), when background work begins (worker thread) and when
 * it is cancelled. executeSafe starts the task on a shared fixed thread pool where the platform
 * allows it. Each instance can run once, as with any AsyncTask.
 */
package com.oo.sdk.utils.net;

import android.os.AsyncTask;
import android.os.Build;

import com.oo.sdk.utils.net.HttpConnectionHelper.ConnectResult;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <h3>
 * @category 网络请求线程
 * </h3>
 */
public final class WebAccessThread extends AsyncTask<Map<String, Object>, Integer, ConnectResult>
{
    /**
     * <h3>
     * @category 切换线程回调
     * </h3>
     */
    public static interface TaskPreExecute
    {
        public void onTaskPreExecute();
    }

    /**
     * <h3>
     * @category 取消线程回调
     * </h3>
     */
    public static interface TaskCancel
    {
        public void onTaskCancel();
    }

    /**
     * <h3>
     * @category 后台执行回调
     * </h3>
     */
    public static interface TaskDoInBackground
    {
        /**
         * Called on the background thread, so implementations must not touch views.
         */
        public void onTaskDoInBackground();
    }

    /**
     * <h3>
     * @category 访问网络请求后的回调
     * </h3>
     */
    public static interface WebAccessResponse
    {
        public void onResponse(ConnectResult result);
    }

    /**
     * Thread count of THREAD_POOL: the number of available processors, capped at 20; for example,
     * 8 processors give 8 threads and 32 give 20.
     */
    private static int POOL;
    private final String requestUrl;
    private final boolean isByPost;
    private final WebAccessResponse responseCallback;
    /**
     * Optional headers and listeners are read while the task runs, so set them before calling
     * executeSafe.
     */
    private Map<String, String> headers;
    private TaskPreExecute preExecuteListener;
    private TaskCancel taskCancelListener;
    private TaskDoInBackground doInBackgroundListener;

    private static final ExecutorService THREAD_POOL;
    static
    {
        POOL = Runtime.getRuntime().availableProcessors();
        if (POOL >= 20)
        {
            POOL = 20;
        }
        THREAD_POOL = Executors.newFixedThreadPool(POOL);
    }

    public WebAccessThread(String requestUrl, boolean isByPost, WebAccessResponse callback)
    {
        this.requestUrl = requestUrl;
        this.isByPost = isByPost;
        this.responseCallback = callback;
    }

    public void setCustomerHeaders(Map<String, String> headers)
    {
        this.headers = headers;
    }

    /**
     * <h3>
     * 设置业务执行前事件加载回调
     * </h3>
     * @param listener
     */
    public void setPreExecuteListener(TaskPreExecute listener)
    {
        this.preExecuteListener = listener;
    }

    public void setTaskCancelListener(TaskCancel listener)
    {
        this.taskCancelListener = listener;
    }

    public void setDoInBackgroundListener(TaskDoInBackground listener)
    {
        this.doInBackgroundListener = listener;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        if (preExecuteListener != null)
        {
            preExecuteListener.onTaskPreExecute();
        }
    }

    @Override
    protected ConnectResult doInBackground(Map<String, Object>... requestParamsArray)
    {
        if (doInBackgroundListener != null)
        {
            doInBackgroundListener.onTaskDoInBackground();
        }

        // Only the first map is used; extra maps are ignored, and none means a request without
        // parameters.
        Map<String, Object> requestParams = null;
        if (requestParamsArray != null && requestParamsArray.length > 0)
        {
            requestParams = requestParamsArray[0];
        }
        if (isByPost)
        {
            return HttpConnectionHelper.post(requestUrl, requestParams, headers);
        }
        else
        {
            return HttpConnectionHelper.get(requestUrl, requestParams, headers);
        }
    }

    @Override
    protected void onPostExecute(ConnectResult result)
    {
        super.onPostExecute(result);
        if (responseCallback != null)
        {
            // result is never null here, because both helper calls always return a ConnectResult,
            // with code -1 on failure.
            responseCallback.onResponse(result);
        }
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        // Called instead of onPostExecute after cancel, so responseCallback is not invoked for a
        // cancelled task.
        if (taskCancelListener != null)
        {
            taskCancelListener.onTaskCancel();
        }
    }

    public AsyncTask<Map<String, Object>, Integer, ConnectResult> executeSafe(Map<String, Object>... requestParamsArray)
    {

        // executeOnExecutor exists only from API 11, so older systems fall back to execute and the
        // platform's own executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            return this.executeOnExecutor(THREAD_POOL, requestParamsArray);
        }
        else
        {
            return this.execute(requestParamsArray);
        }
    }

}
