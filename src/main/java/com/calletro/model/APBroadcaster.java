/*
 * Serializable data holder for a broadcaster record, built on APModel. It has thirty-five String
 * fields: account, broadcaster and category ids, a default image URL, email subject and body,
 * named item-list ids (banners, featured, recent and one more), twenty-four numbered item-list
 * ids, and a search category id. Each field has one plain getter and one plain setter, with no
 * checks or conversions. The fields are protected, so subclasses can read and write them directly
 * as well as through the accessors.
 */
package com.calletro.model;

import java.io.Serializable;

/**
 * Being Serializable with only String fields of its own, the record can be passed whole inside an
 * Intent or Bundle extra as a Serializable.
 */
public class APBroadcaster extends APModel implements Serializable
{
    /**
     * Every field starts null and stays null until its setter runs; getters return whatever was
     * last stored, null and empty strings included.
     */
    protected String account_id;
    protected String banners_item_list_id;
    protected String broadcaster_id;
    protected String content_category_id;
    /**
     * Stored as given; nothing here checks that it is a well-formed URL.
     */
    protected String default_image_url;
    /**
     * Email subject and body are kept as raw text, with no length limit or formatting applied.
     */
    protected String email_body;
    protected String email_subject;
    protected String featured_item_list_id;
    protected String hqme_item_list_id;
    /**
     * Twenty-four numbered list ids follow, item_list_1_id through item_list_24_id, declared in
     * lexical order: 10 to 19 come first, then 1, then 20 to 24, then 2 to 9.
     */
    protected String item_list_10_id;
    protected String item_list_11_id;
    protected String item_list_12_id;
    protected String item_list_13_id;
    protected String item_list_14_id;
    protected String item_list_15_id;
    protected String item_list_16_id;
    protected String item_list_17_id;
    protected String item_list_18_id;
    protected String item_list_19_id;
    /**
     * List 1 sits after list 19 because of the lexical ordering, not because it differs from the
     * others.
     */
    protected String item_list_1_id;
    protected String item_list_20_id;
    protected String item_list_21_id;
    protected String item_list_22_id;
    protected String item_list_23_id;
    protected String item_list_24_id;
    /**
     * List 2 follows list 24 for the same ordering reason; lists 2 to 9 run on from here.
     */
    protected String item_list_2_id;
    protected String item_list_3_id;
    protected String item_list_4_id;
    protected String item_list_5_id;
    protected String item_list_6_id;
    protected String item_list_7_id;
    protected String item_list_8_id;
    protected String item_list_9_id;
    protected String recent_item_list_id;
    protected String search_content_category_id;

    /**
     * Getters follow the same lexical order as the fields, so a numbered getter is found by name,
     * not by position.
     */
    public String getAccount_id() {
        return account_id;
    }

    public String getBanners_item_list_id() {
        return banners_item_list_id;
    }

    public String getBroadcaster_id() {
        return broadcaster_id;
    }

    public String getContent_category_id() {
        return content_category_id;
    }

    public String getDefault_image_url() {
        return default_image_url;
    }

    public String getEmail_body() {
        return email_body;
    }

    public String getEmail_subject() {
        return email_subject;
    }

    public String getFeatured_item_list_id() {
        return featured_item_list_id;
    }

    public String getHqme_item_list_id() {
        return hqme_item_list_id;
    }

    /**
     * There is no getter by index; a caller picking list n must call the getter whose name holds
     * that number.
     */
    public String getItem_list_10_id() {
        return item_list_10_id;
    }

    public String getItem_list_11_id() {
        return item_list_11_id;
    }

    public String getItem_list_12_id() {
        return item_list_12_id;
    }

    public String getItem_list_13_id() {
        return item_list_13_id;
    }

    public String getItem_list_14_id() {
        return item_list_14_id;
    }

    public String getItem_list_15_id() {
        return item_list_15_id;
    }

    public String getItem_list_16_id() {
        return item_list_16_id;
    }

    public String getItem_list_17_id() {
        return item_list_17_id;
    }

    public String getItem_list_18_id() {
        return item_list_18_id;
    }

    public String getItem_list_19_id() {
        return item_list_19_id;
    }

    /**
     * Plain read of item_list_1_id, placed after the getter for list 19.
     */
    public String getItem_list_1_id() {
        return item_list_1_id;
    }

    public String getItem_list_20_id() {
        return item_list_20_id;
    }

    public String getItem_list_21_id() {
        return item_list_21_id;
    }

    public String getItem_list_22_id() {
        return item_list_22_id;
    }

    public String getItem_list_23_id() {
        return item_list_23_id;
    }

    public String getItem_list_24_id() {
        return item_list_24_id;
    }

    public String getItem_list_2_id() {
        return item_list_2_id;
    }

    public String getItem_list_3_id() {
        return item_list_3_id;
    }

    public String getItem_list_4_id() {
        return item_list_4_id;
    }

    public String getItem_list_5_id() {
        return item_list_5_id;
    }

    public String getItem_list_6_id() {
        return item_list_6_id;
    }

    public String getItem_list_7_id() {
        return item_list_7_id;
    }

    public String getItem_list_8_id() {
        return item_list_8_id;
    }

    public String getItem_list_9_id() {
        return item_list_9_id;
    }

    public String getRecent_item_list_id() {
        return recent_item_list_id;
    }

    public String getSearch_content_category_id() {
        return search_content_category_id;
    }

    /**
     * Setters overwrite the field outright; passing null clears it, and nothing else in the object
     * changes.
     */
    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setBanners_item_list_id(String banners_item_list_id) {
        this.banners_item_list_id = banners_item_list_id;
    }

    public void setBroadcaster_id(String broadcaster_id) {
        this.broadcaster_id = broadcaster_id;
    }

    public void setContent_category_id(String content_category_id) {
        this.content_category_id = content_category_id;
    }

    public void setDefault_image_url(String default_image_url) {
        this.default_image_url = default_image_url;
    }

    public void setEmail_body(String email_body) {
        this.email_body = email_body;
    }

    public void setEmail_subject(String email_subject) {
        this.email_subject = email_subject;
    }

    public void setFeatured_item_list_id(String featured_item_list_id) {
        this.featured_item_list_id = featured_item_list_id;
    }

    public void setHqme_item_list_id(String hqme_item_list_id) {
        this.hqme_item_list_id = hqme_item_list_id;
    }

    /**
     * Numbered setters mirror the getters' lexical order, starting at list 10.
     */
    public void setItem_list_10_id(String item_list_10_id) {
        this.item_list_10_id = item_list_10_id;
    }

    public void setItem_list_11_id(String item_list_11_id) {
        this.item_list_11_id = item_list_11_id;
    }

    public void setItem_list_12_id(String item_list_12_id) {
        this.item_list_12_id = item_list_12_id;
    }

    public void setItem_list_13_id(String item_list_13_id) {
        this.item_list_13_id = item_list_13_id;
    }

    public void setItem_list_14_id(String item_list_14_id) {
        this.item_list_14_id = item_list_14_id;
    }

    public void setItem_list_15_id(String item_list_15_id) {
        this.item_list_15_id = item_list_15_id;
    }

    public void setItem_list_16_id(String item_list_16_id) {
        this.item_list_16_id = item_list_16_id;
    }

    public void setItem_list_17_id(String item_list_17_id) {
        this.item_list_17_id = item_list_17_id;
    }

    public void setItem_list_18_id(String item_list_18_id) {
        this.item_list_18_id = item_list_18_id;
    }

    public void setItem_list_19_id(String item_list_19_id) {
        this.item_list_19_id = item_list_19_id;
    }

    /**
     * Sets list 1; as with every setter, the value is stored without validation.
     */
    public void setItem_list_1_id(String item_list_1_id) {
        this.item_list_1_id = item_list_1_id;
    }

    public void setItem_list_20_id(String item_list_20_id) {
        this.item_list_20_id = item_list_20_id;
    }

    public void setItem_list_21_id(String item_list_21_id) {
        this.item_list_21_id = item_list_21_id;
    }

    public void setItem_list_22_id(String item_list_22_id) {
        this.item_list_22_id = item_list_22_id;
    }

    public void setItem_list_23_id(String item_list_23_id) {
        this.item_list_23_id = item_list_23_id;
    }

    public void setItem_list_24_id(String item_list_24_id) {
        this.item_list_24_id = item_list_24_id;
    }

    public void setItem_list_2_id(String item_list_2_id) {
        this.item_list_2_id = item_list_2_id;
    }

    public void setItem_list_3_id(String item_list_3_id) {
        this.item_list_3_id = item_list_3_id;
    }

    public void setItem_list_4_id(String item_list_4_id) {
        this.item_list_4_id = item_list_4_id;
    }

    public void setItem_list_5_id(String item_list_5_id) {
        this.item_list_5_id = item_list_5_id;
    }

    public void setItem_list_6_id(String item_list_6_id) {
        this.item_list_6_id = item_list_6_id;
    }

    public void setItem_list_7_id(String item_list_7_id) {
        this.item_list_7_id = item_list_7_id;
    }

    public void setItem_list_8_id(String item_list_8_id) {
        this.item_list_8_id = item_list_8_id;
    }

    public void setItem_list_9_id(String item_list_9_id) {
        this.item_list_9_id = item_list_9_id;
    }

    public void setRecent_item_list_id(String recent_item_list_id) {
        this.recent_item_list_id = recent_item_list_id;
    }

    /**
     * Last accessor; search_content_category_id is kept apart from content_category_id and
     * changing one does not touch the other.
     */
    public void setSearch_content_category_id(String search_content_category_id) {
        this.search_content_category_id = search_content_category_id;
    }
}
