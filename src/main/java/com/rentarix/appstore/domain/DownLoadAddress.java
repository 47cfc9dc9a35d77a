package com.rentarix.appstore.domain;

import com.rentarix.appstore.response.StringResponse;

/**
 * 取下载地址的结果：data 就是下载地址。
 */
public class DownLoadAddress extends StringResponse {
}
