package com.obtaro.weidai.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obtaro.weidai.MyApplication;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.SharePrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Login state as Config reads it: the prefs a successful login writes (Login.java) make the user
 * logged in and feed the login parameters; the logout of Me.java ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void loginPrefsMakeUserLoggedInAndLogoutEndsIt() {
        MyApplication app = MyApplication.getInstance();
        assertFalse(Config.isLogin());
        assertEquals("", Config.getSession());
        assertEquals("", app.getUser_2().getAccountInfo().getNameStatus());

        // What Login writes on login_state "1".
        User user = app.getUser_2();
        user.setKey("k1");
        user.setUservip("v1");
        user.setUser_tel("13800000000");
        user.setUser_pwd("secret");
        user.setSign("未签到");
        app.setUser(user);
        SharePrefUtil.saveString(app, "User", user.getUser_tel());
        SharePrefUtil.saveString(app, "key", "k1");
        SharePrefUtil.saveString(app, "uservip", "v1");
        SharePrefUtil.saveString(app, user.getUser_tel(), "s1");

        assertTrue(Config.isLogin());
        assertEquals("s1", Config.getSession());
        assertEquals("13800000000", app.getUser_2().getUser_tel());
        String params = HttpUtil.getParams(HttpUtil.getLoginMaoParams());
        assertTrue(params, params.startsWith("?"));
        assertTrue(params, params.contains("key=k1"));
        assertTrue(params, params.contains("uservip=v1"));
        assertTrue(params, params.contains("sessionId=s1"));

        // What Me writes on logout.
        SharePrefUtil.saveString(app, "USERINFO", "");
        SharePrefUtil.saveString(app, user.getUser_tel(), "");
        assertFalse(Config.isLogin());
        assertEquals("", app.getUser_2().getKey());
    }
}
