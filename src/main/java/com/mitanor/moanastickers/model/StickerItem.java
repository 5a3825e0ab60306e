/*
 * Plain data for one sticker card: the title shown, the path passed to AppHelper.launchApp on tap,
 * and the image resource id.
 */
package com.mitanor.moanastickers.model;

public final class StickerItem {
    public String name;
    public String assetPath;
    public int resId;

    /**
     * Leaves name and assetPath null and resId 0 until the fields are set.
     */
    public StickerItem(){

    }

    public StickerItem(String name, String assetPath, int resId){
        this.name = name;
        this.assetPath=assetPath;
        this.resId=resId;
    }
}
