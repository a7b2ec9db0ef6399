/*
 * Methods the game implements to receive the outcome of each SDK step: init, login with an
 * SdkToken, role-info submission, logout, pay and exit, plus one error path that carries a
 * TalmeRelCode.
 */
package com.player.game.union.impl.sdk;

import com.player.game.union.model.SdkToken;
import com.player.game.union.model.code.TalmeRelCode;

/**
 * 游戏回调
 */
public interface ITalmeRelSdkCallback {

    void initSuccess();

    void loginSuccess(SdkToken sdkTokenBean);

    void submitGameInfoSuccess();

    void logout();

    void payCallback(String payResult);

    void onExist(boolean isAppExist);

    void onErrorCallback(TalmeRelCode code, String message);
}
