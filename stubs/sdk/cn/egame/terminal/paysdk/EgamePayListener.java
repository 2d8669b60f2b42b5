package cn.egame.terminal.paysdk;

import java.util.Map;

/** Stand-in for the Egame billing SDK's payment callback (see EgamePay). */
public interface EgamePayListener {
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorCode);

	void payCancel(Map<String, String> params);
}
