package in.renrilin;

import org.junit.Test;

import in.renrilin.activities.StoresActivity;
import in.renrilin.data.UserApi;
import in.renrilin.helpers.ResultCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's own UserApi and CatalogDb calls get real answers from the replacement server. */
public class ServerChainTest extends AppTest {

    static class Answer implements ResultCallback {
        Boolean status;
        String message;

        @Override
        public void onResult(boolean status, String message) {
            this.status = status;
            this.message = message;
        }
    }

    private Answer call(java.util.function.Consumer<Answer> request) {
        Answer answer = new Answer();
        request.accept(answer);
        waitFor(() -> answer.status != null);
        return answer;
    }

    @Test
    public void storesNearSavedLocationAndSignupThenLoginChain() {
        StoresActivity stores = openStores("23.0300,72.5800");
        waitFor(() -> texts(stores.findViewById(R.id.recyclerView)).contains("RenriLin Supermarket"));

        UserApi api = new UserApi(context);
        assertTrue(call(a -> api.signUp("Asha", "asha@example.com", "secret1", a)).status);
        assertEquals("Asha", prefs().getString("User.name", ""));
        api.logout();
        Answer wrong = call(a -> api.login("asha@example.com", "wrong", a));
        assertFalse(wrong.status);
        assertEquals("Invalid email or password.", wrong.message);
        assertTrue(call(a -> api.login("asha@example.com", "secret1", a)).status);
        assertFalse(prefs().getString("AccessToken", "").isEmpty());
    }
}
