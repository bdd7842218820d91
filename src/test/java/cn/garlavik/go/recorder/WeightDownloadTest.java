/*
 * Checks the weight download screen end to end, against records saved through the Bmob SDK and a
 * loopback HTTP server serving 64 KiB. Three records go in and only one is listed. Clicking its
 * button downloads the file and the row rebinds with a use button. Clicking that returns the saved
 * file's path as the result and finishes the screen. A second test writes text that is not a table
 * into the file the query reads, and expects the refresh spinner to stop.
 */
package cn.garlavik.go.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.garlavik.aq.go.recorder.manager.TFKataWeight;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

/** Engine weights: the list from the cloud store, a download, and the chosen file handed back. */
@RunWith(RobolectricTestRunner.class)
public class WeightDownloadTest {
    /**
     * Saves one weight record with fixed source and blocks. The listener ignores the outcome, and
     * idling the looper lets the save's posted work finish before the screen queries.
     */
    private static void store(String name, int version, String hardware, String url) {
        TFKataWeight weight = new TFKataWeight();
        weight.setName(name);
        weight.setSource("KataGo");
        weight.setBlocks("b6c96");
        weight.setVersion(version);
        weight.setHardware(hardware);
        weight.setUrl(url);
        weight.save(new SaveListener<String>() {
            @Override
            public void done(String id, BmobException e) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to 50 rounds of 50 ms fake time for the list to show any row. It then returns the
     * laid-out child whose name matches, or null.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(name)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void weightsAreListedDownloadedAndHandedBack() throws Exception {
        // Each byte is the low byte of its index (0, 1, ... 255, 0, ...), giving 65536 bytes of
        // known length.
        byte[] net = new byte[64 * 1024];
        for (int i = 0; i < net.length; i++) {
            net[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port; the URL below reads the real one back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/weights/small.bin.gz", exchange -> {
            // The length header is the exact byte count, so the body is sent with a fixed length.
            exchange.sendResponseHeaders(200, net.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(net);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/weights/small.bin.gz";
            // An activity that is built but not set up is enough as the context for
            // Bmob.initialize.
            Activity any = Robolectric.buildActivity(Activity.class).get();
            Bmob.initialize(any, "test");
            // Only this record has an empty hardware string and version 2. The other two differ in
            // hardware or in version, and the screen must leave both out.
            store("small", 2, "", url);
            store("other-device", 2, "no-such-hardware", url);
            store("too-new", 4, "", url);

            DownloadWeightActivity page = Robolectric.buildActivity(DownloadWeightActivity.class).setup().get();
            RecyclerView list = page.findViewById(R.id.table);
            View small = row(list, "small");
            // One row in all: the two other records are left out.
            assertEquals(1, list.getChildCount());
            Button state = small.findViewById(R.id.state);
            assertEquals("Download", state.getText().toString());

            state.performClick();
            // the row is bound again once the file is whole
            for (int i = 0; i < 200 && !state.getText().toString().equals("Use"); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
                state = row(list, "small").findViewById(R.id.state);
            }
            assertEquals("Use", state.getText().toString());

            // Using the downloaded weight sets RESULT_OK with its path under KEY_WEIGHT_PATH and
            // finishes the screen.
            state.performClick();
            ShadowActivity shadow = shadowOf(page);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            String path = shadow.getResultIntent().getStringExtra("KEY_WEIGHT_PATH");
            assertTrue(page.isFinishing());
            // The file at that path has the same length as what the server sent.
            assertTrue(Files.readAllBytes(new File(path).toPath()).length == net.length);
        } finally {
            // The server is stopped even when an assertion fails, freeing its port.
            server.stop(0);
        }
    }

    @Test
    public void aFailedQueryStopsTheSpinner() throws Exception {
        Activity any = Robolectric.buildActivity(Activity.class).get();
        Bmob.initialize(any, "test");
        // The query reads the table from TFKataWeight.json under Bmob.storeDir(), so writing text
        // that is not a table there makes it fail.
        File table = new File(Bmob.storeDir(), "TFKataWeight.json");
        table.getParentFile().mkdirs();
        Files.write(table.toPath(), "not a table".getBytes());

        DownloadWeightActivity page = Robolectric.buildActivity(DownloadWeightActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After the failure, the refresh spinner must no longer be showing.
        assertFalse(page.refreshLayout.isRefreshing());
    }
}
