/*
 * ActiveAndroid model bound to the arSettingView table. It holds a single String-array column,
 * SettingView.
 */
package com.example.lxp.news.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "arSettingView")
public class arSettingView extends Model{
    @Column(name = "SettingView")
    String[] SettingView;

    public String[] getSettingView() {
        return SettingView;
    }

    public void setSettingView(String[] settingView) {
        this.SettingView = settingView;
    }
}
