package hongbao.app.accounts;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import hongbao.app.Server;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;

/** Steps only the account tests take: the stored user and the token, the server's user info. */
final class AccountsUi {
    private AccountsUi() {
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The stored user as later screens read it. */
    static UserPrivacy stored() {
        return new UserPrivacyModule(new Handler(Looper.getMainLooper())).Load();
    }

    static String token() {
        return App.getInstance().getToken();
    }

    /** The server's user info for this token ({code, message, resultCode}). */
    static JsonObject userInfo(String token) throws Exception {
        return Server.get("api/user/getuserinfo", "token", token, "userId", "");
    }
}
