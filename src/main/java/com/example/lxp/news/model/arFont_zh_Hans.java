/*
 * ActiveAndroid model mapped to the arFont_zh_Hans table. It holds a font family name and a title
 * as two text columns, and the Model base class loads and saves them.
 */
package com.example.lxp.news.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "arFont_zh_Hans")
public class arFont_zh_Hans extends Model{
    @Column(name = "FontFamilyName")
    String FontFamilyName;
    @Column(name = "Title")
    String Title;

    public String getFontFamilyName() {
        return FontFamilyName;
    }

    public void setFontFamilyName(String fontFamilyName) {
        this.FontFamilyName = fontFamilyName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }
}
