package com.example.lxp.news.model.NewsContent;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Child news stored from their plists. Genres are queried as the column "arNewsBox".
 */
@Table(name = "NewsContent_zh_Hans")
public class NewsContent_zh_Hans_Database_160419_Destin extends ShowNewsContentDatabase_160419_Destin {
    @Column(name = "arNewsBox")
    String arNewsBox;

    public void setArNewsbox(String arNewsbox) {
        this.arNewsBox = arNewsbox;
    }
}
