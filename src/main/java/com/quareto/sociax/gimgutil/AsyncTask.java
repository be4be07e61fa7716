package com.quareto.sociax.gimgutil;

/**
 * 后台任务
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
