package com.quareto.sociax.thinksnsbase.bean;

import java.util.ArrayList;

/**
 * 一页列表数据
 */
public class ListData<T> extends ArrayList<T> {
}
