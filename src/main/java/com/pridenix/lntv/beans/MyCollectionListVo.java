/*
 * Collection-list response holding MyCollectionVo entries in list, a pageNums string and a host
 * string. The host accessors override BaseVo's and use this class's own field.
 */
package com.pridenix.lntv.beans;

import java.util.List;

/**
 * 功能描述：我的收藏列表的实体类
 */
public class MyCollectionListVo extends BaseVo {

    private static final long serialVersionUID = 1L;
    
    /**
     * host
     */
    private String host;
    /**
     * pageNums
     */
    private String pageNums;
    /**
     * 收藏列表
     */
    private List<MyCollectionVo> list;

    public String getPageNums() {
        return pageNums;
    }

    public void setPageNums(String pageNums) {
        this.pageNums = pageNums;
    }

    public List<MyCollectionVo> getList() {
        return list;
    }

    public void setList(List<MyCollectionVo> list) {
        this.list = list;
    }

    /**
     * Overriding makes both getHost and setHost use this class's host field, so a value set
     * through this type is read back from here.
     */
    @Override
    public String getHost() {
        return host;
    }

    @Override
    public void setHost(String host) {
        this.host = host;
    }
}
