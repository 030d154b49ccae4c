/*
 * ActiveAndroid model mapped to the arShareView table. It stores one String-array column called
 * ShareView.
 */
package com.example.lxp.news.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "arShareView")
public class arShareView extends Model{

    @Column(name = "ShareView")
    String[] ShareView;

    public String[] getShareView() {
        return ShareView;
    }

    public void setShareView(String[] shareView) {
        this.ShareView = shareView;
    }
}
