/*
 * Robolectric tests for the demo's two screens. The first test feeds MainActivity cards through
 * the stub serial reader over a named pipe. The second test checks that SettingActivity refuses to
 * save until every field is filled, then restarts MainActivity with the entered values. The
 * reader's callbacks are posted to the main looper from a background thread, so the tests poll
 * with waitFor, which keeps draining that looper.
 */
package com.example.serialnoblockdemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileWriter;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Checks the condition up to 200 times, 20 ms apart, so about 4 s in all. It idles the main
     * looper each round so that posted reader callbacks run. On timeout it returns quietly and
     * leaves the failure to the asserts that follow.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private CharSequence text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText();
    }

    @Test
    public void readsCardsUntilSettingClick() throws Exception {
        String fifo = "target/fifo";
        // The FIFO makes the FileWriter below block until the reader thread opens the path. The
        // reader's readLine then waits for each write. The exit code is ignored, so a pipe left by
        // an earlier run is simply reused.
        new ProcessBuilder("mkfifo", fifo).start().waitFor();
        var c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ip", "").putExtra("ttlAddressEt", fifo)).setup();
        var a = c.get();
        // With an empty ip extra, the test expects a default host and port, while the ttlAddressEt
        // extra becomes the serial path.
        assertEquals("当前服务器地址:203.0.113.10:9977:" + fifo, a.serverTv.getText());
        try (FileWriter port = new FileWriter(fifo)) {
            // The comma line is parsed as a card. The second line has no comma, so it is read as
            // the IC bytes 0A FF 10, and the test expects nameTV to end up showing them.
            port.write("Li,M,Han,1990,Bj,11,src/test/resources/photo.png\n0AFF10\n");
            port.flush();
            waitFor(() -> text(a, R.id.nameTV).equals("0AFF10"));
            assertEquals("串口已打开:" + fifo, a.readerStatusText.getText());
            assertEquals("MHan1990Bj11", "" + text(a, R.id.sexTV) + text(a, R.id.nationTV) + text(a, R.id.birTV)
                    + text(a, R.id.addTV) + text(a, R.id.idTV));
            assertEquals(8, a.headIv.getDrawable().getIntrinsicWidth());
            assertEquals(100, ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress());
            a.setting_click(null);
            assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
            c.pause().stop().destroy();
            // After destroy, this card must not reach the screen.
            port.write("FFFF\n");
        }
        // This condition should stay false, so the wait runs its full 4 s and gives any stray
        // callback time to land.
        waitFor(() -> !text(a, R.id.nameTV).equals("0AFF10"));
        assertEquals("0AFF10", text(a, R.id.nameTV));
    }

    @Test
    public void saveNeedsEachFieldThenRestartsMainWithThem() throws Exception {
        var s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each save with a field still empty must toast for the first empty field, in the order
        // ip, port, address, and start nothing.
        String[] toasts = {"ip不能为空", "port不能为空", "串口地址不能为空"};
        int[] fields = {R.id.et_ip, R.id.et_port, R.id.et_address};
        for (int i = 0; i < 3; i++) {
            s.save_click(null);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(s).getNextStartedActivity());
            ((TextView) s.findViewById(fields[i])).setText("v" + i);
        }
        s.save_click(null);
        assertTrue(s.isFinishing());
        var a = Robolectric.buildActivity(MainActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        // There is no file at v2, so opening it fails and the stub reports the failure status
        // asynchronously.
        waitFor(() -> a.readerStatusText.length() > 0);
        assertEquals("当前服务器地址:v0:v1:v2", a.serverTv.getText());
        assertEquals("串口打开失败:v2", a.readerStatusText.getText());
    }
}
