package com.player.sdk.model.sdk;

import com.player.game.union.model.sdk.TalmeRelInitParams;

/**
 * 初始化sdk: the same game activity, appId and loginKey as the union layer's init params.
 */
public class InitParams extends TalmeRelInitParams {
}
