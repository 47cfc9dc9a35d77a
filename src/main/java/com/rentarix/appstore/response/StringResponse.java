package com.rentarix.appstore.response;

/**
 * data 是原样的 JSON 文本或单个值，调用方再用 Gson / org.json 解析。
 */
public class StringResponse extends DataResponse<String> {
}
