/*
 * Extends ActiveAndroid's Model but declares no columns or methods of its own.
 */
package com.example.lxp.news.model;

import com.activeandroid.Model;

public class sUrl_allLanguage_serverUni_us extends Model {
}
