/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.rentarix.appstore.domain;

public class MoviePlayInfo {
}
