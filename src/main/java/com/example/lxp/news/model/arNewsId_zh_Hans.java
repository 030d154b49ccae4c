/*
 * ActiveAndroid model for the arNewsId_zh_Hans table, with one String-array column. The getter
 * returns the stored array itself, not a copy.
 */
package com.example.lxp.news.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "arNewsId_zh_Hans")
public class arNewsId_zh_Hans extends Model{
    @Column(name = "NewsId_zh_Hans")
    String[] NewsId_zh_Hans;

    public String[] getNewsId_zh_Hans() {
        return NewsId_zh_Hans;
    }

    public void setNewsId_zh_Hans(String[] newsId_zh_Hans) {
        this.NewsId_zh_Hans = newsId_zh_Hans;
    }
}
