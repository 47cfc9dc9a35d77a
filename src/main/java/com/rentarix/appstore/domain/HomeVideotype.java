/*
 * Declares no fields; it is only a Serializable marker type.
 */
package com.rentarix.appstore.domain;

import java.io.Serializable;

public class HomeVideotype implements Serializable {
}
