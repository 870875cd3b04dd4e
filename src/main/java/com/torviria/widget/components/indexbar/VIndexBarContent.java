/*
 * Serializable model for one index bar entry: its text, flags marking it as special or as a
 * placeholder, and a list of other entries merged into it. addPlacedContent appends to or replaces
 * the merged entries, and recreates the list if a setter left it null. Equality and hashing cover
 * all four fields, including the merged list. Changing any of them after the entry is stored in a
 * hash-based collection therefore changes its hash.
 */
package com.torviria.widget.components.indexbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VIndexBarContent implements Serializable {
    private String content;
    private boolean isSpecial;
    private boolean isPlaceHolder;
    //合并board content 存在的字母时，放置该合并的字母列表.
    private List<VIndexBarContent> mPlacedContent = new ArrayList<>();

    public void addPlacedContent(List<VIndexBarContent> placedContentList, boolean isClear) {

        // setPlacedContent can store null, so the list is rebuilt here before it is used.
        if (mPlacedContent == null) {
            mPlacedContent = new ArrayList<VIndexBarContent>();
        }
        // With isClear false the entries are appended, so the same entry can appear twice; a null
        // placedContentList makes addAll throw NullPointerException.
        if (isClear) {
            mPlacedContent.clear();
        }
        mPlacedContent.addAll(placedContentList);
    }

    /**
     * isPlaceHolder starts false and the merged list starts empty.
     */
    public VIndexBarContent(String content, boolean isSpecial) {
        this.content = content;
        this.isSpecial = isSpecial;
    }

    public String getContent() {
        return content;
    }

    public List<VIndexBarContent> getPlacedContent() {
        return mPlacedContent;
    }

    /**
     * Stores the caller's list object itself, so later changes made through either reference are
     * shared.
     */
    public void setPlacedContent(List<VIndexBarContent> mPlacedContent) {
        this.mPlacedContent = mPlacedContent;
    }

    public boolean isPlaceHolder() {
        return isPlaceHolder;
    }

    public void setPlaceHolder(boolean placeHolder) {
        isPlaceHolder = placeHolder;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSpecial() {
        return isSpecial;
    }

    public void setSpecial(boolean special) {
        isSpecial = special;
    }

    @Override
    public String toString() {
        return "VIndexBarContent{" +
                "content='" + content + '\'' +
                ", isSpecial=" + isSpecial +
                ", isPlaceHolder=" + isPlaceHolder +
                ", mPlacedContent=" + mPlacedContent +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The exact class check means an instance of a subclass never equals an instance of this
        // class.
        if (obj == null || getClass() != obj.getClass()) return false;
        VIndexBarContent that = (VIndexBarContent) obj;
        // The merged lists are compared element by element through List.equals, which recurses
        // into nested entries.
        return isSpecial == that.isSpecial
                && isPlaceHolder == that.isPlaceHolder
                && Objects.equals(content, that.content)
                && Objects.equals(mPlacedContent, that.mPlacedContent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(content, isSpecial, isPlaceHolder, mPlacedContent);
    }
}
