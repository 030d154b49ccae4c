/*
 * ActiveAndroid record mapped to the table sUrl_allLanguage_serverNews_cn, with one string column
 * read and written through its getter and setter; each saved instance is one row.
 */
package com.example.lxp.news.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "sUrl_allLanguage_serverNews_cn")
public class sUrl_allLanguage_serverNews_cn extends Model {
    @Column(name = "sUrl_allLanguage_serverNews_cn")
    String sUrl_allLanguage_serverNews_cn;

    public String getsUrl_allLanguage_serverNews_cn() {
        return sUrl_allLanguage_serverNews_cn;
    }

    public void setsUrl_allLanguage_serverNews_cn(String sUrl_allLanguage_serverNews_cn) {
        this.sUrl_allLanguage_serverNews_cn = sUrl_allLanguage_serverNews_cn;
    }
}
