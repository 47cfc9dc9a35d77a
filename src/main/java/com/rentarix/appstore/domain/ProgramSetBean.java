package com.rentarix.appstore.domain;

/**
 * 视频搜索结果里的一部视频（program_set 的一项），内容同 ColumnVideoBean。
 */
public class ProgramSetBean extends ColumnVideoBean {
}
