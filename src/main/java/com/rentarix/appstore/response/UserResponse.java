/*
 * Typed response carrying one User, including its nested account.
 */
package com.rentarix.appstore.response;

import com.rentarix.appstore.domain.User;

public class UserResponse extends DataResponse<User> {
}
