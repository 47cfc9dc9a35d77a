package com.rentarix.appstore.response;

/**
 * 提交收货地址（lottery/addaddres）的回应，只看 code。
 */
public class VrGoodsResponse extends BaseApiResponse {
}
