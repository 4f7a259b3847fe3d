/*
 * Opens UnionLoginActivity the way the app does, through Utils.onLogin and the intent it starts on
 * the application, and checks the rule dialog, the ways on to phone login, registering and the
 * privacy terms, and the WeChat entry. The rule dialog is tagged rule, and the user's choice is
 * kept in the rennofen shared preferences under Rule_Flag. That flag is read with a default of
 * true and turns false once the rules are accepted, so tests that need the landing without the
 * dialog set it to false before calling open.
 */
package com.rennofen.android.ui.login;

import static com.rennofen.android.ui.login.Screens.awaitToast;
import static com.rennofen.android.ui.login.Screens.next;
import static com.rennofen.android.ui.login.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.ui.WebRuleActivity;
import com.rennofen.android.ui.fragment.RuleDialogFragment;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login landing that Utils.onLogin opens: the rules on first use, its ways on, WeChat. */
@RunWith(RobolectricTestRunner.class)
public class UnionLoginActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Server.reset();
    }

    /** The landing as the app opens it when a login is needed. */
    private UnionLoginActivity open() {
        // onLogin starts the landing from the application context, so its intent is read from the
        // application's shadow and then built into a running activity.
        Utils.onLogin(app);
        Intent intent = Screens.nextOfApp();
        assertEquals(UnionLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Screens.start(UnionLoginActivity.class, intent);
    }

    private static RuleDialogFragment rules(UnionLoginActivity activity) {
        return (RuleDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("rule");
    }

    @Test
    public void theRulesAreAskedOnceAndTheLandingLogsTheMemberOut() {
        // A member is logged in first, to show that opening the landing logs them out.
        Login.as("13800000001", "123456");
        UnionLoginActivity activity = open();
        assertFalse(UserUtils.isLogin());
        tap(rules(activity).getView().findViewById(R.id.okTv));
        assertFalse(app.getSharedPreferences("rennofen", 0).getBoolean("Rule_Flag", true));
        assertFalse(activity.isFinishing());
        // A second landing opened after acceptance has no rule dialog.
        assertNull(rules(open()));
    }

    @Test
    public void decliningTheRulesClosesTheLanding() {
        UnionLoginActivity activity = open();
        tap(rules(activity).getView().findViewById(R.id.noTv));
        assertTrue(activity.isFinishing());
        // Declining writes nothing, so the flag still reads as the default true and the dialog
        // would come again.
        assertTrue(app.getSharedPreferences("rennofen", 0).getBoolean("Rule_Flag", true));
    }

    @Test
    public void theLandingLeadsToPhoneLoginRegisteringAndTheTerms() {
        // With Rule_Flag false the landing opens without the rule dialog.
        app.getSharedPreferences("rennofen", 0).edit().putBoolean("Rule_Flag", false).apply();
        UnionLoginActivity activity = open();
        tap(activity, R.id.phoneVg);
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        tap(activity, R.id.toRegistTv);
        assertEquals(TelRegistActivity.class.getName(), next(activity).getComponent().getClassName());

        TextView ruleTv = activity.findViewById(R.id.ruleTv);
        Spanned text = (Spanned) ruleTv.getText();
        // The second clickable span in ruleTv is the privacy-policy link; its onClick is called
        // directly, as a tap on that part of the text would.
        text.getSpans(0, text.length(), ClickableSpan.class)[1].onClick(ruleTv);
        Intent terms = next(activity);
        assertEquals(WebRuleActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("隐私政策", terms.getStringExtra("title"));
        assertEquals("https://static.app.example/privacy_policy.html", terms.getStringExtra("url"));

        // The back control closes the landing.
        tap(activity, R.id.mBackTv);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatSignInSaysThatWeChatIsMissing() {
        app.getSharedPreferences("rennofen", 0).edit().putBoolean("Rule_Flag", false).apply();
        // There is no WeChat in the test environment, so the entry only shows the toast below.
        tap(open(), R.id.wxVg);
        awaitToast("您并未安装微信或者不是微信的最新版本，请安装后重新再试");
    }
}
