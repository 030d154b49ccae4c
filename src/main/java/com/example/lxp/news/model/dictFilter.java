/*
 * Empty ActiveAndroid model bound to the dictFilter table; it declares no columns.
 */
package com.example.lxp.news.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "dictFilter")
public class dictFilter extends Model{
}
