/*
 * Declares no fields or methods; it has no behaviour of its own.
 */
package com.example.lxp.news.model;

public class sNewsViewShowAuthor {
}
