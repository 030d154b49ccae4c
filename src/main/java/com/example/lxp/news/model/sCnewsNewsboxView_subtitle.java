/*
 * Plain empty class that has no members or annotations.
 */
package com.example.lxp.news.model;

public class sCnewsNewsboxView_subtitle {
}
