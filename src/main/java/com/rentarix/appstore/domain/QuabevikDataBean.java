package com.rentarix.appstore.domain;

/**
 * PlayAddress 里的一条播放地址，内容同 Quabevik_data。
 */
public class QuabevikDataBean extends Quabevik_data {
}
