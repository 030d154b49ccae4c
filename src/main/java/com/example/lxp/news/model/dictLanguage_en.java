/*
 * Empty ActiveAndroid model for the dictLanguage_en table, with no columns.
 */
package com.example.lxp.news.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "dictLanguage_en")
public class dictLanguage_en extends Model{
}
