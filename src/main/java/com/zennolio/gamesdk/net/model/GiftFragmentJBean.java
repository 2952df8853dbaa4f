/*
 * Response of the gift list; data is null when the key is missing, so check it before iterating.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * 礼包列表（gamecode）
 */
public class GiftFragmentJBean extends BaseData {
    private List<GiftDatas> data;

    public List<GiftDatas> getData() {
        return data;
    }
}
