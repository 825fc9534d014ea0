package adserver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlarex.prot.libs.base.AdInfoManager;
import com.ixlarex.prot.libs.base.AdManager;
import com.ixlarex.prot.libs.base.AdOptInfoManager;
import com.ixlarex.prot.libs.base.ResManager;
import com.ixlarex.prot.libs.config.GlobalConst;
import com.ixlarex.prot.libs.net.NetManager;
import com.ixlarex.prot.libs.task.TaskManager;
import com.solmebex.AdThdMul.proto.QuanminLaunchService;
import com.solmebex.Shell.Core.CoreMain;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/**
 * Runs each test against the ad server stand-in, started on a free loopback port with the data in
 * src/test/resources/adserver. MyApplication has already started the SDK; its first requests go
 * out when the test first idles the main looper, so a test may change server.getData() before.
 */
public abstract class SdkTest {
    protected AdServer server;

    @Before
    public void startServer() throws Exception {
        String data = new String(Files.readAllBytes(Paths.get("src/test/resources/adserver/data.json")), StandardCharsets.UTF_8);
        server = new AdServer(data, new File("src/test/resources/adserver/files"));
        server.start(0);
        GlobalConst.SERVER_URL = server.getUrl();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // The SDK's singletons outlive a test in this JVM: drop them, so that the next test's
        // MyApplication starts the SDK afresh.
        CoreMain.m_isInit = false;
        for (Class<?> c : new Class<?>[]{AdManager.class, NetManager.class, TaskManager.class, ResManager.class,
                AdInfoManager.class, AdOptInfoManager.class, QuanminLaunchService.class}) {
            Field field = c.getDeclaredField("m_this");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Idles the main looper until the condition holds, for 10 s at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the SDK has the ad list from the stand-in. */
    protected static void waitForAdList() throws Exception {
        waitFor(() -> AdManager.getInstance().getAdInfo(0, "r1") != null);
    }
}
