/*
 * Adds no members to SdkHotSearch. The litesuits ORM @Table annotation maps it to the table named
 * videosdk_hortsearch.
 */
package com.rentarix.appstore.domain;

import com.litesuits.orm.db.annotation.Table;

@Table("videosdk_hortsearch")
public class VideoSdkHotSearch extends SdkHotSearch {
}
