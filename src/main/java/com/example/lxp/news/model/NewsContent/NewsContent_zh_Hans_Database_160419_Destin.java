package com.example.lxp.news.model.NewsContent;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * Child news stored from their plists. Genres are queried as the column "arNewsBox".
 */
@Table(name = "NewsContent_zh_Hans")
public class NewsContent_zh_Hans_Database_160419_Destin extends Model {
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
    @Column(name = "arNewsBox")
    String arNewsBox;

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

    public void setArNewsbox(String arNewsbox) {
        this.arNewsBox = arNewsbox;
    }
}
