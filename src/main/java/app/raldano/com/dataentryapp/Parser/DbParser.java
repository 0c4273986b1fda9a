/*
 * Reads login credentials, the remaining trial count and an activation flag from one JSON object
 * into an InitData, keeping each value in instance fields between calls.
 */
package app.raldano.com.dataentryapp.Parser;

import android.util.Log;

import app.raldano.com.dataentryapp.Model.InitData;

import org.json.JSONObject;

public class DbParser {
    InitData initData;
    String userName;
    String password;
    int trialsRemaining=0;
    int isActivated=0;

    public InitData parser(JSONObject jsonObjectMain) {
        try {
            userName = jsonObjectMain.getString("DataEntryAppUser");
            password = jsonObjectMain.getString("DataEntryAppPwd");
            trialsRemaining = jsonObjectMain.getInt("TrialsRemaining");
            isActivated = jsonObjectMain.getInt("IsActivated");

            initData = new InitData(userName, password,trialsRemaining,isActivated);
return initData;
        } catch (Exception e) {
            Log.e("Exception ", e.toString());
        }
        // Reached only after an exception; returns null, or the InitData built by an earlier
        // successful call on this instance.
        return initData;
    }
}
