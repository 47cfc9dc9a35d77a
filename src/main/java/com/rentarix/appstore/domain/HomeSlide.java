/*
 * Serializable with no fields, so an instance holds no data.
 */
package com.rentarix.appstore.domain;

import java.io.Serializable;

public class HomeSlide implements Serializable {
}
