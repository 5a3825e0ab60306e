/*
 * Plain data for one CategoryAdapter row: the title shown and the stickers its inner list
 * displays.
 */
package com.mitanor.moanastickers.model;

import java.util.ArrayList;

public final class Category  {
    public String name;
    public ArrayList<StickerItem> stickers;
}
