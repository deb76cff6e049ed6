/*
 * A user as the code needs it: an id and whether the user is a super user.
 */
package com.lc.ibps.api.base.model;

public interface User {

	String getUserId();

	boolean isSuper();
}
