/*
 * Lazily created shared helper that passes a result code and message straight to onResult on the
 * TalmeRelSdk it captured when built.
 */
package sdk.union.core;

import app.talmerel.sdk.TalmeRelSdk;

import com.player.game.union.model.code.TalmeRelCode;

/**
 * Forwards result codes to the TalmeRelSdk singleton taken at construction.
 */
public class TalmeRelHelper {

  public TalmeRelSdk sdk;
  public static TalmeRelHelper instance = null;

  /**
   * Captures the SDK singleton once; later getInstance results are never read again.
   */
  public TalmeRelHelper() {
    if (sdk == null) {
      sdk = TalmeRelSdk.getInstance();
    }
  }

  public static TalmeRelHelper getInstance() {
    synchronized (TalmeRelHelper.class) {
      if (instance == null) {
        instance = new TalmeRelHelper();
      }
      return instance;
    }
  }

  public void dispatchCode(TalmeRelCode code, String message) {
    sdk.onResult(code, message);
  }
}
