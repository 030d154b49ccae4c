/*
 * ActiveAndroid model for the arNewsId_en table. It has a single String-array column, NewsId_en,
 * exposed through a plain getter and setter.
 */
package com.example.lxp.news.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "arNewsId_en")
public class arNewsId_en extends Model{
    @Column(name = "NewsId_en")
    String[] NewsId_en;

    public String[] getNewsId_en() {
        return NewsId_en;
    }

    public void setNewsId_en(String[] newsId_en) {
        this.NewsId_en = newsId_en;
    }
}
