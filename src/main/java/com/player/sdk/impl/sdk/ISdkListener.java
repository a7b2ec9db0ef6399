/*
 * Methods the game implements to hear the outcome of each PlayerSdk action. Login delivers
 * UserParams, role submission echoes its GameRoleParams, and errors arrive with a Code.
 */
package com.player.sdk.impl.sdk;

import com.player.sdk.model.code.Code;
import com.player.sdk.model.sdk.GameRoleParams;
import com.player.sdk.model.sdk.UserParams;

/**
 * 游戏回调
 */
public interface ISdkListener {

    void initSuccess();

    void loginSuccess(UserParams userParams);

    void submitGameInfoSuccess(GameRoleParams params);

    void logout();

    void payCallback(String payResult);

    void onExist(boolean isAppExist);

    void onErrorCallback(Code code, String message);
}
