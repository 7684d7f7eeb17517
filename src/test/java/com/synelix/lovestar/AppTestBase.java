package com.synelix.lovestar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.quickblox.core.LocalServer;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.SignUpBean;
import com.synelix.lovestar.utils.Prefs;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the app's tests: the API and chat stand-ins started and emptied before each test, the host's
 * geocoder answering with {@link #place}, and helpers that register and log in users through the app's own
 * network client. Every test class shares this one configuration, so they all run in one sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.HostGeocoder.class)
public abstract class AppTestBase {

    /** What the host's geocoder finds for any position and name: locality, state, country; null finds no address. */
    public static String[] place = {"Berlin", "Berlin", "Germany"};

    /** Whether a position was looked up on the main thread, where the lookup would hold up the screen. */
    public static boolean lookedUpOnMainThread;

    protected NetworkClient api;

    @Before
    public void setUpStandIns() throws Exception {
        ApiServer.start();
        ApiServer.reset();
        LocalServer.reset();
        Field ref = Prefs.class.getDeclaredField("ref");
        ref.setAccessible(true);
        ref.set(null, null);
        App.userId = null;
        HomeActivity.boostUserList.clear();
        place = new String[]{"Berlin", "Berlin", "Germany"};
        lookedUpOnMainThread = false;
        api = ServiceGenerator.createService(NetworkClient.class);
    }

    /** Registers a verified account on the API stand-in and its chat user, as sign-up does; returns its id. */
    protected String register(String name, String mobile, String gender, double latitude, double longitude) throws Exception {
        SignUpBean bean = api.signUp(name, "", mobile, "secret12", String.valueOf(latitude), String.valueOf(longitude), "android", "",
                "normal", "", "Germany", "", "Berlin", "1", "1990-05-20", "36", "Berlin", "+49", gender).blockingFirst().signUpData;
        QBUsers.signUpSignInTask(newChatUser(bean.id, name)).perform();
        return bean.id;
    }

    private static QBUser newChatUser(String login, String name) {
        QBUser user = new QBUser(login, "12345678");
        user.setFullName(name);
        return user;
    }

    /** Logs in as the given user the way OTPActivity does: Prefs, App.userId and the chat sign-in. */
    protected void loginAs(String id, String name) throws Exception {
        Prefs.getInstance().setLogin(true);
        Prefs.getInstance().setUserId(id);
        Prefs.getInstance().setName(name);
        App.userId = id;
        Prefs.getInstance().setQbUserId(QBUsers.signIn(new QBUser(id, "12345678")).perform().getId());
    }

    /** Gives the host a position from the GPS provider and grants the location permissions. */
    protected static void setLocation(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** Uploads a picture for the user through the app's network client; status "1" also makes it the profile picture. */
    protected void upload(String userId, String fileName, byte[] picture, String status) {
        api.uploadImage(textPart(userId), MultipartBody.Part.createFormData("image", fileName,
                RequestBody.create(MediaType.parse("image/jpeg"), picture)), textPart(status)).blockingFirst();
    }

    /** A plain-text multipart field, as the app's multipart requests send them. */
    protected static RequestBody textPart(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /** Runs the main looper until the condition holds, letting the stand-ins' threads answer meanwhile. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits for a toast with exactly this text. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the screen has started another one, and returns its intent. */
    protected static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The list's row at this position, after laying the list out on a phone-sized area. */
    protected static android.view.View row(android.support.v7.widget.RecyclerView list, int position) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The host's geocoder: every position and every name is {@link #place}. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            lookedUpOnMainThread |= Looper.myLooper() == Looper.getMainLooper();
            return place == null ? Collections.emptyList() : Collections.singletonList(address(latitude, longitude));
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return Collections.singletonList(address(52.52, 13.40));
        }

        private static Address address(double latitude, double longitude) {
            Address address = new Address(Locale.getDefault());
            address.setLocality(place[0]);
            address.setAdminArea(place[1]);
            address.setCountryName(place[2]);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setAddressLine(0, place[0] + ", " + place[1] + ", " + place[2]);
            return address;
        }
    }
}
