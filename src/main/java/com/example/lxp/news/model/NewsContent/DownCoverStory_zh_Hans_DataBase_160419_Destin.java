/*
 * ActiveAndroid record for the DownCoverStory_zh_Hans table, holding a time, a news-box string and
 * an id; each saved instance becomes one row.
 */
package com.example.lxp.news.model.NewsContent;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "DownCoverStory_zh_Hans")
public class DownCoverStory_zh_Hans_DataBase_160419_Destin extends Model {
    @Column(name = "sTime")
    Date sTime;

    public Date getsTime() {
        return sTime;
    }

    public void setsTime(Date sTime) {
        this.sTime = sTime;
    }

    @Column(name = "arNewsBox")
    String arNewsBox;
    /**
     * getCoverStoryId and setCoverStoryId below read and write this DownCoverStoryId column; they
     * have no field of their own.
     */
    @Column(name = "DownCoverStoryId")
    String DownCoverStoryId;

    public String getArNewsBox() {
        return arNewsBox;
    }

    public void setArNewsBox(String arNewsBox) {
        this.arNewsBox = arNewsBox;
    }

    public String getCoverStoryId() {
        return DownCoverStoryId;
    }

    public void setCoverStoryId(String coverStoryId) {
        this.DownCoverStoryId = coverStoryId;
    }


}
