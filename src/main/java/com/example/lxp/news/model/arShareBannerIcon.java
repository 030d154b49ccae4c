/*
 * ActiveAndroid model for the arShareBannerIcon table. It has one String-array column whose getter
 * returns the array itself.
 */
package com.example.lxp.news.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "arShareBannerIcon")
public class arShareBannerIcon extends Model{
    @Column(name = "ShareBannerIcon")
    String[] ShareBannerIcon;

    public String[] getShareBannerIcon() {
        return ShareBannerIcon;
    }

    public void setShareBannerIcon(String[] shareBannerIcon) {
        this.ShareBannerIcon = shareBannerIcon;
    }
}
