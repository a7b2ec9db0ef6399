/*
 * Account and session operations of a channel integration, plus the inherited method support
 * check.
 */
package sdk.union.channel;

import com.player.game.union.model.TalmeRelUserExtraData;

public interface ChannelSdk extends MethodSupportChecker {

  void login();

  void switchLogin();

  void logout();

  void submitExtraData(TalmeRelUserExtraData extraData);

  void exit();
}
