/*
 * Drives paging for a BaseListFragment: load sets the page number and calls the subclass's
 * requestData, whose request reports to callback. callback parses the raw result with parseList,
 * saves page 1 to a file cache and hands the page to the fragment. It then rolls page back when a
 * later page is empty or fails, and always ends with fragment.onFinish. readCache reads the file
 * back through readList and parseCache, which return null unless a subclass overrides them.
 */
package com.quareto.sociax.thinksnsbase.base;

import android.content.Context;

import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 列表数据的加载：requestData 发出请求并把 callback 交给接口，返回的原文由 parseList 解析后交给
 * Fragment。getCacheKey 不为空时第一页另存一份，下次打开先显示
 */
public abstract class BaseListLoader<T> {
    protected Context context;
    protected BaseListFragment<T> fragment;
    /**
     * 正在加载的页，从 1 开始
     */
    protected int page = 1;
    private String cacheKey;

    /**
     * 列表请求的回调，也告诉接口从哪里接着加载
     */
    public abstract static class ListCallback implements ApiCallbacks.ApiCallback {
        /**
         * 加载更多时为已有最后一项的 id（Adapter 的 getLastId），第一页为 0
         */
        public abstract int getMaxId();
    }

    /**
     * page still holds the requested number when onDataLoaded runs, so the fragment can tell a
     * first page from a later one.
     */
    protected ListCallback callback = new ListCallback() {
        @Override
        public int getMaxId() {
            // First-page requests send 0; later pages send the adapter's getLastId.
            return page == 1 ? 0 : fragment.adapter.getLastId();
        }

        @Override
        public void onSuccess(Object object) {
            ListData<T> list = parseList(String.valueOf(object));
            if (page == 1 && list != null) {
                writeCache(list);
            }
            fragment.onDataLoaded(list);
            // 没有下一页时停在当前页
            if (page > 1 && (list == null || list.isEmpty())) {
                // E.g. if page 3 comes back empty, page returns to 2, so the next load-more asks
                // for page 3 again.
                page--;
            }
            fragment.onFinish();
        }

        @Override
        public void onError(Object object) {
            fragment.onLoadError();
            // A failed later page is retried with the same number next time; page 1 is never
            // lowered.
            if (page > 1) {
                page--;
            }
            fragment.onFinish();
        }
    };

    public BaseListLoader(Context context, BaseListFragment<T> fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * 缓存文件名，为空时不缓存
     */
    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * 缓存的种类，和 getCacheKey 一起组成缓存文件名
     */
    public String getCacheType() {
        return "list";
    }

    public abstract ListData<T> parseList(String jsonStr);

    /**
     * 请求第 page 页，结果交给 callback
     */
    public abstract void requestData();

    /**
     * 把缓存读出的对象还原为列表
     */
    protected ListData<T> readList(Serializable cache) {
        return parseCache(cache);
    }

    protected ListData<T> parseCache(Serializable cache) {
        return null;
    }

    /**
     * @param more true 加载下一页，false 从第一页开始
     */
    public void load(boolean more) {
        // E.g. with page 2, load(true) requests page 3 and load(false) requests page 1.
        page = more ? page + 1 : 1;
        requestData();
    }

    /**
     * 缓存的第一页，没有时为 null
     */
    ListData<T> readCache() {
        if (getCacheKey() == null) {
            return null;
        }
        try {
            // Any failure, including a missing file, yields null, so the list simply opens without
            // cached rows.
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(cacheFile()));
            try {
                return readList((Serializable) in.readObject());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void writeCache(ListData<T> list) {
        if (getCacheKey() == null) {
            return;
        }
        try {
            // Write failures are only printed; the fresh data is still shown.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheFile()));
            out.writeObject(list);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File cacheFile() {
        // The file name joins getCacheType, an underscore and the key, inside the app cache
        // directory.
        return new File(context.getCacheDir(), getCacheType() + "_" + getCacheKey());
    }
}
