/*
 * Holds only nested UpplDataBean, an empty subclass of Uppl_data.
 */
package com.rentarix.appstore.domain;

public class VideoPlayInfo {
    public static class UpplDataBean extends Uppl_data {
    }
}
