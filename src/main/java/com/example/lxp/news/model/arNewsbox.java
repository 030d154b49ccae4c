/*
 * ActiveAndroid model for the arNewsbox table. It stores one String-array column named Newsbox.
 */
package com.example.lxp.news.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "arNewsbox")
public class arNewsbox extends Model{
    @Column(name = "Newsbox")
    String[] Newsbox;

    public String[] getNewsbox() {
        return Newsbox;
    }

    public void setNewsbox(String[] newsbox) {
        this.Newsbox = newsbox;
    }
}
