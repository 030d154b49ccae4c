/*
 * Extends ActiveAndroid's Model but has no @Table annotation and no columns.
 */
package com.example.lxp.news.model;

import com.activeandroid.Model;

public class dictLanguage_zh_Hans extends Model {
}
