/*
 * Robolectric tests that drive the account screens through their real buttons. Each test talks to
 * a StandInService that is started in setUp and stopped in tearDown, so member counts and the fund
 * balance begin at zero. Helpers launch LoginActivity, log in or open the register form, and fill
 * the form. TestSupport.await waits for the asynchronous tasks. The tests then check the screens,
 * the stored preferences and, through a ServiceController, the service's own state.
 */
package com.syvano.android.wesharewecare;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.syvano.android.wesharewecare.activities.ContentActivity;
import com.syvano.android.wesharewecare.activities.LoginActivity;
import com.syvano.android.wesharewecare.activities.MyTransactionActivity;
import com.syvano.android.wesharewecare.activities.PaymentActivity;
import com.syvano.android.wesharewecare.activities.RegisterActivity;
import com.syvano.android.wesharewecare.background.LoginTask;
import com.syvano.android.wesharewecare.controllers.ServiceController;
import com.syvano.android.wesharewecare.helper.AppPrefs;
import com.syvano.android.wesharewecare.helper.AppServiceErrorHelper;
import com.syvano.android.wesharewecare.interfaces.OnTaskResult;
import com.syvano.android.wesharewecare.models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import stubs.StandInService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 3, 4, 5, 9, 10 and 11: the account and fund screens, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private StandInService service;
    /**
     * Reaches the same service the app uses, so tests seed members and payments or read the
     * balance without going through a screen.
     */
    private final ServiceController controller = new ServiceController();

    @Before
    public void setUp() throws Exception {
        service = TestSupport.startStandIn();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners
     * exist on return.
     */
    private LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Clicks login without filling any field and asserts the login screen is finishing before
     * taking the started ContentActivity.
     */
    private ContentActivity home() {
        LoginActivity login = launch();
        login.findViewById(R.id.button_login_login).performClick();
        assertTrue(login.isFinishing());
        return TestSupport.follow(login, ContentActivity.class);
    }

    /**
     * Sets all four fields, then clicks register. A reused form has every field overwritten on
     * each call, so no earlier value leaks into the next attempt.
     */
    private static void fill(RegisterActivity form, String name, String email, String phone, String password) {
        ((EditText) form.findViewById(R.id.editText_register_name)).setText(name);
        ((EditText) form.findViewById(R.id.editText_register_email)).setText(email);
        ((EditText) form.findViewById(R.id.editText_register_phoneNumber)).setText(phone);
        ((EditText) form.findViewById(R.id.editText_register_password)).setText(password);
        form.findViewById(R.id.button_register_register).performClick();
    }

    private RegisterActivity registerForm() {
        LoginActivity login = launch();
        login.findViewById(R.id.button_login_register).performClick();
        return TestSupport.follow(login, RegisterActivity.class);
    }

    @Test
    public void registerCreatesTheMemberStoresTheLoginAndOpensHome() throws Exception {
        final RegisterActivity form = registerForm();
        fill(form, "Ann", "ann@example.com", "111", "secret");
        // Registration finishes on another thread; the wait ends once the form has recorded an
        // activity start.
        TestSupport.await(() -> shadowOf(form).peekNextStartedActivity() != null);

        TestSupport.follow(form, ContentActivity.class);
        // Exactly one member on the service shows the request was sent once.
        assertEquals(1, controller.getMemberCountBeforeLogin());
        // The stored user name is the phone number, not the name or the email.
        assertEquals("111", new AppPrefs(form).getUserName());
        assertPasswordStoredOnlyAsAHash(form);
    }

    @Test
    public void registerRefusesAnEmptyFieldOrBadEmailOnTheField() throws Exception {
        RegisterActivity form = registerForm();
        // Each fill below trips a different branch of onRegisterClick, and only the first failing
        // field gets an error.
        fill(form, "", "ann@example.com", "111", "secret");
        assertNotNull(((EditText) form.findViewById(R.id.editText_register_name)).getError());
        fill(form, "Ann", "not-an-email", "111", "secret");
        assertNotNull(((EditText) form.findViewById(R.id.editText_register_email)).getError());
        // Name, email and phone are all valid here, so the chain reaches the password check.
        fill(form, "Ann", "ann@example.com", "111", "");
        assertNotNull(((EditText) form.findViewById(R.id.editText_register_password)).getError());

        // No fill reached registerUser, so the service still has no members and no screen was
        // started.
        assertEquals(0, controller.getMemberCountBeforeLogin());
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void registerWithATakenEmailShowsTheServiceMessage() throws Exception {
        // ServiceController.registerUser takes name, password, email and phone in that order,
        // unlike the form. Seeding it here takes the email before the form is used.
        controller.registerUser(RuntimeEnvironment.getApplication(), "Ann", "secret", "ann@example.com", "111");
        RegisterActivity form = registerForm();
        fill(form, "Other", "ann@example.com", "222", "secret");
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);

        // The toast carries the service's own refusal text, passed through AppServiceErrorHelper.
        assertEquals("Email is already registered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void loginTaskSignsInWithTheRightPasswordOnly() throws Exception {
        controller.registerUser(RuntimeEnvironment.getApplication(), "Ann", "secret", "ann@example.com", "111");
        LoginActivity screen = launch();
        AppPrefs prefs = new AppPrefs(screen);
        // Clears anything the launch stored, so the checks below see only what LoginTask writes.
        prefs.clearAllSharedPrefs();

        User wrong = new User();
        wrong.setEmail("ann@example.com");
        wrong.setPassword("guess");
        // A wrong password gives no success result and leaves the stored user name empty.
        assertNull(signIn(screen, wrong).get());
        assertEquals("Wrong login or password", AppServiceErrorHelper.getErrorMessage());
        assertEquals("", prefs.getUserName());

        User right = new User();
        right.setEmail("ann@example.com");
        right.setPassword("secret");
        // The returned User carries the registered phone number, which is also stored as the user
        // name.
        User user = (User) signIn(screen, right).get();
        assertEquals("111", user.getPhoneNumber());
        assertEquals("111", prefs.getUserName());
        assertPasswordStoredOnlyAsAHash(screen);
    }

    /**
     * Checks that some password value is stored and that the plain password "secret" appears
     * nowhere in the whole preference file.
     */
    private static void assertPasswordStoredOnlyAsAHash(Context context) {
        assertNotEquals("", new AppPrefs(context).getPassword());
        assertFalse(context.getSharedPreferences("pref_mysharemycare", Context.MODE_PRIVATE).getAll().toString().contains("secret"));
    }

    /**
     * Runs LoginTask directly, without the screen, and blocks until either callback fires. The
     * returned reference holds the success object, or stays null after an error.
     */
    private static AtomicReference<Object> signIn(LoginActivity screen, User user) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        // Atomic holders let the anonymous callbacks hand values back, since they can't assign
        // local variables. done is set by both outcomes.
        final AtomicReference<Boolean> done = new AtomicReference<>(false);
        LoginTask task = new LoginTask(screen);
        task.setOnTaskResult(new OnTaskResult() {
            @Override
            public void onSuccess(Object object) {
                result.set(object);
                done.set(true);
            }

            @Override
            public void onError(Object object) {
                done.set(true);
            }
        });
        task.execute(user);
        TestSupport.await(done::get);
        // Makes sure a callback actually ran before the result is read.
        assertTrue(done.get());
        return result;
    }

    @Test
    public void homeShowsTheStoredMemberCountAndTheFundBalance() throws Exception {
        controller.registerUser(RuntimeEnvironment.getApplication(), "Ann", "secret", "ann@example.com", "111");
        controller.registerUser(RuntimeEnvironment.getApplication(), "Bob", "secret", "bob@example.com", "222");
        // The two payments add up on the service: 30 + 12.5 = 42.5, which the home screen must
        // show.
        controller.createFund("30");
        controller.createFund("12.5");
        final LoginActivity login = launch();
        // Waits until the login screen has stored the count of 2, so home shows that stored count.
        TestSupport.await(() -> new AppPrefs(login).getMemberCount() == 2);

        ContentActivity home = home();
        final TextView balance = home.findViewById(R.id.textView_content_accountBalance);
        // The balance arrives asynchronously; empty text means it hasn't loaded yet.
        TestSupport.await(() -> balance.getText().length() > 0);

        assertEquals("2", ((TextView) home.findViewById(R.id.textView_content_memberCount)).getText().toString());
        assertEquals("42.5", balance.getText().toString());
    }

    @Test
    public void bothTransactionLinksOpenTheTransactionList() {
        ContentActivity home = home();
        // Both links must open MyTransactionActivity with the same number of rows.
        for (int link : new int[]{R.id.linearLayout_home_my_transactions, R.id.linearLayout_home_all_transactions}) {
            home.findViewById(link).performClick();
            MyTransactionActivity list = TestSupport.follow(home, MyTransactionActivity.class);
            RecyclerView rows = list.findViewById(R.id.recyclerView_transactions_transactions);
            assertEquals(16, rows.getAdapter().getItemCount());
        }
    }

    @Test
    public void paymentRaisesTheBalanceAndRefusesAnEmptyAmount() throws Exception {
        ContentActivity home = home();
        home.findViewById(R.id.floatingActionButton_content_payment).performClick();
        PaymentActivity payment = TestSupport.follow(home, PaymentActivity.class);
        EditText amount = payment.findViewById(R.id.editText_payment_amount);

        // With no amount, the click only sets the field error and runs no task.
        payment.findViewById(R.id.button_payment_pay).performClick();
        assertNotNull(amount.getError());

        amount.setText("25");
        payment.findViewById(R.id.button_payment_pay).performClick();
        final TextView balance = payment.findViewById(R.id.textView_payment_balance);
        TestSupport.await(() -> balance.getText().length() > 0);

        assertEquals("25", balance.getText().toString());
        // The service agrees with the screen: 25 is the only payment since this test's service
        // started.
        assertEquals("25", controller.getCurrentBalance("").getAccountBalance());
    }

    @Test
    public void logoutAsksFirstAndYesClearsTheLoginWhileNoKeepsIt() {
        ContentActivity home = home();
        AppPrefs prefs = new AppPrefs(home);
        // Seeds a login so the checks can tell whether logout cleared it.
        prefs.setUserName("111");
        prefs.setPassword("secret");

        shadowOf(home).clickMenuItem(R.id.menu_main_logout);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the dialog's click handling before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing No keeps the stored login and leaves home open.
        assertEquals("111", prefs.getUserName());
        assertFalse(home.isFinishing());

        shadowOf(home).clickMenuItem(R.id.menu_main_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing Yes empties both stored values and finishes home.
        assertEquals("", prefs.getUserName());
        assertEquals("", prefs.getPassword());
        assertTrue(home.isFinishing());
    }
}
