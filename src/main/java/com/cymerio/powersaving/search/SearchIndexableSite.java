/*
 * Pairs a child page with its parent page, by title and class.
 */
package com.cymerio.powersaving.search;

/**
 * 搜索结果的父子页面映射
 */
public class SearchIndexableSite {
    public String parentTitle;
    public String parentClass;
    public String childTitle;
    public String childClass;
}
