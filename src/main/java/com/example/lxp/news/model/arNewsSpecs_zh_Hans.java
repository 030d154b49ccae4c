/*
 * ActiveAndroid model for the arNewsSpecs_zh_Hans table, with the same columns as arNewsSpecs_en
 * but stored as a separate table. Each row describes one news item: identifiers, author, source,
 * tags, publish time, cover-image and insert-figure facts, and text lengths. Column names equal
 * field names. Every field except datePublish is a String, and the accessors pass values through
 * unchanged.
 */
package com.example.lxp.news.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "arNewsSpecs_zh_Hans")
public class arNewsSpecs_zh_Hans extends Model{
    /**
     * Newsbox membership is held as one string here rather than as an array.
     */
    @Column(name = "arNewsbox")
    String arNewsbox;
    @Column(name = "arTags")
    String arTags;
    /**
     * Typed publish date; the text column sPublishedTime is stored separately and is never derived
     * from this field.
     */
    @Column(name = "datePublish")
    Date datePublish;
    @Column(name = "sAuthor")
    String sAuthor;
    /**
     * Body text length is kept as a string, and no numeric validation happens in this class.
     */
    @Column(name = "sBodyTextLength")
    String sBodyTextLength;
    /**
     * Size, height and width of the cover image are all stored as strings; nothing requires
     * sHasCoverImage to be set when they are.
     */
    @Column(name = "sCoverImageFilesize")
    String sCoverImageFilesize;
    @Column(name = "sCoverImageHeight")
    String sCoverImageHeight;
    @Column(name = "sCoverImageWidth")
    String sCoverImageWidth;
    /**
     * Flags use text values, so readers must compare them as strings.
     */
    @Column(name = "sHasCoverImage")
    String sHasCoverImage;
    @Column(name = "sHasInsertFigure")
    String sHasInsertFigure;
    @Column(name = "sId")
    String sId;
    /**
     * Quantity and total file size of the insert figures, both kept as strings.
     */
    @Column(name = "sInsertFigureQuantity")
    String sInsertFigureQuantity;
    @Column(name = "sInsertFigureTotalFilesize")
    String sInsertFigureTotalFilesize;
    /**
     * Whether the item is a cover story, kept as a String rather than a boolean.
     */
    @Column(name = "sIsCoverStory")
    String sIsCoverStory;
    /**
     * Language code of the item, stored as given.
     */
    @Column(name = "sNewsLanguage")
    String sNewsLanguage;
    @Column(name = "sPublishedTime")
    String sPublishedTime;
    @Column(name = "sSource")
    String sSource;
    @Column(name = "sSummary10Length")
    String sSummary10Length;

    public String getArNewsbox() {
        return arNewsbox;
    }

    public void setArNewsbox(String arNewsbox) {
        this.arNewsbox = arNewsbox;
    }

    public String getArTags() {
        return arTags;
    }

    public void setArTags(String arTags) {
        this.arTags = arTags;
    }

    /**
     * Hands back the mutable Date itself, so edits to the result change this record.
     */
    public Date getDatePublish() {
        return datePublish;
    }

    public void setDatePublish(Date datePublish) {
        this.datePublish = datePublish;
    }

    public String getsAuthor() {
        return sAuthor;
    }

    public void setsAuthor(String sAuthor) {
        this.sAuthor = sAuthor;
    }

    public String getsBodyTextLength() {
        return sBodyTextLength;
    }

    public void setsBodyTextLength(String sBodyTextLength) {
        this.sBodyTextLength = sBodyTextLength;
    }

    public String getsCoverImageFilesize() {
        return sCoverImageFilesize;
    }

    public void setsCoverImageFilesize(String sCoverImageFilesize) {
        this.sCoverImageFilesize = sCoverImageFilesize;
    }

    public String getsCoverImageHeight() {
        return sCoverImageHeight;
    }

    public void setsCoverImageHeight(String sCoverImageHeight) {
        this.sCoverImageHeight = sCoverImageHeight;
    }

    public String getsCoverImageWidth() {
        return sCoverImageWidth;
    }

    public void setsCoverImageWidth(String sCoverImageWidth) {
        this.sCoverImageWidth = sCoverImageWidth;
    }

    public String getsHasCoverImage() {
        return sHasCoverImage;
    }

    public void setsHasCoverImage(String sHasCoverImage) {
        this.sHasCoverImage = sHasCoverImage;
    }

    public String getsHasInsertFigure() {
        return sHasInsertFigure;
    }

    public void setsHasInsertFigure(String sHasInsertFigure) {
        this.sHasInsertFigure = sHasInsertFigure;
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getsInsertFigureQuantity() {
        return sInsertFigureQuantity;
    }

    public void setsInsertFigureQuantity(String sInsertFigureQuantity) {
        this.sInsertFigureQuantity = sInsertFigureQuantity;
    }

    public String getsInsertFigureTotalFilesize() {
        return sInsertFigureTotalFilesize;
    }

    public void setsInsertFigureTotalFilesize(String sInsertFigureTotalFilesize) {
        this.sInsertFigureTotalFilesize = sInsertFigureTotalFilesize;
    }

    public String getsIsCoverStory() {
        return sIsCoverStory;
    }

    public void setsIsCoverStory(String sIsCoverStory) {
        this.sIsCoverStory = sIsCoverStory;
    }

    public String getsNewsLanguage() {
        return sNewsLanguage;
    }

    public void setsNewsLanguage(String sNewsLanguage) {
        this.sNewsLanguage = sNewsLanguage;
    }

    public String getsPublishedTime() {
        return sPublishedTime;
    }

    public void setsPublishedTime(String sPublishedTime) {
        this.sPublishedTime = sPublishedTime;
    }

    public String getsSource() {
        return sSource;
    }

    public void setsSource(String sSource) {
        this.sSource = sSource;
    }

    /**
     * Summary length is text, just like the body length column.
     */
    public String getsSummary10Length() {
        return sSummary10Length;
    }

    public void setsSummary10Length(String sSummary10Length) {
        this.sSummary10Length = sSummary10Length;
    }
}
