package com.ixneria.ywbl.app.login.entity;

/**
 * The member a sign-in logged in as: the SDK's own member record under the login screen's name.
 */
public class UserInfo extends com.ixneria.core.entity.UserInfo {
}
