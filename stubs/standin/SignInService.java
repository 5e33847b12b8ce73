// Stand-in for the sign-in server, which is not rebuilt: accounts live in SharedPreferences "accounts".
package standin;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvovex.electrician.exam.App;
import com.welvovex.electrician.exam.loginAndVip.model.User;

public class SignInService {
    private static SharedPreferences accounts() {
        return App.getContext().getSharedPreferences("accounts", Context.MODE_PRIVATE);
    }

    public static User register(String username, String password) {
        if (accounts().contains(username)) throw new IllegalArgumentException("用户名已被注册");
        accounts().edit().putString(username, password).apply();
        return new User("1", username, username, false);
    }

    public static User login(String username, String password) {
        String saved = accounts().getString(username, null);
        if (saved == null) throw new IllegalArgumentException("用户不存在");
        if (!saved.equals(password)) throw new IllegalArgumentException("密码错误");
        return new User("1", username, username, false);
    }
}
