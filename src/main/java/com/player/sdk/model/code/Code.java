/*
 * Lists the failure kinds for init, login, logout, role submission, payment and permission
 * requests.
 */
package com.player.sdk.model.code;

public enum Code {
    INIT_FAILED,
    LOGIN_FAILED,
    LOGOUT_FAILED,
    SUBMIT_GAME_ROLE_INFO_FAILED,
    PAY_FAILED,
    PERMISSION_DENIED
}
