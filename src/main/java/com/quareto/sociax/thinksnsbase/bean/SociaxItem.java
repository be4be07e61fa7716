package com.quareto.sociax.thinksnsbase.bean;

import java.io.Serializable;

/**
 * 列表数据项的基类
 */
public class SociaxItem implements Serializable {
}
