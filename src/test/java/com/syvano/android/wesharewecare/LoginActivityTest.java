package com.syvano.android.wesharewecare;

import android.widget.TextView;

import com.syvano.android.wesharewecare.activities.LoginActivity;
import com.syvano.android.wesharewecare.controllers.ServiceController;
import com.syvano.android.wesharewecare.helper.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInService;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StandInService service;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.startStandIn();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    @Test
    public void startShowsAndStoresTheMemberCountFromTheService() throws Exception {
        ServiceController controller = new ServiceController();
        controller.registerUser(RuntimeEnvironment.getApplication(), "Ann", "secret", "ann@example.com", "111");
        controller.registerUser(RuntimeEnvironment.getApplication(), "Bob", "secret", "bob@example.com", "222");

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final TextView count = activity.findViewById(R.id.textView_login_memberCount);
        TestSupport.await(() -> "2".contentEquals(count.getText()));

        assertEquals("2", count.getText().toString());
        assertEquals(2, new AppPrefs(activity).getMemberCount());
    }
}
