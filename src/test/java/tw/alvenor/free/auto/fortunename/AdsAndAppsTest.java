/*
 * Under Robolectric, checks that the more-apps screen lists four rows whose taps start store-page
 * views. It also checks the holder f: it records itself against its container view and passes the
 * object it gets from the given k or c to the callback it was built with. It returns early with a
 * log line when the container is null, and logs rather than throws when the callback fails with
 * RemoteException.
 */
package tw.alvenor.free.auto.fortunename;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.b.c;
import com.google.android.gms.ads.b.f;
import com.google.android.gms.ads.b.k;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The more-apps list and the native ad view holder. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndAppsTest {
    /**
     * One shared instance, so assertSame and list equality can show that the holder passes on
     * exactly this object.
     */
    private final com.google.android.gms.b.a wrapped = new com.google.android.gms.b.a() {
    };

    /**
     * A k whose overridden k() returns wrapped; each holder test hands one of these to the holder.
     */
    private k unifiedAd() {
        return new k() {
            @Override
            public Object k() {
                return wrapped;
            }
        };
    }

    @Test
    public void moreAppsRowsOpenTheirStorePages() throws Exception {
        // AppStart.start runs the app's start-up steps before building the screen, so the screen
        // finds its data ready.
        AdvActivity screen = AppStart.start(AdvActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.listView1);
        assertEquals(4, list.getAdapter().getCount());
        // Row 3 is the last of the four; its two text views must show the fourth entry's name and
        // description strings.
        View row = list.getAdapter().getView(3, null, list);
        assertEquals(screen.getString(R.string.str_appd), ((TextView) row.findViewById(R.id.txtNamea)).getText().toString());
        assertEquals(screen.getString(R.string.str_appdescriptd), ((TextView) row.findViewById(R.id.txtengNamea)).getText().toString());
        // Each click queues one started activity and getNextStartedActivity takes the oldest off,
        // so the checks read the intents in click order.
        shadowOf(list).performItemClick(3);
        assertEquals("market://details?id=your.exampledev.FingerDraw", shadowOf(screen).getNextStartedActivity().getDataString());
        shadowOf(list).performItemClick(0);
        assertEquals("market://details?id=your.exampledev.rainbow.draw", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void holderRegistersForItsViewAndHandsOnTheAd() {
        View container = new View(RuntimeEnvironment.getApplication());
        List<Object> delegated = new ArrayList<>();
        f holder = new f(container, delegated::add);
        holder.a(unifiedAd());
        assertSame(holder, f.a.get(container));
        assertEquals(List.of(wrapped), delegated);

        // A second holder on the same container: the registry still maps the container to the
        // first holder, yet the callback runs again, so the list grows to 2.
        f second = new f(container, delegated::add);
        second.a(new c() {
            @Override
            public Object a() {
                return wrapped;
            }
        });
        assertSame(holder, f.a.get(container));
        assertEquals(2, delegated.size());
    }

    @Test
    public void holderWithoutItsViewReturnsEarly() {
        List<Object> delegated = new ArrayList<>();
        // With no container the callback must never be reached; the test only expects the log
        // message.
        new f(null, delegated::add).a(unifiedAd());
        assertTrue(delegated.isEmpty());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("containerView doesn't exist")));
    }

    @Test
    public void delegateFailureIsLoggedNotThrown() {
        View container = new View(RuntimeEnvironment.getApplication());
        // The test fails if the RemoteException escapes, so passing proves a() catches it and logs
        // instead.
        new f(container, ad -> {
            throw new RemoteException("gone");
        }).a(unifiedAd());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("Unable to call setNativeAd on delegate")));
    }
}
