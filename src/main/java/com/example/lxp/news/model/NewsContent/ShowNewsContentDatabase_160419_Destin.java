package com.example.lxp.news.model.NewsContent;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.util.Date;

/**
 * One row of the news list: a cover story (only sId is used) or a child news item. The stored
 * child news tables extend it with their genres.
 */
public class ShowNewsContentDatabase_160419_Destin extends Model {
    @Column(name = "sId")
    String sId;
    @Column(name = "sTitle")
    String sTitle;
    @Column(name = "sAuthor")
    String sAuthor;
    @Column(name = "sTime")
    Date sTime;
    @Column(name = "sBodyText")
    String sBodyText;
    boolean bIsCoverStory;

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getsTitle() {
        return sTitle;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public String getsAuthor() {
        return sAuthor;
    }

    public void setsAuthor(String sAuthor) {
        this.sAuthor = sAuthor;
    }

    public Date getsTime() {
        return sTime;
    }

    public void setsTime(Date sTime) {
        this.sTime = sTime;
    }

    public String getsBodyText() {
        return sBodyText;
    }

    public void setsBodyText(String sBodyText) {
        this.sBodyText = sBodyText;
    }

    public boolean isbIsCoverStory() {
        return bIsCoverStory;
    }

    public void setbIsCoverStory(boolean bIsCoverStory) {
        this.bIsCoverStory = bIsCoverStory;
    }
}
