/*
 * Payment entry point of a channel, plus the inherited method support check.
 */
package sdk.union.channel;

import com.player.game.union.model.TalmeRelPayParams;

public interface PayChannel extends MethodSupportChecker {
  void pay(TalmeRelPayParams payParams);
}
